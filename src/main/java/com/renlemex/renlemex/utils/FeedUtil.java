/*
 * Binds a feed post to a recycled RecyclerView row. populateFeedItem fills the text, hides every
 * media view, and then shows either a post image, a service image or, through
 * setupViewForYouTubeVideo, a YouTube thumbnail and player. It also wires the image, action, share
 * and favourite controls. The YouTube setup depends on state in FeedPostViewHolder: the holder's
 * player listener records the player when it becomes ready and runs any pending
 * OnYouTubePlayerReadyListener, which setupViewForYouTubeVideo installs so that it runs again once
 * the player exists. Service launches go through the hosting MainActivity.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.entity.feed.FeedPost;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.network.Networking;
import com.renlemex.renlemex.fragment.feed.YoutubeFullscreenFragment;
import com.renlemex.renlemex.fragment.shared.ImageViewerFragment;
import com.renlemex.renlemex.navigator.Navigator;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

public class FeedUtil {

    /**
     * A null post counts as not favourited. Only the button background changes, so it must be
     * called on every bind to clear the state left by a recycled row.
     */
    public static void handleFavouritedPostState(FeedPost post, FeedUtil.FeedPostViewHolder holder) {
        if (post == null || !post.isFavourited()) {
            // post is not favourited
            holder.favourite.setBackgroundResource(R.drawable.ic_feed_favourite_unselected);
        } else {
            holder.favourite.setBackgroundResource(R.drawable.ic_feed_favourite_selected);
        }
    }

    /**
     * A one-shot callback stored on the holder. Its method is package-private, so it can only be
     * implemented inside this package.
     */
    public static abstract class OnYouTubePlayerReadyListener {
        abstract void onPlayerReady();
    }

    /**
     * Does nothing except log an error when the fragment has no activity or the activity is not a
     * MainActivity.
     */
    private static void launchServiceInternal(Fragment fragment, int serviceId) {
        if (fragment.getActivity() != null) {
            if (fragment.getActivity() instanceof MainActivity) {
                ((MainActivity)fragment.getActivity()).launchService(serviceId);
            } else {
                Log.e("SERVICE", "ERROR: Activity of Fragment is not an instance of MainActivity. Cannot continue.");
            }
        } else {
            Log.e("SERVICE", "ERROR: Fragment has no Activity. Likely not added. Dying.");
        }
    }

    /**
     * item supplies every displayed field. post is used only for the favourite state. The method
     * returns early when the fragment is not added, because it needs getString and getContext from
     * the fragment.
     */
    public static void populateFeedItem(final Fragment fragment, FeedPostViewHolder holder, final FeedPostItem item, FeedPost post, final String backstackTag, final int screenWidth) {
        if (!fragment.isAdded()) {
            return;
        }

        // Set Data
        holder.title.setText(item.getPost().getTitle());

        // If this post is sponsored, set the subtitle message as sponsored.
        // Otherwise set it as Created time
        if (item.getPost().getSponsored() == 0) {
            // This fallback is also used when createdAt is null.
            String createdText = fragment.getString(R.string.feed_post_duration_minute_ago);
            if (item.getPost().getCreatedAt() != null) {
                createdText = DateUtil.formatAsTimeFrom(fragment.getContext(), item.getPost().getCreatedAt().getTime());
            }

            holder.subtitle.setText(createdText);
        } else {
            holder.subtitle.setText(R.string.feed_sponsored);
        }

        holder.content.setText(item.getPost().getDescription());
        // Runs after setText, because Linkify converts URLs in the text that is already set into
        // clickable spans.
        Linkify.addLinks(holder.content, Linkify.WEB_URLS);

        // Rows are recycled, so every media view is hidden first. Without this, an image or player
        // from the previous post would stay visible.
        holder.mediaContainer.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.playerView.setVisibility(View.GONE);
        holder.youtubeView.setVisibility(View.GONE);
        holder.ivPostImage.setVisibility(View.GONE);

        // Images linked to a service go in the media container; others are sized to the screen width
        if ((item.getPost().getImageUrl() != null) && !item.getPost().getImageUrl().isEmpty()) {
            if (item.getPost().getImageServiceId() != null) {
                holder.mediaContainer.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                Glide.with(fragment.getContext())
                        .load(item.getPost().getImageUrl())
                        .apply(RequestOptions.centerCropTransform())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.image);
            } else {
                holder.ivPostImage.setVisibility(View.VISIBLE);
                if ((item.getPost().getImageHeight() > 0) && (item.getPost().getImageWidth() > 0)) {

                    // Keeps the aspect ratio at the full screen width. For example, an 800-wide,
                    // 600-high image on a 1080-pixel screen gives a ratio of 0.75 and a height of
                    // 810; the int cast truncates any fraction.
                    double ratio = (double) item.getPost().getImageHeight() / (double) item.getPost().getImageWidth();
                    Log.d("FEED_IMAGE", "ratio: " + ratio);
                    double height = ratio * screenWidth;
                    Log.d("FEED_IMAGE", "imageHeight: " + item.getPost().getImageHeight() + " :: imageWidth: " + item.getPost().getImageWidth() + " :: screenWidth: " + screenWidth + " :: height: " + height + " :: ratio: " + ratio + " :: imageviewWidth: " + holder.ivPostImage.getMeasuredWidth());

                    Glide.with(fragment.getContext())
                            .load(item.getPost().getImageUrl())
                            .apply(RequestOptions.overrideOf(screenWidth, (int)height))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.ivPostImage);
                } else {
                    Log.d("FEED_IMAGE", "imageHeight & width not greater than 0");

                    // With unknown dimensions, overrideOf(screenWidth) asks Glide for screenWidth
                    // in both width and height.
                    Glide.with(fragment.getContext())
                            .load(item.getPost().getImageUrl())
                            .apply(RequestOptions.overrideOf(screenWidth))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.ivPostImage);
                }

            }
        }

        // Checks isAdded again because a click can arrive after the fragment has detached. A
        // service id takes priority over opening the full-screen image viewer.
        holder.ivPostImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fragment.isAdded()) {
                    return;
                }
                if (item.getPost().getImageServiceId() != null) {
                    launchServiceInternal(fragment, item.getPost().getImageServiceId());
                } else if (item.getPost().getImageUrl() != null) {
                    Navigator.Builder(fragment.getActivity())
                            .setFragment(ImageViewerFragment.newInstance(item.getPost().getImageUrl()))
                            .setBackstackTag(backstackTag)
                            .setTransitionPreset(4)
                            .navigate();
                }

            }
        });

        // Uses the same rules as the post-image listener, but for the image in the media
        // container.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fragment.isAdded()) {
                    return;
                }
                if (item.getPost().getImageServiceId() != null) {
                    launchServiceInternal(fragment, item.getPost().getImageServiceId());
                } else if (item.getPost().getImageUrl() != null) {
                    Navigator.Builder(fragment.getActivity())
                            .setFragment(ImageViewerFragment.newInstance(item.getPost().getImageUrl()))
                            .setBackstackTag(backstackTag)
                            .setTransitionPreset(4)
                            .navigate();
                }
            }
        });

        // When a video is present, the setup below replaces any post image with the YouTube
        // thumbnail and hides ivPostImage.
        if (item.getPost().getVideoUrl() != null) {
            // Register the player listener, then set up the view for the video
            holder.youtubeView.addYouTubePlayerListener(holder.ytPlayerListener);
            setupViewForYouTubeVideo(fragment.getContext(), item, holder, fragment, backstackTag);
        }

        // The action button appears only for posts linked to a service. Its click relies on
        // launchServiceInternal to handle a detached fragment.
        if (item.getPost().getServiceId() != null) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(item.getPost().getActionTitle());

            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchServiceInternal(fragment, item.getPost().getServiceId());
                }
            });
        } else {
            // hide the button
            holder.action.setVisibility(View.GONE);
        }

        holder.favourite.setVisibility(View.VISIBLE);

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = UserUtil.getUser();
                // Without a signed-in user the organisation name is empty. The shared link path is
                // post/ followed by the post id.
                String organisationName = (user != null)
                        ? user.getOrganisationName()
                        : "";

                String shareContentDescription = fragment.getContext().getString(R.string.sharing_feed_post, item.getPost().getTitle(), organisationName, fragment.getContext().getString(R.string.app_name));
                ShareUtil.shareContent(fragment.getContext(), ShareUtil.createContentUrl(("post/" + item.getPost().getId())), shareContentDescription, item.getPost().getImageUrl());
            }
        });

        handleFavouritedPostState(post, holder);

        Glide.with(fragment.getContext())
                .load(item.getPost().getIconImageUrl())
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.icon);
    }

    /**
     * Can be called before the player is ready. In that case it still shows the thumbnail now and
     * schedules itself to run again once the player is ready.
     */
    public static void setupViewForYouTubeVideo(final Context context, final FeedPostItem item, final FeedPostViewHolder cHolder, final Fragment fragment, final String backstackTag) {
        // If the player is not ready yet, run this setup again once it is
        if (!cHolder.youtubePlayerReady) {
            // When it runs again, youtubePlayerReady is already true, so no new listener is
            // installed. The listener then clears itself so it cannot fire twice.
            cHolder.onYouTubePlayerReadyListener = new OnYouTubePlayerReadyListener() {
                @Override
                void onPlayerReady() {
                    setupViewForYouTubeVideo(context, item, cHolder, fragment, backstackTag);
                    cHolder.onYouTubePlayerReadyListener = null;
                }
            };
        }

        try {
            // Does nothing unless the holder's postId matches this post, so postId must be set
            // before binding. The default of -1 turns video setup off.
            if(item.getPost().getId() == cHolder.postId) {
                final String youtubeVideoId = YouTubeUtils.getVideoIdFromUrl(item.getPost().getVideoUrl());
                // A video URL with no id that can be read shows no media at all.
                if (youtubeVideoId != null) {
                    cHolder.mediaContainer.setVisibility(View.VISIBLE);
                    cHolder.image.setVisibility(View.VISIBLE);
                    cHolder.ivPostImage.setVisibility(View.GONE);

                    Glide.with(context)
                            .load(Networking.getYouTubeThumbnailUrl(youtubeVideoId))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(cHolder.image);

                    // The player view and cue step run only once the player exists. cueVideo
                    // starts from second 0.
                    if (cHolder.youtubePlayerReady && (cHolder.youtubePlayer != null)) {
                        cHolder.youtubeView.setVisibility(View.VISIBLE);
                        cHolder.youtubePlayer.cueVideo(youtubeVideoId, 0.0F);

                        final MainActivity activity = ((MainActivity) fragment.getActivity());
                        // Removes the previous post's fullscreen listener first, so a recycled row
                        // does not open an old video or open several.
                        if (cHolder.ytFullscreenListener != null) {
                            cHolder.youtubeView.removeFullScreenListener(cHolder.ytFullscreenListener);
                        }
                        cHolder.ytFullscreenListener = new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener() {
                            @Override
                            public void onYouTubePlayerEnterFullScreen() {
                                activity.setHasPermissionToLeaveActivity(true);
                                final Fragment fullscreenFragment = new YoutubeFullscreenFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("_argVideoId", youtubeVideoId);
                                // ytTracker is read when fullscreen is entered, not when this
                                // listener is built. The fullscreen fragment resumes from the
                                // second the inline player had reached.
                                bundle.putFloat("_currentTimePLayed", cHolder.ytTracker.getCurrentSecond());
                                fullscreenFragment.setArguments(bundle);
                                Navigator.Builder(fragment.getActivity())
                                        .setFragment(fullscreenFragment)
                                        .setBackstackTag(backstackTag)
                                        .setTransitionPreset(4)
                                        .navigate();
                            }

                            @Override
                            public void onYouTubePlayerExitFullScreen() {
                            }
                        };
                        cHolder.youtubeView.addFullScreenListener(cHolder.ytFullscreenListener);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the row's views together with the YouTube player state that setupViewForYouTubeVideo
     * reads and changes.
     */
    public static class FeedPostViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public TextView content;
        public FrameLayout mediaContainer;
        public ImageView image;
        public PlayerView playerView;
        public View divider;
        public ImageButton favourite;
        public ImageButton share;
        public YouTubePlayerView youtubeView;
        public Button action;
        public ImageView ivPostImage;

        public boolean youtubePlayerReady = false;
        public YouTubePlayer youtubePlayer = null;
        public YouTubePlayerTracker ytTracker = null;
        public OnYouTubePlayerReadyListener onYouTubePlayerReadyListener = null;
        public AbstractYouTubePlayerListener ytPlayerListener = null;
        private Lifecycle lifecycle;
        public com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener ytFullscreenListener = null;

        /**
         * Starts at -1, so video setup does nothing until postId is set to the bound post's id.
         */
        public int postId = -1;

        public FeedPostViewHolder(View itemView, Lifecycle lifecycle) {
            super(itemView);

            this.lifecycle = lifecycle;

            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvCaption);
            content = itemView.findViewById(R.id.tvContent);
            mediaContainer = itemView.findViewById(R.id.flMediaContainer);
            image = itemView.findViewById(R.id.ivImage);
            playerView = itemView.findViewById(R.id.pvVideo);
            divider = itemView.findViewById(R.id.vDivider);
            favourite = itemView.findViewById(R.id.ibFavourite);
            share = itemView.findViewById(R.id.ibShare);
            youtubeView = itemView.findViewById(R.id.ytpVideo);
            action = itemView.findViewById(R.id.btnAction);
            ivPostImage = itemView.findViewById(R.id.ivPostImage);

            // Registers youtubeView as an observer of the host lifecycle, so the player follows
            // that lifecycle.
            this.lifecycle.addObserver(youtubeView);

            ytPlayerListener = new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer ytPlayer) {
                    super.onReady(ytPlayer);
                    Log.d("LOCKSCREEN", "DOES THIS TRIGGER ACTIVITY CLOSE?");
                    // The ready flag and player are set before the pending listener runs, so when
                    // setupViewForYouTubeVideo runs again it reaches the branch that needs the
                    // player.
                    youtubePlayerReady = true;
                    youtubePlayer = ytPlayer;
                    if (onYouTubePlayerReadyListener != null) {
                        onYouTubePlayerReadyListener.onPlayerReady();
                    }

                    // The tracker is created after the pending listener runs. The fullscreen
                    // listener reads it only later, when fullscreen is entered.
                    ytTracker = new YouTubePlayerTracker();
                    youtubePlayer.addListener(ytTracker);
                }
            };
            youtubeView.addYouTubePlayerListener(ytPlayerListener);
        }
    }

    /**
     * Adapter list entry pairing a post with the view type that getViewType returns.
     */
    public static class FeedPostItem extends ListItem {

        private FeedPost post;
        private int listViewType = -1;

        public FeedPostItem(FeedPost post, int listViewType) {
            this.post = post;
            this.listViewType = listViewType;
        }

        @Override
        public int getViewType() {
            return listViewType;
        }

        public FeedPost getPost() {
            return post;
        }
    }
}
