/*
 * Bridges an H5 page to the trade and quote managers. request parses the page's JSON parameters
 * and hands them to the trade manager for the current account, with this engine's handler set to
 * receive the answer. subscribe asks the quote manager for a contract's quote on the same handler.
 * Both pass receiver, which setOwnerAndReceiver can change after the engine is created.
 */
package com.galrero.h5browser.engine.impl;

import android.webkit.JavascriptInterface;

import com.galrero.pbmobile.customui.PbMessageHandler;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import json.data.model.PbDataMap;

/**
 * The H5 page's bridge to the app: the page calls pbE.request(functionNO, params) to send a trade
 * request for its owner, and the answer comes to the owner's handler as what 1000; it calls
 * pbE.subscribe(market, code) for a contract's quote, which comes as what 1002 (90000, function 10).
 */
public class PbEngine {
    private int owner;
    private int receiver;
    private final PbMessageHandler handler;

    public PbEngine(int owner, int receiver, PbMessageHandler handler) {
        this.owner = owner;
        this.receiver = receiver;
        this.handler = handler;
    }

    public void setOwnerAndReceiver(int owner, int receiver) {
        this.owner = owner;
        this.receiver = receiver;
    }

    /** A url with a scheme is loaded as it is; a bare name is a page among the app's assets. */
    public String parseUrl(String url) {
        // A null or empty url gives a blank page.
        if (url == null || url.isEmpty()) {
            return "about:blank";
        }
        return url.contains(":") ? url : "file:///android_asset/" + url;
    }

    /** params is a JSON object; returns the request number, negative when it can't be sent. */
    @JavascriptInterface
    public int request(int functionNO, String params) {
        PbDataMap map = new PbDataMap();
        try {
            // Missing or empty params become an empty object; text that is not JSON, or JSON that
            // is not an object, fails the parse or the cast and returns -1 without sending.
            map.putAll((JSONObject) new JSONParser().parse(params == null || params.isEmpty() ? "{}" : params));
        } catch (Exception e) {
            return -1;
        }
        PbJYDataManager manager = PbJYDataManager.getInstance();
        // The handler is set before the request so that the answer reaches this engine's handler
        // rather than whichever handler was set last.
        manager.setHandler(handler);
        return manager.request(manager.getCurrentCid(), functionNO, map, receiver, null);
    }

    /** Subscribes the owner to the contract's quote; false for an unknown contract. */
    @JavascriptInterface
    public boolean subscribe(int market, String code) {
        // market is narrowed to short, so only values from -32768 to 32767 keep their number.
        return PbHQDataManager.getInstance().subscribe((short) market, code, handler, receiver);
    }
}
