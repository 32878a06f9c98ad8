/*
 * A mutable record that PbHQDataManager fills from a market's contract rows and getItemData copies
 * out.
 */
package com.galrero.uimanager.data;

/**
 * One contract of a market's name table.
 */
public class PbNameTableItem {
    public short MarketID;
    public int GroupFlag;
    public short PriceDecimal;
    public String ContractID;
    public String ContractName;
}
