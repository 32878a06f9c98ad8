/*
 * Sets optional preference and login state, starts the named activity with the given extras, then
 * prints each screen's visible texts and showing dialog and follows the next activity that screen
 * started, for at most four screens.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.uimanager.data.PbJYDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts an activity in Robolectric, prints
 * the texts on its screen and the activity it starts, and follows that one too.
 * -Dactivity=NAME (default home.PbFirstMainActivity, relative to com.galrero.pbmobile),
 * -Dextras=key=value,... (true/false become booleans), -Dphone=NUMBER (a verified phone),
 * -Dlogin=account:password (logged in before the start).
 */
@RunWith(RobolectricTestRunner.class)
public class PbStart {
    @Test
    public void start() throws Exception {
        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty()) {
            // Written under the same preference keys that the SMS verification screen writes after
            // a confirmed verification.
            PbPreferenceEngine.getInstance().saveString("tradeLoginConfig", "SmsVerifyPhoneNum", phone);
        }
        // Several accounts may be given, separated by commas; entries without a colon, including
        // the empty default, are skipped, and only the first two colon-separated parts are used.
        for (String login : System.getProperty("login", "").split(",")) {
            if (login.contains(":")) {
                String[] parts = login.split(":");
                System.out.println("login " + parts[0] + ": cid " + PbJYDataManager.getInstance().login(parts[0], parts[1], "0"));
            }
        }
        String name = System.getProperty("activity", "home.PbFirstMainActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.galrero.pbmobile." + name));
        for (String extra : System.getProperty("extras", "").split(",")) {
            // The limit 2 keeps any further '=' inside the value, so "a=b=c" puts extra a with the
            // value "b=c".
            String[] pair = extra.split("=", 2);
            if (pair.length == 2) {
                if (pair[1].equals("true") || pair[1].equals("false")) {
                    intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
                } else {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
        }
        // intent is replaced by the next started intent on each pass, so screens that keep
        // starting one another still stop after four.
        for (int i = 0; i < 4 && intent != null; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the main-thread work posted during setup so the printed screen shows its
            // settled state.
            ShadowLooper.idleMainLooper();
            System.out.println("== " + type.getSimpleName() + " " + intent.getExtras());
            print(activity.getWindow().getDecorView(), "  ");
            // Only a dialog still showing is printed; the latest dialog can belong to an earlier
            // screen and be dismissed by now.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                print(dialog.getWindow().getDecorView(), "    ");
            }
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                System.out.println("starts: " + intent);
                // Implicit intents name no class to build, so they are printed and then end the
                // chain.
                intent = intent.getComponent() == null ? null : intent;
            }
        }
    }

    /**
     * Prints each visible TextView's text, or its hint in brackets when the text is empty, all at
     * one flat indent; a hidden view hides its whole subtree. Buttons are TextViews and print too.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println(indent + "[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
