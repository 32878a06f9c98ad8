/*
 * Static helpers shared by the trade detail pages. Most turn raw trade strings into display text:
 * prices cut to a set number of decimals, thousands grouping, whole-number truncation, buy/sell
 * and open/close labels, and price labels with FOK or FAK suffixes, reading PbDataMap fields by
 * numeric-string keys. Others compute day differences through one lazily created yyyy-MM-dd
 * formatter, test numeric strings and look up price precision. The rest convert trade market and
 * contract codes, hide the soft keyboard and work out position profit with BigDecimal. formatPrice
 * and truncateDecimal both gate on isNumeric.
 */
package com.galrero.pbmobile.trade.tradedetailpages.util;

import json.data.model.PbDataMap;

import android.app.Activity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbNameTable;
import com.galrero.uimanager.data.PbNameTableItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.TradeDefine;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 页面工具类
 */
public final class TradeUtils {

    /**
     * Created on first use by ensureDateFormat and then reused by daysBetween and daysToToday.
     */
    private static SimpleDateFormat dateFormat;

    /**
     * 数据集合是否为空
     */
    public static boolean isEmptyList(List list) {
        return list == null || list.size() < 1;
    }

    /**
     * 数据集合是否为空
     */
    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 截取数据的小数位
     */
    public static String formatPrice(final String data, final int decimal) {
        String result = data;
        // The checks run in order: empty input gives "", and a negative decimal or a non-numeric
        // string returns the input unchanged. A zero value gives "0.00" whatever decimal asks for.
        if (TextUtils.isEmpty(result)) {
            return "";
        }

        if (decimal < 0) {
            return result;
        }

        if (!isNumeric(data) || data.equalsIgnoreCase("null")) {
            return result;
        }

        float value = PbSTD.StringToValue(data);
        if (value == 0) {
            return "0.00";
        }

        // Decimal 0 truncates through truncateDecimal; any larger count builds a pattern with that
        // many zeros, e.g. decimal 3 gives "#.000" and turns "12.5" into "12.500".
        try {
            String decFormat = "#.";
            // 小数位数为0时采用仅仅采用整数部分的显示形式
            if (decimal == 0) {
                // Truncation, not rounding: "7.9" gives "7".
                result = truncateDecimal(data);
            } else {
                for (int i = 0; i < decimal; i++) {
                    decFormat += "0";
                }
                DecimalFormat df = new DecimalFormat(decFormat);
                result = df.format(PbSTD.StringToDouble(data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回两个日期间的天数，如果second没有前于first，则返回的值为负
     *
     * @param first  日期格式yyyy-MM-dd
     * @param second 日期格式yyyy-MM-dd
     * @return 日期之间相差的天数
     */
    public static int daysBetween(String first, String second) {
        // A parse failure also returns -1, the same value as a real one-day gap.
        int result = -1;
        try {
            ensureDateFormat();

            Date firstDate = dateFormat.parse(first);
            Date secondDate = dateFormat.parse(second);

            long differenceTime = secondDate.getTime() - firstDate.getTime();
            // Milliseconds become whole days, truncated toward zero, and are then negated. For
            // example, second three days after first gives 259200000 ms, 3 days, result -3.
            result = -(int) (differenceTime / 1000 / 86400);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回指定日期距离今天的天数，如果指定日期在今日之前，则返回的值为负
     *
     * @param date 指定日期以 yyyy-MM-dd 为格式
     * @return 指定日期距离今天的天数
     */
    public static int daysToToday(String date) {
        ensureDateFormat();
        // Today is formatted and then parsed back by the same formatter, so the time of day drops
        // out and only the calendar date counts.
        String todayDateStr = dateFormat.format(new Date());

        return daysBetween(date, todayDateStr);
    }

    private static void ensureDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() must cover the whole string: an optional '-', digits, and at most one '.'
        // with digits after it.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static String formatThousands(String data) {
        // Groups by thousands with at most two decimals, e.g. 1234567.891 gives "1,234,567.89".
        DecimalFormat df = new DecimalFormat("#,###.##");
        return df.format(PbSTD.StringToDouble(data));
    }

    /**
     * 隐藏键盘
     *
     * @param edtView  上面有软键盘的EditView
     * @param activity 当前界面的Activity
     */
    public static void hideKeyboard(EditText edtView, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Nothing is hidden while the input method manager reports it is not active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(edtView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 合约转换(交易市场代码 + 交易合约号 ---> 行情市场代码 + 行情合约号)
     *
     * @param data     合约集合
     * @param marketId 市场代码
     * @param code     合约号
     */
    public static int convertMarketAndCode(final PbDataMap data, StringBuffer marketId, StringBuffer code) {
        int market = 0;
        // Either buffer being null returns 0 without reading data. Otherwise the contract ("63")
        // and market ("54") strings are passed with both buffers to PbTradeData, and its return
        // value becomes the result.
        if (marketId == null || code == null) {
            return market;
        }
        String codeStr = data.getAsString("63");
        String marketStr = data.getAsString("54");
        market = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketStr, codeStr, marketId, code);
        return market;
    }

    public static String offsetName(String kpBs) {
        String offset = "";
        // "0" gives 开, "1" gives 平 and "2" gives 平今; any other code gives an empty string.
        if (kpBs.equalsIgnoreCase(String.valueOf('0'))) {
            offset = "开";
        } else if (kpBs.equalsIgnoreCase(String.valueOf('1'))) {
            offset = "平";
        } else if (kpBs.equalsIgnoreCase(String.valueOf('2'))) {
            offset = "平今";
        }
        return offset;
    }

    public static void applyDirectionColor(TextView text, final PbDataMap map) {
        if (text == null || map == null) {
            return;
        }

        String splx = map.getAsString("112");
        String kpbs = map.getAsString("117");

        String offset = offsetName(kpbs);

        boolean isBuy;
        String name;
        // Only "0" in field "112" counts as buy; every other value, empty included, is sell. Buy
        // and sell get colors pb_color2 and pb_color3, and the text joins side and offset, so "0"
        // with "1" in "117" shows 买平.
        if (splx.equalsIgnoreCase(String.valueOf('0'))) {
            isBuy = true;
            name = "买";
        } else {
            isBuy = false;
            name = "卖";
        }

        if (isBuy) {
            text.setTextColor(text.getResources().getColorStateList(R.color.pb_color2));
        } else {
            text.setTextColor(text.getResources().getColorStateList(R.color.pb_color3));
        }

        text.setText(name + offset);
    }

    public static int getPricePrecision(int marketId, String contractId) {
        // Stays 0 when the market has no name table or getItemData finds no item.
        int precision = 0;
        PbNameTableItem nameItem = new PbNameTableItem();
        PbNameTable nameTable = PbHQDataManager.getInstance().getNameTable((short) marketId);
        if (nameTable != null && nameTable.getItemData(nameItem, marketId, contractId)) {
            precision = nameItem.PriceDecimal;
        }
        return precision;
    }

    public static String formatPriceByOrderType(final PbDataMap data, int decimal) {
        String result;
        if (data == null) {
            // Missing data shows as "----".
            return "----";
        }
        String orderLX = data.getAsString("40");
        result = formatPrice(data.getAsString("129"), decimal);
        // The price from "129" is formatted first and returned as is when "40" is empty. When "40"
        // is "2", IOC in "41" with VOLUME_CONDITION_ALL in "42" appends " FOK", and fak handles
        // the FAK case. Any other non-empty "40" replaces the price with 市价.
        if (TextUtils.isEmpty(orderLX)) {
            return result;
        }

        String fok = data.getAsString("41");
        String fokVol = data.getAsString("42");
        if (orderLX.equalsIgnoreCase(String.valueOf('2'))) {
            // 限价
            boolean isFOK = String.valueOf(TradeDefine.TIME_CONDITION_IOC).equalsIgnoreCase(fok);
            boolean fokAll = String.valueOf(TradeDefine.VOLUME_CONDITION_ALL).equalsIgnoreCase(fokVol);
            if (isFOK && fokAll) {
                result += " FOK";
            } else {
                result = fak(result, fok, fokVol);
            }
        } else {
            result = "市价";
        }

        return result;
    }

    private static String fak(String result, String fok, String fokVol) {
        // The time condition is checked again here. Only IOC together with VOLUME_CONDITION_ANY
        // adds " FAK"; any other pair returns the price unchanged.
        boolean isFOK = String.valueOf(TradeDefine.TIME_CONDITION_IOC).equalsIgnoreCase(fok);
        boolean fokAll = String.valueOf(TradeDefine.VOLUME_CONDITION_ANY).equalsIgnoreCase(fokVol);
        if (isFOK && fokAll) {
            result += " FAK";
        }

        return result;
    }

    public static String truncateDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            // Empty and non-numeric input both give "----".
            value = "----";
        } else {
            if (!isNumeric(value)) {
                value = "----";
            } else {
                // The fraction is truncated, not rounded, so "12.9" gives "12".
                if (value.indexOf(".") > 0) {
                    String[] values = value.split("\\.");
                    value = values[0];
                }
            }
        }
        return value;
    }

    public static String calculateProfit(boolean isBuy, String lastPrice, String currentHoldPrice, String currentHoldVolume, String volumeMultiple) {
        // Any unparsable argument, null included, makes a BigDecimal constructor throw and leaves
        // "--".
        String result = "--";
        try {
            BigDecimal bdCurrentPrice = new BigDecimal(lastPrice);
            BigDecimal bdCurrentHoldPrice = new BigDecimal(currentHoldPrice);
            BigDecimal bdCurrentHoldQuantity = new BigDecimal(currentHoldVolume);
            BigDecimal bdVolumeMultiple = new BigDecimal(volumeMultiple);

            // A long position gains when the last price rises and a short one when it falls. Buy
            // with last 105, hold 100, volume 2 and multiple 10 gives (105-100)×2×10 = "100"; the
            // same as a sell gives "-100". The scale of the inputs carries through, so "105.0" in
            // place of "105" yields "100.0".
            BigDecimal bdResult = isBuy
                    ? bdCurrentPrice.subtract(bdCurrentHoldPrice).multiply(bdCurrentHoldQuantity).multiply(bdVolumeMultiple)
                    : bdCurrentHoldPrice.subtract(bdCurrentPrice).multiply(bdCurrentHoldQuantity).multiply(bdVolumeMultiple);
            result = bdResult.toPlainString();
        } catch (Exception e) {
        }
        return result;
    }
}
