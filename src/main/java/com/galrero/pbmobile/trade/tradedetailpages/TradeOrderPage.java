/*
 * Shows the same-day order list and refreshes it from the cached order map or by new requests.
 * onInitPage takes the host's handler and registers the page with it when it is a
 * ListenerRegistry. It then gives the OrderListView an OrderListPresenter built on that handler
 * and loads the cached orders through applyOrderData. Pushed notices with id 90002 either raise a
 * dialog or reload the cache. Becoming visible always re-requests the orders, while onRefresh
 * re-requests only when the page has no data; each request id is kept in requestIds[0].
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.os.Bundle;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.trade.tradedetailpages.listener.TradeDetailListener;
import com.galrero.pbmobile.trade.tradedetailpages.presenter.OrderListPresenter;
import com.galrero.pbmobile.trade.tradedetailpages.util.ListenerRegistry;
import com.galrero.pbmobile.trade.tradedetailpages.view.DealPageDelegate;
import com.galrero.pbmobile.trade.tradedetailpages.view.list.OrderListView;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.uidefine.PbUIPageDef;

import json.data.model.PbDataMap;
import json.data.model.TradeRecordData;

/**
 * 委托
 */
public class TradeOrderPage extends TradeDetailBasePage {

    /**
     * Replaced wholesale by applyOrderData with whatever the map holds under "data"; the empty
     * record made in onInitPage lasts only until that call.
     */
    private TradeRecordData orderData;

    /**
     * Ten slots are allocated but only index 0 is ever written, each new request overwriting the
     * previous id.
     */
    private int[] requestIds;

    @Override
    protected DealPageDelegate createDetailAdapter() {
        return createOrderView();
    }

    @Override
    public void onInitPage() {
        super.onInitPage();

        requestIds = new int[10];

        orderData = new TradeRecordData();

        this.handler = ((TradeDetailHostPage) getHost()).handler;
        if (this.handler instanceof ListenerRegistry) {
            ((ListenerRegistry)this.handler).registerListeners(new TradeDetailListener[]{ this });
        }

        OrderListView orderView = (OrderListView) this.detailView;
        // Unlike the deal page, the presenter is not kept in a field; it receives the shared
        // handler and is reachable only through the view.
        OrderListPresenter orderPresenter = new OrderListPresenter(getContext(), handler);
        orderView.setPresenter(orderPresenter);

        PbTradeData tradeData = getTradeData();
        if (tradeData != null) {
            applyOrderData(tradeData.GetDRWT());
        }
    }

    @Override
    public void onDataReceived(Bundle data, PbDataMap varMap, int nErrNo, int nRequestID, int nAutoID, int nMessageID, int nParam) {
    }

    @Override
    public void onPushMessage(PbDataMap dataMap, int msgId, int errno, int type, int danwei, int price) {
        // 处理推送消息
        boolean enableAutoUpdate = false;
        // Types 6091 and 56003 only show a notice dialog. Type 56004 refreshes only when field
        // "223" parses to 1, where the deal page waits for 3. Type 56005 always refreshes, and
        // other types or message ids are ignored.
        if (msgId == 90002) {
            switch (type) {
                case 6091:
                case 56003:
                    ((PbBaseActivity)activity).processPushNoticeDialog(dataMap);
                    break;
                case 56004:
                    String wtZTStr = dataMap.getAsString("223");
                    int wtZT = PbSTD.StringToInt(wtZTStr);
                    // 仅状态为1时刷新委托列表
                    if (wtZT == 1) {
                        enableAutoUpdate = true;
                    }
                    break;
                case 56005:
                    enableAutoUpdate = true;
                    break;
            }
        }
        if (enableAutoUpdate) {
            PbTradeData tradeData = getTradeData();
            PbDataMap cachedMap = tradeData != null ? tradeData.GetDRWT() : null;
            if (cachedMap != null) {
                applyOrderData(cachedMap);
            }
        }
    }

    /**
     * The caller must pass a non-null map; the "data" entry is cast to TradeRecordData and handed
     * straight to the view, so a missing entry passes null to setData.
     */
    private void applyOrderData(PbDataMap data) {
        orderData = (TradeRecordData) data.get("data");
        OrderListView orderView = (OrderListView) this.detailView;
        orderView.setData(orderData);
    }

    @Override
    protected int getTradeFunctionId() {
        return PbUIPageDef.PBPAGE_ID_TRADE_FUTURE_WT;
    }

    @Override
    protected int getQueryFunctionId() {
        return PbUIPageDef.PBPAGE_ID_TRADE_FUTURE_WT;
    }

    @Override
    protected int getSubscribeFunctionId() {
        return PbUIPageDef.PBPAGE_ID_TRADE_FUTURE_WT;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // The orders are requested again when the page is shown. The new request id overwrites
        // requestIds[0].
        if (isVisibleToUser) {
            requestIds[0] = PbJYDataManager.getInstance().Request_DRWT(PbJYDataManager.getInstance().getCurrentCid(), requestFuncId, requestCallback);
        }
    }

    protected OrderListView createOrderView() {
        return new OrderListView(getContext());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (!hasData()) {
            requestIds[0] = PbJYDataManager.getInstance().Request_DRWT(PbJYDataManager.getInstance().getCurrentCid(), requestFuncId, requestCallback);
        }
    }

    public void requestOrders() {
        // Without pageData no request is sent and the data manager's handler is left as it was.
        if (pageData != null) {
            requestIds[0] = PbJYDataManager.getInstance().Request_DRWT(PbJYDataManager.getInstance().getCurrentCid(), requestFuncId, requestCallback);
            PbJYDataManager.getInstance().setHandler(handler);
        }
    }
}
