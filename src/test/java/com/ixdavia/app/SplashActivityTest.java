/*
 * Checks what SplashActivity does with the config feed from ContentServer. The first test reads
 * the static fields the answer fills and checks that MainActivity starts after one second of
 * looper time. The second holds AsyncTask's serial executor so the splash's own request never
 * runs. It then takes the task's listener by reflection and feeds it edited copies of the real
 * answer, to check the update link and a missing field.
 */
package com.ixdavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.ixdavia.stub.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void configLandsThenMainOpensAfterOneSecond() throws Exception {
        // These are cleared so the checks below see only values written by this run; okbaby gets a
        // known value so the request header it feeds can be checked.
        SplashActivity.okbaby = "sent-before";
        SplashActivity.search = SplashActivity.latest_totalPosts = null;
        SplashActivity.quality_color = null;
        SplashActivity.latest_posts = null;
        SplashActivity splash = Host.splash().get();

        assertTrue(splash.jsonTask.mJsonURL.matches("https://data\\.example/catalog/home/splash\\.json\\?ts=\\d+"));
        // ContentServer records the okbaby request header, so this shows the request sent the
        // value held before the answer replaced it.
        assertEquals("sent-before", System.getProperty("stub.lastOkbaby"));
        assertEquals("ixdavia-stub", SplashActivity.okbaby);
        assertEquals("https://search.stub.example/search/", SplashActivity.search);
        assertEquals("#00aa00", SplashActivity.quality_color.getString("720"));
        assertEquals("8", SplashActivity.latest_totalPosts);
        assertEquals("Steel Harbor", SplashActivity.latest_posts.getJSONObject(0).getString("title"));

        // Advances the main looper's clock by one second so the delayed start of MainActivity
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void httpsAppOpensThatLinkAndMissingFieldKeepsSplash() throws Exception {
        ContentServer.start();
        // Hold AsyncTask's serial executor so the splash's own request is cancelled before it runs;
        // its listener then gets the two changed answers below instead.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.jsonTask.cancel(false);
        hold.countDown();
        // mCallBack is private in JsonTask, so reflection is the way to reach the listener the
        // splash gave it.
        Field callback = JsonTask.class.getDeclaredField("mCallBack");
        callback.setAccessible(true);
        OnEventListener<String> listener = (OnEventListener<String>) callback.get(splash.jsonTask);
        // ContentServer.start routes every https URL to the local server, so this reads the same
        // answer the splash would get; the \A delimiter returns the whole body as one token.
        String json = new Scanner(new URL("https://data.example/catalog/home/splash.json").openStream()).useDelimiter("\\A").next();

        JSONObject update = new JSONObject(json);
        // A meta.app holding an https link is opened with ACTION_VIEW, as checked below.
        update.getJSONObject("meta").put("app", "https://store.stub.example/ixdavia");
        listener.onSuccess(update.toString());
        // Two seconds covers the one-second delay seen in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://store.stub.example/ixdavia", link.getDataString());

        JSONObject broken = new JSONObject(json);
        broken.getJSONObject("meta").remove("external_download");
        listener.onSuccess(broken.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // When external_download is missing, nothing is started and the splash stays open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
