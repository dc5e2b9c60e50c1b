package com.renlemex.renlemex.fragment.feed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;

/**
 * Plays a post's YouTube video full screen, from where the feed's inline player stopped, and lets
 * the screen turn to landscape. Leaving full screen in the player goes back to the feed. While it
 * shows, MainActivity is told it is in YouTube full screen, so that the feed can clear the lock
 * screen that turning the device may bring up.
 */
public class YoutubeFullscreenFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_youtubeFullscreenFragment";
    /**
     * Key spellings as FeedUtil sends them.
     */
    public static final String ARG_VIDEO_ID = "_argVideoId";
    public static final String ARG_CURRENT_TIME_PLAYED = "_currentTimePLayed";

    private View vStatusBarSpacer;
    private YouTubePlayerView ytpVideo;

    private YouTubePlayerFullScreenListener fullScreenListener;

    private String videoId;
    /**
     * Seconds into the video where playback starts.
     */
    private float currentTimePlayed = 0f;

    private int previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_youtube_fullscreen, container, false);

        vStatusBarSpacer = view.findViewById(R.id.vStatusBarSpace);
        ytpVideo = view.findViewById(R.id.ytpVideo);

        if (getArguments() != null) {
            videoId = getArguments().getString(ARG_VIDEO_ID, videoId);
            currentTimePlayed = getArguments().getFloat(ARG_CURRENT_TIME_PLAYED, currentTimePlayed);
        }

        // The player pauses and releases itself with the view's lifecycle.
        getViewLifecycleOwner().getLifecycle().addObserver(ytpVideo);

        ytpVideo.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                if (videoId != null) {
                    youTubePlayer.loadVideo(videoId, currentTimePlayed);
                }
            }
        });

        fullScreenListener = new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setInYouTubeFullscreen(true);
                }
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                // The player's own full-screen button closes this screen.
                if (isAdded()) {
                    getActivity().onBackPressed();
                }
            }
        };
        ytpVideo.addFullScreenListener(fullScreenListener);
        ytpVideo.enterFullScreen();

        // The whole screen is the video's, so the status bar space goes too.
        vStatusBarSpacer.setVisibility(View.GONE);

        previousOrientation = getActivity().getRequestedOrientation();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removed first, so that the release below cannot report an exit and press back again.
        ytpVideo.removeFullScreenListener(fullScreenListener);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getActivity() != null) {
            getActivity().setRequestedOrientation(previousOrientation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity) getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setStatusBarColour(getResources().getColor(R.color.black), false);
        ((MainActivity) getActivity()).hideStatusBarSpacer();
    }
}
