/*
 * Char codes for the order-condition fields; the time and volume codes share '1', so each is read
 * only against its own field.
 */
package com.galrero.uimanager.data.tools;

/**
 * Order conditions as the trade server sends them: fields "41" (time) and "42" (volume). A limit
 * order with IOC and ALL is FOK, with IOC and ANY it is FAK.
 */
public class TradeDefine {
    public static final char TIME_CONDITION_IOC = '1';
    public static final char VOLUME_CONDITION_ANY = '1';
    public static final char VOLUME_CONDITION_ALL = '3';
}
