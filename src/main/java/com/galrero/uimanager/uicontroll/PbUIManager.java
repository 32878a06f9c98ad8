/*
 * Turns a PbUICommand into an activity start: the page id picks the activity class, and the
 * command's context and bringToFront decide the start flags. One lazily made instance serves the
 * process.
 */
package com.galrero.uimanager.uicontroll;

import android.app.Activity;
import android.content.Intent;

import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.trade.PbTradeLoginOtherActivity;
import com.galrero.pbmobile.trade.PbTradeSmsVerificationActivity;
import com.galrero.uimanager.uidefine.PbUIPageDef;

/**
 * Opens the app's pages by their ids (PbUIPageDef).
 */
public class PbUIManager {
    private static PbUIManager instance;

    public static synchronized PbUIManager getInstance() {
        if (instance == null) {
            instance = new PbUIManager();
        }
        return instance;
    }

    /** False for a page id this app has no screen for. */
    public boolean execUICommand(PbUICommand command) {
        Class<?> page;
        switch (command.pageId) {
            case PbUIPageDef.PBPAGE_ID_TRADE_LOGIN:
                page = PbTradeLoginOtherActivity.class;
                break;
            case PbUIPageDef.PBPAGE_ID_TRADE_HOMEPAGE:
                page = PbFirstMainActivity.class;
                break;
            case PbUIPageDef.PBPAGE_ID_TRADE_SMS_REGIS:
                page = PbTradeSmsVerificationActivity.class;
                break;
            default:
                return false;
        }
        // The copy keeps the caller's extras; setClass replaces any component it named.
        Intent intent = new Intent(command.intent).setClass(command.context, page);
        if (command.bringToFront) {
            // CLEAR_TOP finishes the activities above an existing instance; SINGLE_TOP hands that
            // instance the intent through onNewIntent instead of recreating it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Outside an activity, Android requires NEW_TASK to start an activity.
        if (!(command.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        command.context.startActivity(intent);
        return true;
    }
}
