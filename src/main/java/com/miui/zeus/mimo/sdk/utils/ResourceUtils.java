package com.miui.zeus.mimo.sdk.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceUtils {

    public static int getId(String name) {
        Context context = ContextHolder.getContext();
        // Gives 0 when no id of that name exists. Throws if ContextHolder was never set.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
