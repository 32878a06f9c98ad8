/*
 * Lists logged-in accounts in a list view. Each row shows the account name, a mark on the row at
 * selectedIndex, and a button whose text and message depend on isFromHQDetail. Pressing the button
 * only sends a message to the handler; the screen that owns the handler decides what happens and
 * can map arg1 back to an account with getUser.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbMessageHandler;
import com.galrero.uimanager.data.PbUser;

import java.util.List;

/**
 * The logged-in accounts, the selected one marked. A row's button sends message 100030 (log out)
 * or, with isFromHQDetail, 100031 (trade with it), arg1 the row's position.
 */
public class PbTradeAccountAdapter extends BaseAdapter {
    private final List<PbUser> users;
    private final Context context;
    private final PbMessageHandler handler;
    private final boolean isFromHQDetail;
    /**
     * -1 marks no row; a change shows once the list redraws its rows.
     */
    private int selectedIndex = -1;

    public PbTradeAccountAdapter(List<PbUser> users, Context context, PbMessageHandler handler) {
        this(users, context, handler, false);
    }

    public PbTradeAccountAdapter(List<PbUser> users, Context context, PbMessageHandler handler, boolean isFromHQDetail) {
        this.users = users;
        this.context = context;
        this.handler = handler;
        this.isFromHQDetail = isFromHQDetail;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public PbUser getUser(int position) {
        return users.get(position);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every part of the row is set again below, the listener
        // included, so that no row keeps an old position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pb_trade_account_item, parent, false);
        ((TextView) view.findViewById(R.id.tv_account_name)).setText(users.get(position).getAccount());
        // INVISIBLE rather than GONE keeps the mark's space, so the names line up.
        view.findViewById(R.id.tv_account_selected).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        Button button = view.findViewById(R.id.btn_account_action);
        button.setText(isFromHQDetail ? "交易" : "退出");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the button on row 2 sends what 100030 with arg1 2 and arg2 0 to the
                // adapter's handler.
                handler.obtainMessage(isFromHQDetail ? 100031 : 100030, position, 0).sendToTarget();
            }
        });
        return view;
    }
}
