/*
 * Builds a frame holding a full-size VideoView with a Close button at its top end, and forwards
 * playback and dismissal to an optional InteractionListener. bind gives the view an ad's video URL
 * and starts playback only once the player reports it is prepared. pause and resume drive the
 * VideoView directly. The listener is read at each event, so it can be set before or after bind as
 * long as it is set before the event; with none set, events are dropped.
 */
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.server.api.AdInfo;

/**
 * Plays a feed ad's video, with a Close button over it.
 */
public class FeedVideoView extends FrameLayout {
    private final VideoView videoView;
    private InteractionListener interactionListener;

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // Added first, so the VideoView is child 0 and the Close button is child 1, which the feed
        // tests rely on.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only tells the listener; removing this view is left to whoever listens.
                if (interactionListener != null) {
                    interactionListener.onDismiss();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * The video starts once the player is prepared, and reports its start then.
     */
    public void bind(AdInfo ad) {
        // Set before the URI, so the callback is already in place when the player that setVideoURI
        // opens becomes prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }
        });
        videoView.setVideoURI(Uri.parse(ad.getVideoUrl()));
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void pause() {
        // Reports a pause on every call, whether or not the video was playing.
        videoView.pause();
        if (interactionListener != null) {
            interactionListener.onVideoPause();
        }
    }

    public void resume() {
        // start continues from the paused position, and a resume is reported on every call.
        videoView.start();
        if (interactionListener != null) {
            interactionListener.onVideoResume();
        }
    }

    public interface InteractionListener {
        void onVideoPause();

        void onVideoResume();

        void onVideoStart();

        void onDismiss();
    }
}
