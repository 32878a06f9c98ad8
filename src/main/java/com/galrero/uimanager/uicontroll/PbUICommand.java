/*
 * Carries one page-opening request to PbUIManager.execUICommand, which reads these package-private
 * fields directly.
 */
package com.galrero.uimanager.uicontroll;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the page pageId from context, with intent's extras; bringToFront brings an open instance of
 * the page back instead of opening another over it.
 */
public class PbUICommand {
    final int pageId;
    final Context context;
    /**
     * execUICommand copies this intent and sets the page's class on the copy, so the caller's
     * intent is left unchanged.
     */
    final Intent intent;
    final boolean bringToFront;

    public PbUICommand(int pageId, Context context, Intent intent, boolean bringToFront) {
        this.pageId = pageId;
        this.context = context;
        this.intent = intent;
        this.bringToFront = bringToFront;
    }
}
