package com.galrero.uimanager.data;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.platform.PbPlatMainController;
import com.galrero.platform.PbQuoteServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quote data: each market's name table, from the platform's quote module.
 */
public class PbHQDataManager {
    private static PbHQDataManager instance;
    private final Map<Short, PbNameTable> nameTables = new HashMap<>();

    public static synchronized PbHQDataManager getInstance() {
        if (instance == null) {
            instance = new PbHQDataManager();
        }
        return instance;
    }

    /** The market's contracts; null when the market has none. */
    public synchronized PbNameTable getNameTable(short market) {
        if (!nameTables.containsKey(market)) {
            PbModuleObject module = new PbModuleObject();
            PbPlatMainController.getInstance().queryModule("PbModuleHQ", 0, module);
            List<PbNameTableItem> items = new ArrayList<>();
            for (String[] row : ((PbQuoteServer) module.mModuleObj).getContracts(market)) {
                PbNameTableItem item = new PbNameTableItem();
                item.MarketID = market;
                item.ContractID = row[0];
                item.ContractName = row[1];
                item.PriceDecimal = Short.parseShort(row[2]);
                item.GroupFlag = Integer.parseInt(row[3]);
                items.add(item);
            }
            nameTables.put(market, items.isEmpty() ? null : new PbNameTable(items));
        }
        return nameTables.get(market);
    }
}
