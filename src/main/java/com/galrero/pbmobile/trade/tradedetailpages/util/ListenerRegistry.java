/*
 * Lets a component be handed several trade detail listeners at once.
 */
package com.galrero.pbmobile.trade.tradedetailpages.util;

import com.galrero.pbmobile.trade.tradedetailpages.listener.TradeDetailListener;

public interface ListenerRegistry {
    void registerListeners(TradeDetailListener[] listeners);
}
