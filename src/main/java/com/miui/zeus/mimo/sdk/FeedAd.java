package com.miui.zeus.mimo.sdk;

/**
 * Feed ads of the SDK; the caller hears of one through its FeedInteractionListener.
 */
public class FeedAd {

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int code, String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
