/*
 * Verifies a phone number for trade registration in one of two modes, chosen by the "IsUploadType"
 * extra. In the down mode the user types a phone number, requests an SMS code through
 * PbJYDataManager, types the code back and asks the server to check it. In the up mode the
 * activity makes its own code, the user sends it by SMS to smsNumber, and the server reports which
 * phone sent which code. Requests run on worker threads, and SmsVerifyHandler matches the replies
 * to the ids kept in smsRequestResult and mRequestCode. One ten-second Timer guards each request
 * and is stopped when a matching reply arrives or the activity stops.
 */
package com.galrero.pbmobile.trade;

import json.data.model.PbDataMap;
import json.data.model.TradeRecordData;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.helper.PbActivityHelper;
import com.galrero.pbmobile.customui.PbDialogBuilder;
import com.galrero.pbmobile.customui.PbMessageHandler;
import com.galrero.pbmobile.customui.PbTimeButton;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.uidefine.PbUIPageDef;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 	手机短信验证界面
 */
public class PbTradeSmsVerificationActivity extends PbBaseActivity implements View.OnClickListener{
	private ImageView backButton;
	private TextView titleText;
	
	/**
	 * Static handler holding only a weak reference, so queued messages don't keep a finished
	 * activity alive; startVerifyTimer also posts its callbacks through it.
	 */
	private final SmsVerifyHandler handler = new SmsVerifyHandler(this);
	
	private String loginType;
	private boolean uploadType;//进入上行还是下行验证界面
	/**
	 * Read with a default of true, so the fixed test phone/code pair is honoured only when a
	 * caller explicitly passes false.
	 */
	private boolean disableTestVerify;//测试账号仅在传入 disabletestverify=false 时可用
	private String smsNumber;//上行验证发送到的短信号码

	/**
	 * Overwritten from the input box in the down mode and from the server reply in the up mode; it
	 * is the value saveLoginPhone stores.
	 */
	private String phone = "";
	/**
	 * Holds the typed code in the down mode and the generated code in the up mode.
	 */
	private String code = "";
	
	private EditText phoneInput;
	private EditText codeInput;
	private PbTimeButton codeButton;
	private Button verifyButton;
	
	private Button registerButton;
	private Button verifyUpButton;
	private TextView codeHintText;
	private TextView phoneText;
	
	/**
	 * -1 means no send is outstanding or the last one failed; otherwise it holds what the send or
	 * up request returned and is the first argument of every check request, so checkCode refuses
	 * to run while it is negative.
	 */
	private int smsRequestResult = -1;
	
	/**
	 * Request ids of the check started by the verify button (index 0) and of the timer-driven
	 * retry (index 1); a 6404 reply is accepted only if its requestNO matches one of them.
	 */
	public int[] mRequestCode = new int[2]; 
	
	private Timer timer;
	
	@Override
	public void onPreCreated() {
		super.onPreCreated();
		
		setContentView(R.layout.pb_jy_sms_verify_activity);

		PbActivityHelper activityHelper = new PbActivityHelper(PbTradeSmsVerificationActivity.this);
		activityHelper.init();
		
		loginType = getIntent().getStringExtra("LoginType");
		uploadType = getIntent().getBooleanExtra("IsUploadType", false);
		disableTestVerify = getIntent().getBooleanExtra("disabletestverify", true);
		smsNumber = getIntent().getStringExtra("smsnumber");
        // A missing or empty extra falls back to this built-in number, which is shown and used as
        // the SMS recipient in the up mode.
        if (TextUtils.isEmpty(smsNumber)) {
        	smsNumber = "10690000000";
        }
        
		// mPageId is passed as both page arguments of every request below.
		mPageId = PbUIPageDef.PBPAGE_ID_TRADE_SMS_REGIS;
		mHandler = handler;
		initViews();
	}
	
	private void initViews()
	{
		titleText = findViewById(R.id.tv_public_head_middle_name);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("交易注册");
		
		backButton = findViewById(R.id.img_public_head_left_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		if (uploadType)
		{
			initUpViews();
		}else 
		{
			initDownViews();
		}
	}
	
	private void initDownViews()
	{
		findViewById(R.id.ll_smsverify_down_type).setVisibility(View.VISIBLE);
		
		phoneInput = findViewById(R.id.edit_register_phonenum);
		codeInput = findViewById(R.id.edit_register_yzm);
		
		codeButton = findViewById(R.id.btn_register_hqyzm);
		// The countdown runs for 60 seconds once setWorkFlag(true) is called in requestSmsCode.
		codeButton.setCountdownText("秒后重新获取").setIdleText("点击获取验证码").setDuration(60 * 1000L);
		codeButton.setOnClickListener(this);
		
		verifyButton = findViewById(R.id.btn_sms_verify_down);
		verifyButton.setOnClickListener(this);
	}
	
	private void initUpViews()
	{
		findViewById(R.id.ll_smsverify_up_type).setVisibility(View.VISIBLE);
		
		registerButton = findViewById(R.id.btn_sms_register_up);
		registerButton.setOnClickListener(this);
		
		verifyUpButton = findViewById(R.id.btn_sms_verify_up);
		verifyUpButton.setOnClickListener(this);
		
		codeHintText = findViewById(R.id.yhmsg);
		phoneText = findViewById(R.id.yhphone);
		
		showPhoneAndCode();
	}

	private void showPhoneAndCode()
	{
		phoneText.setText(smsNumber);
		// The code is made once per creation; the same value is shown, pre-filled into the SMS and
		// compared with the server reply, so making a new one later would break that match.
		code = generateCode();
		codeHintText.setText(code);
	}
	
	/**
	 * Builds six SecureRandom digits, then appends the last two characters of the decimal
	 * identityHashCode of that string, or two more random digits if that text is shorter than two
	 * characters. Example: digits "407193" with identity hash 1836019240 give "40719340".
	 */
	private String generateCode()
	{
		Random random = new SecureRandom();
		String result = "";
		for(int i=0;i<6;i++)
		{
			result += random.nextInt(10);
		}
		
		String hashText = String.valueOf(System.identityHashCode(result));
		
		if (hashText.length() >=2)
		{
			result += hashText.substring(hashText.length()-2, hashText.length());
		}else
		{
			result = result + random.nextInt(10) + random.nextInt(10);
		}
		
		return result;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping here keeps a pending timeout or retry from showing a dialog or resending while
		// the screen is hidden.
		stopVerifyTimer();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_public_head_left_back)
		{
			this.finish();
		}else if (id == R.id.btn_register_hqyzm)
		{
			requestSmsCode();
		}else if (id == R.id.btn_sms_verify_down)
		{
			checkCode(false);
		}else if (id == R.id.btn_sms_register_up)
		{
			openSmsApp();
		}else if (id == R.id.btn_sms_verify_up)
		{
			requestUpVerify();
		}
	}

	/**
	 * 请求发送验证码
	 */
	private void requestSmsCode()
	{
		// Cleared before validation so a verify tap made before the new send reply arrives is
		// turned away by checkCode.
		smsRequestResult = -1;
		
		phone = phoneInput.getText().toString();
		if (!TextUtils.isEmpty(phone))
		{
			codeButton.setWorkFlag(true); //开始倒计时
			// If no 6403 reply arrives within ten seconds, processTimeout shows the timeout
			// dialog.
			startVerifyTimer(false);

			new Thread(new Runnable() {
				public void run() {
					smsRequestResult = PbJYDataManager.getInstance().Request_GetSMSVerifyCode(mPageId, mPageId, phone, loginType);
				}
			}).start();
		}else
		{
			// An empty number cancels the countdown so the button can be tapped again at once.
			codeButton.setWorkFlag(false);
			showMessageDialog("手机号码不能为空，请重新输入！");
		}
	}
	
	/**
	 * 校验验证码
	 * @param fromTimer true 定时器发起的验证
	 */
	private void checkCode(final boolean fromTimer)
	{
		phone = phoneInput.getText().toString();
		code = codeInput.getText().toString();
		
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code))
		{
			showMessageDialog("手机号码或验证码不能为空，请重新输入！");
			return;
		}
		
		// The test pair bypasses both the server and the smsRequestResult check, going straight to
		// the success dialog.
		if (isTestAccount()) //测试账号
		{
			showVerifySuccessDialog();
			return;
		}
		
		if (smsRequestResult < 0)
		{
			showMessageDialog("未获取验证码，请重新点击获取验证码！");
			return;
		}
		
		// Trace: a tap at t=0 sends a check with last argument 0 and arms a retry timer; with no
		// reply by t=10s the timer calls checkCode(true), which re-reads both inputs, sends again
		// with argument 1 and arms a plain timeout; with still no reply by t=20s the "请求超时" dialog
		// appears.
		if (!fromTimer)
		{
			startVerifyTimer(true);
			
			new Thread(new Runnable() {
				public void run() {
					mRequestCode[0] = PbJYDataManager.getInstance().Request_CheckSMSVerifyCode(smsRequestResult, mPageId, mPageId, phone, code, 0);
				}
			}).start();
		}else
		{
			startVerifyTimer(false);
			
			new Thread(new Runnable() {
				public void run() {
					mRequestCode[1] = PbJYDataManager.getInstance().Request_CheckSMSVerifyCode(smsRequestResult, mPageId, mPageId, phone, code, 1);
				}
			}).start();
		}
	}
	
	private boolean isTestAccount()
	{
		//手机测试使用
		if (!disableTestVerify && "19912345678".equalsIgnoreCase(phone) && "123456".equalsIgnoreCase(code))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * 调用短信功能并将验证码填入短信内容
	 */
	private void openSmsApp()
	{
		// The recipient is the number on screen, and "sms_body" pre-fills the generated code so
		// the user only has to send it.
		Uri uri = Uri.parse("smsto:" + phoneText.getText().toString());

		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", code);
		startActivity(it);
	}
	
	/**
	 * 上行验证
	 */
	private void requestUpVerify()
	{
		// A timeout only; the 6405 reply stops it.
		startVerifyTimer(false);
		
		new Thread(new Runnable() {
			public void run() {
				smsRequestResult = PbJYDataManager.getInstance().Request_CheckSMSVerifyCodeUp(mPageId, mPageId, code, loginType);
				// A negative return stops the timer at once, and the dialog is moved onto the UI
				// thread because this code runs on the worker.
				if (smsRequestResult < 0)
				{
					stopVerifyTimer();
					
					runOnUiThread(new Runnable() {
						public void run() {
							showMessageDialog("交易连接失败");
						}
					});
				}
			}
		}).start();
	}
	
	private void showMessageDialog(String message)
	{
		new PbDialogBuilder(this)
		.builder()
		.setTitle("提示")
		.setMessage(message)
		.setCancelable(false)
		.setCanceledOnTouchOutside(false)
		.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		})
		.show();
	}
	
	protected void showToast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	private void showVerifySuccessDialog()
	{
		new PbDialogBuilder(this)
		.builder()
		.setTitle("提示")
		.setMessage("手机号验证完成")
		.setCancelable(false)
		.setCanceledOnTouchOutside(false)
		.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is saved only after the user confirms, then the screen closes.
				saveLoginPhone();
				
				finish();
			}
		})
		.show();
	}
	
	private void saveLoginPhone()
	{
		PbPreferenceEngine.getInstance().saveString("tradeLoginConfig", "SmsVerifyPhoneNum", phone);
	}
	
	private static class SmsVerifyHandler extends PbMessageHandler
	{
		private final WeakReference<PbTradeSmsVerificationActivity> activityRef;
		
		public SmsVerifyHandler(PbTradeSmsVerificationActivity activity)
		{
			activityRef = new WeakReference<PbTradeSmsVerificationActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			PbTradeSmsVerificationActivity activity = activityRef.get();
			// A message arriving after the activity was collected is dropped.
			if (activity == null)
			{
				return;
			}
			
			Bundle bundle = msg.getData();
			if (bundle == null)
			{
				return;
			}
			
			int moduleID = bundle.getInt("moduleId");
			int reservId = bundle.getInt("reservId");

			int nFuncNo = bundle.getInt("functionNO");
			
			int requestID = bundle.getInt("requestNO");
			
			 PbDataMap jData = (PbDataMap) bundle.getSerializable("jData");
			// Only module 90002 with what 1000 is processed; the return value is read from key
			// "1".
			if (moduleID == 90002)
			{
				switch (msg.what) {
				case 1000:
					if (null != jData)
					{
						int nRet = PbSTD.StringToInt(jData.getAsString("1"));//获取返回值
						if (nFuncNo == 6403)//短信验证码发送
						{
							// Any 6403 reply ends the timeout; a negative one resets
							// smsRequestResult so the user must request a new code before
							// verifying.
							activity.stopVerifyTimer();
							
							if (nRet < 0)
							{
								activity.smsRequestResult = -1;
								activity.showMessageDialog("验证码请求失败");
							}else
							{
								activity.showToast("验证码已发出，请注意查收");
							}
						}else if (nFuncNo == 6404) 
						{
							// Example: a verify tap stores id 7 in index 0 and the timer retry
							// stores 8 in index 1; the reply for 8 comes first and is handled,
							// both slots become -1, and the late reply for 7 matches neither and
							// is ignored.
							if (activity.mRequestCode[0] == requestID)
							{
								activity.mRequestCode[0] = -1;
								activity.mRequestCode[1] = -1;
								activity.stopVerifyTimer();
								
								if (nRet < 0) {
									activity.showMessageDialog("验证失败,请重新获取验证码");
								}else
								{
									activity.showVerifySuccessDialog();
								}
							}else if (activity.mRequestCode[1] == requestID)
							{
								activity.mRequestCode[0] = -1;
								activity.mRequestCode[1] = -1;
								activity.stopVerifyTimer();
								
								if (nRet < 0) {
									activity.showMessageDialog("验证失败,请重新获取验证码");
								}else
								{
									activity.showVerifySuccessDialog();
								}
							}
						}else if (nFuncNo == 6405)
						{
							activity.stopVerifyTimer();

							activity.onUpVerifyResult(jData);
						}
					}
					break;
				}
			}
		}
	}
	
	private void onUpVerifyResult(PbDataMap jData)
	{
		// Reads the first row of the "data" table; phone is replaced by the value under "281", so
		// the number saved on success is the one the server reports, and success needs the value
		// under "357" to equal the local code ignoring case. With no rows, the text under "2" is
		// shown.
		TradeRecordData tableData = (TradeRecordData)jData.get("data");
		if (tableData != null && !tableData.isEmpty()) {
			PbDataMap data = (PbDataMap) tableData.get(0);
			phone = data.getAsString("281");
			String retCode = data.getAsString("357");
			if (code.equalsIgnoreCase(retCode))
			{
				showVerifySuccessDialog();
			}else
			{
				showMessageDialog("验证请求失败,请重新验证");
			}
		}else {//失败
			showMessageDialog((String)jData.get("2"));
		}
	}
	
	public void startVerifyTimer(final boolean isCheckPhase)
	{
		// Cancelling first keeps at most one timer alive, so a new request replaces the previous
		// timeout instead of adding a second one.
		stopVerifyTimer();
		
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the Timer's own thread; posting through handler moves
				// checkCode or processTimeout, with their view and dialog work, onto the handler's
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (isCheckPhase)
						{
							checkCode(true);
						}else 
						{
							processTimeout();
						}
					}
				});
			}
		}, 10 * 1000);
	}
	
	public void stopVerifyTimer()
	{
		if (timer != null)
		{
			timer.cancel();
		}
		
		// Clearing the field lets the next call skip the cancel.
		timer = null;
	}
	
	public void processTimeout()
	{
		showMessageDialog("请求超时");
	}
}
