/*
 * Robolectric tests for TradeUtils' static helpers: number checks, price formatting and
 * truncation, order-type price labels, day differences, profit and offset names. Each test passes
 * literal inputs, including malformed and null ones, and checks the exact string or number
 * returned. order builds an order row with the price 3850.2 under field 129 and the three
 * order-type fields under 40, 41 and 42, which formatPriceByOrderType reads.
 */
package com.galrero.pbmobile.trade.tradedetailpages.util;

import com.galrero.pbmobile.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import json.data.model.PbDataMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TradeUtilsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    private static PbDataMap order(String type, String time, String volume) {
        PbDataMap row = new PbDataMap();
        row.put("129", "3850.2");
        row.put("40", type);
        row.put("41", time);
        row.put("42", volume);
        return row;
    }

    // A number is an optional '-', digits and at most one '.' with digits after it.
    @Test
    public void isNumeric() {
        assertTrue(TradeUtils.isNumeric("12") && TradeUtils.isNumeric("-1.5"));
        for (String text : new String[]{"12abc", "1.2.3", "1.", ".5", "-", "", null}) {
            // A trailing or leading dot, a lone minus sign, the empty string and null are all
            // rejected.
            assertFalse(text, TradeUtils.isNumeric(text));
        }
    }

    // Rounds to the decimals, decimal 0 truncates, zero is 0.00, and text that is no number is passed on as it is.
    @Test
    public void formatPriceAndTruncateDecimal() {
        assertEquals("3.14", TradeUtils.formatPrice("3.14159", 2));
        // 3.146 rounds up to 3.15 rather than being cut to 3.14.
        assertEquals("3.15", TradeUtils.formatPrice("3.146", 2));
        // With 0 decimals, 12.9 is cut to 12, not rounded to 13.
        assertEquals("12", TradeUtils.formatPrice("12.9", 0));
        // Zero gives 0.00 even when 3 decimals are asked for.
        assertEquals("0.00", TradeUtils.formatPrice("0", 3));
        // A negative decimals count returns the text unchanged.
        assertEquals("5.5", TradeUtils.formatPrice("5.5", -1));
        assertEquals("", TradeUtils.formatPrice("", 2));
        assertEquals("12abc", TradeUtils.formatPrice("12abc", 2));
        // Truncation drops the fraction toward zero, so -3.7 gives -3.
        assertEquals("-3", TradeUtils.truncateDecimal("-3.7"));
        for (String text : new String[]{"12abc", "1.2.3", "", null}) {
            // Unlike formatPrice, which passes non-numbers through, truncateDecimal turns them and
            // null into ----.
            assertEquals(text, "----", TradeUtils.truncateDecimal(text));
        }
    }

    // Limit orders show FOK (IOC, all) or FAK (IOC, any), other types 市价.
    @Test
    public void formatPriceByOrderType() {
        assertEquals("----", TradeUtils.formatPriceByOrderType(null, 1));
        // Type 2 with time 1 and volume 3 gives FOK, and volume 1 gives FAK; time 3 or an empty
        // type gives the bare price, and type 1 gives 市价.
        assertEquals("3850.2 FOK", TradeUtils.formatPriceByOrderType(order("2", "1", "3"), 1));
        assertEquals("3850.2 FAK", TradeUtils.formatPriceByOrderType(order("2", "1", "1"), 1));
        assertEquals("3850.2", TradeUtils.formatPriceByOrderType(order("2", "3", "1"), 1));
        assertEquals("3850.2", TradeUtils.formatPriceByOrderType(order("", "1", "3"), 1));
        assertEquals("市价", TradeUtils.formatPriceByOrderType(order("1", "1", "3"), 1));
    }

    // Days from the second date to the first; -1 when a date can't be read.
    @Test
    public void daysBetween() {
        // The result is the first date minus the second: June 10 minus June 7 is 3.
        assertEquals(3, TradeUtils.daysBetween("2025-06-10", "2025-06-07"));
        assertEquals(-3, TradeUtils.daysBetween("2025-06-07", "2025-06-10"));
        assertEquals(0, TradeUtils.daysBetween("2025-06-07", "2025-06-07"));
        assertEquals(-1, TradeUtils.daysBetween("06/10/2025", "2025-06-07"));
    }

    // Profit is the price difference times volume and multiple, reversed for sells; "--" for bad input.
    @Test
    public void calculateProfitAndOffsetName() {
        // (105 − 100) × 3 × 10 = 150, and false negates it to -150.
        assertEquals("150", TradeUtils.calculateProfit(true, "105", "100", "3", "10"));
        assertEquals("-150", TradeUtils.calculateProfit(false, "105", "100", "3", "10"));
        // (0.00000011 − 0.00000001) × 1 × 1 is written out as 0.00000010, with eight decimals and
        // no exponent.
        assertEquals("0.00000010", TradeUtils.calculateProfit(true, "0.00000011", "0.00000001", "1", "1"));
        assertEquals("--", TradeUtils.calculateProfit(true, "abc", "100", "3", "10"));
        assertEquals("--", TradeUtils.calculateProfit(true, null, "100", "3", "10"));
        // Offsets 0, 1 and 2 give 开, 平 and 平今, while 9 gives an empty name, so the joined text
        // ends with a bare |.
        assertEquals("开|平|平今|", TradeUtils.offsetName("0") + "|" + TradeUtils.offsetName("1") + "|"
                + TradeUtils.offsetName("2") + "|" + TradeUtils.offsetName("9"));
    }
}
