package com.jcsdk.plugin.listener;

/**
 * Stand-in for the JC SDK's ad listener, which no registry serves: the events that JCWrapper
 * receives.
 */
public interface JCProxyADListener {
    void onRequestInterSuccess();

    void onRequestInterFailure(String error_code, String error_msg);

    void onShowInterSuccess();

    void onShowInterFailure(String error_code, String error_msg);

    void onShowInterVideoSuccess();

    void onShowInterVideoFailure(String error_code, String error_msg);

    void onClosedInter(boolean isJump);

    void onClickInter();

    void onRequestBannerSuccess();

    void onRequestBannerFailure(String error_code, String error_msg);

    void onShowBannerSuccess();

    void onShowBannerFailure(String error_code, String error_msg);

    void onRefreshBannerSuccess();

    void onRefreshBannerFailure(String error_code, String error_msg);

    void onClickBanner(String tag);

    void onShowVideoSuccess();

    void onShowVideoFailure(String error_code, String error_msg);

    void onShowVideoEnd();

    void onRequestVideoSuccess();

    void onRequestVideoFailure(String error_code, String error_msg);

    void onRewarded(boolean result);

    void onVideoClosed();

    void onVideoClick();
}
