/*
 * Robolectric tests for PbTradeMoreActivity, a web page screen whose WebView exposes a PbEngine
 * bridge under the name pbE. Bridge answers, trade pushes and quote pushes reach the page as
 * JavaScript evaluated in the WebView, which the tests read back through ShadowWebView. setUp logs
 * in one account, opens the activity on a fixed URL and runs the main looper before it fetches the
 * shadow and the bridge object. relayed runs an action, then steps the looper one task at a time
 * and collects the functionNO of each newly evaluated script, so a test can check which messages
 * reached the page and in what order.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.TestSupport;
import com.galrero.uimanager.data.PbJYDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.galrero.pbmobile.TestSupport.quoteServer;
import static com.galrero.pbmobile.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeMoreTest {
    private static final String URL = "https://example.test/more.html";
    private ActivityController<PbTradeMoreActivity> controller;
    private ShadowWebView web;
    private PbEngine engine;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        PbJYDataManager.getInstance().login("80012345", "123456", "0");
        controller = Robolectric.buildActivity(PbTradeMoreActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PbTradeMoreActivity.class).putExtra("url", URL)).setup();
        // Advances the main looper clock by 100 ms, so that tasks posted with a delay during setup
        // run before the WebView is inspected.
        idle(100);
        web = shadowOf((WebView) controller.get().findViewById(R.id.pbwv));
        // Gives the object the activity registered as pbE, so the tests call the bridge directly,
        // as the page's script would.
        engine = (PbEngine) web.getJavascriptInterface("pbE");
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task due by then;
        // idle(0) runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String relayed(Runnable action) {
        action.run();
        StringBuilder result = new StringBuilder();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The script evaluated before the action is the baseline, so a script that was already
        // there is not counted.
        String last = web.getLastEvaluatedJavascript();
        while (!looper.isIdle()) {
            looper.runOneTask();
            String js = web.getLastEvaluatedJavascript();
            // If a task evaluates nothing, the same string object remains and == makes it match
            // nothing; each new script adds its first functionNO and a space, so a fill relays
            // "56006 56004 ".
            Matcher fun = Pattern.compile("\"functionNO\":(\\d+)").matcher(js == last ? "" : js);
            result.append(fun.find() ? fun.group(1) + " " : "");
            last = js;
        }
        return result.toString();
    }

    // The page loads with the bridge, a bridge request comes back to callback, resume reloads, back goes back in the page.
    @Test
    public void pageLoadsAndBridgeRequestComesBack() {
        assertEquals(URL, web.getLastLoadedUrl());
        // The request number the bridge returns must come back in the callback together with
        // function 6012 and a jData object containing IF2506.
        int requestNO = engine.request(6012, "{}");
        idle(0);
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("callback({") && js.contains("\"functionNO\":6012")
                && js.contains("\"requestNO\":" + requestNO) && js.contains("\"jData\":{") && js.contains("IF2506"));
        controller.pause().resume();
        // Resuming after a pause reloads the page exactly once.
        assertEquals(1, web.getReloadInvocations());
        web.setCanGoBack(true);
        // Once the WebView reports history, the back key goes back inside the page, and onKeyDown
        // returns true to show it handled the key.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
    }

    // Order and deal pushes reach callback, a new order also toasts its state, a notice shows a dialog only.
    @Test
    public void pushesReachThePageOrShowANotice() {
        // Filling order 1 relays the deal push 56006 before the order-state push 56004.
        assertEquals("56006 56004 ", relayed(() -> server().fill("80012345", "1")));
        // A new order relays its order push 56005 before the 6002 answer to the request, and a
        // toast names its contract, direction, volume and state.
        assertEquals("56005 6002 ", relayed(() -> PbJYDataManager.getInstance().Request_JYCC(0, 0, "0080012345", "1001",
                "CFFEX", "IF2506", '1', '0', "1", "3851", 0, '0', "")));
        assertEquals("委托 IF2506 卖开 1手 已报", ShadowToast.getTextOfLatestToast());
        // A notice evaluates no script in the page; it only opens a dialog.
        assertEquals("", relayed(() -> server().notice("80012345", "交割提醒")));
        assertTrue(TestSupport.dialogText().contains("交割提醒"));
    }

    // The page subscribes through pbE: callback gets the quote now and at the exchange's new price; an unknown contract is refused.
    @Test
    public void quotePushesReachThePage() {
        // Subscribing to a known contract in market 2000 returns true and relays its current quote
        // at once as function 10, with the last price 3850.2.
        assertEquals("10 ", relayed(() -> assertTrue(engine.subscribe(2000, "IF2506"))));
        assertTrue(web.getLastEvaluatedJavascript().contains("\"lastPrice\":\"3850.2\""));
        // A new last price for the subscribed contract is relayed again, tagged with moduleId
        // 90000.
        assertEquals("10 ", relayed(() -> quoteServer().setLastPrice((short) 2000, "IF2506", "3852.4")));
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"moduleId\":90000") && js.contains("\"lastPrice\":\"3852.4\"") && js.contains("IF2506"));
        // A price change on a contract the page never subscribed to relays nothing.
        assertEquals("", relayed(() -> quoteServer().setLastPrice((short) 2000, "IO2506-C-3800", "121")));
        // IF2509 is not a known contract, so subscribe returns false.
        assertFalse(engine.subscribe(2000, "IF2509"));
    }

    // A lapsed session asks to log in again, and 确认 opens the login page.
    @Test
    public void lapsedSessionOpensLogin() {
        // With idleMillis at 0, letting 10 ms pass puts the next request past the allowed idle
        // time, so the session has lapsed.
        server().idleMillis = 0;
        idle(10);
        engine.request(6012, "{}");
        idle(0);
        assertTrue(TestSupport.dialogText().contains("在线时间超时，请重新登录"));
        TestSupport.clickDialogButton("确认");
        assertEquals(PbTradeLoginOtherActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
