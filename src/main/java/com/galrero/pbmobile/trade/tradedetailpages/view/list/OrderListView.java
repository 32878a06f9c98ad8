/*
 * A plain ListView whose adapter is its presenter. setData only forwards to that presenter, which
 * redraws the rows, so setPresenter has to be called before setData.
 */
package com.galrero.pbmobile.trade.tradedetailpages.view.list;

import android.content.Context;
import android.widget.ListView;

import com.galrero.pbmobile.trade.tradedetailpages.presenter.OrderListPresenter;
import com.galrero.pbmobile.trade.tradedetailpages.view.DealPageDelegate;

import json.data.model.TradeRecordData;

/**
 * The day's orders, one row each, as the presenter formats them.
 */
public class OrderListView extends ListView implements DealPageDelegate {
    private OrderListPresenter presenter;

    public OrderListView(Context context) {
        super(context);
    }

    public void setPresenter(OrderListPresenter presenter) {
        this.presenter = presenter;
        // The presenter is a BaseAdapter, so it also becomes this list's adapter.
        setAdapter(presenter);
    }

    @Override
    public void setData(TradeRecordData data) {
        // Throws NullPointerException if setPresenter has not been called yet.
        presenter.setData(data);
    }
}
