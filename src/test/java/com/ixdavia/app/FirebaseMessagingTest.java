/*
 * Tests the Firebase messaging service: a notification is posted only when a message has both a
 * notification part and a post data entry, and tapping it opens MainActivity.
 */
package com.ixdavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {
    @Test
    public void messageWithDataPostsNotificationThatOpensMain() {
        FirebaseMessaging service = Robolectric.setupService(FirebaseMessaging.class);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadowNm = shadowOf(nm);

        // A notification part without the post entry posts nothing.
        service.onMessageReceived(new RemoteMessage(message(false)));
        assertEquals(0, shadowNm.size());
        Bundle dataOnly = new Bundle();
        dataOnly.putString("post", "1");
        // A data entry alone, with no notification part, also posts nothing.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowNm.size());

        service.onMessageReceived(new RemoteMessage(message(true)));
        // Only the message with both parts posts exactly one notification.
        assertEquals(1, shadowNm.size());
        Notification n = shadowNm.getAllNotifications().get(0);
        assertEquals("New film", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Steel Harbor is out", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's tap intent must start MainActivity and must be an activity
        // PendingIntent.
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
    }

    private static Bundle message(boolean withData) {
        Bundle b = new Bundle();
        // The gcm.n. keys make up the notification part that RemoteMessage reads from the bundle.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "New film");
        b.putString("gcm.n.body", "Steel Harbor is out");
        // The post entry is the one data value the two message shapes differ in.
        if (withData) b.putString("post", "1");
        return b;
    }
}
