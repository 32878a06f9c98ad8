/*
 * Trade detail panel. The constructor inflates the layout, gives the order and deal pages their
 * activity and host, initialises them, and stacks their list views with the self-selected view in
 * one frame; the tabs then show one of the three. The static HostHandler passes every message with
 * what 1000 to each registered listener's onDataReceived, and every message with what 1002 to
 * onPushMessage, unpacking the Bundle fields for them. Listeners are added through
 * ListenerRegistry and never removed here.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbMessageHandler;
import com.galrero.pbmobile.trade.tradedetailpages.listener.TradeDetailListener;
import com.galrero.pbmobile.trade.tradedetailpages.selfstock.SelfStockView;
import com.galrero.pbmobile.trade.tradedetailpages.util.ListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.data.model.PbDataMap;

/**
 * The current account's trade details: tabs for the orders (委托), the deals (成交) and the
 * self-selected contracts (自选). Its handler passes the trade answers and pushes to the pages.
 */
public class TradeDetailHostPage extends LinearLayout implements View.OnClickListener {
    public final PbMessageHandler handler = new HostHandler();
    private final TradeOrderPage orderPage = new TradeOrderPage();
    private final TradeDealPage dealPage = new TradeDealPage();
    private final SelfStockView selfStockView;
    /**
     * Tab views in index order: orders, deals, self-selected, matching showTab.
     */
    private final View[] tabs;

    public TradeDetailHostPage(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.pb_trade_detail_host, this, true);
        FrameLayout content = findViewById(R.id.fl_trade_detail_content);
        for (TradeDetailBasePage page : new TradeDetailBasePage[]{orderPage, dealPage}) {
            // activity and host must be set before onInitPage, and the list view can only be added
            // after it, since onInitPage creates it.
            page.activity = activity;
            page.host = this;
            page.onInitPage();
            content.addView((View) page.detailView);
        }
        selfStockView = new SelfStockView(activity, handler);
        // Filled once here; later showings of tab 2 call refreshIfChanged instead.
        selfStockView.refresh();
        content.addView(selfStockView);
        tabs = new View[]{findViewById(R.id.btn_tab_order), findViewById(R.id.btn_tab_deal), findViewById(R.id.btn_tab_self)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The panel starts on the orders tab.
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's position in tabs is the tab index; only the three tabs have this
        // listener.
        showTab(Arrays.asList(tabs).indexOf(v));
    }

    /** Shows tab 0 (orders), 1 (deals) or 2 (self-selected) and asks for what it lists. */
    public void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        orderPage.onVisibilityChanged(index == 0);
        dealPage.onVisibilityChanged(index == 1);
        // All three views share one frame, so only the chosen one is visible.
        selfStockView.setVisibility(index == 2 ? VISIBLE : GONE);
        if (index == 1) {
            // Deals are asked for each time tab 1 shows; the orders tab sends no request here.
            dealPage.requestDeals();
        } else if (index == 2) {
            selfStockView.refreshIfChanged();
        }
    }

    /**
     * Static, so it keeps no reference to the panel; as a PbMessageHandler it runs on the main
     * looper.
     */
    private static class HostHandler extends PbMessageHandler implements ListenerRegistry {
        private final List<TradeDetailListener> listeners = new ArrayList<>();

        @Override
        public void registerListeners(TradeDetailListener[] newListeners) {
            // Listeners are added in order and not checked for duplicates, so one registered twice
            // is called twice.
            listeners.addAll(Arrays.asList(newListeners));
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            PbDataMap jData = (PbDataMap) data.getSerializable("jData");
            // errorCode is stored as a long and narrowed to int; a missing key gives 0.
            int errorCode = (int) data.getLong("errorCode");
            // Every listener gets every message; nothing here routes by request or function
            // number.
            for (TradeDetailListener listener : listeners) {
                if (msg.what == 1000) {
                    listener.onDataReceived(data, jData, errorCode, data.getInt("requestNO"), data.getInt("reservId"),
                            data.getInt("functionNO"), data.getInt("moduleId"));
                } else if (msg.what == 1002) {
                    // Messages with any other what are ignored.
                    listener.onPushMessage(jData, data.getInt("moduleId"), errorCode, data.getInt("functionNO"),
                            data.getInt("reservId"), data.getInt("size"));
                }
            }
        }
    }
}
