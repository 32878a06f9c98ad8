package com.galrero.uimanager.data;

import com.galrero.platform.PbTradeServer;

import a.a.b.a_2;
import a.a.b.d_2;

/**
 * One account's trade data: its holders and seats per trade market, and the day's orders (DRWT)
 * and deals (DRCJ) as the last answers left them, kept up to date by the pushes.
 */
public class PbTradeData {
    /** Quote market id to trade market code, for the markets of the platform stand-in. */
    private static final short[] HQ_MARKETS = {1000, 2000, 2100};
    private static final String[] TRADE_MARKETS = {"SHA", "CFFEX", "SHFE"};

    private final a_2 holders;
    private d_2 drwt = new d_2();
    private d_2 drcj = new d_2();

    public PbTradeData(a_2 holders) {
        this.holders = holders == null ? new a_2() : holders;
    }

    public d_2 GetDRWT() {
        return drwt;
    }

    public d_2 GetDRCJ() {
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
        for (Object row : holders) {
            if (((d_2) row).a("54").equals(market)) {
                return ((d_2) row).a(key);
            }
        }
        return "";
    }

    /** Keeps an answer (what 1000) to DRWT or DRCJ, or applies an order, order-state or deal push (what 1002). */
    synchronized void onTradeData(int what, int functionNO, d_2 jData) {
        if (what == 1000 && functionNO == PbTradeServer.FUNC_DRWT) {
            drwt = jData;
        } else if (what == 1000 && functionNO == PbTradeServer.FUNC_DRCJ) {
            drcj = jData;
        } else if (what == 1002 && functionNO == PbTradeServer.PUSH_ORDER) {
            addRow(drwt, jData);
        } else if (what == 1002 && functionNO == PbTradeServer.PUSH_DEAL) {
            addRow(drcj, jData);
        } else if (what == 1002 && functionNO == PbTradeServer.PUSH_ORDER_STATE && drwt.get("data") instanceof a_2) {
            for (Object row : (a_2) drwt.get("data")) {
                if (((d_2) row).a("118").equals(jData.a("118"))) {
                    ((d_2) row).put("223", jData.a("223"));
                }
            }
        }
    }

    /** A new list with the row added, so that a list on screen changes only when its page reads it again. */
    private static void addRow(d_2 map, d_2 row) {
        a_2 rows = new a_2();
        if (map.get("data") instanceof a_2) {
            rows.addAll((a_2) map.get("data"));
        }
        rows.add(row);
        map.put("data", rows);
    }

    public static String GetTradeMarketFromHQMarket(short MarketID, int GroupFlag) {
        for (int i = 0; i < HQ_MARKETS.length; i++) {
            if (HQ_MARKETS[i] == MarketID) {
                return TRADE_MARKETS[i];
            }
        }
        return "";
    }

    /** Fills the quote market and code for a trade market and code; returns the quote market, 0 if unknown. */
    public static int GetHQMarketAndCodeFromTradeMarketAndCode(String market, String code, StringBuffer hqMarket, StringBuffer hqCode) {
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
