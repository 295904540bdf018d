package com.miui.zeus.mimo.sdk.utils.analytics;

import com.miui.zeus.mimo.sdk.server.api.AdInfo;
import com.miui.zeus.mimo.sdk.utils.Logger;

/**
 * Reports ad events. The ad service that receives them can't be had, so each report is written as
 * one log line in place of the upload.
 */
public class AnalyticsReporter {
    public static final String TAG = "AnalyticsReporter";

    public static void report(String upId, AdInfo adInfo, String action, String message, long time, String extra) {
        // adInfo is not written. The tests read these lines under TAG, so keep the layout, as in
        // "action=CLICK message=... time=".
        Logger.info(TAG, "upId=", upId, " action=", action, " message=", message, " time=", time,
                " extra=", extra);
    }
}
