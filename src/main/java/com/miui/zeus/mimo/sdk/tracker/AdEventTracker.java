/*
 * Turns an ad event into one AnalyticsReporter report. The report carries the ad's upId, the
 * event's value as its action, this tracker's name as its message, the current wall-clock time,
 * and a touch string as its extra.
 */
package com.miui.zeus.mimo.sdk.tracker;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.AdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AnalyticsEvent;
import com.miui.zeus.mimo.sdk.utils.analytics.AnalyticsReporter;

/**
 * Reports the events of an ad, under the tracker's name.
 */
public class AdEventTracker<T extends AdInfo> {
    private final String name;

    public AdEventTracker(Context context, String name) {
        this.name = name;
    }

    public void track(AnalyticsEvent event, T ad) {
        // Without touch details, the report's extra is the empty string.
        track(event, ad, "");
    }

    public void track(AnalyticsEvent event, T ad, String touch) {
        AnalyticsReporter.report(ad.getUpId(), ad, event.getValue(), name, System.currentTimeMillis(), touch);
    }
}
