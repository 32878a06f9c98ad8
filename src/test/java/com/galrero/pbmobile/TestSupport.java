/*
 * Resets process-wide objects and reads results back from the UI: resetSingletons must run first
 * in each test, after which server() and quoteServer() fetch modules from a newly made controller
 * and the dialog helpers read and click the latest dialog.
 */
package com.galrero.pbmobile;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbmobile.trade.OrderAlertChecker;
import com.galrero.platform.PbPlatMainController;
import com.galrero.platform.PbQuoteServer;
import com.galrero.platform.PbTradeServer;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Shared by the tests: Robolectric keeps static fields between tests, so each test starts with new
 * process-wide parts and a new trade-server stand-in.
 */
public final class TestSupport {
    /**
     * Nulls each class's private static field instance by reflection so the next getInstance
     * builds a new object; a listed class without that field makes this throw
     * NoSuchFieldException.
     */
    public static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{PbPlatMainController.class, PbJYDataManager.class,
                PbHQDataManager.class, OrderAlertChecker.class, PbActivityStack.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static PbTradeServer server() {
        return (PbTradeServer) module("PbModuleTrade");
    }

    public static PbQuoteServer quoteServer() {
        return (PbQuoteServer) module("PbModuleHQ");
    }

    /**
     * Asks PbPlatMainController to fill a PbModuleObject by module name and returns its
     * mModuleObj; an object of another type makes the callers' casts throw.
     */
    private static Object module(String name) {
        PbModuleObject module = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule(name, 0, module);
        return module.mModuleObj;
    }

    /** The texts of the latest dialog if it is showing, else "". */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each visible TextView adds its text and a newline, so a dialog with the buttons 取消 and
        // 确定 ends with both labels, each on its own line.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Clicks the latest dialog's button with that text. */
    public static void clickDialogButton(String text) {
        // Throws NullPointerException when no dialog was made or no visible Button has exactly
        // that text; whether the dialog still shows is not checked.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static String texts(View view) {
        StringBuilder result = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            result.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result.toString();
    }

    /**
     * Depth-first search that returns the first matching Button in child order, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
