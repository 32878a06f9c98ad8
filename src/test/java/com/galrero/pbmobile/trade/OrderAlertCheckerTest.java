/*
 * Runs OrderAlertChecker.checkOrder on one call option and a quote for its underlying, counting
 * which AlertCallback method fires and how many orders the trade server holds for the account.
 * check() sets strike and last price, fills AlertParams from a two-character buy/sell and
 * open/close code, and idles the main looper so callbacks and dialogs have run before assertions.
 */
package com.galrero.pbmobile.trade;

import static com.galrero.pbmobile.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;

import json.data.model.PbDataMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrderAlertCheckerTest {
    private final OrderAlertChecker.AlertCallback callback = new OrderAlertChecker.AlertCallback() {
        public void onWarned() { warned++; }
        public void onPassed() { passed++; }
    };
    private int warned, passed;
    private PbStockRecord option = new PbStockRecord(), underlying = new PbStockRecord();

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        PbActivityStack.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // Every test finds two orders for this account before any cover order, so a count of 3
        // marks one new order.
        PbJYDataManager.getInstance().login("80012345", "123456", "0");
        option.OptionRecord = new PbStockRecord.OptionData();
        option.OptionRecord.StrikeUnit = 40;
        option.HQRecord = new PbStockRecord.HQData();
        option.MarketID = 2000;
        option.GroupFlag = 1;
        option.MarketCode = "CFFEX";
        option.ContractID = option.ContractName = "IO2506-C-3800";
        underlying.HQRecord = new PbStockRecord.HQData();
        // With two decimals the raw last price 345000 reads 3450.00, and 10000 reads 100.00.
        underlying.PriceDecimal = 2;
        // 1 makes every out-of-money order alert, not only the first per contract, as
        // firstOrderMemoryCancelAndClearAlerts shows for 0.
        setSetting("NoticeAtFirstOrder", 1);
    }

    private static void setSetting(String key, int value) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", key, value);
    }

    private void check(float strike, int last, String openClose, String price, String count) {
        if (option.OptionRecord != null) option.OptionRecord.StrikePrice = strike;
        underlying.HQRecord.nLastPrice = last;
        OrderAlertChecker checker = OrderAlertChecker.getInstance();
        OrderAlertChecker.AlertParams p = checker.createParams();
        p.buySell = openClose.charAt(0);
        p.openClose = openClose.charAt(1);
        p.priceSource = price;
        p.priceInput = "1.25";
        p.countText = count;
        p.coverFlag = '0';
        checker.checkOrder(0, callback, option, underlying, p);
        ShadowLooper.idleMainLooper();
    }

    private void open(float strike, int last) {
        check(strike, last, "00", "", "1");
    }

    private void assertCalls(int passed, int warned, int orders) {
        assertEquals(passed, this.passed);
        assertEquals(warned, this.warned);
        assertEquals(orders, server().getOrders("80012345").size());
    }

    // The out-of-money alert, 确定 passes once; a cover order below the fee goes to the server and warns.
    @Test
    public void openAlertAndCoverOrder() {
        open(3800, 345000);
        // Call out of money: (3800 − 3450) / 3450 = 10.145%, shown as 10.14%, above the default
        // 10%.
        assertEquals("IO2506-C-3800合约虚值度(10.14%), 大于10%, \n确定下单吗?\n取消\n确定\n", dialogText());
        assertCalls(0, 0, 2);
        clickDialogButton("确定");
        assertEquals("", dialogText());
        assertCalls(1, 0, 2);
        check(3800, 150, "11", "1.5", "1");
        assertCalls(1, 1, 3);
        String row = "";
        for (String key : "54 63 112 117 130 129 52 51".split(" ")) {
            row += ((PbDataMap) server().getOrders("80012345").get(2)).getAsString(key) + " ";
        }
        assertEquals("CFFEX IO2506-C-3800 1 1 1 1.5 0080012345 1001 ", row);
    }

    // Strictly above OutOfPercent after rounding to 2 decimals; calls and puts; below it onPassed at once.
    @Test
    public void thresholdAndRounding() {
        // Strike 110 over 100.00 is exactly 10%, and 110.004 rounds to 10.0%; neither is strictly
        // above, so both pass.
        open(110, 10000);
        open(110.004f, 10000);
        assertCalls(2, 0, 2);
        // 110.006 gives 10.006%, which rounds up to 10.01% and alerts.
        open(110.006f, 10000);
        assertEquals("虚值度(10.01%), 大于10%", dialogText().substring(15, 33));
        clickDialogButton("确定");
        // OptionCP 1 makes a put, out of money when the strike is below: (100 − 85) / 100 = 15.0%.
        option.OptionRecord.OptionCP = 1;
        open(85, 10000);
        assertEquals("虚值度(15.0%), 大于10%", dialogText().substring(15, 32));
        clickDialogButton("确定");
        setSetting("OutOfPercent", 20);
        open(85, 10000);
        assertCalls(5, 0, 2);
    }

    // NoticeAtFirstOrder 0 alerts once per contract until clearAlerts; 取消 calls neither callback.
    @Test
    public void firstOrderMemoryCancelAndClearAlerts() {
        // 0 alerts only on the first order per contract; the contract counts as alerted even when
        // that alert was cancelled.
        setSetting("NoticeAtFirstOrder", 0);
        open(3800, 345000);
        clickDialogButton("取消");
        assertEquals("", dialogText());
        assertCalls(0, 0, 2);
        open(3800, 345000);
        assertEquals("", dialogText());
        assertCalls(1, 0, 2);
        OrderAlertChecker.getInstance().clearAlerts();
        open(3800, 345000);
        assertCalls(1, 0, 2);
        clickDialogButton("确定");
        assertCalls(2, 0, 2);
    }

    // NoticeONVirtualValue other than 2 measures the premium rate with the typed price.
    @Test
    public void premiumRateMeasure() {
        // Strike 95 under a last of 100.00 is in the money, so the default out-of-money measure
        // passes.
        check(95, 10000, "00", "20", "1");
        assertCalls(1, 0, 2);
        setSetting("NoticeONVirtualValue", 1);
        // Premium rate for the call: (95 + 20 − 100) / 100 = 15%, using priceSource 20 and not
        // priceInput.
        check(95, 10000, "00", "20", "1");
        assertEquals("IO2506-C-3800合约溢价率(15.0%), 大于10%, \n确定下单吗?\n取消\n确定\n", dialogText());
    }

    // At the fee onPassed; no typed price: underlying's last price, else option's reference price; SellCoverCost false skips.
    @Test
    public void feeComparisonAndPriceWithoutTypedPrice() {
        // Two lots at 1.5 pass where one lot at the same price warned in openAlertAndCoverOrder,
        // so the comparison depends on the count.
        check(3800, 150, "11", "1.5", "2");
        underlying.PriceRate = 10;
        // No price typed, so the underlying's last price 1500 is read together with PriceRate 10;
        // the order passes like the typed 1.5 above.
        check(3800, 1500, "11", "", "2");
        assertCalls(2, 0, 2);
        option.HQRecord.nLastClose = 140;
        underlying.PriceRate = 1;
        // With the underlying's last at 0 the option's last close 140 is used; two lots at that
        // price warn, and the order is still sent.
        check(3800, 0, "11", "", "2");
        assertCalls(2, 1, 3);
        // Written as a boolean straight into MySettingConfig; with it false, the one-lot cover
        // that warned before now passes.
        RuntimeEnvironment.getApplication().getSharedPreferences("MySettingConfig", 0).edit()
                .putBoolean("SellCoverCost", false).commit();
        check(3800, 150, "11", "1.5", "1");
        assertCalls(3, 1, 3);
    }

    // A record without option terms passes at once, open or cover.
    @Test
    public void nonOptionPasses() {
        option.OptionRecord = null;
        open(0, 345000);
        check(0, 150, "11", "1.5", "1");
        assertCalls(2, 0, 2);
    }
}
