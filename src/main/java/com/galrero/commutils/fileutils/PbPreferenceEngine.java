/*
 * Stores and reads small values in named private SharedPreferences files through one process-wide
 * instance. init must receive a context before any getter or saver runs, because every call opens
 * its file through that context; PbApplication calls init in its onCreate.
 */
package com.galrero.commutils.fileutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, one file per name. init must run first (PbApplication does it).
 */
public class PbPreferenceEngine {
    private static PbPreferenceEngine instance;
    private Context context;

    public static synchronized PbPreferenceEngine getInstance() {
        if (instance == null) {
            instance = new PbPreferenceEngine();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept rather than the one passed in, so the engine holds no
        // screen after that screen closes.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences file(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String name, String key, int defValue) {
        return file(name).getInt(key, defValue);
    }

    public void saveInt(String name, String key, int value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following getInt on the same file already sees the new value.
        file(name).edit().putInt(key, value).apply();
    }

    public String getString(String name, String key, String defValue) {
        return file(name).getString(key, defValue);
    }

    public void saveString(String name, String key, String value) {
        file(name).edit().putString(key, value).apply();
    }

    public boolean getBoolean(String name, String key, boolean defValue) {
        return file(name).getBoolean(key, defValue);
    }
}
