/*
 * Base of the order and deal pages of TradeDetailHostPage. After the host sets activity and host,
 * onInitPage creates the list view through createDetailAdapter, clears pageData, takes the query
 * function number, and builds requestCallback. That callback stores an answer's "jData" as
 * pageData and lists its "data". Subclasses supply the list view and the trade, query and
 * subscribe function numbers, and onRefresh points the trade manager at handler.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrero.pbmobile.customui.PbMessageHandler;
import com.galrero.pbmobile.trade.tradedetailpages.listener.TradeDetailListener;
import com.galrero.pbmobile.trade.tradedetailpages.view.DealPageDelegate;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;

import json.data.model.PbDataMap;
import json.data.model.TradeRecordData;

/**
 * A page of the trade detail host page. The host sets activity and host, then calls onInitPage.
 * The answer to the page's own request (requestCallback) becomes pageData and is listed.
 */
public abstract class TradeDetailBasePage implements TradeDetailListener {
    protected Activity activity;
    protected TradeDetailHostPage host;
    protected PbMessageHandler handler;
    protected DealPageDelegate detailView;
    protected PbDataMap pageData;
    protected int requestFuncId;
    protected Handler.Callback requestCallback;

    public void onInitPage() {
        // The list view is created first because requestCallback feeds it.
        detailView = createDetailAdapter();
        // An empty map until the first answer, so hasData is false before any answer arrives.
        pageData = new PbDataMap();
        requestFuncId = getQueryFunctionId();
        requestCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                pageData = (PbDataMap) msg.getData().getSerializable("jData");
                // "data" is cast to TradeRecordData; returning true marks the message as handled.
                detailView.setData((TradeRecordData) pageData.get("data"));
                return true;
            }
        };
    }

    public TradeDetailHostPage getHost() {
        return host;
    }

    public Context getContext() {
        return activity;
    }

    /** The current account's trade data. */
    public PbTradeData getTradeData() {
        return PbJYDataManager.getInstance().getCurrentTradeData();
    }

    /** Shows or hides the page's list. */
    public void onVisibilityChanged(boolean isVisibleToUser) {
        ((View) detailView).setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
    }

    /** Points the trade answers and pushes at the page's handler. */
    public void onRefresh() {
        PbJYDataManager.getInstance().setHandler(handler);
    }

    /** Whether the last answer listed any rows. */
    public boolean hasData() {
        // No pageData, a "data" of another type, or an empty record set all give false.
        Object rows = pageData == null ? null : pageData.get("data");
        return rows instanceof TradeRecordData && !((TradeRecordData) rows).isEmpty();
    }

    protected abstract DealPageDelegate createDetailAdapter();

    protected abstract int getTradeFunctionId();

    protected abstract int getQueryFunctionId();

    protected abstract int getSubscribeFunctionId();
}
