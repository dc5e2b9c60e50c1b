package com.renlemex.renlemex.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.utils.NotificationUtil;

import java.util.ArrayList;

/**
 * A bound service that plays a podcast: the voice track (primary) over a looping background track
 * (secondary), each with its own volume. The primary player drives everything: pausing, seeking and
 * the end of the audio follow it, and the secondary track plays only while it plays. While audio is
 * loaded a media notification is shown on the podcasts channel, and the progress listeners are
 * told the position about twice a second during playback.
 * All methods must be called on the main thread, which is the players' thread.
 */
public class AudioPlayerService extends Service {

    private static final long PROGRESS_UPDATE_INTERVAL = 500;

    private final IBinder binder = new AudioPlayerBinder();

    private SimpleExoPlayer primaryPlayer;
    private SimpleExoPlayer secondaryPlayer;

    private PlayerNotificationManager playerNotificationManager;

    private final ArrayList<OnAudioProgressListener> onAudioProgressListeners = new ArrayList<>();

    private Handler handler;

    /**
     * The bundle last passed to loadAudio, or null before the first load.
     */
    private AudioBundle currentBundle = null;

    /**
     * The notification's large image, kept for the bundle whose id is largeIconAudioId.
     */
    private Bitmap largeIcon = null;
    private int largeIconAudioId = -1;

    /**
     * Reposts itself every PROGRESS_UPDATE_INTERVAL ms while the primary track plays.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            notifyProgress();

            if (isPlaying()) {
                handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
            }
        }
    };

    public class AudioPlayerBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    /**
     * One podcast to play: its id, the voice track, the background track and their volumes (0 to
     * 1), and what the notification shows.
     */
    public static class AudioBundle {
        private int id;
        private String audioUrl;
        private String backgroundUri;
        private float voiceVolume;
        private float backgroundVolume;
        private String title;
        private String categoryTitle;
        private String imageUrl;

        public AudioBundle(int id, String audioUrl, String backgroundUri, float voiceVolume, float backgroundVolume, String title, String categoryTitle, String imageUrl) {
            this.id = id;
            this.audioUrl = audioUrl;
            this.backgroundUri = backgroundUri;
            this.voiceVolume = voiceVolume;
            this.backgroundVolume = backgroundVolume;
            this.title = title;
            this.categoryTitle = categoryTitle;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Called on the main thread. onAudioEnd comes once when the voice track reaches its end,
     * onPlayPause whenever playback starts or stops, and onAudioProgress with the position and the
     * duration in milliseconds while it plays.
     */
    public static abstract class OnAudioProgressListener {
        public abstract void onAudioEnd();
        public abstract void onPlayPause(boolean isPlaying);
        public abstract void onAudioProgress(long currentMillis, long totalMillis);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new Handler(Looper.getMainLooper());

        // Only the voice player takes audio focus and pauses when headphones are unplugged; the
        // background player follows it, so two players never compete for focus.
        primaryPlayer = new SimpleExoPlayer.Builder(this)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.CONTENT_TYPE_SPEECH)
                        .build(), true)
                .setHandleAudioBecomingNoisy(true)
                .build();

        secondaryPlayer = new SimpleExoPlayer.Builder(this)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.CONTENT_TYPE_MUSIC)
                        .build(), false)
                .build();
        secondaryPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);

        primaryPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // Play and pause from the notification, audio focus or unplugged headphones reach
                // the primary player only; the background track is kept in step here.
                secondaryPlayer.setPlayWhenReady(playWhenReady && primaryPlayer.getPlaybackState() != Player.STATE_ENDED);

                notifyPlayPause();

                handler.removeCallbacks(progressRunnable);
                handler.post(progressRunnable);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    secondaryPlayer.setPlayWhenReady(false);

                    notifyProgress();
                    notifyPlayPause();

                    // A copy, since a listener may remove itself when it leaves the screen.
                    for (OnAudioProgressListener listener : new ArrayList<>(onAudioProgressListeners)) {
                        listener.onAudioEnd();
                    }
                }
            }
        });

        playerNotificationManager = new PlayerNotificationManager.Builder(this,
                NotificationUtil.getNextNotificationId(),
                NotificationUtil.NOTIFICATION_CHANNEL_PODCAST,
                new PlayerNotificationManager.MediaDescriptionAdapter() {
                    @Override
                    public CharSequence getCurrentContentTitle(Player player) {
                        return currentBundle != null ? currentBundle.title : "";
                    }

                    @Nullable
                    @Override
                    public PendingIntent createCurrentContentIntent(Player player) {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());

                        if (launchIntent == null) {
                            return null;
                        }

                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        return PendingIntent.getActivity(AudioPlayerService.this, 0, launchIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }

                    @Nullable
                    @Override
                    public CharSequence getCurrentContentText(Player player) {
                        return currentBundle != null ? currentBundle.categoryTitle : null;
                    }

                    @Nullable
                    @Override
                    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                        if (currentBundle == null || currentBundle.imageUrl == null) {
                            return null;
                        }

                        if (largeIconAudioId == currentBundle.id) {
                            return largeIcon;
                        }

                        loadLargeIcon(currentBundle, callback);
                        return null;
                    }
                })
                .setSmallIconResourceId(R.drawable.ic_noti_general)
                .build();

        playerNotificationManager.setUseNavigationActions(false);
        playerNotificationManager.setUseStopAction(false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressRunnable);

        playerNotificationManager.setPlayer(null);

        primaryPlayer.release();
        secondaryPlayer.release();

        super.onDestroy();
    }

    public void addOnAudioProgressListener(OnAudioProgressListener listener) {
        if (!onAudioProgressListeners.contains(listener)) {
            onAudioProgressListeners.add(listener);
        }
    }

    public void removeOnAudioProgressListener(OnAudioProgressListener listener) {
        onAudioProgressListeners.remove(listener);
    }

    /**
     * The id of the loaded audio bundle, or -1 when nothing has been loaded.
     */
    public int getAudioIdentifier() {
        return currentBundle != null ? currentBundle.id : -1;
    }

    public long getPlaybackDuration() {
        long duration = primaryPlayer.getDuration();

        // The duration is unknown until the track has been prepared.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public long getPlaybackPosition() {
        return primaryPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return currentBundle != null
                && primaryPlayer.getPlayWhenReady()
                && primaryPlayer.getPlaybackState() != Player.STATE_ENDED
                && primaryPlayer.getPlaybackState() != Player.STATE_IDLE;
    }

    /**
     * Replaces whatever was loaded with the bundle's tracks and starts playing them from the start.
     */
    public void loadAudio(AudioBundle bundle) {
        currentBundle = bundle;

        primaryPlayer.setMediaItem(MediaItem.fromUri(bundle.audioUrl));
        primaryPlayer.setVolume(bundle.voiceVolume);
        primaryPlayer.prepare();

        secondaryPlayer.setMediaItem(MediaItem.fromUri(bundle.backgroundUri));
        secondaryPlayer.setVolume(bundle.backgroundVolume);
        secondaryPlayer.prepare();

        playerNotificationManager.setPlayer(primaryPlayer);
        playerNotificationManager.invalidate();

        startPlayback();
    }

    public void pause() {
        primaryPlayer.setPlayWhenReady(false);
    }

    /**
     * Pauses while playing, otherwise plays; audio that has ended starts again from the start.
     */
    public void playPause() {
        if (currentBundle == null) {
            return;
        }

        if (primaryPlayer.getPlaybackState() == Player.STATE_ENDED) {
            primaryPlayer.seekTo(0);
            startPlayback();
        } else {
            primaryPlayer.setPlayWhenReady(!primaryPlayer.getPlayWhenReady());
        }
    }

    /**
     * Seeks the voice track, kept between its start and its end. The background track loops on
     * regardless.
     */
    public void seekPrimary(long positionMillis) {
        long position = Math.max(0, positionMillis);
        long duration = getPlaybackDuration();

        if (duration > 0) {
            position = Math.min(position, duration);
        }

        // Audio that has ended stays paused at the new position until played again.
        if (primaryPlayer.getPlaybackState() == Player.STATE_ENDED) {
            pause();
        }

        primaryPlayer.seekTo(position);
        notifyProgress();
    }

    public void setPrimaryVolume(float volume) {
        primaryPlayer.setVolume(volume);
    }

    public void setSecondaryVolume(float volume) {
        secondaryPlayer.setVolume(volume);
    }

    /**
     * Starts both tracks. The primary player keeps playWhenReady set after its audio ends, so no
     * change event may follow; the background track, the listeners and the progress updates are
     * therefore started here directly.
     */
    private void startPlayback() {
        primaryPlayer.setPlayWhenReady(true);
        secondaryPlayer.setPlayWhenReady(true);

        notifyPlayPause();

        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void loadLargeIcon(final AudioBundle bundle, final PlayerNotificationManager.BitmapCallback callback) {
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(bundle.imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        largeIcon = resource;
                        largeIconAudioId = bundle.id;

                        // A bitmap for audio that has since been replaced is kept but not shown.
                        if (currentBundle == bundle) {
                            callback.onBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (largeIconAudioId == bundle.id) {
                            largeIcon = null;
                            largeIconAudioId = -1;
                        }
                    }
                });
    }

    private void notifyPlayPause() {
        boolean playing = isPlaying();

        for (OnAudioProgressListener listener : new ArrayList<>(onAudioProgressListeners)) {
            listener.onPlayPause(playing);
        }
    }

    private void notifyProgress() {
        long position = getPlaybackPosition();
        long duration = getPlaybackDuration();

        for (OnAudioProgressListener listener : new ArrayList<>(onAudioProgressListeners)) {
            listener.onAudioProgress(position, duration);
        }
    }
}
