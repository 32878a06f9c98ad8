/*
 * A ListView adapter over a TradeRecordData whose rows are PbDataMap. getView binds four texts per
 * row: a coloured direction, the contract code, the price formatted with the contract's decimals
 * from its market's name table, and the volume. Subclasses change only the price and volume hooks.
 * setData swaps the whole list and triggers a redraw.
 */
package com.galrero.pbmobile.trade.tradedetailpages.presenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.util.TradeUtils;

import json.data.model.PbDataMap;
import json.data.model.TradeRecordData;

/**
 * Rows of the day's orders: direction (买开, 卖平 … in its colour), contract, price by order type
 * and volume.
 */
public class OrderListPresenter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty list, so getCount and getView work before the first setData.
     */
    private TradeRecordData data = new TradeRecordData();

    public OrderListPresenter(Context context, Handler handler) {
        this.context = context;
    }

    public void setData(TradeRecordData data) {
        // A null list becomes an empty one, so the adapter never holds null and the list view
        // shows no rows.
        this.data = data == null ? new TradeRecordData() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row view when the ListView offers one; otherwise it inflates a new row
        // without attaching it to the parent.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pb_trade_detail_item, parent, false);
        // Rows must be PbDataMap, or this cast throws.
        PbDataMap row = (PbDataMap) data.get(position);
        TradeUtils.applyDirectionColor(view.findViewById(R.id.tv_detail_direction), row);
        ((TextView) view.findViewById(R.id.tv_detail_code)).setText(row.getAsString("63"));
        ((TextView) view.findViewById(R.id.tv_detail_price)).setText(formatPrice(row, priceDecimal(row)));
        ((TextView) view.findViewById(R.id.tv_detail_volume)).setText(volume(row) + "手");
        return view;
    }

    /** The contract's price decimals from its market's name table. */
    private static int priceDecimal(PbDataMap row) {
        StringBuffer market = new StringBuffer();
        StringBuffer code = new StringBuffer();
        // convertMarketAndCode fills the code buffer from the row, and its return value together
        // with that code picks the precision.
        return TradeUtils.getPricePrecision(TradeUtils.convertMarketAndCode(row, market, code), code.toString());
    }

    /**
     * Hook for subclasses; orders are formatted according to their order type.
     */
    protected String formatPrice(PbDataMap row, int decimal) {
        return TradeUtils.formatPriceByOrderType(row, decimal);
    }

    /**
     * Hook for subclasses; orders show the volume at key "130".
     */
    protected String volume(PbDataMap row) {
        return row.getAsString("130");
    }
}
