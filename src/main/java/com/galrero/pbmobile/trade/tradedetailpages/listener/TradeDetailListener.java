/*
 * Callbacks that a trade detail page implements. onDataReceived gets a request's answer with its
 * error number and its request, auto and message ids, and onPushMessage gets a pushed map with its
 * message id and error.
 */
package com.galrero.pbmobile.trade.tradedetailpages.listener;

import android.os.Bundle;

import json.data.model.PbDataMap;

/**
 * Gets the trade answers (what 1000) and pushes (what 1002) that the host page's handler passes on.
 */
public interface TradeDetailListener {
    void onDataReceived(Bundle data, PbDataMap varMap, int nErrNo, int nRequestID, int nAutoID, int nMessageID, int nParam);

    void onPushMessage(PbDataMap dataMap, int msgId, int errno, int type, int danwei, int price);
}
