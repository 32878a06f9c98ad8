/*
 * A Handler bound to the main looper, so its messages are handled on the UI thread whichever
 * thread sends them.
 */
package com.galrero.pbmobile.customui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on the main looper.
 */
public class PbMessageHandler extends Handler {
    public PbMessageHandler() {
        super(Looper.getMainLooper());
    }

    /** Whether the message was sent to this handler. */
    public boolean isOwnMessage(Message msg) {
        // True only for messages whose target is this very handler.
        return msg.getTarget() == this;
    }
}
