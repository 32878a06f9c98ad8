/*
 * Builds the app's dialogs from the pb_dialog layout. builder() inflates the layout, finds the
 * title, the message and the two buttons, and creates the Dialog with no title bar. Every setter
 * and show use those fields, so builder must come first. Each setter returns the builder so that
 * calls chain, and each button that is shown runs its listener and then dismisses the dialog.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/**
 * The app's dialog: builder() first, then the texts and buttons, then show(). A button runs its
 * listener and closes the dialog.
 */
public class PbDialogBuilder {
    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    public PbDialogBuilder(Context context) {
        this.context = context;
    }

    public PbDialogBuilder builder() {
        // Inflated without a parent because the dialog becomes its parent in setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.pb_dialog, null);
        titleView = view.findViewById(R.id.tv_dialog_title);
        messageView = view.findViewById(R.id.tv_dialog_msg);
        positiveButton = view.findViewById(R.id.btn_dialog_pos);
        negativeButton = view.findViewById(R.id.btn_dialog_neg);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public PbDialogBuilder setTitle(String title) {
        titleView.setText(title);
        // The title is made visible only when a title is set; PbWebChromeClient sets none.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public PbDialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public PbDialogBuilder setCancelable(boolean cancelable) {
        // With false, the back key does not close the dialog, so only a button does.
        dialog.setCancelable(cancelable);
        return this;
    }

    public PbDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PbDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(positiveButton, text, listener);
    }

    public PbDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(negativeButton, text, listener);
    }

    private PbDialogBuilder setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // Only buttons that are given text are made visible; a dialog with one button leaves the
        // other as the layout has it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and is called without a null check, so callers
                // pass an empty listener when the button should only close the dialog.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
