/*
 * Opens MovieDetailActivity, taps a row's Play button and follows the flow to the player activity
 * it starts. The ad step ends on its own because InterstitialAd on the test classpath reports a
 * failed load on the main looper, so idling the looper moves on to the Select Player dialog. The
 * test then taps one player button and returns the url extra of the live activity that was
 * started.
 */
package com.ixdavia.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Test
    public void playPassesTheAdStepToSelectPlayerAndEitherPlayerOpensTheStream() throws Exception {
        // Row 1 of movie 0 is its second file, the FHD one, hence the 1080p stream.
        assertEquals("https://play.stub.example/play/v_c27201_1080p.m3u8",
                play(Host.detailIntent(0), 1, R.id.btn_m_play, AlertDialog.BUTTON_NEUTRAL));
        // The rows of series 1 are Season1, its two episodes, Season2 and its episode, so row 4 is
        // season 2 episode 1.
        assertEquals("https://play.stub.example/play/sr_harbor_se2_ep1_1080p.m3u8",
                play(Host.detailIntent(1), 4, R.id.btn_s_play, AlertDialog.BUTTON_NEGATIVE));
    }

    /** Taps Play on the row, lets the ad step end, picks the player and returns the url the player activity gets. */
    private static String play(Intent detailIntent, int row, int play, int player) {
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, detailIntent).setup().get();
        RecyclerView rows = detail.findViewById(R.id.download_recyclerview);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(play).performClick();
        // Runs the posted ad failure, after which the select dialog shows.
        shadowOf(getMainLooper()).idle();
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(select.isShowing());
        // The theme's button text would not show in white on the dialog's white.
        assertNotEquals(Color.WHITE, select.getButton(player).getCurrentTextColor());
        select.getButton(player).performClick();
        // Lets the button's click reach the activity before its started intent is read.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(live.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }
}
