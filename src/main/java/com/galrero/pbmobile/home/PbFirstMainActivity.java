/*
 * Trade home screen. In onPreCreated it sets its layout, pushes itself on the activity stack, and
 * fills its content with either a TradeDetailHostPage for the current user or a command to open
 * the login page. shownCid remembers which account's pages are shown, and onResume compares it
 * with the current cid to rebuild or clear them. mHandler follows the host page's handler, so the
 * base resume points trade answers at it.
 */
package com.galrero.pbmobile.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.tradedetailpages.TradeDetailHostPage;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.uimanager.uidefine.PbUIPageDef;

/**
 * The app's start and trade home (UI page 902000): the trade detail host page of the current
 * account, or the login page when nobody is logged in.
 */
public class PbFirstMainActivity extends PbBaseActivity implements View.OnClickListener {
    private FrameLayout content;
    private TextView titleView;
    /**
     * -1 means no account's pages are shown.
     */
    private int shownCid = -1;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_first_main_activity);
        PbActivityStack.getInstance().pushActivity(this);
        content = findViewById(R.id.fl_main_content);
        titleView = findViewById(R.id.tv_public_head_middle_name);
        titleView.setVisibility(View.VISIBLE);
        Button switchButton = findViewById(R.id.btn_main_switch_account);
        switchButton.setOnClickListener(this);
        gotoTradeGuideFragment("");
    }

    /** Shows the trade section: the current account's trade detail pages, or the login page. */
    public void gotoTradeGuideFragment(String tab) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        // Clearing first keeps a rebuild from stacking two host pages in content.
        clearTradeHome();
        if (user == null) {
            // Without a user, the content stays empty and only the login page command is issued.
            PbUIManager.getInstance().execUICommand(new PbUICommand(PbUIPageDef.PBPAGE_ID_TRADE_LOGIN, this, new Intent(), false));
            return;
        }
        TradeDetailHostPage hostPage = new TradeDetailHostPage(this);
        content.addView(hostPage);
        mHandler = hostPage.handler;
        // Set now as well as on resume, because this can run while the screen is already in front.
        PbJYDataManager.getInstance().setHandler(mHandler);
        shownCid = user.getCid();
        titleView.setText("交易 " + user.getAccount());
    }

    /** Back from another screen: the trade section follows a change of the current account. */
    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume has already set the manager's handler to the old mHandler, so a rebuild
        // below replaces it. Example: pages for cid 3 are shown and the user switches to 5; since
        // 5 differs from 3 and is above 0, the pages rebuild. A cid of 0 only clears and opens no
        // login.
        int cid = PbJYDataManager.getInstance().getCurrentCid();
        if (cid != shownCid && cid > 0) {
            gotoTradeGuideFragment("");
        } else if (cid != shownCid) {
            clearTradeHome();
        }
    }

    private void clearTradeHome() {
        content.removeAllViews();
        mHandler = null;
        shownCid = -1;
        titleView.setText("交易");
    }

    @Override
    protected void onDestroy() {
        // Popped before super, so the stack no longer returns this activity.
        PbActivityStack.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the switch button is given this listener.
        startActivity(new Intent(this, PbTradeAccountSwitchActivity.class));
    }
}
