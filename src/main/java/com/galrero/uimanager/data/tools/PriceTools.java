/*
 * Static price helpers over PbStockRecord; each returns a value instead of throwing when the
 * record or its quote is missing.
 */
package com.galrero.uimanager.data.tools;

import com.galrero.uimanager.data.PbStockRecord;

public class PriceTools {
    /** The reference price: the last close (昨收/昨结); 0 without a quote. */
    public static int getReferencePrice(PbStockRecord record) {
        return record == null || record.HQRecord == null ? 0 : record.HQRecord.nLastClose;
    }
}
