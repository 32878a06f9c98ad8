/*
 * A mutable record shared by the quote and option helpers. HQRecord and OptionRecord may be null,
 * and OptionTools returns 0 in that case. Example: price 12345 with PriceDecimal 2 and PriceRate 1
 * is 123.45.
 */
package com.galrero.uimanager.data;

/**
 * A contract with its quote and, for an option, its option terms. Prices are integers in units of
 * 10^-PriceDecimal / PriceRate (see OptionTools.toFloatPrice).
 */
public class PbStockRecord {
    public static class HQData {
        public int nLastPrice;
        /** The last close (昨收/昨结), the reference price. */
        public int nLastClose;
        /** The limit-down price (跌停价). */
        public int nDownPrice;
    }

    public static class OptionData {
        /**
         * Already a real price; OptionTools uses it without toFloatPrice, unlike the HQ integers.
         */
        public float StrikePrice;
        public int StrikeUnit;
        /** 0 call, 1 put. */
        public int OptionCP;
    }

    public HQData HQRecord;
    public OptionData OptionRecord;
    public int PriceDecimal;
    /**
     * Defaults to 1, so an unset rate does not scale prices.
     */
    public int PriceRate = 1;
    public String ContractName;
    public String ContractID;
    public String MarketCode;
    public short MarketID;
    public int GroupFlag;
}
