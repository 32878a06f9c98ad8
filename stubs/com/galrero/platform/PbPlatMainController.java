// Stand-in for the native platform: it hands out the trade module (PbTradeServer, in place of the
// broker's trade server) and the quote module (PbQuoteServer, the name tables), both in process.
package com.galrero.platform;

import com.galrero.commutils.platModule.PbModuleObject;

public class PbPlatMainController {
    private static PbPlatMainController instance;
    private final PbTradeServer tradeServer = new PbTradeServer();
    private final PbQuoteServer quoteServer = new PbQuoteServer();

    public static synchronized PbPlatMainController getInstance() {
        if (instance == null) {
            instance = new PbPlatMainController();
        }
        return instance;
    }

    /** Fills holder with the module of that name; returns 0, or -1 for a module it doesn't have. */
    public int queryModule(String name, int version, PbModuleObject holder) {
        if ("PbModuleTrade".equals(name)) {
            holder.mModuleObj = tradeServer;
        } else if ("PbModuleHQ".equals(name)) {
            holder.mModuleObj = quoteServer;
        } else {
            return -1;
        }
        return 0;
    }
}
