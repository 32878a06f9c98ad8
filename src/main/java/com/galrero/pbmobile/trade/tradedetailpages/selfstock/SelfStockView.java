/*
 * Lists the user's self-selected contracts that are futures or futures options, read from
 * PbSelfStockManager and resolved through the quote name tables. The view inflates its layout once
 * and hands nameItems to a SelfStockAdapter. After that, nameItems is only cleared and refilled in
 * place and is never replaced. refresh always rebuilds the rows. refreshIfChanged rebuilds only
 * when the stored code list differs from the manager's, and otherwise just re-binds the rows on
 * screen. codeInfos holds the last list loaded, which refreshIfChanged compares against.
 */
package com.galrero.pbmobile.trade.tradedetailpages.selfstock;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.SelfStockAdapter;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbNameTable;
import com.galrero.uimanager.data.PbNameTableItem;
import com.galrero.uimanager.data.PbSelfStockManager;
import com.galrero.uimanager.data.tools.MarketTools;
import com.galrero.uimanager.data.tools.ScreenTools;

import java.util.ArrayList;

public class SelfStockView extends LinearLayout implements AdapterView.OnItemClickListener {

    private SelfStockAdapter adapter;
    protected Context context;
    private ListView listView;
    private ArrayList<PbNameTableItem> nameItems;

    /**
     * Null until the first reload or change check; holds every code from the manager, including
     * those later filtered out of nameItems.
     */
    private ArrayList<PbCodeInfo> codeInfos;
    /**
     * Counts entries in codeInfos, not rows shown, so it can exceed nameItems.size().
     */
    private int stockCount = 0;

    private View rootView;

    private DisplayMetrics metrics;

    private Handler handler;

    public SelfStockView(Context context, Handler handler) {

        super(context);
        this.context = context;
        this.handler = handler;

        initMetrics();

        initView(context);
    }

    private void initMetrics() {
        metrics = ScreenTools.getDisplayMetrics(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root params are dropped; they are set
        // explicitly on the following lines.
        rootView = inflater.inflate(R.layout.pb_jy_qh_self_view, null);
        LayoutParams parentParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(parentParam);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (null == listView) {
            listView = rootView
                    .findViewById(R.id.pb_qq_trade_cc_listview);
            listView.setOnItemClickListener(this);
            nameItems = new ArrayList<PbNameTableItem>();
            adapter = new SelfStockAdapter(this.context, nameItems, handler);
            listView.setAdapter(adapter);
        }
        addView(rootView);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * 刷新自选股
     */
    private void refreshAdapter() {
        reloadSelfStocks();
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新加载自选股
     */
    private void reloadSelfStocks() {
        // Both lists are cleared first, so a null or empty list from the manager leaves the view
        // with no rows.
        nameItems.clear();
        if (codeInfos == null) {
            codeInfos = new ArrayList<PbCodeInfo>();
        }
        codeInfos.clear();
        ArrayList<PbCodeInfo> latestCodeInfos = PbSelfStockManager.getInstance().getSelfStockList();
        if (latestCodeInfos != null && latestCodeInfos.size() > 0) {
            codeInfos.addAll(latestCodeInfos);
        }
        getLatestMyStockCodeInfo();
    }

    /**
     * 从名称表取出自选股的 PbNameTableItem
     */
    private void getLatestMyStockCodeInfo() {
        // Each code's market selects a name table, and codes whose market has no table are
        // skipped. Only items that MarketTools flags as futures or futures options are kept.
        // Example: of three codes, if one market has no table and another item is neither kind,
        // one row results.
        stockCount = codeInfos.size();
        PbCodeInfo codeInfo;
        for (int i = 0; i < stockCount; i++) {
            codeInfo = codeInfos.get(i);

            PbNameTable nameTable = PbHQDataManager.getInstance().getNameTable(codeInfo.MarketID);
            if (nameTable != null) {
                PbNameTableItem nameItem = new PbNameTableItem();
                nameTable.getItemData(nameItem, codeInfo.MarketID, codeInfo.ContractID);
                if (nameItem != null) {
                    if (MarketTools.isFutures(nameItem.MarketID, nameItem.GroupFlag)
                            || MarketTools.isFuturesOption(nameItem.MarketID, nameItem.GroupFlag)) {
                        nameItems.add(nameItem);
                    }
                }
            }
        }
    }

    /**
     * 刷新自选股，如果自选股有变化就重新加载一次
     */
    public void refreshIfChanged() {
        if (codeInfos == null) {
            codeInfos = new ArrayList<PbCodeInfo>();
        }
        boolean changed = false;
        ArrayList<PbCodeInfo> latestCodeInfos = PbSelfStockManager.getInstance().getSelfStockList();
        // A null or empty latest list counts as unchanged, so the current rows stay. Lists of
        // equal size are compared position by position with equals, so the same codes in a new
        // order also count as a change.
        if (latestCodeInfos != null && latestCodeInfos.size() > 0) {
            if (latestCodeInfos.size() != codeInfos.size()) {
                changed = true;
            } else {
                for (int i = 0; i < codeInfos.size(); i++) {
                    if (!codeInfos.get(i).equals(latestCodeInfos.get(i))) {
                        changed = true;
                        break;
                    }
                }
            }
        }

        if (changed) {
            nameItems.clear();
            codeInfos.clear();
            codeInfos.addAll(latestCodeInfos);
            getLatestMyStockCodeInfo();
            adapter.notifyDataSetChanged();
        } else {
            // With no change the data stays put and only the rows on screen are redrawn.
            refreshVisibleItems(listView);
        }
    }

    /**
     * 刷新可见item
     */
    private void refreshVisibleItems(ListView listView) {
        int firstPos = Math.max(listView.getFirstVisiblePosition(), 0);
        // Example: first visible position 5, four children and 20 items give positions 5 to 8,
        // bound to children 0 to 3. The upper bound stops at nameItems.size() when fewer items
        // remain.
        int lastPos = Math.min(firstPos + listView.getChildCount(), nameItems.size());
        for (int i = firstPos; i < lastPos; i++) {
            View child = listView.getChildAt(i - listView.getFirstVisiblePosition());
            // The on-screen child is passed as convertView so the adapter can fill the existing
            // row.
            adapter.getView(i, child, listView);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void refresh() {
        refreshAdapter();
    }

}
