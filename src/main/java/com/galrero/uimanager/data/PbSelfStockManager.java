/*
 * A lazily created singleton that reads the saved list from preferences on each call and parses
 * it. Nothing is cached, so the result always reflects the stored value, and each call returns a
 * new list the caller may change.
 */
package com.galrero.uimanager.data;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;

import java.util.ArrayList;

/**
 * The user's self-selected contracts, saved in preferences ("PbSelfStock"/"SelfStockList") as
 * "market:code" entries separated by commas, e.g. "2000:IF2506,2100:cu2507".
 */
public class PbSelfStockManager {
    private static PbSelfStockManager instance;

    public static synchronized PbSelfStockManager getInstance() {
        if (instance == null) {
            instance = new PbSelfStockManager();
        }
        return instance;
    }

    public ArrayList<PbCodeInfo> getSelfStockList() {
        ArrayList<PbCodeInfo> list = new ArrayList<>();
        // With nothing saved, the default "" splits into one empty entry, which has no colon and
        // is skipped, so the result is an empty list.
        String saved = PbPreferenceEngine.getInstance().getString("PbSelfStock", "SelfStockList", "");
        for (String entry : saved.split(",")) {
            String[] parts = entry.split(":");
            // Entries with no colon or more than one, such as "2000:IF2506:x", are skipped without
            // error.
            if (parts.length == 2) {
                // The market is narrowed to short and only the code is trimmed.
                list.add(new PbCodeInfo((short) PbSTD.StringToInt(parts[0]), parts[1].trim()));
            }
        }
        return list;
    }
}
