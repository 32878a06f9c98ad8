/*
 * Edits four saved count values for the contract type given in the HyType intent extra; the type
 * defaults to "8" when the extra is missing. On creation, getCount1 to getCount4 read each value
 * from PbPreferenceEngine, falling back to 5, 10, 15 and 20, and fillCounts puts them in the four
 * fields. Leaving through the header back icon or the hardware back key runs saveCount1 to
 * saveCount4, which parse the fields and write them back under the same keys. The type picks the
 * keys: "8" uses the plain keys such as set_count1, while "6", "7" and "10" add the suffixes _qq,
 * _gjs and _xh. Any other type shows only the defaults and saves nothing.
 */
package com.galrero.pbmobile.trade;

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

public class PbTradeKeyBoradSettingActivity extends PbBaseActivity implements View.OnClickListener {
    private EditText countFirstEdit, countSecondEdit, countThirdEdit,
            countFourthEdit;
    /**
     * Compared case-insensitively against "8", "6", "7" and "10" to choose preference keys.
     */
    private String hyType;
    private ImageView backButton;

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        hyType = getIntent().getStringExtra("HyType");
        // Defaulting here means every getCount and saveCount method can call equalsIgnoreCase
        // without a null check.
        if(hyType == null){
            hyType = "8";
        }

        // The layout must be set before initViews, because findViewById can only find views once
        // the layout has been inflated.
        setContentView(R.layout.pb_order_fixed_count_setting_activity);
        PbActivityHelper helper = new PbActivityHelper(this);
        helper.init();
        initViews();
        // Must run after initCountViews, which assigns the four EditText fields this method writes
        // to.
        fillCounts();
    }



    private void initViews() {
        initHeader();
        initCountViews();
    }

    private void initHeader() {
        backButton = findViewById(R.id.img_public_head_left_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        TextView title = findViewById(R.id.tv_public_head_middle_name);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.IDS_SheZhi));
    }

    private void initCountViews() {
        countFirstEdit = findViewById(R.id.et_count_first);
        countSecondEdit = findViewById(R.id.et_count_second);
        countThirdEdit = findViewById(R.id.et_count_third);
        countFourthEdit = findViewById(R.id.et_count_fourth);
    }

    /**
     * The cursor is placed after the last character. For example, a saved 15 becomes the text "15"
     * with the selection at 2.
     */
    private void fillCounts() {
        // GET保存的手数
        String count1 = PbSTD.IntToString(getCount1());
        String count2 = PbSTD.IntToString(getCount2());
        String count3 = PbSTD.IntToString(getCount3());
        String count4 = PbSTD.IntToString(getCount4());

        countFirstEdit.setText(count1);
        countSecondEdit.setText(count2);
        countThirdEdit.setText(count3);
        countFourthEdit.setText(count4);

        countFirstEdit.setSelection(count1.length());
        countSecondEdit.setSelection(count2.length());
        countThirdEdit.setSelection(count3.length());
        countFourthEdit.setSelection(count4.length());
    }

    /**
     * Starts from 5, which is both the getInt fallback and the result when hyType matches none of
     * the four branches. For example, hyType "6" with nothing stored under set_count1_qq returns
     * 5, and hyType "3" returns 5 without reading any preference.
     */
    private int getCount1() {
        int defaultCount = 5;
        if (hyType.equalsIgnoreCase("8")) {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count1", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("6"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count1_qq", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("7"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count1_gjs", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("10"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count1_xh", defaultCount);
        }

        return defaultCount;
    }

    /**
     * Same lookup as getCount1, using the set_count2 keys and a default of 10.
     */
    private int getCount2() {
        int defaultCount = 10;
        if (hyType.equalsIgnoreCase("8")) {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count2", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("6"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count2_qq", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("7"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count2_gjs", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("10"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count2_xh", defaultCount);
        }

        return defaultCount;
    }

    /**
     * Same lookup as getCount1, using the set_count3 keys and a default of 15.
     */
    private int getCount3() {
        int defaultCount = 15;
        if (hyType.equalsIgnoreCase("8")) {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count3", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("6"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count3_qq", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("7"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count3_gjs", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("10"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count3_xh", defaultCount);
        }

        return defaultCount;
    }

    /**
     * Same lookup as getCount1, using the set_count4 keys and a default of 20.
     */
    private int getCount4() {
        int defaultCount = 20;
        if (hyType.equalsIgnoreCase("8")) {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count4", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("6"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count4_qq", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("7"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count4_gjs", defaultCount);
        }
        else if(hyType.equalsIgnoreCase("10"))
        {
            defaultCount = PbPreferenceEngine.getInstance().getInt(
                    "yonganqihuofz.preference.application",
                    "set_count4_xh", defaultCount);
        }

        return defaultCount;
    }

    /**
     * Parses the first field with PbSTD.StringToInt and replaces any result of zero or less with
     * 5, the same value getCount1 falls back to. For example, "-3" or "0" saves 5, and "8" saves
     * 8. Writes to the key matching hyType and writes nothing for an unhandled type.
     */
    private void saveCount1() {
        String count = countFirstEdit.getText().toString();
        int mCount1 = PbSTD.StringToInt(count);
        if (mCount1 <= 0) {
            mCount1 = 5;
        }
        if (hyType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count1", mCount1);
        }
        else if(hyType.equalsIgnoreCase("6"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count1_qq", mCount1);
        }
        else if(hyType.equalsIgnoreCase("7"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count1_gjs", mCount1);
        }
        else if(hyType.equalsIgnoreCase("10"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count1_xh", mCount1);
        }

    }

    /**
     * Same as saveCount1 for the second field. Results of zero or less become 10, matching
     * getCount2's default.
     */
    private void saveCount2() {
        String count = countSecondEdit.getText().toString();
        int mCount2 = PbSTD.StringToInt(count);
        if (mCount2 <= 0) {
            mCount2 = 10;
        }
        if (hyType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count2", mCount2);
        }
        else if(hyType.equalsIgnoreCase("6"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count2_qq", mCount2);
        }
        else if(hyType.equalsIgnoreCase("7"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count2_gjs", mCount2);
        }
        else if(hyType.equalsIgnoreCase("10"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count2_xh", mCount2);
        }
    }

    /**
     * Same as saveCount1 for the third field. Results of zero or less become 15, matching
     * getCount3's default.
     */
    private void saveCount3() {
        String count = countThirdEdit.getText().toString();
        int mCount3 = PbSTD.StringToInt(count);
        if (mCount3 <= 0) {
            mCount3 = 15;
        }
        if (hyType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count3", mCount3);
        }
        else if(hyType.equalsIgnoreCase("6"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count3_qq", mCount3);
        }
        else if(hyType.equalsIgnoreCase("7"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count3_gjs", mCount3);
        }
        else if(hyType.equalsIgnoreCase("10"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count3_xh", mCount3);
        }
    }

    /**
     * Same as saveCount1 for the fourth field. Results of zero or less become 20, matching
     * getCount4's default.
     */
    private void saveCount4() {
        String count = countFourthEdit.getText().toString();
        int mCount4 = PbSTD.StringToInt(count);
        if (mCount4 <= 0) {
            mCount4 = 20;
        }
        if (hyType.equalsIgnoreCase("8")) {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count4", mCount4);
        }
        else if(hyType.equalsIgnoreCase("6"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count4_qq", mCount4);
        }
        else if(hyType.equalsIgnoreCase("7"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count4_gjs", mCount4);
        }
        else if(hyType.equalsIgnoreCase("10"))
        {
            PbPreferenceEngine.getInstance().saveInt(
                    "yonganqihuofz.preference.application",
                    "set_count4_xh", mCount4);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the header back icon is handled. All four fields are saved before finish, so edits
        // are stored on the way out.
        if (id == backButton.getId()) {
            saveCount1();
            saveCount2();
            saveCount3();
            saveCount4();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result ;

        // The hardware back key saves all four fields first and then defers to the superclass.
        // Every other key goes straight to the superclass, and its result is returned unchanged.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:{

                saveCount1();
                saveCount2();
                saveCount3();
                saveCount4();
                result = super.onKeyDown(keyCode, event);
            }
            break;

            default:{
                result = super.onKeyDown(keyCode, event);
            }
            break;
        }

        return result;
    }
}
