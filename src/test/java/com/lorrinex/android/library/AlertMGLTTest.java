/*
 * Checks AlertMGLT's two dialogs under Robolectric. exitAlert is shown twice: once built with
 * false, where NO dismisses it and the activity stays, and once with true, where Exit finishes the
 * activity. loadingDialog must return the same ProgressDialog it shows, titled and cancelable as
 * asked.
 */
package com.lorrinex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertMGLTTest {
    @Test
    public void exitAlertExitFinishesAndNoOnlyDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertMGLT alert = new AlertMGLT(activity);

        alert.exitAlert(android.R.drawable.ic_dialog_alert, "Exit?", "Leave the app?", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit?", shadowOf(dialog).getTitle().toString());
        assertEquals("Leave the app?", shadowOf(dialog).getMessage().toString());
        // The dialog built with false cannot be dismissed with back or an outside tap.
        assertFalse(shadowOf(dialog).isCancelable());
        Button exit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button no = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Exit", exit.getText().toString());
        assertEquals("NO", no.getText().toString());
        // Both buttons take their background from the library's button drawable; the shadow
        // records the resource id it was created from.
        assertEquals(R.drawable.button, shadowOf(exit.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.button, shadowOf(no.getBackground()).getCreatedFromResId());

        no.performClick();
        // Idling lets the dismissal from the click, and any work it posted, finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second dialog, with the last argument true; only its Exit button is tapped.
        alert.exitAlert(android.R.drawable.ic_dialog_alert, "Exit?", "Leave the app?", true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogIsShowingAndCancelableAsAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ProgressDialog.show makes a dialog that is not cancelable: only setCancelable(true) changes that
        ProgressDialog dialog = new AlertMGLT(activity).loadingDialog("Loading", "Please Wait", true);
        // assertSame shows the returned dialog is the very one being shown.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Loading", shadowOf(dialog).getTitle().toString());
    }
}
