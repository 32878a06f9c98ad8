/*
 * A button that, while working, is disabled and shows the seconds left followed by countdownText,
 * ticking once a second on the main looper. When the count runs out it enables itself and shows
 * idleText again.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that counts down once it has been set to work ("59秒后重新获取", disabled) and shows
 * its idle text again at the end of the duration.
 */
public class PbTimeButton extends Button {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String countdownText = "";
    private String idleText = "";
    private long duration = 60 * 1000L;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                setWorkFlag(false);
            } else {
                secondsLeft--;
                setText(secondsLeft + countdownText);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PbTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbTimeButton setCountdownText(String text) {
        countdownText = text;
        return this;
    }

    public PbTimeButton setIdleText(String text) {
        idleText = text;
        setText(text);
        return this;
    }

    public PbTimeButton setDuration(long millis) {
        duration = millis;
        return this;
    }

    /** true starts the countdown, false stops it. */
    public void setWorkFlag(boolean working) {
        // Removing pending ticks first keeps a restart from running two countdowns at once.
        handler.removeCallbacks(tick);
        setEnabled(!working);
        if (working) {
            // Trace with the default 60000 ms: secondsLeft is 60, and the first tick runs at once
            // and shows 59. The label reaches 0 after 59 seconds, and one second later the button
            // is idle. A duration under 1000 ms gives 0 and ends at once.
            secondsLeft = (int) (duration / 1000);
            tick.run();
        } else {
            setText(idleText);
        }
    }
}
