package com.ixdavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    // The stand-in's playlist names one segment it does not serve. Its request follows the
    // playlist's within milliseconds, so it is the one seen, and it shows the playlist was fetched and read.
    private static final String SEGMENT = "/play/v_c27201_hd_0.ts";

    @Test
    public void playsTheHlsUrlStopsOnPauseAndPreparesAgainOnResume() throws Exception {
        Host.splash();
        // as the Select Player dialog starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), live.class)
                .putExtra("url", SplashActivity.playlink1 + "v_c27201_hd" + SplashActivity.playlink2);
        System.clearProperty("stub.lastRequest");
        ActivityController<live> controller = Robolectric.buildActivity(live.class, intent).setup();
        ExoPlayer player = controller.get().player;
        assertTrue(awaitRequest(SEGMENT));

        controller.pause();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        Thread.sleep(300); // the playback thread drops its loads
        System.clearProperty("stub.lastRequest");
        controller.resume();
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        assertTrue(awaitRequest(SEGMENT));
        controller.pause().stop().destroy();
        // released: its playback thread ends
        Thread playback = player.getPlaybackLooper().getThread();
        Host.poll(() -> !playback.isAlive(), 5);
        assertFalse(playback.isAlive());
    }

    /** Waits up to 5 s until the stand-in's last request is path, idling the main looper meanwhile. */
    private static boolean awaitRequest(String path) throws InterruptedException {
        Host.poll(() -> path.equals(System.getProperty("stub.lastRequest")), 5);
        return path.equals(System.getProperty("stub.lastRequest"));
    }
}
