/*
 * Builds dialogs for the activity given at construction. One is an exit confirmation whose Exit
 * button finishes that activity and whose NO button only dismisses it. The other is an
 * indeterminate loading dialog that the caller must dismiss itself. Both take a cancelable flag
 * that controls whether the back key closes them.
 */
package com.lorrinex.android.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.widget.Button;

public class AlertMGLT {

    Activity activity;
    public AlertMGLT(Activity a){
        this.activity = a;
    }
    public void exitAlert(int icon, String title, String message, Boolean cancelable){
        AlertDialog alertDialog =  new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNeutralButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(cancelable)
                .show();

        alertDialog.getWindow().getDecorView().getBackground().setColorFilter
                (new LightingColorFilter(0xFFFFFFFF, 0x00000000));

        //change bg for button
        Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // getButton returns the buttons only after show() has created them, so this styling must
        // stay after show().
        neutralButton.setBackgroundResource(R.drawable.button);

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setBackgroundResource(R.drawable.button);

    }


    public ProgressDialog loadingDialog(String title, String message, Boolean cancelable){
        ProgressDialog loadingDialog = ProgressDialog.show(activity, title, message, true);
        loadingDialog.setCancelable(cancelable);

        // Returned while still showing; the caller owns dismissing it.
        return loadingDialog;
    }


}
