/*
 * A deal list that takes its rows from a DealListPresenter, so each row shows the deal price and
 * deal volume.
 */
package com.galrero.pbmobile.trade.tradedetailpages.view.list;

import android.content.Context;

import com.galrero.pbmobile.trade.tradedetailpages.presenter.DealListPresenter;

/**
 * The day's deals, one row each.
 */
public class DealListView extends OrderListView {
    public DealListView(Context context) {
        super(context);
    }

    /**
     * This overloads the inherited setPresenter(OrderListPresenter) and does not replace it, so an
     * order presenter can still be set.
     */
    public void setPresenter(DealListPresenter presenter) {
        super.setPresenter(presenter);
    }
}
