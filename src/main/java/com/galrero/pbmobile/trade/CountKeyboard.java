/*
 * Shows a bottom popup keypad for entering a quantity, inflated from pb_xd_count_keyboard with
 * digit, double-zero, four preset, delete, clear and wc keys. Each key press except settings goes
 * to the listener the caller passes in, so editing the target EditText happens outside this class;
 * the keyboard only wires views and labels the four preset keys. Preset values come from
 * PbPreferenceEngine under keys chosen by hyType, and they are reread whenever setEditText swaps
 * the target field. The settings key opens PbTradeKeyBoradSettingActivity with the same hyType.
 */
package com.galrero.pbmobile.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;

public class CountKeyboard extends PopupWindow {
	private Context context;
	private View.OnClickListener clickListener;
	private View keyboardView;
	private StringBuffer buffer;
	private EditText editText;
	/**
	 * This default applies only until the constructor assigns the caller's value; it selects which
	 * preference keys back the preset labels.
	 */
	private String hyType = "8";
	
	private ImageView fixCountKey, settingKey;
	private Button[] numberButtons;
	private Button zeroButton, firstButton, secondButton, thirdButton, fourthButton,
	delButton, clearButton, wcButton;
	
	/**
	 * The caller's hyType is stored before initButtons runs because initButtons ends in
	 * loadCountLabels, which reads it. The buffer starts as a copy of the field's current text.
	 */
	public CountKeyboard(String hyType, Context context,View.OnClickListener clickListener, EditText editText) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		keyboardView = inflater.inflate(R.layout.pb_xd_count_keyboard, null);
		this.clickListener = clickListener;
		this.hyType = hyType;
		this.setContentView(keyboardView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		buffer = new StringBuffer();
		this.editText = editText;
		buffer.append(this.editText.getText().toString());
		initButtons();
	}

	/**
	 * Lets the popup be reused for another field: the buffer is cleared and refilled from the new
	 * field's text, and the preset labels are reloaded so values saved since the last call show
	 * up.
	 */
	public void setEditText(EditText editText) {
		buffer.setLength(0);
		buffer.append(editText.getText().toString());
		this.editText = editText;
		updateLabels();
	}
	
	/**
	 * Digit keys are found by resource name rather than by R constant: for i = 3 the name is
	 * btn_count_3, resolved through getIdentifier in the app's own package. Every key except
	 * settings shares the caller's listener, so that listener must tell keys apart by view id.
	 */
	protected void initButtons(){        
		int buttonId = 0;
		String buttonName;
		numberButtons = new Button[10];
		
		//文字0~9按钮
		for(int i=0 ; i<10 ; i++){
			buttonName = String.format("btn_count_%d",i);   //按钮名称 btn_count_0~9
			buttonId = context.getResources().getIdentifier(buttonName, "id", context.getPackageName());  //获取对应名称的按钮id
			numberButtons[i] = keyboardView.findViewById(buttonId);   //获取号码按钮
			numberButtons[i].setOnClickListener(clickListener);   //点击
		}
		
		zeroButton = keyboardView.findViewById(R.id.btn_count_00);
		firstButton = keyboardView.findViewById(R.id.btn_count_first);
		secondButton = keyboardView.findViewById(R.id.btn_count_second); 
		thirdButton = keyboardView.findViewById(R.id.btn_count_third);
		fourthButton = keyboardView.findViewById(R.id.btn_count_fourth);
		delButton = keyboardView.findViewById(R.id.btn_count_del);
		clearButton = keyboardView.findViewById(R.id.btn_count_clear);
		wcButton = keyboardView.findViewById(R.id.btn_count_wc);
		zeroButton.setOnClickListener(clickListener);
		firstButton.setOnClickListener(clickListener);
		secondButton.setOnClickListener(clickListener);
		thirdButton.setOnClickListener(clickListener);
		fourthButton.setOnClickListener(clickListener);
		wcButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		delButton.setOnClickListener(clickListener);
		fixCountKey = keyboardView.findViewById(R.id.pb_key_gudingshuliang);
		settingKey = keyboardView.findViewById(R.id.pb_key_setting);
		
		fixCountKey.setOnClickListener(clickListener);
		
		// The settings key is handled here instead of by the caller; it passes hyType as the
		// HyType extra so the settings screen works on the same key set that loadCountLabels
		// reads.
		settingKey.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, PbTradeKeyBoradSettingActivity.class);
						intent.putExtra("HyType", hyType);
						context.startActivity(intent);
					}
				});
		
		updateLabels();
	}
	
	private void updateLabels() {
		loadCountLabels();
	}
	
	/**
	 * Starts from the defaults 5, 10, 15 and 20 and replaces them with stored values only for
	 * hyType "8", "6", "7" or "10", compared case-insensitively; any other value keeps the
	 * defaults without reading preferences. Each branch uses its own key suffix, so a value stored
	 * for one type never shows up for another.
	 */
	private void loadCountLabels() {
		int count1 = 5, count2 = 10, count3 = 15, count4 = 20;
		if (hyType.equalsIgnoreCase("8")) {
			count1 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count1", 5);
			count2 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count2", 10);
			count3 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count3", 15);
			count4 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count4", 20);
		} else if (hyType.equalsIgnoreCase("6")) {
			count1 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count1_qq", 5);
			count2 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count2_qq", 10);
			count3 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count3_qq", 15);
			count4 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count4_qq", 20);
		} else if (hyType.equalsIgnoreCase("7")) { //QQGJS
			count1 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count1_gjs", 5);
			count2 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count2_gjs", 10);
			count3 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count3_gjs", 15);
			count4 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count4_gjs", 20);
		} else if (hyType.equalsIgnoreCase("10")) { //QQXH
			count1 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count1_xh", 5);
			count2 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count2_xh", 10);
			count3 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count3_xh", 15);
			count4 = PbPreferenceEngine.getInstance().getInt("yonganqihuofz.preference.application", "set_count4_xh", 20);
		}
		// Each label is the number followed by 手; for example, a stored set_count2 of 30 gives
		// "30手".
		firstButton.setText(String.format("%d手", count1));
		secondButton.setText(String.format("%d手", count2));
		thirdButton.setText(String.format("%d手", count3));
		fourthButton.setText(String.format("%d手", count4));
	}
}
