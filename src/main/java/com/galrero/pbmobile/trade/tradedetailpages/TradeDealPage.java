/*
 * Shows the same-day deal list and keeps it in step with pushed trade notices. onInitPage borrows
 * the host page's handler and registers the page with it when that handler is a ListenerRegistry.
 * It then attaches a DealListPresenter to the DealListView and fills it from the cached deals.
 * onPushMessage later either raises a notice dialog or refills the presenter from that same cache,
 * so onInitPage must run before any refreshing push arrives. requestDeals asks PbJYDataManager for
 * fresh deals and points the manager at this page's handler.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.os.Bundle;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.trade.tradedetailpages.listener.TradeDetailListener;
import com.galrero.pbmobile.trade.tradedetailpages.presenter.DealListPresenter;
import com.galrero.pbmobile.trade.tradedetailpages.util.ListenerRegistry;
import com.galrero.pbmobile.trade.tradedetailpages.view.DealPageDelegate;
import com.galrero.pbmobile.trade.tradedetailpages.view.list.DealListView;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.uidefine.PbUIPageDef;

import json.data.model.PbDataMap;
import json.data.model.TradeRecordData;

/**
 * TradeDealPage
 * 成交
 */
public class TradeDealPage extends TradeDetailBasePage {

    /**
     * Assigned only in onInitPage; every later refill goes through this one presenter.
     */
    private DealListPresenter dealPresenter;

    @Override
    protected DealPageDelegate createDetailAdapter() {
        return createDealView();
    }

    @Override
    public void onInitPage() {
        super.onInitPage();

        // The host must be a TradeDetailHostPage or this cast throws; the page shares the host's
        // handler instead of owning one.
        this.handler = ((TradeDetailHostPage) getHost()).handler;
        if (this.handler instanceof ListenerRegistry) {
            ((ListenerRegistry)this.handler).registerListeners(new TradeDetailListener[]{ this });
        }

        dealPresenter = new DealListPresenter(activity);
        // The cast throws ClassCastException if detailView is not a DealListView.
        DealListView dealView = (DealListView) this.detailView;
        dealView.setPresenter(dealPresenter);

        // The initial fill comes from the cached same-day deals. With no trade data, or no "data"
        // entry in the map, the list is left as it is.
        PbTradeData tradeData = getTradeData();
        PbDataMap dataMap = tradeData != null ? tradeData.GetDRCJ() : null;
        TradeRecordData drcj = dataMap != null ? (TradeRecordData) dataMap.get("data") : null;
        if (drcj != null) {
            dealPresenter.setData(drcj);
        }
    }

    @Override
    public void onDataReceived(Bundle data, PbDataMap varMap, int nErrNo, int nRequestID, int nAutoID, int nMessageID, int nParam) {
    }

    @Override
    public void onPushMessage(PbDataMap dataMap, int msgId, int errno, int type, int danwei, int price) {
        // 处理推送消息
        boolean enableAutoUpdate = false;
        // Only message id 90002 is handled. Types 6091 and 56003 show a dialog and leave the list
        // alone. Type 56004 refreshes only when field "223" parses to 3, 56006 always refreshes,
        // and any other type does nothing.
        if (msgId == 90002) {
            switch (type) {
                case 6091:
                case 56003:
                    ((PbBaseActivity)activity).processPushNoticeDialog(dataMap);
                    break;
                case 56004:
                    String wtZTStr = dataMap.getAsString("223");
                    int wtZT = PbSTD.StringToInt(wtZTStr);
                    // 仅状态为3时刷新成交列表
                    if (wtZT == 3) {
                        enableAutoUpdate = true;
                    }
                    break;
                case 56006:
                    enableAutoUpdate = true;
                    break;
            }
        }
        if (enableAutoUpdate) {
            // The refresh re-reads the cached deals, not the push payload; with no trade data or
            // no cached map it is skipped.
            PbTradeData tradeData = getTradeData();
            PbDataMap cachedMap = tradeData != null ? tradeData.GetDRCJ() : null;
            if (cachedMap != null) {
                TradeRecordData drcj = (TradeRecordData) cachedMap.get("data");
                dealPresenter.setData(drcj);
            }
        }
    }

    @Override
    protected int getTradeFunctionId() {
        // All three id getters return the same page id, so trading, querying and subscribing share
        // one function id.
        return PbUIPageDef.PBPAGE_ID_TRADE_FUTURE_CJ;
    }

    @Override
    protected int getQueryFunctionId() {
        return PbUIPageDef.PBPAGE_ID_TRADE_FUTURE_CJ;
    }

    @Override
    protected int getSubscribeFunctionId() {
        return PbUIPageDef.PBPAGE_ID_TRADE_FUTURE_CJ;
    }

    protected DealListView createDealView() {
        return new DealListView(getContext());
    }

    public void requestDeals() {
        PbJYDataManager.getInstance().Request_DRCJ(PbJYDataManager.getInstance().getCurrentCid(), requestFuncId, requestCallback);
        // The handler is set on the shared PbJYDataManager instance after the request has been
        // sent.
        PbJYDataManager.getInstance().setHandler(handler);
    }
}
