/*
 * Wraps the platform quote module, which the constructor looks up by name once, behind a lazily
 * created singleton. getNameTable turns the module's contract rows into a cached PbNameTable for
 * each market. subscribe stores the handler and reservId under a new subscription number before it
 * asks the server. onQuote, which the server calls because this object is its receiver, looks both
 * up by that number to address the Message. The maps are guarded by this object's monitor, and
 * subscribe's server call runs outside it.
 */
package com.galrero.uimanager.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.platform.PbPlatMainController;
import com.galrero.platform.PbQuoteServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.data.model.PbDataMap;

/**
 * Quote data: each market's name table, and the quote subscriptions, from the platform's quote
 * module. A quote push comes to its subscriber's handler as a Message what 1002 whose Bundle holds
 * moduleId 90000, functionNO 10, reservId, size and jData (market, code, lastPrice).
 */
public class PbHQDataManager implements PbQuoteServer.Receiver {
    private static PbHQDataManager instance;
    private final PbQuoteServer server;
    /**
     * A market with no contracts is cached as null, and containsKey in getNameTable tells that
     * entry apart from a market not yet loaded.
     */
    private final Map<Short, PbNameTable> nameTables = new HashMap<>();
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final Map<Integer, Integer> reservIds = new HashMap<>();
    /**
     * Only incremented under the lock, so each subscription gets a distinct number starting at 1.
     */
    private int lastSubscriptionNO;

    private PbHQDataManager() {
        PbModuleObject module = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleHQ", 0, module);
        server = (PbQuoteServer) module.mModuleObj;
        // Registers this object so the server delivers quotes to onQuote.
        server.setReceiver(this);
    }

    public static synchronized PbHQDataManager getInstance() {
        if (instance == null) {
            instance = new PbHQDataManager();
        }
        return instance;
    }

    /** The market's contracts; null when the market has none. */
    public synchronized PbNameTable getNameTable(short market) {
        // Checking containsKey rather than a null result keeps an empty market from being queried
        // again on every call.
        if (!nameTables.containsKey(market)) {
            List<PbNameTableItem> items = new ArrayList<>();
            // Each row is read as id, name, price decimals and group flag. A non-numeric decimals
            // or flag value throws NumberFormatException, and nothing is cached for that market.
            for (String[] row : server.getContracts(market)) {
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

    /** Sends the contract's quote, now and at each new price, to handler; false for an unknown contract. */
    public boolean subscribe(short market, String code, Handler handler, int reservId) {
        int subscriptionNO;
        synchronized (this) {
            // The entries are registered before server.subscribe, so a quote that arrives straight
            // away already finds its handler and reservId.
            subscriptionNO = ++lastSubscriptionNO;
            handlers.put(subscriptionNO, handler);
            reservIds.put(subscriptionNO, reservId);
        }
        if (server.subscribe(subscriptionNO, market, code)) {
            return true;
        }
        // The server refused, so the entries are removed again so that no handler stays mapped to
        // a dead subscription number.
        synchronized (this) {
            handlers.remove(subscriptionNO);
            reservIds.remove(subscriptionNO);
        }
        return false;
    }

    @Override
    public void onQuote(int subscriptionNO, PbDataMap jData) {
        Handler target;
        int reservId;
        synchronized (this) {
            target = handlers.get(subscriptionNO);
            // Unboxes the stored reservId, so this expects the subscription to be registered.
            reservId = reservIds.get(subscriptionNO);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", 90000);
        bundle.putInt("functionNO", 10);
        bundle.putInt("reservId", reservId);
        bundle.putInt("size", 1);
        bundle.putSerializable("jData", jData);
        // Addresses the message to the subscriber's own handler, which delivers it on that
        // handler's thread.
        Message message = target.obtainMessage(1002);
        message.setData(bundle);
        target.sendMessage(message);
    }
}
