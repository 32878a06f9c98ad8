/*
 * Converts between text and numbers, giving 0 for text that does not parse.
 */
package com.galrero.commutils.strbuf;

/**
 * Number parsing where text that doesn't parse (or null) gives 0.
 */
public class PbSTD {
    public static int StringToInt(String text) {
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42; "4.5" or null gives 0, the
            // same as "0".
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float StringToValue(String text) {
        // The double is narrowed to float, so unparsable text again gives 0.
        return (float) StringToDouble(text);
    }

    public static double StringToDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String IntToString(int value) {
        return String.valueOf(value);
    }
}
