/*
 * Replaces the WebView's alert with the app's dialog and confirms the alert when its button is
 * pressed.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's alert() in the app's dialog.
 */
public class PbWebChromeClient extends WebChromeClient {
    private final Activity activity;

    public PbWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog cannot be cancelled, so its button, which calls confirm, is the only way out
        // and the page's script always resumes.
        new PbDialogBuilder(activity).builder()
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.confirm();
                    }
                })
                .show();
        // true tells the WebView that the alert is handled here, so it shows no dialog of its own.
        return true;
    }
}
