/*
 * Shows the trade accounts that are already logged in as a list, highlights the one whose cid
 * matches the current user, and lets the user switch to an account, log one out, or go log in
 * another. reloadUsers fills the users list from PbJYDataManager. After a logout the same list is
 * refilled and the adapter is told to redraw. Tapping a row makes that account current and closes
 * the screen. The adapter sends messages through messageHandler: one asks to confirm a logout, the
 * other switches account and opens the trade home page. When a logout leaves no current user,
 * trade state is cleared and the trade login page is opened.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbDialogBuilder;
import com.galrero.pbmobile.customui.PbMessageHandler;
import com.galrero.pbmobile.helper.PbActivityHelper;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.trade.adapter.PbTradeAccountAdapter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.uimanager.uidefine.PbUIPageDef;

import java.util.ArrayList;
import java.util.List;

public class PbTradeAccountSwitchActivity extends PbBaseActivity implements OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private Button loginOtherButton;
    private ListView accountListView;
    private PbTradeAccountAdapter adapter;
    private List<PbUser> users;
    /**
     * Set from the IsFromHQDetail intent extra. When true, the adapter is built with the
     * constructor that also takes this flag; otherwise it uses the three-argument one.
     */
    private boolean isFromHQDetail = false;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_account_switch_activity);

        PbActivityHelper helper = new PbActivityHelper(this);
        helper.init();

        initHeadViews();
        initData();
    }

    private void initHeadViews() {
        backButton = findViewById(R.id.img_public_head_left_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_public_head_middle_name);
        titleView.setText(R.string.IDS_JiaoYiZhanghao);
        titleView.setVisibility(View.VISIBLE);
        loginOtherButton = findViewById(R.id.btn_trade_login_other_account);
        loginOtherButton.setOnClickListener(this);
    }


    private void initData() {
        isFromHQDetail = getIntent().getBooleanExtra("IsFromHQDetail", false);
        initListView();
    }
    private void initListView() {
        accountListView = findViewById(R.id.lv_trade_account_switch);

        reloadUsers();

        // With no logged-in accounts the method returns before an adapter is created. The list
        // then stays empty and no item click listener is installed.
        if (users == null || users.isEmpty()) {
            return;
        }

        if (isFromHQDetail) {
            adapter = new PbTradeAccountAdapter(users, this, messageHandler,isFromHQDetail);
        } else {
            adapter = new PbTradeAccountAdapter(users, this, messageHandler);
        }
        // A result of -1 is passed on unchanged. For example, three accounts with none matching
        // the current cid give setSelectedIndex(-1).
        int currentPosition = findCurrentUserPosition();
        adapter.setSelectedIndex(currentPosition);
        accountListView.setAdapter(adapter);

        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked selected and redrawn before finish. The tapped account's
                // account, account type and login type are handed to resetCurrentCid, which makes
                // it the current one.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                PbUser user = adapter.getUser(position);

                PbJYDataManager.getInstance().resetCurrentCid(user.getAccount(), user.getAccountType(), user.getLoginType());

                finish();
            }
        });
    }

    /**
     * Scans in list order and compares Integer cids with equals rather than ==, so boxed values
     * outside the small-integer cache still match. Returns the first matching index, or -1 when
     * there is no current user or no match. For example, cids [11, 42, 7] with current cid 42 give
     * 1.
     */
    private int findCurrentUserPosition() {
        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            Integer currentCid = currentUser.getCid();
            int size = users.size();
            for (int i = 0; i < size; i++) {
                PbUser user = users.get(i);
                if (currentCid.equals(user.getCid())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Keeps one list object for the activity's lifetime. It is created only on the first call,
     * then cleared and refilled from getAlreadyLoginUserArray on every call.
     */
    private void reloadUsers() {
        if (users == null) {
            users = new ArrayList<>();
        }
        users.clear();

        users.addAll(PbJYDataManager.getInstance().getAlreadyLoginUserArray());
    }

    @Override
    public void onClick(View v) {
        int id =  v.getId();
        if (id == backButton.getId()) {
            finish();
        } else if (id == loginOtherButton.getId()) {
            // mIsNeedLoginRefresh is cleared before the other-account login screen starts. This
            // activity then finishes, so it does not stay behind that screen on the back stack.
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            Intent intent = new Intent(this,PbTradeLoginOtherActivity.class);
            startActivity(intent);
            finish();
        }
    }


    PbMessageHandler messageHandler = new PbMessageHandler() {
        @Override
        public void handleMessage(Message msg) {
             // Only messages for which isOwnMessage holds are handled; everything else is ignored.
             if (isOwnMessage(msg)){
                 switch (msg.what){
                    case 100030: {
                        // Copied into a final local so the anonymous dialog listener can capture
                        // the row position carried in arg1.
                        final int position = msg.arg1;

                        new PbDialogBuilder(PbTradeAccountSwitchActivity.this)
                                .builder()
                                .setTitle("提示")
                                .setMessage("确认退出该账号吗？")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the positive button acts; the negative listener is
                                        // empty and does nothing beyond what the dialog itself
                                        // does.
                                        logoutAccount(position);
                                    }
                                }).setNegativeButton("取消", new OnClickListener() {
                                   @Override
                                   public void onClick(View v) {

                                   }
                               }
                                )
                                .show();
                        break;
                    }
                    case 100031: {
                        int position = msg.arg1;
                        // For 100031 the account at row arg1 becomes current. The activity on top
                        // of PbActivityStack is cast to PbFirstMainActivity and moved to its trade
                        // guide fragment, then the trade home page is opened through PbUIManager.
                        PbUser user = adapter.getUser(position);

                        PbJYDataManager.getInstance().resetCurrentCid(user.getAccount(), user.getAccountType(), user.getLoginType());
                        ((PbFirstMainActivity)PbActivityStack.getInstance().getCurrentActivity()).gotoTradeGuideFragment("");

                        Intent intent = new Intent();
                        PbUICommand execCommand = new PbUICommand(PbUIPageDef.PBPAGE_ID_TRADE_HOMEPAGE, PbTradeAccountSwitchActivity.this, intent,
                                true);
                        PbUIManager.getInstance().execUICommand(execCommand);
                        break;
                    }
                    default:
                        break;
                }
                }
        }
    };

    protected void logoutAccount(int position) {
        // Does nothing when the list is null or the position is at or past its end. For example,
        // position 3 with 3 users is ignored.
        if (users != null && position < users.size()) {
            PbUser user = users.get(position);
            // The cid is read before logout because refreshAfterLogout refills the list right
            // after.
            Integer cid = user.getCid();

            PbJYDataManager.getInstance().logoutAccount(cid);

            refreshAfterLogout();
        }
    }

    /**
     * If accounts remain and PbJYDataManager still reports a current user, only the highlight is
     * recomputed and the screen stays open. Otherwise the method falls through to the cleanup
     * below, including the case where accounts remain but none is current.
     */
    private void refreshAfterLogout() {
        reloadUsers();

        if (!users.isEmpty()) {
            PbUser user = PbJYDataManager.getInstance().getCurrentUser();
            if (user != null) {
                int currentPosition = findCurrentUserPosition();
                adapter.setSelectedIndex(currentPosition);
                adapter.notifyDataSetChanged();
                return;
            }
        }

        // Clears the current cid and order alerts and resets mIsNeedLoginRefresh. It then opens
        // the trade login page, with its page id also stored under the pageId extra.
        PbJYDataManager.getInstance().clearCurrentCid();
        OrderAlertChecker.getInstance().clearAlerts();
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
        //返回登录页面
        Intent intent = new Intent();
        intent.putExtra("pageId", PbUIPageDef.PBPAGE_ID_TRADE_LOGIN);
        PbUICommand execCommand = new PbUICommand(PbUIPageDef.PBPAGE_ID_TRADE_LOGIN,this, intent, true);
        PbUIManager.getInstance().execUICommand(execCommand);
    }
}
