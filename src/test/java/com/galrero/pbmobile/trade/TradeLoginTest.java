/*
 * Robolectric tests that drive the trade login screen, the account switch screen and the main
 * activity together, checking which account PbJYDataManager holds as current and which activity
 * each screen starts next. login and tapRowButton drain the main looper after their click, so
 * whatever the click posted has finished before the caller asserts. started empties the queue of
 * started intents and keeps the last one, so each call sees only what was started since the
 * previous call. switchScreen logs in two accounts in a fixed order, and the switch tests depend
 * on that order when they pick rows by index.
 */
package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.TestSupport;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static com.galrero.pbmobile.TestSupport.clickDialogButton;
import static com.galrero.pbmobile.TestSupport.dialogText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {
    /**
     * Each test expects to begin with nobody logged in; for example, the failed-login test asserts
     * that current() is null.
     */
    @Before public void setUp() throws Exception { TestSupport.resetSingletons(); }

    private static Activity login(String account, String password) {
        // The first test builds a login page before any login() call and expects it to start
        // PbTradeSmsVerificationActivity, while login() stores this number first and ends on the
        // main screen instead.
        PbPreferenceEngine.getInstance().saveString("tradeLoginConfig", "SmsVerifyPhoneNum", "13900000000");
        Activity a = Robolectric.buildActivity(PbTradeLoginOtherActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_trade_login_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_trade_login_password)).setText(password);
        a.findViewById(R.id.btn_trade_login).performClick();
        // Runs the tasks the click posted, such as the login answer, an error dialog or finish(),
        // before the method returns.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String current() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        // Gives null when no account is current, which the failed-login and last-logout checks
        // rely on.
        return user == null ? null : user.getAccount();
    }

    private static String started(Activity a) {
        String last = null;
        // getNextStartedActivity removes each intent it returns, so the loop drains the whole
        // queue and keeps only the class of the last intent; null means nothing was started since
        // the last drain.
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            last = next.getComponent().getClassName();
        }
        return last;
    }

    private static Activity switchScreen(Intent intent) {
        login("80012345", "123456");
        // The second login leaves 80067890 current, so row 1 of the switch list is the selected
        // account and row 0 is 80012345.
        login("80067890", "654321");
        Activity s = Robolectric.buildActivity(PbTradeAccountSwitchActivity.class, intent).setup().get();
        // Drains whatever the switch screen started while opening, so later started(s) calls see
        // only what the test's taps start.
        started(s);
        return s;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_public_head_middle_name)).getText().toString();
    }

    private static ListView rows(Activity a) {
        ListView list = a.findViewById(R.id.lv_trade_account_switch);
        // populateItems makes the ListView build its row views, so getChildCount and getChildAt
        // match the adapter; rows() is called again after a logout to pick up the shorter list.
        shadowOf(list).populateItems();
        return list;
    }

    private static void tapRowButton(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.btn_account_action).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test public void startOpensLoginThenSmsAndLoginsMakeEachAccountCurrentOnTradeHome() {
        ActivityController<PbFirstMainActivity> main = Robolectric.buildActivity(PbFirstMainActivity.class).setup();
        // With nobody logged in, the main activity opens the login page at startup.
        assertEquals(PbTradeLoginOtherActivity.class.getName(), started(main.get()));
        Activity page = Robolectric.buildActivity(PbTradeLoginOtherActivity.class).setup().get();
        assertEquals(PbTradeSmsVerificationActivity.class.getName(), started(page));
        Activity a = login("80012345", "123456");
        assertEquals("80012345", current());
        assertTrue(a.isFinishing());
        assertEquals(PbFirstMainActivity.class.getName(), started(a));
        // Pausing and resuming makes the main activity refresh its title to the current account,
        // taking it from empty to 交易 80012345 and later to 交易 80067890.
        main.pause().resume();
        assertEquals("交易 80012345", title(main.get()));
        login("80067890", "654321");
        assertEquals("80067890", current());
        // A second login keeps the first account logged in, so both accounts appear in the
        // already-logged-in list.
        assertEquals(2, PbJYDataManager.getInstance().getAlreadyLoginUserArray().size());
        main.pause().resume();
        assertEquals("交易 80067890", title(main.get()));
    }

    @Test public void wrongPasswordOrEmptyFieldShowsDialogAndLogsNobodyIn() {
        for (String[] input : new String[][]{{"80012345", "654321"}, {"80012345", ""}, {"", "123456"}}) {
            Activity a = login(input[0], input[1]);
            // The expected text is chosen by the password: 654321 is the wrong password and
            // expects 登录失败, while the other two cases (empty password, and empty account with
            // 123456) expect 不能为空.
            assertTrue(dialogText().contains(input[1].equals("654321") ? "登录失败" : "不能为空"));
            assertFalse(a.isFinishing());
            assertNull(started(a));
            assertNull(current());
        }
    }

    @Test public void switchListsAccountsAndTapMakesOtherCurrent() {
        Activity s = switchScreen(new Intent());
        ListView list = rows(s);
        assertEquals(2, list.getChildCount());
        assertEquals("80012345", ((TextView) list.getChildAt(0).findViewById(R.id.tv_account_name)).getText().toString());
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_account_selected).isShown());
        // Only row 1, the current 80067890, shows its selected mark.
        assertTrue(list.getChildAt(1).findViewById(R.id.tv_account_selected).isShown());
        // Tapping the row itself (not its button) makes that account current and finishes the
        // screen.
        shadowOf(list).performItemClick(0);
        assertEquals("80012345", current());
        assertTrue(s.isFinishing());
        // A fresh switch screen without extras checks that the other-account button opens the
        // login page.
        s = Robolectric.buildActivity(PbTradeAccountSwitchActivity.class).setup().get();
        s.findViewById(R.id.btn_trade_login_other_account).performClick();
        assertEquals(PbTradeLoginOtherActivity.class.getName(), started(s));
    }

    @Test public void logOutCurrentThenLastAccountOpensLogin() {
        Activity s = switchScreen(new Intent());
        tapRowButton(rows(s), 1);
        assertTrue(dialogText().contains("确认退出该账号吗？"));
        // Cancelling leaves 80067890 logged in and current; only 确认 logs it out.
        clickDialogButton("取消");
        assertEquals("80067890", current());
        tapRowButton(rows(s), 1);
        clickDialogButton("确认");
        // Logging out the current account makes the remaining 80012345 current, and nothing is
        // started while an account is still logged in.
        assertEquals("80012345", current());
        ListView list = rows(s);
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_account_selected).isShown());
        assertNull(started(s));
        tapRowButton(list, 0);
        clickDialogButton("确认");
        assertNull(current());
        // After the last logout no account is current, the current cid is -1, and the login page
        // is opened.
        assertEquals(-1, PbJYDataManager.getInstance().getCurrentCid());
        assertEquals(PbTradeLoginOtherActivity.class.getName(), started(s));
    }

    @Test public void fromHQDetailRowButtonTradesWithThatAccountOnTradeHome() {
        // With IsFromHQDetail set, the row button trades with that account rather than logging it
        // out.
        Activity s = switchScreen(new Intent().putExtra("IsFromHQDetail", true));
        Activity main = Robolectric.buildActivity(PbFirstMainActivity.class).setup().get();
        // Drains any intents queued before the tap, so the last check sees only what the tap
        // started.
        started(s);
        tapRowButton(rows(s), 0);
        assertEquals("80012345", current());
        // The main activity built earlier shows the new account in its title without a pause and
        // resume.
        assertEquals("交易 80012345", title(main));
        assertEquals(PbFirstMainActivity.class.getName(), started(s));
    }
}
