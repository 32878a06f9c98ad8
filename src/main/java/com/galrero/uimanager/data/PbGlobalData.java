/*
 * A lazily created process-wide singleton that keeps an application context and reads each setting
 * from resources on every call, with no caching. Every getter dereferences that context, so
 * calling one before init throws NullPointerException.
 */
package com.galrero.uimanager.data;

import android.content.Context;

import com.galrero.pbmobile.R;

/**
 * The app's order-check settings, shipped in res/values/pb_settings.xml. init must run first
 * (PbApplication does it).
 */
public class PbGlobalData {
    private static PbGlobalData instance;
    private Context context;

    public static synchronized PbGlobalData getInstance() {
        if (instance == null) {
            instance = new PbGlobalData();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton does not hold on to the Activity or
        // Service that was passed in.
        this.context = context.getApplicationContext();
    }

    /** Whether an open option order is checked against its out-of-money degree or premium rate. */
    public boolean getWTPriceOutCheck() {
        return context.getResources().getBoolean(R.bool.wt_price_out_check);
    }

    /** Whether a cover order is checked against the transaction fee. */
    public boolean getWTTransactionFeeCheck() {
        return context.getResources().getBoolean(R.bool.wt_transaction_fee_check);
    }

    public int getWTTransactionFee() {
        // A fee threshold read from an integer resource.
        return context.getResources().getInteger(R.integer.wt_transaction_fee);
    }
}
