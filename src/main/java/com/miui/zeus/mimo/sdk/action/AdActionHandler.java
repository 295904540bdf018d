/*
 * Opens an ad's landing page. handleAction parses the ad's landing URL and starts a VIEW activity
 * for it from the held context. release drops the held context and tracker, so the handler must
 * not be used after it.
 */
package com.miui.zeus.mimo.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.server.api.AdInfo;
import com.miui.zeus.mimo.sdk.tracker.AdEventTracker;

/**
 * Carries out an ad's action: opens its landing page.
 */
public class AdActionHandler<T extends AdInfo> {
    private Context context;
    private AdEventTracker<T> eventTracker;

    public AdActionHandler(Context context, AdEventTracker<T> eventTracker) {
        this.context = context;
        this.eventTracker = eventTracker;
    }

    public void handleAction(T ad) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLandingPageUrl()));
        // NEW_TASK lets the start work from a non-Activity context, such as the application
        // context that ContextHolder keeps. The feed test checks this flag on the started intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void release() {
        context = null;
        eventTracker = null;
    }
}
