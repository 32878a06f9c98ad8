/*
 * Lists self-selected contracts, one row per PbNameTableItem with its ContractName and ContractID.
 * The list is kept by reference, so changes the caller makes to it show once the adapter is
 * notified.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbNameTableItem;

import java.util.ArrayList;

/**
 * Self-selected contracts: a row shows the contract's name and code.
 */
public class SelfStockAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PbNameTableItem> items;

    public SelfStockAdapter(Context context, ArrayList<PbNameTableItem> items, Handler handler) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and both of its texts are overwritten, so no old contract is
        // left showing.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pb_self_stock_item, parent, false);
        ((TextView) view.findViewById(R.id.tv_self_stock_name)).setText(items.get(position).ContractName);
        ((TextView) view.findViewById(R.id.tv_self_stock_code)).setText(items.get(position).ContractID);
        return view;
    }
}
