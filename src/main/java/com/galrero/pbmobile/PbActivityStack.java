/*
 * Tracks the trade home activities in one process-wide list, in push order. PbFirstMainActivity
 * pushes itself when created and pops itself when destroyed, so the last entry is the newest
 * living one.
 */
package com.galrero.pbmobile;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The activities that host the app's pages (PbFirstMainActivity), not the secondary screens
 * opened over them; the current one is the last pushed.
 */
public class PbActivityStack {
    private static PbActivityStack instance;
    private final ArrayList<Activity> activities = new ArrayList<>();

    public static synchronized PbActivityStack getInstance() {
        if (instance == null) {
            instance = new PbActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        // Removes the first matching entry; an activity that was never pushed leaves the list
        // unchanged.
        activities.remove(activity);
    }

    public Activity getCurrentActivity() {
        // An empty list gives null.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
