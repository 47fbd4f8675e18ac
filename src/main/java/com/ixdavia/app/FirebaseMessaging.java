/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification. onMessageReceived
 * filters them and passes the notification part's title and body to showNoti, which posts a
 * notification that opens MainActivity when tapped.
 */
package com.ixdavia.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessaging extends FirebaseMessagingService{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages with a data payload and a notification part raise a notification. The
        // title and body come from the notification part.
        if(remoteMessage.getData().size() > 0 && remoteMessage.getNotification() != null){
            showNoti(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    public void showNoti(String title,String message){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);

        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 before this one
        // is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Because the id is fixed at 0, a new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0,builder.build());
    }
}
