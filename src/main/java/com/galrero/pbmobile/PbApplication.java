/*
 * Initialises the preference engine and the global data with the application context when the
 * process starts, before any screen is created, so both are ready for every activity.
 */
package com.galrero.pbmobile;

import android.app.Application;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.uimanager.data.PbGlobalData;

/**
 * Gives the process-wide parts their context.
 */
public class PbApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PbPreferenceEngine.getInstance().init(this);
        PbGlobalData.getInstance().init(this);
    }
}
