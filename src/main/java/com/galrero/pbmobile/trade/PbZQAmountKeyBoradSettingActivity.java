/*
 * Edits the four preset quantities for quick orders, as money amounts or as share counts depending
 * on the boolean extra "FixMoneyOrCount". The chosen comma-separated list and its unit are read
 * from preferences (default "5,10,50,100") and spread over four input boxes with unit labels.
 * Leaving by the header back button or the hardware back key reads the boxes again, replaces any
 * non-positive entry with its default and writes the list back under the same key.
 */
package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.helper.PbActivityHelper;

public class PbZQAmountKeyBoradSettingActivity extends PbBaseActivity implements View.OnClickListener{

	private ImageView backButton;
	
	private String fixMoneyUnit;
	private String fixCountUnit;
	private String fixMoneyValues;
	private String fixCountValues;
	/**
	 * Chooses which preference key is loaded and later saved; it stays false when the intent has
	 * no extras.
	 */
	private boolean fixMoney;
	
	private TextView titleText;
	private EditText firstCountInput;
	private EditText secondCountInput;
	private EditText thirdCountInput;
	private EditText fourthCountInput;
	
	private TextView firstCountLabel;
	private TextView secondCountLabel;
	private TextView thirdCountLabel;
	private TextView fourthCountLabel;
	
	@Override
	public void onPreCreated() {
		super.onPreCreated();
		
		setContentView(R.layout.pb_order_fixed_count_setting_activity);
		
		PbActivityHelper activityHelper = new PbActivityHelper(PbZQAmountKeyBoradSettingActivity.this);
		activityHelper.init();
		
		initViews();
		loadSettings();
	}
	
	private void initViews()
	{
		initHeader();
		initCountViews();
	}
	
	private void initHeader()
	{
		backButton = findViewById(R.id.img_public_head_left_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		TextView title = findViewById(R.id.tv_public_head_middle_name);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.IDS_SheZhi));
	}
	
	private void initCountViews()
	{
		titleText = findViewById(R.id.tv_count_setting_title);
		
		firstCountInput = findViewById(R.id.et_count_first);
		secondCountInput = findViewById(R.id.et_count_second);
		thirdCountInput = findViewById(R.id.et_count_third);
		fourthCountInput = findViewById(R.id.et_count_fourth);
		
		firstCountLabel = findViewById(R.id.tv_count_first);
		secondCountLabel = findViewById(R.id.tv_count_second);
		thirdCountLabel = findViewById(R.id.tv_count_third);
		fourthCountLabel = findViewById(R.id.tv_count_fourth);
	}
	
	private void loadSettings()
	{
		final Bundle extras = getIntent().getExtras();
		
        // With no extras nothing is loaded and fixMoney keeps false, so a later save writes to the
        // count key.
        if (extras != null) {
        	fixMoney = extras.getBoolean("FixMoneyOrCount");
        	
        	if (fixMoney)
        	{
        		loadFixMoneySettings();
        	}else
        	{
        		loadFixCountSettings();
        	}
        }
	}
	
	private void loadFixMoneySettings()
	{
    	titleText.setText(getResources().getString(R.string.IDS_ZQ_GudingJinEXiaDan));

        fixMoneyUnit = PbPreferenceEngine.getInstance().getString("yonganqihuofz.preference.application", "set_fix_money_unit", "万元");
        fixMoneyValues = PbPreferenceEngine.getInstance().getString("yonganqihuofz.preference.application", "set_fix_money", "5,10,50,100");
        
        fillCounts(fixMoneyValues, fixMoneyUnit);
	}
	
	private void loadFixCountSettings()
	{
    	titleText.setText(getResources().getString(R.string.IDS_ZQ_GudingShuLiangXiaDan));

        fixCountUnit = PbPreferenceEngine.getInstance().getString("yonganqihuofz.preference.application", "set_fix_count_unit", "万股");
        fixCountValues = PbPreferenceEngine.getInstance().getString("yonganqihuofz.preference.application", "set_fix_count", "5,10,50,100");
        
        fillCounts(fixCountValues, fixCountUnit);
	}
	
	private void fillCounts(String values, String unit)
	{
		if (values == null || values.isEmpty())
		{
			return;
		}
		
		String[] countText = values.split(",");
        // A list with fewer than four parts leaves the boxes empty and the labels unchanged; parts
        // after the fourth are ignored. Example: "5,10" fills nothing.
        if (countText != null && countText.length >= 4) {
        	firstCountInput.setText(countText[0]);
        	secondCountInput.setText(countText[1]);
        	thirdCountInput.setText(countText[2]);
        	fourthCountInput.setText(countText[3]);
        	
        	// Puts each cursor after the loaded text so typing appends to it.
        	firstCountInput.setSelection(countText[0].length());
        	secondCountInput.setSelection(countText[1].length());
        	thirdCountInput.setSelection(countText[2].length());
        	fourthCountInput.setSelection(countText[3].length());
        	
        	firstCountLabel.setText(unit);
        	secondCountLabel.setText(unit);
        	thirdCountLabel.setText(unit);
        	fourthCountLabel.setText(unit);
        }
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Compares with the back button's own id, the only view wired to this listener here;
		// settings are saved before closing.
		if (id == backButton.getId())
		{
			saveSettings();
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Saves, then still hands the key to super so the usual back handling goes on.
			saveSettings();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private void saveSettings()
	{
		if (fixMoney)
		{
			fixMoneyValues = readCountsFromInputs();
			saveFixMoneyValues();
		}else
		{
			fixCountValues = readCountsFromInputs();
			saveFixCountValues();
		}
	}
	
	/**
	 * Each box is parsed with PbSTD.StringToInt and any value of zero or less falls back to its
	 * slot default of 5, 10, 50 or 100. Example: boxes "20", "0", "75", "200" give "20,10,75,200".
	 */
	private String readCountsFromInputs()
	{
		int[] countArray = new int[4];
		
		int count = PbSTD.StringToInt(firstCountInput.getText().toString());
		if (count <= 0)
		{
			count = 5;
		}
		countArray[0] = count;
		
		count = PbSTD.StringToInt(secondCountInput.getText().toString());
		if (count <= 0)
		{
			count = 10;
		}
		countArray[1] = count;
		
		count = PbSTD.StringToInt(thirdCountInput.getText().toString());
		if (count <= 0)
		{
			count = 50;
		}
		countArray[2] = count;
		
		count = PbSTD.StringToInt(fourthCountInput.getText().toString());
		if (count <= 0)
		{
			count = 100;
		}
		countArray[3] = count;

		return countArray[0] + "," + countArray[1] + "," + countArray[2] + "," + countArray[3];
	}
	
	private void saveFixMoneyValues()
	{
		PbPreferenceEngine.getInstance().saveString("yonganqihuofz.preference.application", "set_fix_money", fixMoneyValues);
	}

	private void saveFixCountValues()
	{
		PbPreferenceEngine.getInstance().saveString("yonganqihuofz.preference.application", "set_fix_count", fixCountValues);
	}
}
