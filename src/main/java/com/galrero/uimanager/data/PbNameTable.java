/*
 * Holds a market's contract list in the order PbHQDataManager built it and answers lookups by
 * linear search. The caller owns the item that gets filled in, so one item can be reused across
 * lookups.
 */
package com.galrero.uimanager.data;

import java.util.List;

/**
 * A market's contracts.
 */
public class PbNameTable {
    private final List<PbNameTableItem> items;

    public PbNameTable(List<PbNameTableItem> items) {
        this.items = items;
    }

    /** Copies the contract's entry into item; false when the market has no such contract. */
    public boolean getItemData(PbNameTableItem item, int market, String contractId) {
        for (PbNameTableItem entry : items) {
            // Matches the first entry with that market and id; MarketID is widened from short for
            // the comparison.
            if (entry.MarketID == market && entry.ContractID.equals(contractId)) {
                item.MarketID = entry.MarketID;
                item.GroupFlag = entry.GroupFlag;
                item.PriceDecimal = entry.PriceDecimal;
                item.ContractID = entry.ContractID;
                item.ContractName = entry.ContractName;
                return true;
            }
        }
        // item is left untouched when nothing matches.
        return false;
    }
}
