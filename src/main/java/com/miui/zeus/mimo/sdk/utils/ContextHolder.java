package com.miui.zeus.mimo.sdk.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application context that the SDK's caller sets once, before using the SDK.
 */
public class ContextHolder {
    private static Context sContext;

    public static void setContext(Context context) {
        // Only the application context is kept, so no activity is held. context must not be null.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Application getApplication() {
        // Gives null until setContext has run.
        return sContext instanceof Application ? (Application) sContext : null;
    }
}
