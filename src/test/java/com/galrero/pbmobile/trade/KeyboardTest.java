/*
 * Drives the order-quantity keypads and their preset settings screens. Each test builds a keypad
 * over a plain activity, checks the four preset labels, opens the settings screen from the intent
 * the setting key starts, types four values, leaves the screen and calls setEditText, after which
 * the keypad shows the saved presets, kept per futures type and per stock-keypad mode.
 */
package com.galrero.pbmobile.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /**
     * Every key whose click must reach the keypad's listener exactly once; pressAll counts them.
     */
    private static final int[] KEYS = {R.id.btn_count_0, R.id.btn_count_5, R.id.btn_count_9, R.id.btn_count_00,
            R.id.btn_count_first, R.id.btn_count_second, R.id.btn_count_third, R.id.btn_count_fourth,
            R.id.btn_count_del, R.id.btn_count_clear, R.id.btn_count_wc, R.id.pb_key_gudingshuliang};
    private static final int[] PRESETS = {R.id.btn_count_first, R.id.btn_count_second, R.id.btn_count_third, R.id.btn_count_fourth};
    private static final int[] FIELDS = {R.id.et_count_first, R.id.et_count_second, R.id.et_count_third, R.id.et_count_fourth};
    private Activity activity;
    private EditText edit;
    /**
     * Counted by the listener lambdas given to the keypads; reset by pressAll.
     */
    private int pressed;

    @Before
    public void setUp() throws Exception {
        // Runs before anything is built, so no keypad reads state left by an earlier test.
        TestSupport.resetSingletons();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        edit = new EditText(activity);
    }

    /**
     * Joins the four preset buttons' texts with single spaces, e.g. "5手 10手 15手 20手"; a label that
     * itself holds a space, such as "全 仓", keeps it.
     */
    private String labels(PopupWindow keypad) {
        String s = "";
        for (int id : PRESETS) {
            s += " " + ((Button) keypad.getContentView().findViewById(id)).getText();
        }
        return s.trim();
    }

    private void pressAll(PopupWindow keypad) {
        pressed = 0;
        for (int id : KEYS) {
            keypad.getContentView().findViewById(id).performClick();
        }
        // Fails if any key lacks its click handler or calls the listener more than once.
        assertEquals(KEYS.length, pressed);
    }

    /**
     * The setting key must start exactly the given activity class with the given extra value; the
     * screen is then built from that same intent.
     */
    private Activity openSettings(PopupWindow keypad, Class<? extends Activity> type, String extra, Object value) {
        keypad.getContentView().findViewById(R.id.pb_key_setting).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getExtras().get(extra));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, String... values) {
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /**
     * Sends the hardware back key, the second way of leaving besides the header image.
     */
    private static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    // The lots keypad, its settings screen (header back) and the new presets on the keypad.
    @Test
    public void countKeyboardPresetsSetInSettingsScreen() {
        CountKeyboard keypad = new CountKeyboard("8", activity, v -> pressed++, edit);
        assertEquals("5手 10手 15手 20手", labels(keypad));
        pressAll(keypad);
        Activity screen = openSettings(keypad, PbTradeKeyBoradSettingActivity.class, "HyType", "8");
        assertEquals("5", text(screen, R.id.et_count_first));
        type(screen, "3", "6", "9", "12");
        // Leaving through the header saves the typed presets and finishes the screen.
        screen.findViewById(R.id.img_public_head_left_back).performClick();
        assertTrue(screen.isFinishing());
        // Labels are checked only after setEditText, which shows the saved presets.
        keypad.setEditText(new EditText(activity));
        assertEquals("3手 6手 9手 12手", labels(keypad));
    }

    // Types "6", "7", "10" keep their own presets apart from "8"; empty, 0 or bad text saves the default (back key).
    @Test
    public void lotPresetsPerTypeAndDefaults() {
        String[] types = {"6", "7", "10"};
        for (int i = 0; i < 3; i++) {
            Activity screen = openSettings(new CountKeyboard(types[i], activity, null, edit),
                    PbTradeKeyBoradSettingActivity.class, "HyType", types[i]);
            assertEquals("15", text(screen, R.id.et_count_third));
            // Per field: empty gives 5, "0" gives 10, the third gets i + 1 and "x" gives 20, so
            // type "7" (i = 1) ends as 5手 10手 2手 20手.
            type(screen, "", "0", String.valueOf(i + 1), "x");
            back(screen);
        }
        for (int i = 0; i < 3; i++) {
            assertEquals("5手 10手 " + (i + 1) + "手 20手", labels(new CountKeyboard(types[i], activity, null, edit)));
        }
        // Type "8" was never saved in this test and keeps the defaults, so the other types' saves
        // did not touch it.
        assertEquals("5手 10手 15手 20手", labels(new CountKeyboard("8", activity, null, edit)));
    }

    // The stock keypad in fixed-shares mode, its settings screen and the new presets on the keypad.
    @Test
    public void stockKeyboardFixedSharesSetInSettingsScreen() {
        StockCountKeyboard keypad = new StockCountKeyboard(activity, v -> pressed++, edit);
        View view = keypad.getContentView();
        // The default mode shows position fractions and hides the setting key.
        assertEquals("1/4 仓 1/3 仓 1/2 仓 全 仓", labels(keypad));
        assertEquals(View.GONE, view.findViewById(R.id.pb_key_setting).getVisibility());
        pressAll(keypad);
        view.findViewById(R.id.pb_zq_xd_num_fixnum_radio).performClick();
        // Fixed-shares mode swaps in its own presets in 万股 and shows the setting key.
        assertEquals("5万股 10万股 50万股 100万股", labels(keypad));
        assertEquals(View.VISIBLE, view.findViewById(R.id.pb_key_setting).getVisibility());
        // FixMoneyOrCount false marks the fixed-shares screen; the money mode sends true.
        Activity screen = openSettings(keypad, PbZQAmountKeyBoradSettingActivity.class, "FixMoneyOrCount", false);
        assertEquals("固定数量下单", text(screen, R.id.tv_count_setting_title));
        assertEquals("万股", text(screen, R.id.tv_count_fourth));
        assertEquals("50", text(screen, R.id.et_count_third));
        // Values above the defaults, such as 300, are kept as typed.
        type(screen, "1", "2", "3", "300");
        screen.findViewById(R.id.img_public_head_left_back).performClick();
        keypad.setEditText(edit);
        assertEquals("1万股 2万股 3万股 300万股", labels(keypad));
    }

    // Mode switching (labels, setting key, each mode its own unit), the fixed-money screen with defaults on empty or 0, hideUpLayout.
    @Test
    public void stockKeyboardModesAndFixedMoney() {
        StockCountKeyboard keypad = new StockCountKeyboard(activity, null, edit);
        View view = keypad.getContentView();
        view.findViewById(R.id.pb_zq_xd_num_fixmoney_radio).performClick();
        assertEquals("5万元 10万元 50万元 100万元", labels(keypad));
        Activity screen = openSettings(keypad, PbZQAmountKeyBoradSettingActivity.class, "FixMoneyOrCount", true);
        assertEquals("固定金额下单", text(screen, R.id.tv_count_setting_title));
        assertEquals("万元", text(screen, R.id.tv_count_first));
        // Empty and "0" fall back to the second and third defaults, 10 and 50, while 20 and 7 are
        // kept.
        type(screen, "20", "", "0", "7");
        back(screen);
        // Changing this saved unit changes only the suffix: the amounts 20, 10, 50 and 7 stay as
        // entered.
        PbPreferenceEngine.getInstance().saveString("yonganqihuofz.preference.application", "set_fix_money_unit", "元");
        keypad.setEditText(edit);
        assertEquals("20元 10元 50元 7元", labels(keypad));
        // Back in fixed-shares mode its own defaults show, untouched by the money presets just
        // saved.
        view.findViewById(R.id.pb_zq_xd_num_fixnum_radio).performClick();
        assertEquals("5万股 10万股 50万股 100万股", labels(keypad));
        screen = openSettings(keypad, PbZQAmountKeyBoradSettingActivity.class, "FixMoneyOrCount", false);
        assertEquals("万股", text(screen, R.id.tv_count_first));
        view.findViewById(R.id.pb_zq_xd_num_input_radio).performClick();
        assertEquals("1/4 仓 1/3 仓 1/2 仓 全 仓", labels(keypad));
        assertEquals(View.GONE, view.findViewById(R.id.pb_key_setting).getVisibility());
        keypad.hideUpLayout();
        assertEquals(View.GONE, view.findViewById(R.id.pb_qh_count_uplay).getVisibility());
    }
}
