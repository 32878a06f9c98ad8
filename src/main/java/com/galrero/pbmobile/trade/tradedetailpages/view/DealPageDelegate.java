package com.galrero.pbmobile.trade.tradedetailpages.view;

import a.a.b.a_2;

/**
 * A trade detail page's list view.
 */
public interface DealPageDelegate {
    /** Lists the rows; null lists nothing. */
    void setData(a_2 data);
}
