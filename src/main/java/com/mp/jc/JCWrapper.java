/*
 * Static bridge to the JC SDK proxy for interstitial, banner and rewarded video ads, plus a
 * deprecated pay call. initListener installs one ad listener whose callbacks only log, except that
 * a reward result goes to the caller's JCWrapperAction. showRewardVideo stores that action, then
 * plays a rewarded video if one is ready. Otherwise it shows an interstitial and reports true to
 * the action at once, with no reward callback involved. showRewardVideo installs the listener
 * itself, so it needs no earlier call.
 */
package com.mp.jc;

import android.util.Log;

import com.jcsdk.plugin.JCSDKProxy;
import com.jcsdk.plugin.listener.JCProxyADListener;
import com.jcsdk.plugin.listener.JCProxyPayListener;

public class JCWrapper {
    private static final String TAG = JCWrapper.class.getSimpleName();
    /**
     * Created and handed to the proxy once; the null check in initListener keeps later calls from
     * replacing it.
     */
    private static JCProxyADListener sJCSDKListener;
    /**
     * Last action given to showRewardVideo; it is never cleared, so a later reward callback goes
     * to whichever action was stored most recently.
     */
    private static JCWrapperAction mJCWrapperAction;

    public static void initListener() {
        Log.i(TAG, "initSDK: ");
        if (sJCSDKListener == null) {
            sJCSDKListener = new JCProxyADListener() {
                @Override
                public void onRequestInterSuccess() {
                    Log.i(TAG, "onRequestInterSuccess: ");
                }

                @Override
                public void onRequestInterFailure(String error_code, String error_msg) {
                    Log.i(TAG, "onRequestInterFailure: ");
                }

                @Override
                public void onShowInterSuccess() {
                    Log.i(TAG, "onShowInterSuccess: ");
                }

                @Override
                public void onShowInterFailure(String error_code, String error_msg) {
                    Log.i(TAG, "onShowInterFailure: ");
                }

                @Override
                public void onShowInterVideoSuccess() {
                    Log.i(TAG, "onShowInterVideoSuccess: ");
                }

                @Override
                public void onShowInterVideoFailure(String error_code, String error_msg) {
                    Log.i(TAG, "onShowInterVideoFailure: ");
                }

                @Override
                public void onClosedInter(boolean isJump) {
                    Log.i(TAG, "onClosedInter: ");
                }

                @Override
                public void onClickInter() {
                    Log.i(TAG, "onClickInter: ");
                }

                @Override
                public void onRequestBannerSuccess() {
                    Log.i(TAG, "onRequestBannerSuccess: ");
                }

                @Override
                public void onRequestBannerFailure(String error_code, String error_msg) {
                    Log.i(TAG, "onRequestBannerFailure: ");
                }

                @Override
                public void onShowBannerSuccess() {
                    Log.i(TAG, "onShowBannerSuccess: ");
                }

                @Override
                public void onShowBannerFailure(String error_code, String error_msg) {
                    Log.i(TAG, "onShowBannerFailure: ");
                }

                @Override
                public void onRefreshBannerSuccess() {
                    Log.i(TAG, "onRefreshBannerSuccess: ");
                }

                @Override
                public void onRefreshBannerFailure(String error_code, String error_msg) {
                    Log.i(TAG, "onRefreshBannerFailure: ");
                }

                @Override
                public void onClickBanner(String tag) {
                    Log.i(TAG, "onClickBanner: ");
                }

                @Override
                public void onShowVideoSuccess() {
                    Log.i(TAG, "onShowVideoSuccess: ");
                }

                @Override
                public void onShowVideoFailure(String error_code, String error_msg) {
                    Log.i(TAG, "onShowVideoFailure: ");
                }

                @Override
                public void onShowVideoEnd() {
                    Log.i(TAG, "onShowVideoEnd: ");
                }

                @Override
                public void onRequestVideoSuccess() {
                    Log.i(TAG, "onRequestVideoSuccess: ");
                }

                @Override
                public void onRequestVideoFailure(String error_code, String error_msg) {
                    Log.i(TAG, "onRequestVideoFailure: ");
                }

                @Override
                public void onRewarded(boolean result) {
                    Log.i(TAG, "onRewarded: " + result);
                    // result is passed unchanged, so a false reward reaches the action as false.
                    if (mJCWrapperAction != null) {
                        Log.i(TAG, "onRewarded: mJCWrapperAction != null");
                        mJCWrapperAction.callback(result);
                    }
                }

                @Override
                public void onVideoClosed() {
                    Log.i(TAG, "onVideoClosed: ");
                }

                @Override
                public void onVideoClick() {
                    Log.i(TAG, "onVideoClick: ");
                }
            };
            // Inside the null check, so the proxy receives this listener only on the first call.
            JCSDKProxy.setProxyADListener(sJCSDKListener);
        }
    }

    public static boolean isInterReady() {
        Log.i(TAG, "isInterReady: ");
        return JCSDKProxy.isInterReady();
    }

    public static void showInter() {
        Log.i(TAG, "showInter: ");
        JCSDKProxy.showInter();
    }

    public static void showBanner() {
        Log.i(TAG, "showBanner: ");
        JCSDKProxy.showBanner();
    }

    public static boolean isRewardVideoReady() {
        boolean result = JCSDKProxy.isRewardVideoReady();
        Log.i(TAG, "isRewardVideoReady: " + result);
        return result;
    }

    /**
     * The action hears from onRewarded on the reward path, or at once with true on the fallback
     * path; if a shown reward video never reports, it is not called.
     */
    public static void showRewardVideo(JCWrapperAction jcWrapperAction) {
        Log.i(TAG, "showRewardVideo: ");
        showVideo(jcWrapperAction);
    }

    @Deprecated
    public static void pay(String productId, JCProxyPayListener jcProxyPayListener) {
        Log.i(TAG, "pay: ");
        // The listener is handed to the proxy unchanged; this wrapper adds nothing but the log
        // line.
        JCSDKProxy.pay(productId, jcProxyPayListener);
    }

    public static void test_pay() {
        // The fixed product id "productId" is sent with a listener whose four callbacks do
        // nothing, so every outcome is dropped.
        pay("productId", new JCProxyPayListener() {
            @Override
            public void onPayStart() {

            }

            @Override
            public void onPayFinish() {

            }

            @Override
            public void onPaySuccess() {

            }

            @Override
            public void onPayFailure() {

            }
        });
    }

    private static void showVideo(JCWrapperAction jcWrapperAction) {
        // Stored before the listener is installed and the video shown, so a reward callback from
        // this show already finds it.
        mJCWrapperAction = jcWrapperAction;

        // Ensures the listener exists even if the host never called initListener.
        initListener();
        // reward ad is ready
        if (isRewardVideoReady()) {
            Log.i(TAG, "showRewardVideo: ready");
            JCSDKProxy.showRewardVideo();
        } else {
            // replace reward ad with insert ads
            isInterReady();
            // Fallback path: the interstitial is shown whether or not it reported ready, and
            // jcCallback(true) follows without waiting for it to show or close.
            showInter();
            // notify jcCallback()
            jcCallback(true);
        }

    }

    public static void showNativeAD(String nativeId) {
        // Only logs; nativeId is not read and no native ad is shown.
        Log.i(TAG, "showNativeAD: ");
    }

    private static String getDefaultNativeID() {
        return "JC_Native_Trigger1";
    }

    public static void destroyNativeAD(String nativeId) {
        Log.i(TAG, "destroyNativeAD: ");
    }

    /**
     * JC Api Use Callback
     */
    private static void jcCallback(boolean result) {
        // No-op until showRewardVideo has stored an action.
        if (mJCWrapperAction != null) {
            mJCWrapperAction.callback(result);
        }
    }
}
