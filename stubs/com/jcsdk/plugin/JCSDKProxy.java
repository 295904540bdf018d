package com.jcsdk.plugin;

import com.jcsdk.plugin.listener.JCProxyADListener;
import com.jcsdk.plugin.listener.JCProxyPayListener;

/**
 * Stand-in for the JC ad and billing SDK, which no registry serves and which is not rebuilt here.
 * No ad is loaded until a test's or a run's own call loads one; showing a loaded ad reports its
 * success to the listener and uses it up, showing none reports a failure. Payment never succeeds.
 */
public class JCSDKProxy {
    private static final String NO_FILL_CODE = "4001";
    private static final String NO_FILL_MSG = "no ad loaded";

    private static JCProxyADListener sListener;
    private static boolean sInterLoaded;
    private static boolean sBannerLoaded;
    private static Boolean sVideoReward;

    public static void setProxyADListener(JCProxyADListener listener) {
        sListener = listener;
    }

    public static void loadInter() {
        sInterLoaded = true;
    }

    public static void loadBanner() {
        sBannerLoaded = true;
    }

    /**
     * Loads a reward video that will give this reward when shown.
     */
    public static void loadRewardVideo(boolean reward) {
        sVideoReward = reward;
    }

    public static boolean isInterReady() {
        return sInterLoaded;
    }

    public static boolean isRewardVideoReady() {
        return sVideoReward != null;
    }

    public static void showInter() {
        if (sListener == null) return;
        if (sInterLoaded) {
            sInterLoaded = false;
            sListener.onShowInterSuccess();
        } else {
            sListener.onShowInterFailure(NO_FILL_CODE, NO_FILL_MSG);
        }
    }

    public static void showBanner() {
        if (sListener == null) return;
        if (sBannerLoaded) {
            sBannerLoaded = false;
            sListener.onShowBannerSuccess();
        } else {
            sListener.onShowBannerFailure(NO_FILL_CODE, NO_FILL_MSG);
        }
    }

    public static void showRewardVideo() {
        if (sListener == null) return;
        Boolean reward = sVideoReward;
        if (reward != null) {
            sVideoReward = null;
            sListener.onShowVideoSuccess();
            sListener.onRewarded(reward);
            sListener.onVideoClosed();
        } else {
            sListener.onShowVideoFailure(NO_FILL_CODE, NO_FILL_MSG);
        }
    }

    /**
     * Answers unpaid: there is no billing service behind this stand-in.
     */
    public static void pay(String productId, JCProxyPayListener listener) {
        listener.onPayStart();
        listener.onPayFailure();
        listener.onPayFinish();
    }
}
