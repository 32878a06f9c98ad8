/*
 * Static screen helper that returns the display metrics held by the given context's resources.
 */
package com.galrero.uimanager.data.tools;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenTools {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
