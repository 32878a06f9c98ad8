package com.galrero.pbmobile.trade.tradedetailpages.view;

import json.data.model.TradeRecordData;

/**
 * A trade detail page's list view.
 */
public interface DealPageDelegate {
    /** Lists the rows; null lists nothing. */
    void setData(TradeRecordData data);
}
