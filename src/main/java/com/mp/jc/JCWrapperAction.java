package com.mp.jc;

/**
 * Receives the result of a reward video shown through JCWrapper.
 */
public interface JCWrapperAction {
    /**
     * The feed test sees true also when an interstitial was shown in place of the video.
     */
    void callback(boolean result);
}
