/*
 * Robolectric tests for the trade detail pages inside PbFirstMainActivity: the orders list, the
 * deals list and the self-stock list, each read back as text through its adapter. start saves a
 * self-stock preference, logs one account in, builds the main activity and drains the looper, so
 * the pages' first requests have been answered before any assertion. page takes the orders and
 * deals ListViews as children 0 and 1 of fl_trade_detail_content. rows renders every adapter row
 * and joins the cell texts with spaces, ending each row with '|'.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.TestSupport;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.uimanager.data.PbJYDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TradeDetailPagesTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    private void start(String selfStocks) {
        // Entries are market:code pairs separated by commas, for example 2000:IF2506.
        PbPreferenceEngine.getInstance().saveString("PbSelfStock", "SelfStockList", selfStocks);
        PbJYDataManager.getInstance().login("80012345", "123456", "0");
        activity = Robolectric.buildActivity(PbFirstMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void tab(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ListView page(int index) {
        return (ListView) ((ViewGroup) activity.findViewById(R.id.fl_trade_detail_content)).getChildAt(index);
    }

    private static String rows(ListView list) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row each time, so the text
            // reflects the adapter's current data rather than laid-out children; every cell is
            // cast to TextView.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            for (int j = 0; j < row.getChildCount(); j++) {
                result.append(((TextView) row.getChildAt(j)).getText()).append(' ');
            }
            result.append('|');
        }
        return result.toString();
    }

    private static int color(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_detail_direction)).getCurrentTextColor();
    }

    // The orders page asks for the orders when shown, colours buy and sell, and lists a new order from its push.
    @Test
    public void orderPageListsOrdersAndNewOrder() {
        start("");
        ListView orders = page(0);
        // The two orders come back in the server's order, and the cu2507 limit order shows FOK
        // after its price.
        assertEquals("买开 IF2506 3850.2 2手 |卖平 cu2507 78000 FOK 1手 |", rows(orders));
        assertEquals(activity.getColor(R.color.pb_color2), color(orders, 0));
        // Row 0 is a buy and row 1 is a sell, so pb_color2 and pb_color3 must be the buy and sell
        // colours.
        assertEquals(activity.getColor(R.color.pb_color3), color(orders, 1));
        PbJYDataManager.getInstance().Request_JYCC(0, 0, "0080012345", "1001", "CFFEX", "IO2506-C-3800", '1', '0', "3", "120.4", 0, '0', "");
        ShadowLooper.idleMainLooper();
        assertEquals(3, orders.getAdapter().getCount());
        // split with limit 3 on "a |b |c |" gives "a ", "b " and "c |", so element 2 is the whole
        // third row, which is the new order.
        assertEquals("卖开 IO2506-C-3800 120.4 3手 |", rows(orders).split("\\|", 3)[2]);
    }

    // The deals page lists the deals and the deal of an order the exchange fills.
    @Test
    public void dealPageListsDealsAndFills() {
        start("");
        tab(R.id.btn_tab_deal);
        ListView deals = page(1);
        assertEquals("卖平 cu2507 78000 1手 |", rows(deals));
        TestSupport.server().fill("80012345", "1");
        ShadowLooper.idleMainLooper();
        // Filling order 1 adds its deal after the existing one, at the order's price 3850.2 and
        // volume 2.
        assertEquals("卖平 cu2507 78000 1手 |买开 IF2506 3850.2 2手 |", rows(deals));
    }

    // Pushes still queued when the last account logs out leave both lists as they were.
    @Test
    public void pushesQueuedAtLogoutLeaveListsAsTheyWere() {
        start("");
        String deals = rows(page(1));
        PbJYDataManager.getInstance().Request_JYCC(0, 0, "0080012345", "1001", "CFFEX", "IO2506-C-3800", '1', '0', "3", "120.4", 0, '0', "");
        TestSupport.server().fill("80012345", "1");
        // The order push and the fill pushes are still queued when the only account logs out;
        // draining afterwards must leave 2 orders and the deal text unchanged.
        PbJYDataManager.getInstance().logoutAccount(PbJYDataManager.getInstance().getCurrentCid());
        ShadowLooper.idleMainLooper();
        assertEquals(2, page(0).getAdapter().getCount());
        assertEquals(deals, rows(page(1)));
    }

    // Only futures and futures options are listed by name, and a changed list shows once.
    @Test
    public void selfStockViewListsFuturesOnceAfterChange() {
        start("2000:IF2506,2100:cu2507C80000,1000:600000,1000:10008000");
        tab(R.id.btn_tab_self);
        ListView self = (ListView) activity.findViewById(R.id.pb_qq_trade_cc_listview);
        // Of the four entries, only those in markets 2000 and 2100 are listed, each as name then
        // code; both market 1000 entries are left out.
        assertEquals("沪深300指数2506 IF2506 |铜购2507-80000 cu2507C80000 |", rows(self));
        PbPreferenceEngine.getInstance().saveString("PbSelfStock", "SelfStockList", "2000:IO2506-C-3800,2100:cu2507");
        // Clicking the tab again rereads the changed preference, and the expected text has exactly
        // two rows, so the old rows are replaced rather than added to.
        tab(R.id.btn_tab_self);
        assertEquals("沪深300购2506-3800 IO2506-C-3800 |沪铜2507 cu2507 |", rows(self));
    }
}
