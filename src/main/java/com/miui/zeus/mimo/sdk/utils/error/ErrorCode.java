package com.miui.zeus.mimo.sdk.utils.error;

/**
 * Error codes that the SDK hands to its caller's listeners.
 */
public enum ErrorCode {
    /**
     * The feed test expects onRenderFail with 3001 when showAd gets no ad.
     */
    ERROR_3001(3001, "ad view render failed");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
