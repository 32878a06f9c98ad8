/*
 * Stateless helpers that turn a record's integer prices into floats and compute option measures
 * from an option record and its underlying record. Every measure returns 0 when a record, its
 * quote or its option terms are missing, or when the underlying price is 0, so callers can't tell
 * "no data" from a true zero. The division by S is guarded by that same zero check.
 */
package com.galrero.uimanager.data.tools;

import com.galrero.uimanager.data.PbStockRecord;

/**
 * Option measures, in percent, with S the underlying's price, K the strike and P the option's
 * price: out-of-money degree of a call (K - S) / S * 100 and of a put (S - K) / S * 100; premium
 * rate of a call (K + P - S) / S * 100 and of a put (S + P - K) / S * 100. The underlying's price
 * is its last price, or its reference price when there is no trade yet.
 */
public class OptionTools {
    /** Both null, or the same market and contract. */
    public static boolean isSameRecord(PbStockRecord first, PbStockRecord second) {
        if (first == null || second == null) {
            // True only when both are null.
            return first == second;
        }
        // A null ContractID on the first record never matches.
        return first.MarketID == second.MarketID && first.ContractID != null
                && first.ContractID.equals(second.ContractID);
    }

    /** price / 10^decimal / rate (a rate below 1 counts as 1). */
    public static float toFloatPrice(int price, int decimal, int rate) {
        // Example: toFloatPrice(12345, 2, 10) = 12345 / 100 / 10 = 12.345, and a rate of 0 gives
        // 123.45.
        return (float) (price / Math.pow(10, decimal) / Math.max(rate, 1));
    }

    private static float underlyingPrice(PbStockRecord underlying) {
        if (underlying == null || underlying.HQRecord == null) {
            return 0;
        }
        // Falls back to the reference price only when the last price is exactly 0.
        int price = underlying.HQRecord.nLastPrice != 0 ? underlying.HQRecord.nLastPrice : PriceTools.getReferencePrice(underlying);
        return toFloatPrice(price, underlying.PriceDecimal, underlying.PriceRate);
    }

    /** 0 without option terms or an underlying price. */
    public static float getOutOfMoneyDegree(PbStockRecord option, PbStockRecord underlying) {
        float s = underlyingPrice(underlying);
        if (option == null || option.OptionRecord == null || s == 0) {
            return 0;
        }
        float k = option.OptionRecord.StrikePrice;
        // Example call with K 3.0 and S 2.5: (3.0 - 2.5) / 2.5 * 100 = 20; the same numbers for a
        // put give -20.
        return (option.OptionRecord.OptionCP == 0 ? k - s : s - k) / s * 100;
    }

    /** 0 without option terms or an underlying price. */
    public static float getPremiumRate(float optionPrice, PbStockRecord option, PbStockRecord underlying) {
        float s = underlyingPrice(underlying);
        if (option == null || option.OptionRecord == null || s == 0) {
            return 0;
        }
        float k = option.OptionRecord.StrikePrice;
        // Example call with K 3.0, P 0.1 and S 2.5: (3.0 + 0.1 - 2.5) / 2.5 * 100 = 24.
        // optionPrice must already be a real price, not the integer form.
        return (option.OptionRecord.OptionCP == 0 ? k + optionPrice - s : s + optionPrice - k) / s * 100;
    }

    /** Type 5 is the limit-down price (跌停价); any other type the last price. */
    public static float getPriceByType(int type, PbStockRecord record) {
        if (record == null || record.HQRecord == null) {
            return 0;
        }
        // Both choices are scaled with the record's own decimals and rate.
        int price = type == 5 ? record.HQRecord.nDownPrice : record.HQRecord.nLastPrice;
        return toFloatPrice(price, record.PriceDecimal, record.PriceRate);
    }
}
