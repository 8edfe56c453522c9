/*
 * Wraps AlertDialog.Builder in one of two setups: Rate Us with Exit, or OK with an optional
 * Cancel. The constructor sets the buttons, and showDialog then sets the title and message and
 * builds and shows a new dialog each time it is called. A button press goes to the listener when
 * one is given. Otherwise it dismisses the dialog field, which only showDialog assigns.
 */
package com.prilalin.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prilalin.listener.RateDialogListener;

public class RateUsDialog {

    private AlertDialog.Builder builder;
    /**
     * Null until showDialog runs; the fallback dismiss calls need it set, which holds because
     * buttons exist only once a dialog is shown.
     */
    private Dialog dialog;
    private Context context;

    public RateUsDialog(Context ctx, final RateDialogListener listener) {
        //Rate Us dialog
        context = ctx;
        builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null)
                    listener.onRateClicked();
                else
                    dialog.dismiss();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null)
                    listener.onExitClicked();
                else
                    dialog.dismiss();
            }
        });
    }

    /**
     * With showCancel false the dialog has a single OK button; Cancel reports through
     * onExitClicked, just like Exit.
     */
    public RateUsDialog(Context ctx, final RateDialogListener listener, boolean showCancel) {
        //Confirmation dialog
        context = ctx;
        builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null)
                    listener.onOkClicked();
                else
                    dialog.dismiss();
            }
        });
        if (showCancel) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null)
                        listener.onExitClicked();
                    else
                        dialog.dismiss();
                }
            });
        }
    }

    /**
     * The title and message are set on the shared builder, so each call overrides the last one,
     * and dialog then refers to the newest dialog.
     */
    public void showDialog(String title, String msg) {
        builder.setTitle(title);
        builder.setMessage(msg);
        dialog = builder.create();
        dialog.show();
    }
}
