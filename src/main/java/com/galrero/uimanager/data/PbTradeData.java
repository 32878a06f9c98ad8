/*
 * Created at login from the answer's holder rows and updated by PbJYDataManager.onAnswer for each
 * answer and push of its session. A DRWT or DRCJ answer replaces the cached map whole. An order or
 * deal push appends to a copied row list. An order-state push edits matching rows in place. Pages
 * read the maps through GetDRWT and GetDRCJ. The static methods map quote markets to trade markets
 * through two parallel arrays that must stay the same length and order.
 */
package com.galrero.uimanager.data;

import com.galrero.platform.PbTradeServer;

import json.data.model.PbDataMap;
import json.data.model.TradeRecordData;

/**
 * One account's trade data: its holders and seats per trade market, and the day's orders (DRWT)
 * and deals (DRCJ) as the last answers left them, kept up to date by the pushes.
 */
public class PbTradeData {
    /** Quote market id to trade market code, for the markets of the platform stand-in. */
    private static final short[] HQ_MARKETS = {1000, 2000, 2100};
    /**
     * Matched to HQ_MARKETS by index.
     */
    private static final String[] TRADE_MARKETS = {"SHA", "CFFEX", "SHFE"};

    private final TradeRecordData holders;
    /**
     * Starts as an empty map, so pages get a non-null map before the first answer.
     */
    private PbDataMap drwt = new PbDataMap();
    private PbDataMap drcj = new PbDataMap();

    public PbTradeData(TradeRecordData holders) {
        // A null holder list becomes empty, so the lookups return "".
        this.holders = holders == null ? new TradeRecordData() : holders;
    }

    public PbDataMap GetDRWT() {
        return drwt;
    }

    public PbDataMap GetDRCJ() {
        return drcj;
    }

    /** The account's holder (股东账号) for the trade market, "" when it has none there. */
    public String GetGDZHFromMarket(String market) {
        return holderField(market, "52");
    }

    /** The account's seat (席位号) for the trade market, "" when it has none there. */
    public String GetXWHFromMarket(String market) {
        return holderField(market, "51");
    }

    private String holderField(String market, String key) {
        // Uses the first holder row whose market key "54" matches.
        for (Object row : holders) {
            if (((PbDataMap) row).getAsString("54").equals(market)) {
                return ((PbDataMap) row).getAsString(key);
            }
        }
        return "";
    }

    /** Keeps an answer (what 1000) to DRWT or DRCJ, or applies an order, order-state or deal push (what 1002). */
    synchronized void onTradeData(int what, int functionNO, PbDataMap jData) {
        if (what == 1000 && functionNO == PbTradeServer.FUNC_DRWT) {
            drwt = jData;
        } else if (what == 1000 && functionNO == PbTradeServer.FUNC_DRCJ) {
            drcj = jData;
        } else if (what == 1002 && functionNO == PbTradeServer.PUSH_ORDER) {
            addRow(drwt, jData);
        } else if (what == 1002 && functionNO == PbTradeServer.PUSH_DEAL) {
            addRow(drcj, jData);
        } else if (what == 1002 && functionNO == PbTradeServer.PUSH_ORDER_STATE && drwt.get("data") instanceof TradeRecordData) {
            for (Object row : (TradeRecordData) drwt.get("data")) {
                if (((PbDataMap) row).getAsString("118").equals(jData.getAsString("118"))) {
                    ((PbDataMap) row).put("223", jData.getAsString("223"));
                }
            }
        }
    }

    /** A new list with the row added, so that a list on screen changes only when its page reads it again. */
    private static void addRow(PbDataMap map, PbDataMap row) {
        // Copies the existing rows when present; otherwise the list starts with just the pushed
        // row.
        TradeRecordData rows = new TradeRecordData();
        if (map.get("data") instanceof TradeRecordData) {
            rows.addAll((TradeRecordData) map.get("data"));
        }
        rows.add(row);
        map.put("data", rows);
    }

    public static String GetTradeMarketFromHQMarket(short MarketID, int GroupFlag) {
        // Example: market 2000 returns "CFFEX"; an unknown market returns "".
        for (int i = 0; i < HQ_MARKETS.length; i++) {
            if (HQ_MARKETS[i] == MarketID) {
                return TRADE_MARKETS[i];
            }
        }
        return "";
    }

    /** Fills the quote market and code for a trade market and code; returns the quote market, 0 if unknown. */
    public static int GetHQMarketAndCodeFromTradeMarketAndCode(String market, String code, StringBuffer hqMarket, StringBuffer hqCode) {
        // Example: ("SHFE", "cu2507") appends 2100 and "cu2507" and returns 2100. The buffers are
        // appended to and not cleared, so callers pass empty ones.
        for (int i = 0; i < TRADE_MARKETS.length; i++) {
            if (TRADE_MARKETS[i].equals(market)) {
                hqMarket.append(HQ_MARKETS[i]);
                hqCode.append(code);
                return HQ_MARKETS[i];
            }
        }
        return 0;
    }
}
