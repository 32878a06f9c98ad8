/*
 * Reuses the order list's row layout and binding as they are, and overrides only the two hooks
 * that pick where each row's price and volume text come from.
 */
package com.galrero.pbmobile.trade.tradedetailpages.presenter;

import android.app.Activity;

import com.galrero.pbmobile.trade.tradedetailpages.util.TradeUtils;

import json.data.model.PbDataMap;

/**
 * Rows of the day's deals: direction, contract, deal price and deal volume.
 */
public class DealListPresenter extends OrderListPresenter {
    public DealListPresenter(Activity activity) {
        super(activity, null);
    }

    @Override
    protected String formatPrice(PbDataMap row, int decimal) {
        // Takes the price from key "135" and formats it with the contract's decimals, with no
        // order-type rules.
        return TradeUtils.formatPrice(row.getAsString("135"), decimal);
    }

    @Override
    protected String volume(PbDataMap row) {
        // Volume comes from key "136", where the order list uses "130".
        return row.getAsString("136");
    }
}
