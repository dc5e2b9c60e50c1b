/*
 * Lists favourite feed posts and favourite habit questions from the default Realm in one
 * RecyclerView, with the posts first. The list is rebuilt from unmanaged copies on every onResume,
 * so changes made on other screens show when the user comes back. Tapping a post's favourite
 * button deletes the stored post in an async transaction and removes its row at once. Tapping a
 * question opens its detail screen on the back stack. The Realm instance is opened with the view
 * and closed in onDestroy.
 */
package com.renlemex.renlemex.fragment.dashboard;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.feed.FeedPost;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitQuestion;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitDetailQuestionFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.FeedUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * The user's favourites, kept on the device: the feed posts they favourited (the only posts
 * stored) and the habit questions they marked as favourite. A post can be unfavourited here,
 * which removes it; a question opens its own screen.
 */
public class FavouriteItemFragment extends Fragment {

    /**
     * Tag used when this screen, or a question screen opened from it, is pushed onto the back
     * stack.
     */
    public static final String BACKSTACK_TAG = "_favouriteItemFragment";

    /**
     * View type ids: TYPE_POST is given to each FeedPostItem, and TYPE_QUESTION is returned by
     * QuestionItem. The adapter treats any type other than TYPE_POST as a question.
     */
    private final int TYPE_POST = 1;
    private final int TYPE_QUESTION = 2;

    private View vStatusBarSpace;
    private TextView tvEmptyMessage;

    /**
     * Rows shown by the adapter, rebuilt by setupList and shrunk by removePost.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private FavouriteAdapter adapter;

    /**
     * Opened in onCreateView and closed in onDestroy; every query in this class runs on it.
     */
    private Realm realm;

    private SystemBarViewModel systemBarViewModel;

    /**
     * Screen width in pixels, handed to FeedUtil so post images fit the screen.
     */
    private int screenWidth = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        // Init views
        vStatusBarSpace = view.findViewById(R.id.vStatusBarSpace);
        tvEmptyMessage = view.findViewById(R.id.tvEmptyMessage);
        // The common recycler layout also has a progress bar, a message and a retry button that
        // this screen does not use.
        view.findViewById(R.id.pbProgress).setVisibility(View.GONE);
        view.findViewById(R.id.tvMessage).setVisibility(View.GONE);
        view.findViewById(R.id.btnEmptyRetry).setVisibility(View.GONE);

        // The fragment can outlive its view on the back stack, so a Realm that is still open is
        // reused rather than opening a second one.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        //noinspection ConstantConditions
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);

        // Posts size their images to the screen width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // size.x is the display width in pixels, for example 1080 on a 1080 by 1920 screen.
        screenWidth = size.x;

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationIcon(R.drawable.ic_back);
        tbToolbar.setNavigationContentDescription(R.string.accessibility_back);
        tbToolbar.setTitle(R.string.profile_landing_favourites);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Shown by setupList and removePost only when there are no rows.
        tvEmptyMessage.setText(R.string.favourites_empty_message);

        RecyclerView rvItems = view.findViewById(R.id.rvItems);
        adapter = new FavouriteAdapter();
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        systemBarViewModel.statusBarHeight.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer statusBarHeight) {
                if (statusBarHeight != null) {
                    ViewUtils.setViewHeight(vStatusBarSpace, statusBarHeight);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the single instance opened in onCreateView; the rows keep working because they
        // hold unmanaged copies.
        realm.close();
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        // Each return to this screen also rebuilds the list, which picks up favourites changed
        // elsewhere.
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.white), true);

        ((MainActivity) getActivity()).hideStatusBarSpacer();

        // A question may have been unfavourited on its own screen
        setupList();
    }

    /**
     * Posts first, newest first, then questions.
     */
    private void setupList() {
        // Cleared first so that rebuilding on each resume does not add the same rows twice.
        items.clear();

        // Unmanaged copies, so a row can be changed and dropped without a transaction
        RealmResults<FeedPost> posts = realm.where(FeedPost.class).sort("timestamp", Sort.DESCENDING).findAll();
        // Query results are already sorted, so posts stored with timestamps 300 and 100 appear as
        // 300 then 100.
        for (FeedPost post : posts) {
            items.add(new FeedUtil.FeedPostItem(realm.copyFromRealm(post), TYPE_POST));
        }

        // Only questions whose favourite flag is true; questions are added after all the posts.
        RealmResults<HabitQuestion> questions = realm.where(HabitQuestion.class).equalTo("favourite", true).findAll();
        for (HabitQuestion question : questions) {
            items.add(new QuestionItem(realm.copyFromRealm(question)));
        }

        tvEmptyMessage.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole list changes at once, so every row is refreshed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Unfavouriting a post deletes the stored copy, as the feed does, and drops its row.
     */
    private void removePost(final FeedUtil.FeedPostItem item) {
        // The id is read here on the UI thread, because the transaction below runs on another
        // thread with its own Realm and looks the post up again by this id.
        final int postId = item.getPost().getId();

        // The transaction runs in the background; the row is taken off the list below without
        // waiting for it. A post that was already deleted is skipped.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FeedPost dbPost = realm.where(FeedPost.class).equalTo("id", postId).findFirst();
                if (dbPost != null) {
                    dbPost.deleteFromRealm();
                }
            }
        });

        // indexOf gives -1 when the item is no longer in the list, so nothing is removed twice.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }

        // After the last row is removed, the empty message shows.
        tvEmptyMessage.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Row for one favourite question, holding an unmanaged copy made in setupList.
     */
    private class QuestionItem extends ListItem {
        private HabitQuestion question;

        public QuestionItem(HabitQuestion question) {
            this.question = question;
        }

        @Override
        public int getViewType() {
            return TYPE_QUESTION;
        }

        public HabitQuestion getQuestion() {
            return question;
        }
    }

    /**
     * Reuses the common option row and hides its subtitle and alert, so only the question text
     * shows.
     */
    private class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            itemView.findViewById(R.id.tvSubtitle).setVisibility(View.GONE);
            itemView.findViewById(R.id.tvAlert).setVisibility(View.GONE);
        }
    }

    private class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Post rows get the feed post layout; any other type gets the question row.
            if (viewType == TYPE_POST) {
                View view = getLayoutInflater().inflate(R.layout.listitem_feed_post_item, parent, false);
                // The fragment's lifecycle goes to the post view holder, which takes it as a
                // constructor argument.
                return new FeedUtil.FeedPostViewHolder(view, FavouriteItemFragment.this.getLifecycle());
            } else {
                View view = getLayoutInflater().inflate(R.layout.listitem_common_option_item, parent, false);
                return new QuestionViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row's own view type decides which cast and binding branch is used, matching the
            // holder built in onCreateViewHolder.
            if (items.get(position).getViewType() == TYPE_POST) {
                final FeedUtil.FeedPostItem item = (FeedUtil.FeedPostItem) items.get(position);
                final FeedUtil.FeedPostViewHolder vh = (FeedUtil.FeedPostViewHolder) holder;

                // The holder records which post it now shows before FeedUtil fills it.
                vh.postId = item.getPost().getId();

                FeedUtil.populateFeedItem(FavouriteItemFragment.this, vh, item, item.getPost(), BACKSTACK_TAG, screenWidth);

                vh.favourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The copy is marked unfavourited and the icon updated first, so the
                        // button changes before the row is removed.
                        item.getPost().setFavourited(false);
                        FeedUtil.handleFavouritedPostState(item.getPost(), vh);

                        removePost(item);
                    }
                });
            } else {
                final QuestionItem item = (QuestionItem) items.get(position);
                QuestionViewHolder vh = (QuestionViewHolder) holder;

                vh.title.setText(item.getQuestion().getText());
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        // The question detail screen finds its question from this id.
                        args.putInt(WellbeingHabitDetailQuestionFragment.ARG_QUESTION_ID, item.getQuestion().getId());

                        Fragment fragment = new WellbeingHabitDetailQuestionFragment();
                        fragment.setArguments(args);

                        // Coming back from the question screen runs onResume, so a question
                        // unfavourited there drops out of the list.
                        Navigator.Builder(getActivity())
                                .setFragment(fragment)
                                .setBackstackTag(BACKSTACK_TAG)
                                .setTransitionPreset(1)
                                .navigate();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Each row reports its own type, which Android passes to onCreateViewHolder.
            return items.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
