/*
 * Shows a bottom popup keypad for entering an order size, with a radio group that switches the
 * four preset keys among three modes: position fractions, fixed amounts of money and fixed share
 * counts. Key presses other than settings go to the caller's listener, which can read the current
 * mode, preset arrays and units through the getters to interpret a preset key. Money and share
 * presets are parsed from comma-separated preference strings and reloaded whenever setEditText
 * switches the target field. The settings key appears only in the money and share modes and opens
 * PbZQAmountKeyBoradSettingActivity with that mode's unit.
 */
package com.galrero.pbmobile.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;

public class StockCountKeyboard extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
	private Context context;
	private View.OnClickListener clickListener;
	private View keyboardView;
	private StringBuffer buffer;
	private EditText editText;
	
	private ImageView fixCountKey, settingKey;
	private Button[] numberButtons;
	private Button zeroButton, firstButton, secondButton, thirdButton, fourthButton,
	delButton, clearButton, wcButton;

	private int mode = 0; // 0 - 按比例，1 - 按金额，2 - 按股数

	/**
	 * Each array has length 4, one slot per preset key; the getters return these same arrays, so
	 * callers see later reloads.
	 */
	private int[] fixMoneyValues;
	private int[] fixCountValues;

	/**
	 * loadSettings overwrites this before use; the field keeps the stored comma-separated form.
	 */
	private String fixMoneyConfig = "5,10,50,100";
	private String fixCountConfig = "5,10,50,100";

	private String moneyUnit = "万元";
	private String shareUnit = "万股";

	public StockCountKeyboard(Context context,View.OnClickListener clickListener, EditText editText) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		keyboardView = inflater.inflate(R.layout.pb_xd_zq_count_keyboard, null);
		this.clickListener = clickListener;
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

	public int getMode() {
		return mode;
	}

	public int[] getFixMoneyValues() {
		return fixMoneyValues;
	}

	public int[] getFixCountValues() {
		return fixCountValues;
	}

	public String getMoneyUnit() {
		return moneyUnit;
	}

	public String getShareUnit() {
		return shareUnit;
	}

	/**
	 * Reloading settings and re-applying the current mode refreshes the labels after the settings
	 * screen has saved new presets, while the selected mode is kept.
	 */
	public void setEditText(EditText editText) {
		buffer.setLength(0);
		buffer.append(editText.getText().toString());
		this.editText = editText;
		loadSettings();
		setMode(this.mode);
	}
	
	/**
	 * Order matters: settingKey must be found before initValues and initKeyViews, because
	 * initKeyViews calls setMode, which shows or hides it. fixCountKey is only found inside
	 * initKeyViews, so its listener is set afterwards.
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
		settingKey = keyboardView.findViewById(R.id.pb_key_setting);

		initValues();
		initKeyViews();

		fixCountKey.setOnClickListener(clickListener);
		settingKey.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openSettingActivity();
					}
		});
	}

	private void initValues() {
		fixMoneyValues = new int[4];
		fixCountValues = new int[4];
		loadSettings();
	}

	/**
	 * For example, a stored set_fix_money of "5,10,50,100" yields {5, 10, 50, 100} and labels such
	 * as "5万元". A list shorter than four leaves the remaining slots with their previous values,
	 * which are 0 on the first load.
	 */
	private void loadSettings() {
		moneyUnit = PbPreferenceEngine.getInstance().getString("yonganqihuofz.preference.application", "set_fix_money_unit", "万元");
		shareUnit = PbPreferenceEngine.getInstance().getString("yonganqihuofz.preference.application", "set_fix_count_unit", "万股");

		fixMoneyConfig = PbPreferenceEngine.getInstance().getString("yonganqihuofz.preference.application", "set_fix_money", "5,10,50,100");
		fixCountConfig = PbPreferenceEngine.getInstance().getString("yonganqihuofz.preference.application", "set_fix_count", "5,10,50,100");

		String[] fixMoneyConfigs = fixMoneyConfig.split(",");
		for (int i=0; i<fixMoneyConfigs.length; i++) {
			fixMoneyValues[i] = PbSTD.StringToInt(fixMoneyConfigs[i]);
		}

		String[] fixCountConfigs = fixCountConfig.split(",");
		for (int i=0; i<fixCountConfigs.length; i++) {
			fixCountValues[i] = PbSTD.StringToInt(fixCountConfigs[i]);
		}
	}

	private void initKeyViews() {
		fixCountKey = keyboardView.findViewById(R.id.pb_key_gudingshuliang);
		RadioGroup typeRadioGroup = keyboardView.findViewById(R.id.pb_zq_xd_num_typechoose);
		typeRadioGroup.setOnCheckedChangeListener(this);
		// Applies the initial mode 0 labels and hides the settings key before any radio button is
		// checked.
		setMode(this.mode);
	}

	/**
	 * Hides the pb_qh_count_uplay layout; nothing in this class makes it visible again.
	 */
	public void hideUpLayout() {
		RelativeLayout layout = keyboardView.findViewById(R.id.pb_qh_count_uplay);
		layout.setVisibility(View.GONE);
	}

	private void setRatioLabels() {
		firstButton.setText("1/4 仓");
		secondButton.setText("1/3 仓");
		thirdButton.setText("1/2 仓");
		fourthButton.setText("全 仓");
	}

	private void setMoneyLabels() {
		firstButton.setText(fixMoneyValues[0] + moneyUnit);
		secondButton.setText(fixMoneyValues[1] + moneyUnit);
		thirdButton.setText(fixMoneyValues[2] + moneyUnit);
		fourthButton.setText(fixMoneyValues[3] + moneyUnit);
	}

	private void setCountLabels() {
		firstButton.setText(fixCountValues[0] + shareUnit);
		secondButton.setText(fixCountValues[1] + shareUnit);
		thirdButton.setText(fixCountValues[2] + shareUnit);
		fourthButton.setText(fixCountValues[3] + shareUnit);
	}

	/**
	 * Mode 0 returns without launching, which matches the settings key being hidden in that mode.
	 * Mode 1 sends FixMoneyOrCount true with the money unit, and mode 2 sends false with the share
	 * unit.
	 */
	private void openSettingActivity() {
		Bundle bundle = new Bundle();
		switch (mode) {
			case 0:
				return;
			case 1:
				bundle.putBoolean("FixMoneyOrCount", true);
				bundle.putString("FixMoneyUint", moneyUnit);
				break;
			case 2:
				bundle.putBoolean("FixMoneyOrCount", false);
				bundle.putString("FixCountUnit", shareUnit);
				break;
		}
		Intent intent = new Intent(context, PbZQAmountKeyBoradSettingActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void showSettingKey(boolean isShow) {
		if (isShow) {
			settingKey.setVisibility(View.VISIBLE);
		} else {
			settingKey.setVisibility(View.GONE);
		}
	}

	/**
	 * The field always ends equal to the argument. The switch then sets the four labels and the
	 * settings key's visibility; a value outside 0 to 2 changes neither.
	 */
	private void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
		}
		switch (this.mode) {
		case 0:
			setRatioLabels();
			showSettingKey(false);
			break;
		case 1:
			setMoneyLabels();
			showSettingKey(true);
			break;
		case 2:
			setCountLabels();
			showSettingKey(true);
			break;
		}
	}

	/**
	 * Radio ids other than the three known ones leave the mode unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.pb_zq_xd_num_input_radio:
				setMode(0);
				break;
			case R.id.pb_zq_xd_num_fixmoney_radio:
				setMode(1);
				break;
			case R.id.pb_zq_xd_num_fixnum_radio:
				setMode(2);
				break;
			default:
				break;
		}
	}

}
