// Stand-in for the broker's trade server, in process: the accounts of pb_trade_server.json with
// their passwords, holders, orders and deals; login and logout; the day's orders and deals; new
// orders; SMS codes both ways; pushes; and sessions that lapse after idleMillis without a request.
// A run or a test acts for the exchange (fill, notice) and for the user's phone (getSentCode,
// receiveSms) through the public methods below.
package com.galrero.platform;

import android.os.SystemClock;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import json.data.model.PbDataMap;
import json.data.model.TradeRecordData;

public class PbTradeServer {
    public static final int FUNC_ORDER = 6002;
    public static final int FUNC_DRWT = 6012;
    public static final int FUNC_DRCJ = 6013;
    public static final int FUNC_SMS_SEND = 6403;
    public static final int FUNC_SMS_CHECK = 6404;
    public static final int FUNC_SMS_CHECK_UP = 6405;
    public static final int PUSH_NOTICE = 56003;
    public static final int PUSH_ORDER_STATE = 56004;
    public static final int PUSH_ORDER = 56005;
    public static final int PUSH_DEAL = 56006;

    /** Gets answers (what 1000), pushes (what 1002) and lapsed sessions (what 504) for a session. */
    public interface Receiver {
        void onAnswer(int what, int cid, int functionNO, int requestNO, long errorCode, PbDataMap jData);
    }

    /** How long a session may stay without a request; set from the data file's idleMinutes. */
    public volatile long idleMillis;

    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, TradeRecordData> orders = new HashMap<>();
    private final Map<String, TradeRecordData> deals = new HashMap<>();
    private final Map<Integer, String> sessions = new HashMap<>();
    private final Map<Integer, Long> lastRequest = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private PbDataMap lastUpSms;
    private Receiver receiver;
    private int nextCid = 1;

    PbTradeServer() {
        try (InputStreamReader reader = new InputStreamReader(
                PbTradeServer.class.getResourceAsStream("pb_trade_server.json"), StandardCharsets.UTF_8)) {
            JSONObject data = (JSONObject) new JSONParser().parse(reader);
            idleMillis = ((Number) data.get("idleMinutes")).longValue() * 60000L;
            for (Object item : (JSONArray) data.get("accounts")) {
                JSONObject account = (JSONObject) item;
                String name = (String) account.get("account");
                accounts.put(name, account);
                orders.put(name, rows((JSONArray) account.get("orders")));
                deals.put(name, rows((JSONArray) account.get("deals")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("pb_trade_server.json", e);
        }
    }

    private static TradeRecordData rows(JSONArray source) {
        TradeRecordData result = new TradeRecordData();
        for (Object row : source) {
            result.add(copy((Map<?, ?>) row));
        }
        return result;
    }

    private static PbDataMap copy(Map<?, ?> row) {
        PbDataMap result = new PbDataMap();
        result.putAll(row);
        return result;
    }

    private static PbDataMap result(int code, String message) {
        PbDataMap result = new PbDataMap();
        result.put("1", String.valueOf(code));
        result.put("2", message);
        return result;
    }

    public synchronized void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    /**
     * "1" is the new session's cid, or -1 when the account is unknown or the password wrong;
     * "accountType" and the holders ("data": "54" market, "52" holder, "51" seat) come with it.
     */
    public synchronized PbDataMap login(String account, String password) {
        JSONObject data = accounts.get(account);
        if (data == null || !data.get("password").equals(password)) {
            return result(-1, "账号或密码错误");
        }
        int cid = nextCid++;
        sessions.put(cid, account);
        lastRequest.put(cid, SystemClock.uptimeMillis());
        PbDataMap answer = result(cid, "登录成功");
        answer.put("accountType", data.get("accountType"));
        answer.put("data", rows((JSONArray) data.get("holders")));
        return answer;
    }

    public synchronized void logout(int cid) {
        sessions.remove(cid);
        lastRequest.remove(cid);
    }

    /** Answers the request through the receiver; the SMS functions need no session. */
    public synchronized void request(int cid, int functionNO, int requestNO, PbDataMap params) {
        PbDataMap answer;
        long errorCode = 0;
        if (functionNO == FUNC_SMS_SEND) {
            String code = String.format("%06d", random.nextInt(1000000));
            sentCodes.put(params.getAsString("phone"), code);
            answer = result(0, "验证码已发送");
        } else if (functionNO == FUNC_SMS_CHECK) {
            boolean match = !params.getAsString("code").isEmpty() && params.getAsString("code").equals(sentCodes.get(params.getAsString("phone")));
            answer = match ? result(0, "验证成功") : result(-1, "验证码错误");
        } else if (functionNO == FUNC_SMS_CHECK_UP) {
            if (lastUpSms == null) {
                answer = result(-1, "未收到验证短信");
            } else {
                answer = result(0, "");
                TradeRecordData data = new TradeRecordData();
                data.add(copy(lastUpSms));
                answer.put("data", data);
            }
        } else {
            String account = sessions.get(cid);
            if (account == null) {
                answer = result(-1, "未登录");
                errorCode = -1;
            } else if (SystemClock.uptimeMillis() - lastRequest.get(cid) > idleMillis) {
                logout(cid);
                send(504, cid, functionNO, requestNO, -1, result(-1, "在线时间超时"));
                return;
            } else {
                lastRequest.put(cid, SystemClock.uptimeMillis());
                answer = sessionRequest(account, functionNO, params);
                errorCode = Integer.parseInt(answer.getAsString("1")) < 0 ? -1 : 0;
            }
        }
        send(1000, cid, functionNO, requestNO, errorCode, answer);
    }

    private PbDataMap sessionRequest(String account, int functionNO, PbDataMap params) {
        PbDataMap answer = result(0, "");
        if (functionNO == FUNC_DRWT) {
            answer.put("data", rows(orders.get(account)));
        } else if (functionNO == FUNC_DRCJ) {
            answer.put("data", rows(deals.get(account)));
        } else if (functionNO == FUNC_ORDER) {
            TradeRecordData list = orders.get(account);
            PbDataMap order = copy(params);
            order.put("118", String.valueOf(list.size() + 1));
            order.put("223", "1");
            list.add(order);
            answer.put("118", order.get("118"));
            push(account, PUSH_ORDER, order);
        } else {
            answer = result(-1, "不支持的功能号");
        }
        return answer;
    }

    private void send(int what, int cid, int functionNO, int requestNO, long errorCode, PbDataMap jData) {
        if (receiver != null) {
            receiver.onAnswer(what, cid, functionNO, requestNO, errorCode, jData);
        }
    }

    private void push(String account, int type, PbDataMap data) {
        for (Map.Entry<Integer, String> session : sessions.entrySet()) {
            if (session.getValue().equals(account)) {
                send(1002, session.getKey(), type, 0, 0, copy(data));
            }
        }
    }

    /** The exchange fills the order: its state becomes 3, a deal is added, both are pushed. */
    public synchronized boolean fill(String account, String orderNo) {
        TradeRecordData list = orders.get(account);
        for (Object item : list == null ? new TradeRecordData() : list) {
            PbDataMap order = (PbDataMap) item;
            if (orderNo.equals(order.getAsString("118")) && !"3".equals(order.getAsString("223"))) {
                order.put("223", "3");
                TradeRecordData dealList = deals.get(account);
                PbDataMap deal = new PbDataMap();
                for (String key : new String[]{"118", "54", "63", "112", "117"}) {
                    deal.put(key, order.getAsString(key));
                }
                deal.put("137", String.valueOf(dealList.size() + 1));
                deal.put("135", order.getAsString("129"));
                deal.put("136", order.getAsString("130"));
                dealList.add(deal);
                push(account, PUSH_DEAL, deal);
                push(account, PUSH_ORDER_STATE, order);
                return true;
            }
        }
        return false;
    }

    /** The server pushes a notice to the account's sessions. */
    public synchronized void notice(String account, String text) {
        push(account, PUSH_NOTICE, result(0, text));
    }

    /** The code last sent to the phone, as the phone received it; null if none. */
    public synchronized String getSentCode(String phone) {
        return sentCodes.get(phone);
    }

    /** The phone sends an SMS with body up to the server's number. */
    public synchronized void receiveSms(String phone, String body) {
        lastUpSms = new PbDataMap();
        lastUpSms.put("281", phone);
        lastUpSms.put("357", body);
    }

    /** The day's orders the server holds for the account. */
    public synchronized TradeRecordData getOrders(String account) {
        return rows(orders.get(account));
    }
}
