package com.miui.zeus.mimo.sdk.view;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

/**
 * Tells its listener once the view is shown on screen; until then it checks again shortly after.
 */
public class AdShowRunnable implements Runnable {
    private static final long CHECK_DELAY_MS = 200;

    private final Handler handler;
    private final View view;
    private final AdShowListener listener;

    public AdShowRunnable(Handler handler, View view, AdShowListener listener) {
        this.handler = handler;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        // isShown needs the view and all its ancestors visible and attached. getGlobalVisibleRect
        // is false when no part of the view is on screen.
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            listener.onAdShow();
        } else {
            // This reposts itself every 200 ms with no limit until the view shows.
            // handler.removeCallbacks(this) stops it.
            handler.postDelayed(this, CHECK_DELAY_MS);
        }
    }

    public interface AdShowListener {
        void onAdShow();
    }
}
