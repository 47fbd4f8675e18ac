/*
 * Checks Ads against the ad SDK classes on the test classpath. There InterstitialAd.loadAd posts
 * onAdFailedToLoad to the main looper and never loads, and AdView is an empty FrameLayout.
 */
package com.lorrinex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void showIntShowsDialogThenReportsFailedLoadWithParameter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // The listener records each callback as its kind, event and parameter, so the order and
        // contents can be compared as strings.
        new Ads(activity).showINT("int-id", "Loading", "Please Wait", true, "row 3", new adListener<String>() {
            public void adShown(String event, String parameter) { events.add("shown " + event + "/" + parameter); }
            public void otherEvent(String event, String parameter) { events.add("other " + event + "/" + parameter); }
        });
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Loading", shadowOf(dialog).getTitle().toString());
        // Nothing has been reported yet, because the failure is only posted.
        assertTrue(events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the posted failure. The listener gets one otherEvent carrying the parameter
        // passed to showINT, and the dialog is dismissed.
        assertEquals(List.of("other Failed to load Ad/row 3"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadBannerAddsAdView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        new Ads(activity).loadBanner(layout, "banner-id");
        // loadBanner adds exactly one child, the AdView.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
    }
}
