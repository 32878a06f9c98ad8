/*
 * Calls a named JavaScript function in a web view with JSON text as its argument; the script's
 * result is not read back.
 */
package com.galrero.pbmobile.jsbridge;

import android.webkit.WebView;

public class PbJsCallbackHelper {
    /** Calls the page's JavaScript function with the JSON as its argument, e.g. callback({...}). */
    public static void callJsFunction(WebView webView, String function, String json) {
        webView.evaluateJavascript(function + "(" + json + ")", null);
    }
}
