/*
 * Trade login screen. On creation it reads LoginType from the intent and builds the header and two
 * inputs. If the SMS-verified phone number stored in preferences is empty, it opens the SMS
 * verification page over itself. Every click except back checks again, so login runs only once a
 * number is stored. A successful login opens the trade home page and closes this screen.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbDialogBuilder;
import com.galrero.pbmobile.helper.PbActivityHelper;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.uimanager.uidefine.PbUIPageDef;

/**
 * Trade login (UI page 802002). A phone not yet verified goes through SMS verification first.
 */
public class PbTradeLoginOtherActivity extends PbBaseActivity implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private String loginType;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_login_activity);
        new PbActivityHelper(this).init();

        loginType = getIntent().getStringExtra("LoginType");
        if (loginType == null) {
            // No LoginType extra means "0", which is passed on to verification and to login.
            loginType = "0";
        }
        ImageView backButton = findViewById(R.id.img_public_head_left_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        TextView title = findViewById(R.id.tv_public_head_middle_name);
        title.setVisibility(View.VISIBLE);
        title.setText("交易登录");
        accountInput = findViewById(R.id.et_trade_login_account);
        passwordInput = findViewById(R.id.et_trade_login_password);
        findViewById(R.id.btn_trade_login).setOnClickListener(this);

        if (!isPhoneVerified()) {
            openSmsVerification();
        }
    }

    private boolean isPhoneVerified() {
        // Reads key SmsVerifyPhoneNum of the tradeLoginConfig file; an empty or missing number
        // counts as not verified.
        return !TextUtils.isEmpty(PbPreferenceEngine.getInstance().getString("tradeLoginConfig", "SmsVerifyPhoneNum", ""));
    }

    private void openSmsVerification() {
        Intent intent = new Intent();
        // LoginType goes along so that verification keeps the same kind of login.
        intent.putExtra("LoginType", loginType);
        PbUIManager.getInstance().execUICommand(new PbUICommand(PbUIPageDef.PBPAGE_ID_TRADE_SMS_REGIS, this, intent, false));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_public_head_left_back) {
            finish();
        } else if (!isPhoneVerified()) {
            openSmsVerification();
        } else {
            login();
        }
    }

    private void login() {
        // The account is trimmed, while the password is taken as typed, spaces included.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            showMessage("账号和密码不能为空，请重新输入！");
            return;
        }
        // A result of 0 or below counts as failure and keeps this screen open; only a positive
        // result leads on.
        if (PbJYDataManager.getInstance().login(account, password, loginType) <= 0) {
            showMessage("登录失败，账号或密码错误");
            return;
        }
        PbUIManager.getInstance().execUICommand(new PbUICommand(PbUIPageDef.PBPAGE_ID_TRADE_HOMEPAGE, this, new Intent(), true));
        finish();
    }

    /**
     * Shows a one-button notice whose empty listener only lets the button close the dialog.
     */
    private void showMessage(String message) {
        new PbDialogBuilder(this).builder()
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }
}
