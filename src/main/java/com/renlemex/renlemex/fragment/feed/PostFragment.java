/*
 * Loads one feed post by id on a worker thread and shows it as the only row of a list, using the
 * feed's own view holder and binding. getPostFromNetwork raises networkInFlight and hands its
 * result to PostViewModel.postResponse. The observer on that value then stores the post, refreshes
 * the token and asks again after a 503, or shows the error message with a retry button. Storing
 * the post makes the post observer rebuild the one-item list. The ViewModel keeps the post across
 * view recreation, so a post already loaded is not requested again. Each bind reads the Realm copy
 * to set the favourite state, and each favourite tap writes the change back asynchronously.
 */
package com.renlemex.renlemex.fragment.feed;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.feed.FeedPost;
import com.renlemex.renlemex.data.network.json.feed.FeedPostResponse;
import com.renlemex.renlemex.utils.FeedUtil;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * One feed post on its own, opened from a link or a tap, loaded from feed/getPost and shown like a
 * row of the feed: favourite, share, image viewer, video and service action all work as there.
 */
public class PostFragment extends Fragment {

    /**
     * Given to FeedUtil.populateFeedItem for every bound row as this screen's back-stack tag.
     */
    public static final String BACKSTACK_TAG = "_postFragment";
    /**
     * Argument key for the post id; without it postId keeps its default of 0 and that id is
     * requested.
     */
    public static final String ARG_POST_ID = "_postId";

    /**
     * View type of the single row; onCreateViewHolder inflates the feed post layout whatever type
     * it is given.
     */
    private final int TYPE_FEED_POST = 1;

    /**
     * Scoped to this fragment, so its values outlive the view: postResponse carries a worker's
     * result to the main thread, post holds the loaded post and networkInFlight drives the
     * progress bar.
     */
    public static class PostViewModel extends ViewModel {
        public MutableLiveData<FeedPostResponse> postResponse = new MutableLiveData<>();
        public MutableLiveData<FeedPost> post = new MutableLiveData<>();
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
    }

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private ProgressBar pbProgress;
    private FrameLayout flBlocker;
    private TextView tvEmptyMessage;
    private Button btnEmptyRetry;

    private PostAdapter adapter;
    /**
     * Holds at most one item; the post observer rebuilds it from scratch.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    private PostViewModel postViewModel;

    private SharedPreferences sp;
    private Realm realm;

    private int postId;
    /**
     * Width in pixels, read in onCreateView before the adapter can bind any row.
     */
    private int screenWidth = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        tbToolbar = view.findViewById(R.id.tbToolbar);
        rvItems = view.findViewById(R.id.rvItems);
        pbProgress = view.findViewById(R.id.pbProgress);
        flBlocker = view.findViewById(R.id.flBlocker);
        tvEmptyMessage = view.findViewById(R.id.tvEmptyMessage);
        btnEmptyRetry = view.findViewById(R.id.btnEmptyRetry);

        if (getArguments() != null) {
            // A missing key keeps the current postId.
            postId = getArguments().getInt(ARG_POST_ID, postId);
        }

        // Closed in onDestroy.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The same ViewModel instance comes back when the view is recreated while the fragment
        // lives on.
        postViewModel = ViewModelProviders.of(this).get(PostViewModel.class);

        // Images are sized to the screen width, as in the feed.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        // Opened sliding up, so it closes rather than going back.
        tbToolbar.setNavigationIcon(R.drawable.ic_close_standard);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setTitle(R.string.post_title);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        adapter = new PostAdapter();
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvItems.setAdapter(adapter);

        tvEmptyMessage.setText(R.string.post_error_load);
        btnEmptyRetry.setText(R.string.error_retry);
        btnEmptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPostFromNetwork();
            }
        });

        // The blocker is not used on this screen.
        flBlocker.setVisibility(View.GONE);

        // Registered before the first request; a post kept in the ViewModel is delivered to the
        // post observer once the view starts, which refills the list.
        setupObservers();

        // Only when nothing is kept, so a recreated view reuses the post instead of fetching it
        // again.
        if (postViewModel.post.getValue() == null) {
            getPostFromNetwork();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Realm is opened per view but closed only when the fragment itself is destroyed; the
        // isClosed check in onCreateView keeps one open instance across views.
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.uiLightOffset), true);
    }

    private void getPostFromNetwork() {
        // Set with setValue on the main thread before the worker starts, so the progress bar shows
        // and the error views hide at once, also on a retry.
        postViewModel.networkInFlight.setValue(true);

        // Read on the main thread before the worker starts, because the worker must not call
        // getActivity itself.
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result reaches the observer in setupObservers through postResponse.
                FeedPostResponse response = activity.getNetworking().getPost(postId);
                // postValue delivers on the main thread; a null result becomes an empty response
                // because the observer treats null as the cleared state and would ignore it.
                postViewModel.postResponse.postValue(response != null ? response : new FeedPostResponse());
            }
        }, "POST_GET_THREAD").start();
    }

    private void setupObservers() {
        postViewModel.networkInFlight.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean inFlight) {
                // A null value counts as not loading.
                boolean loading = inFlight != null && inFlight;

                pbProgress.setVisibility(loading ? View.VISIBLE : View.GONE);

                // Only the failure branch of the response observer shows these views again.
                if (loading) {
                    tvEmptyMessage.setVisibility(View.GONE);
                    btnEmptyRetry.setVisibility(View.GONE);
                }
            }
        });

        postViewModel.postResponse.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<FeedPostResponse>() {
            @Override
            public void onChanged(FeedPostResponse response) {
                if (response == null) {
                    return;
                }
                // Cleared at once, so a recreated view does not act on it again.
                postViewModel.postResponse.setValue(null);

                // Success needs both the data and the post; a successful response without a post
                // falls through to the last branch.
                if (response.isSuccess() && response.getData() != null && response.getData().getPost() != null) {
                    postViewModel.networkInFlight.setValue(false);
                    postViewModel.post.setValue(response.getData().getPost());
                } else if (response.getError() != null && response.getError().getCode() == 503) {
                    // The token is refreshed and the post requested again.
                    String refreshToken = sp.getString("_authToken", "");

                    // networkInFlight stays true here, so the progress bar keeps showing until the
                    // repeated request gets its own response.
                    if (isAdded()) {
                        ((MainActivity) getActivity()).handleRefreshTokenRequest(refreshToken, false, new Runnable() {
                            @Override
                            public void run() {
                                getPostFromNetwork();
                            }
                        });
                    }
                } else {
                    // When a post is already on screen, a failed reload leaves it in place and
                    // shows no message.
                    postViewModel.networkInFlight.setValue(false);

                    // Nothing to show: the message and the retry button take the screen.
                    if (postViewModel.post.getValue() == null) {
                        tvEmptyMessage.setVisibility(View.VISIBLE);
                        btnEmptyRetry.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        postViewModel.post.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<FeedPost>() {
            @Override
            public void onChanged(FeedPost post) {
                // Clearing first keeps the list at one row however often the post is emitted; a
                // null post leaves it empty.
                items.clear();

                if (post != null) {
                    items.add(new FeedUtil.FeedPostItem(post, TYPE_FEED_POST));
                }

                // A full refresh is enough for a list of at most one row.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_feed_post_item, parent, false);
            // Every view type gets the feed post holder, which is given the fragment's lifecycle,
            // not the view's.
            return new FeedUtil.FeedPostViewHolder(view, PostFragment.this.getLifecycle());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Both casts hold because only FeedPostItem is added to items and only
            // FeedPostViewHolder is created.
            final FeedUtil.FeedPostItem item = (FeedUtil.FeedPostItem) items.get(position);
            final FeedUtil.FeedPostViewHolder vh = (FeedUtil.FeedPostViewHolder) holder;

            // A favourited post is kept in the database; its stored copy sets the favourite icon.
            final FeedPost dbPost = realm.where(FeedPost.class).equalTo("id", item.getPost().getId()).findFirst();

            if (dbPost != null) {
                // The network copy takes the stored favourite flag; with no stored copy it keeps
                // the flag the network sent.
                item.getPost().setFavourited(dbPost.isFavourited());
            }

            vh.postId = item.getPost().getId();

            // dbPost is null when the post has no stored copy.
            FeedUtil.populateFeedItem(PostFragment.this, vh, item, dbPost, BACKSTACK_TAG, screenWidth);

            vh.favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the in-memory post; the transaction below reads this flag when it
                    // runs.
                    item.getPost().setFavourited(!item.getPost().isFavourited());

                    // The icon changes at once; the database follows.
                    FeedUtil.handleFavouritedPostState(item.getPost(), vh);

                    // Runs on a background Realm, which is the transaction's realm parameter, not
                    // the field: a favourited post is inserted or replaced by its primary key, and
                    // an unfavourited one has its stored copy deleted if there is one.
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            if (item.getPost().isFavourited()) {
                                realm.copyToRealmOrUpdate(item.getPost());
                            } else {
                                FeedPost storedPost = realm.where(FeedPost.class).equalTo("id", item.getPost().getId()).findFirst();
                                if (storedPost != null) {
                                    storedPost.deleteFromRealm();
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
