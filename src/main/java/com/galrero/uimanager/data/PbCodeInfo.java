/*
 * Value key for a contract. Two instances are equal when their market and contract id match, and
 * hashCode mixes the same two fields, so instances can key hash maps and sets.
 */
package com.galrero.uimanager.data;

/**
 * A contract by quote market and contract id.
 */
public class PbCodeInfo {
    public short MarketID;
    public String ContractID;

    public PbCodeInfo(short marketID, String contractID) {
        MarketID = marketID;
        ContractID = contractID;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PbCodeInfo && ((PbCodeInfo) o).MarketID == MarketID
                && ((PbCodeInfo) o).ContractID.equals(ContractID);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal instances share a market and contract id, so they hash the
        // same.
        return MarketID * 31 + ContractID.hashCode();
    }
}
