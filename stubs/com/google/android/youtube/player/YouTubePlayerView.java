/*
 * Stand-in for the YouTube Android Player API's player view, which no registry serves. It plays
 * nothing: it keeps the cued video and whether it is playing, and reports each change to the
 * listeners later on the main looper, as the real player does. The host (a test, or the start)
 * reads the cued video and signals a video's end, which a real player would do by itself.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer, YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private String cuedVideo;
    private boolean playing;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, YouTubePlayerView.this, false);
            }
        });
    }

    @Override
    public void cueVideo(final String videoId) {
        cuedVideo = videoId;
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                }
            }
        });
    }

    @Override
    public void play() {
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) stateListener.onVideoStarted();
                if (playbackListener != null) playbackListener.onPlaying();
            }
        });
    }

    @Override
    public void pause() {
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) playbackListener.onPaused();
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
    }

    /** The host's part: the video that the player holds. */
    public String getCuedVideo() {
        return cuedVideo;
    }

    /** The host's part: the playing video has come to its end. */
    public void endVideo() {
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) stateListener.onVideoEnded();
            }
        });
    }
}
