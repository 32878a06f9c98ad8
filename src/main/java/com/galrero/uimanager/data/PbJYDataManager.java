/*
 * Wraps the platform trade module behind a lazily created singleton and keeps session state keyed
 * by cid: the user list, each session's PbTradeData and which cid is current. Requests are
 * numbered from an atomic counter. request stores the reservId and an optional callback under that
 * number. onAnswer, which the server calls as receiver, first updates the session's trade data or
 * forgets a lapsed session, then takes out the stored entries and dispatches. The maps, the user
 * list and currentCid are guarded by this object's monitor, and calls into the server are made
 * without holding it.
 */
package com.galrero.uimanager.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.platform.PbPlatMainController;
import com.galrero.platform.PbTradeServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import json.data.model.PbDataMap;
import json.data.model.TradeRecordData;

/**
 * Trade data, one per process: the logged-in accounts and the current one, and the requests to the
 * trade module. A request returns its request number (negative when it can't be sent); its answer
 * comes to the handler as a Message what 1000, pushes as what 1002 and a lapsed session as what
 * 504, each with a Bundle of moduleId 90002, functionNO, requestNO, reservId, errorCode,
 * isLastPack, size and jData.
 */
public class PbJYDataManager implements PbTradeServer.Receiver {
    private static PbJYDataManager instance;

    public boolean mIsNeedLoginRefresh;

    private final PbTradeServer server;
    /**
     * Used only to run callbacks on the main thread, whatever thread onAnswer is called on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in login order; after the current session logs out, the first entry becomes current.
     */
    private final ArrayList<PbUser> users = new ArrayList<>();
    /**
     * A cid has an entry here exactly while its session is logged in, and request relies on that
     * to refuse unknown sessions.
     */
    private final Map<Integer, PbTradeData> tradeData = new HashMap<>();
    /**
     * Entries are keyed by request number and removed when that request's answer arrives.
     */
    private final Map<Integer, Handler.Callback> callbacks = new HashMap<>();
    private final Map<Integer, Integer> reservIds = new HashMap<>();
    /**
     * Atomic, so numbers are handed out without taking the monitor; they start at 1 and are never
     * reused.
     */
    private final AtomicInteger lastRequestNO = new AtomicInteger();
    /**
     * Volatile because onAnswer reads it outside the lock, on the server's thread.
     */
    private volatile Handler handler;
    /**
     * -1 means no account is current.
     */
    private int currentCid = -1;

    private PbJYDataManager() {
        PbModuleObject module = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleTrade", 0, module);
        server = (PbTradeServer) module.mModuleObj;
        server.setReceiver(this);
    }

    public static synchronized PbJYDataManager getInstance() {
        if (instance == null) {
            instance = new PbJYDataManager();
        }
        return instance;
    }

    /** The handler that gets the answers and pushes from now on; null for none. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Logs the account in and makes it current; returns its cid, negative when refused. */
    public int login(String account, String password, String loginType) {
        // The login call to the server is synchronous and made without the lock; the cid is read
        // from key "1" of its answer.
        PbDataMap answer = server.login(account, password);
        int cid = PbSTD.StringToInt(answer.getAsString("1"));
        if (cid > 0) {
            // Iterates a copy, because logoutAccount removes from users. Logging the same account
            // in again ends its older session first. For example, with users [A cid 3, B cid 5], a
            // second login of A that returns cid 7 logs out 3, leaving [B 5, A 7] with 7 current.
            for (PbUser user : getAlreadyLoginUserArray()) {
                if (user.getAccount().equals(account)) {
                    logoutAccount(user.getCid());
                }
            }
            synchronized (this) {
                users.add(new PbUser(cid, account, answer.getAsString("accountType"), loginType));
                // The answer's "data" rows become the account's holders; anything other than a
                // TradeRecordData there makes the cast throw.
                tradeData.put(cid, new PbTradeData((TradeRecordData) answer.get("data")));
                currentCid = cid;
            }
        }
        return cid;
    }

    public synchronized int getCurrentCid() {
        return currentCid;
    }

    public synchronized PbUser getCurrentUser() {
        for (PbUser user : users) {
            if (user.getCid() == currentCid) {
                return user;
            }
        }
        // Null when nothing is current or the current cid has no user.
        return null;
    }

    public synchronized PbTradeData getCurrentTradeData() {
        // Null when no account is current.
        return tradeData.get(currentCid);
    }

    public synchronized ArrayList<PbUser> getAlreadyLoginUserArray() {
        // A snapshot copy, so callers can iterate it while sessions change.
        return new ArrayList<>(users);
    }

    /** Makes the logged-in user with that account, account type and login type current. */
    public synchronized void resetCurrentCid(String account, String accountType, String loginType) {
        // When nothing matches, the current cid is left unchanged; when several users match, the
        // last one in the list wins.
        for (PbUser user : users) {
            if (user.getAccount().equals(account) && user.getAccountType().equals(accountType)
                    && user.getLoginType().equals(loginType)) {
                currentCid = user.getCid();
            }
        }
    }

    /** Logs the session out; when it was current, the first remaining account becomes current. */
    public void logoutAccount(Integer cid) {
        // The server is told before the local state is dropped, and only the local part runs under
        // the lock.
        server.logout(cid);
        synchronized (this) {
            forget(cid);
        }
    }

    /**
     * Callers must hold the monitor. Example: users [3, 5, 7] with 5 current; forgetting 5 makes 3
     * current, and forgetting the last user leaves -1.
     */
    private void forget(int cid) {
        users.removeIf(user -> user.getCid() == cid);
        tradeData.remove(cid);
        if (currentCid == cid) {
            currentCid = users.isEmpty() ? -1 : users.get(0).getCid();
        }
    }

    public synchronized void clearCurrentCid() {
        currentCid = -1;
    }

    /**
     * Sends a request to the trade module; the answer goes to the handler and, when given, to
     * callback on the main thread. cid 0 is for requests made before login.
     */
    public int request(int cid, int functionNO, PbDataMap params, int reservId, Handler.Callback callback) {
        // The number is taken before the session check, so a refused request still uses up a
        // number.
        int requestNO = lastRequestNO.incrementAndGet();
        synchronized (this) {
            // cid 0 skips the check, so requests made before login (the SMS ones) can go out
            // without a session.
            if (cid != 0 && !tradeData.containsKey(cid)) {
                return -1;
            }
            // Stored before the server call, so an answer delivered right away on another thread
            // still finds its reservId and callback.
            reservIds.put(requestNO, reservId);
            if (callback != null) {
                callbacks.put(requestNO, callback);
            }
        }
        server.request(cid, functionNO, requestNO, params);
        return requestNO;
    }

    /** The day's orders (当日委托). */
    public int Request_DRWT(int cid, int funcId, Handler.Callback callback) {
        // funcId is passed on as the reservId, so the answer's Bundle carries it back.
        return request(cid, PbTradeServer.FUNC_DRWT, new PbDataMap(), funcId, callback);
    }

    /** The day's deals (当日成交). */
    public int Request_DRCJ(int cid, int funcId, Handler.Callback callback) {
        return request(cid, PbTradeServer.FUNC_DRCJ, new PbDataMap(), funcId, callback);
    }

    /** A limit order for the current account. */
    public int Request_JYCC(int owner, int receiver, String GDZH, String xwh, String market, String code,
                            char buySell, char openClose, String count, String price, int hedgeFlag,
                            char coverFlag, String coverPrice) {
        PbDataMap params = new PbDataMap();
        params.put("52", GDZH);
        params.put("51", xwh);
        params.put("54", market);
        params.put("63", code);
        params.put("112", String.valueOf(buySell));
        params.put("117", String.valueOf(openClose));
        params.put("130", count);
        params.put("129", price);
        params.put("40", "2");
        params.put("43", String.valueOf(hedgeFlag));
        params.put("47", String.valueOf(coverFlag));
        params.put("48", coverPrice);
        // Always goes to the current account, with no callback; receiver becomes the reservId. An
        // order with no current account or a lapsed session returns -1.
        return request(getCurrentCid(), PbTradeServer.FUNC_ORDER, params, receiver, null);
    }

    public int Request_GetSMSVerifyCode(int owner, int receiver, String phone, String loginType) {
        PbDataMap params = new PbDataMap();
        params.put("phone", phone);
        params.put("loginType", loginType);
        // Sent as cid 0 because no session exists yet.
        return request(0, PbTradeServer.FUNC_SMS_SEND, params, receiver, null);
    }

    public int Request_CheckSMSVerifyCode(int smsRequestNo, int owner, int receiver, String phone, String code, int flag) {
        PbDataMap params = new PbDataMap();
        params.put("smsRequestNo", smsRequestNo);
        params.put("phone", phone);
        params.put("code", code);
        params.put("flag", flag);
        return request(0, PbTradeServer.FUNC_SMS_CHECK, params, receiver, null);
    }

    public int Request_CheckSMSVerifyCodeUp(int owner, int receiver, String code, String loginType) {
        PbDataMap params = new PbDataMap();
        params.put("code", code);
        params.put("loginType", loginType);
        return request(0, PbTradeServer.FUNC_SMS_CHECK_UP, params, receiver, null);
    }

    @Override
    public void onAnswer(int what, int cid, int functionNO, int requestNO, long errorCode, PbDataMap jData) {
        final Handler.Callback callback;
        Integer reservId;
        synchronized (this) {
            // what 504 is a lapsed session, and forget moves current to another account or to -1.
            if (what == 504) {
                forget(cid);
            } else if (tradeData.containsKey(cid)) {
                // The cached trade data is updated before any listener gets the message, so a page
                // that reads GetDRWT or GetDRCJ on this answer sees the new rows.
                tradeData.get(cid).onTradeData(what, functionNO, jData);
            }
            // Removed on the first answer, so any later message with the same number, such as a
            // push, gets reservId 0 and no callback.
            callback = callbacks.remove(requestNO);
            reservId = reservIds.remove(requestNO);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", 90002);
        bundle.putInt("functionNO", functionNO);
        bundle.putInt("requestNO", requestNO);
        bundle.putInt("reservId", reservId == null ? 0 : reservId);
        bundle.putLong("errorCode", errorCode);
        bundle.putInt("isLastPack", 1);
        // Counts the rows when "data" is a TradeRecordData, otherwise 0.
        bundle.putInt("size", jData.get("data") instanceof TradeRecordData ? ((TradeRecordData) jData.get("data")).size() : 0);
        bundle.putSerializable("jData", jData);
        if (callback != null) {
            // A separate target-less Message for the callback, because a Message can't be queued
            // twice. Both messages share the same Bundle.
            final Message message = Message.obtain(null, what);
            message.setData(bundle);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.handleMessage(message);
                }
            });
        }
        // Reads the volatile field once, so the null check and the send use the same handler even
        // if setHandler runs meanwhile.
        Handler target = handler;
        if (target != null) {
            Message message = target.obtainMessage(what);
            message.setData(bundle);
            target.sendMessage(message);
        }
    }
}
