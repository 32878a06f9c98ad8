/*
 * Base screen: onCreate calls onPreCreated, which drops the title bar, and subclasses override it
 * to set their content after calling super. On resume, a screen with mHandler points the trade
 * data manager back at that handler. The class also shows pushed notices in the app's dialog and
 * pushed orders as a long toast.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.customui.PbDialogBuilder;
import com.galrero.pbmobile.customui.PbMessageHandler;
import com.galrero.pbmobile.trade.tradedetailpages.util.TradeUtils;
import com.galrero.uimanager.data.PbJYDataManager;

import json.data.model.PbDataMap;

/**
 * Base of the app's screens. A screen that sets mHandler gets the trade answers while it is in
 * front.
 */
public class PbBaseActivity extends Activity {
    /**
     * Order state names by index, chosen by field "223" of an order push.
     */
    private static final String[] ORDER_STATES = {"未报", "已报", "部成", "已成", "已撤"};

    protected int mOwner;
    protected int mReceiver;
    protected int mPageId;
    protected PbMessageHandler mHandler;
    private PbDataMap lastNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and subclasses set their content inside it;
        // requestWindowFeature must come before setContentView or Android throws, so overrides
        // call super first.
        onPreCreated();
    }

    /**
     * Runs before the screen sets its content. The screens draw their own header, so there is no
     * title bar.
     */
    public void onPreCreated() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHandler != null) {
            // Another screen may have set its own handler while this one was behind; this points
            // the answers back at this screen's handler.
            PbJYDataManager.getInstance().setHandler(mHandler);
        }
    }

    /** Shows the notice ("2") that a push carries; the same push shows once. */
    public void processPushNoticeDialog(PbDataMap jData) {
        // The check is by identity: the same map object is skipped, but a new map with the same
        // content shows again.
        if (jData == null || jData == lastNotice) {
            return;
        }
        lastNotice = jData;
        new PbDialogBuilder(this).builder()
                .setTitle("通知")
                .setMessage(jData.getAsString("2"))
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /** Shows an order push's contract, direction, volume and state, e.g. "委托 IF2506 买开 2手 已报". */
    public void processPopWindow(PbDataMap jData, int reservId) {
        // Trace: a "223" of "1" gives 已报, while "7" is out of range, so the raw "7" is shown
        // instead.
        int state = PbSTD.StringToInt(jData.getAsString("223"));
        // A "112" equal to "0" reads as 买; any other value, null included, reads as 卖.
        String text = String.format("委托 %s %s%s %s手 %s", jData.getAsString("63"), "0".equals(jData.getAsString("112")) ? "买" : "卖",
                TradeUtils.offsetName(jData.getAsString("117")), jData.getAsString("130"),
                state >= 0 && state < ORDER_STATES.length ? ORDER_STATES[state] : jData.getAsString("223"));
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
