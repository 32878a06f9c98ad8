/*
 * A WebView that hosts H5 pages, exposes a bridge object to their JavaScript, and pauses or
 * resumes them as the page leaves or comes to the front.
 */
package com.galrero.h5browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view for H5 pages.
 */
public class PbWebView extends WebView {
    public PbWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns JavaScript on and lets the page call the bridge's @JavascriptInterface methods as window[name]. */
    public void addJsBridge(Object bridge, String name) {
        // JavaScript is switched on here, since without it the page cannot call the bridge at all.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, name);
    }

    /** The page comes to the front: its timers and scripts run again. */
    public void onPageShow() {
        onResume();
    }

    /** The page leaves the front: its timers and scripts pause. */
    public void onPageHide() {
        onPause();
    }
}
