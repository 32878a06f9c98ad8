/*
 * Sets the soft keyboard mode of a screen's window.
 */
package com.galrero.pbmobile.helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Called right after a screen sets its content.
 */
public class PbActivityHelper {
    private final Activity activity;

    public PbActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the soft keyboard down until a field is tapped, and lets it shrink the screen. */
    public void init() {
        // Both flags go in one call because setSoftInputMode replaces the whole mode; the hidden
        // state keeps the keyboard down on entry, and resize shrinks the layout above it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
