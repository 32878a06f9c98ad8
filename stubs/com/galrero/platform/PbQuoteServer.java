// Stand-in for the platform's quote module: each market's contracts and their last prices, read
// from pb_name_table.json, and quote pushes (function 10) for the contracts subscribed to. A run or
// a test acts for the exchange through setLastPrice.
package com.galrero.platform;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.data.model.PbDataMap;

public class PbQuoteServer {
    /** Gets the quote pushes for a subscription. */
    public interface Receiver {
        void onQuote(int subscriptionNO, PbDataMap jData);
    }

    private final JSONObject markets;
    private final Map<String, String> lastPrices = new HashMap<>();
    private final Map<Integer, String> subscriptions = new HashMap<>();
    private Receiver receiver;

    PbQuoteServer() {
        try (InputStreamReader reader = new InputStreamReader(
                PbQuoteServer.class.getResourceAsStream("pb_name_table.json"), StandardCharsets.UTF_8)) {
            markets = (JSONObject) new JSONParser().parse(reader);
        } catch (Exception e) {
            throw new IllegalStateException("pb_name_table.json", e);
        }
        for (Object name : markets.keySet()) {
            short market = Short.parseShort((String) name);
            for (String[] row : getContracts(market)) {
                lastPrices.put(key(market, row[0]), row[4]);
            }
        }
    }

    public synchronized void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    /** Pushes the contract's quote now and at each new price; false for an unknown contract. */
    public synchronized boolean subscribe(int subscriptionNO, short market, String code) {
        String key = key(market, code);
        if (!lastPrices.containsKey(key)) {
            return false;
        }
        subscriptions.put(subscriptionNO, key);
        push(subscriptionNO, market, code);
        return true;
    }

    /** The exchange trades the contract at a new last price, pushed to its subscribers. */
    public synchronized boolean setLastPrice(short market, String code, String lastPrice) {
        String key = key(market, code);
        if (!lastPrices.containsKey(key)) {
            return false;
        }
        lastPrices.put(key, lastPrice);
        for (Map.Entry<Integer, String> subscription : subscriptions.entrySet()) {
            if (subscription.getValue().equals(key)) {
                push(subscription.getKey(), market, code);
            }
        }
        return true;
    }

    private static String key(short market, String code) {
        return market + "/" + code;
    }

    private void push(int subscriptionNO, short market, String code) {
        PbDataMap quote = new PbDataMap();
        quote.put("market", market);
        quote.put("code", code);
        quote.put("lastPrice", lastPrices.get(key(market, code)));
        if (receiver != null) {
            receiver.onQuote(subscriptionNO, quote);
        }
    }

    /** The market's contracts as {code, name, price decimals, group flag, last price}; empty for an unknown market. */
    public List<String[]> getContracts(short market) {
        List<String[]> result = new ArrayList<>();
        JSONArray rows = (JSONArray) markets.get(String.valueOf(market));
        if (rows != null) {
            for (Object row : rows) {
                result.add((String[]) ((JSONArray) row).toArray(new String[0]));
            }
        }
        return result;
    }
}
