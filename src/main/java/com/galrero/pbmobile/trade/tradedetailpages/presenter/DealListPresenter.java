package com.galrero.pbmobile.trade.tradedetailpages.presenter;

import android.app.Activity;

import com.galrero.pbmobile.trade.tradedetailpages.util.TradeUtils;

import a.a.b.d_2;

/**
 * Rows of the day's deals: direction, contract, deal price and deal volume.
 */
public class DealListPresenter extends OrderListPresenter {
    public DealListPresenter(Activity activity) {
        super(activity, null);
    }

    @Override
    protected String formatPrice(d_2 row, int decimal) {
        return TradeUtils.formatPrice(row.a("135"), decimal);
    }

    @Override
    protected String volume(d_2 row) {
        return row.a("136");
    }
}
