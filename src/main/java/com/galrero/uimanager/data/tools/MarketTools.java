/*
 * Classifies quote markets by id range and group flag. For example, market 2100 with flag 0 is
 * futures, with flag 1 a futures option, and market 1000 is neither.
 */
package com.galrero.uimanager.data.tools;

/**
 * Quote markets 1000-1999 are stock exchanges and 2000-2999 futures exchanges; within a market,
 * group flag 0 is the underlying kind and 1 its options.
 */
public class MarketTools {
    private static boolean isFuturesMarket(short marketId) {
        // The upper bound is exclusive: 2999 counts as futures and 3000 does not.
        return marketId >= 2000 && marketId < 3000;
    }

    public static boolean isFutures(short marketId, int groupFlag) {
        return isFuturesMarket(marketId) && groupFlag == 0;
    }

    public static boolean isFuturesOption(short marketId, int groupFlag) {
        return isFuturesMarket(marketId) && groupFlag == 1;
    }
}
