/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a system notification
 * that opens MainActivity with the message's link. It also triggers a notification refresh when a
 * main activity exists. On a token change it re-registers the device through
 * RegistrationIntentService, starting the service while the app is in the foreground and calling
 * its static update directly otherwise.
 */
package com.syrino.android.contexts.services;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.managers.Config;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.contexts.MainActivity;
import com.syrino.android.extensions.ContextKt;
import com.syrino.android.features.notifications.NotificationManager;
import com.syrino.android.presenters.utils.RxUtil;

import java.util.Map;
import java.util.Random;

public class MNFCMListenerService extends FirebaseMessagingService
{
    /**
     * Keys read from the message's data payload.
     */
    public static final String NOTIFICATION_TEXT = "text";
    public static final String NOTIFICATION_UNREAD_COUNT = "unread_count";
    public static final String NOTIFICATION_LINK = "link";

    @Override public void onMessageReceived(RemoteMessage message)
    {
        Map<String, String> data = message.getData();

        // A key missing from the payload yields null for text or link, and the null is passed on
        // as is.
        String text = data.get(NOTIFICATION_TEXT);
        String deepLink = data.get(NOTIFICATION_LINK);
        final Object unreadNotifications = data.get(NOTIFICATION_UNREAD_COUNT);

        // Stays 0 when the count is absent; a non-numeric string makes parseInt throw
        // NumberFormatException, which ends this method before any notification is posted.
        int unreadNotificationCount = 0;
        if (unreadNotifications instanceof Integer) {
            unreadNotificationCount = ((Integer) unreadNotifications).intValue();
        }

        if (unreadNotifications instanceof String) {
            unreadNotificationCount = Integer.parseInt((String) unreadNotifications);
        }
        String from = message.getFrom();

        // Refresh notifications while the app is running
        MainActivity activity = MBApplication.getMainActivity();
        if (activity != null) {
            // Empty callbacks, so the outcome of the fetch is ignored here.
            NotificationManager.fetch(activity, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer());
        }

        // Tapping the notification opens the main activity with the notification's link
        int notificationId = new Random().nextInt();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("link", deepLink);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of its task, which
        // receives the intent through onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions get FLAG_ONE_SHOT alone;
        // ONE_SHOT lets the intent be sent once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "mighty_channel")
                .setSmallIcon(R.drawable.system_notif)
                .setColor(Config.appMainColor(this))
                .setContentTitle("Example App")
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        android.app.NotificationManager notificationManager =
                AppUtil.getNotificationService(this);

        // From API 26 (O) a notification needs a channel, and this channel id must match the one
        // given to the builder above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(
                            "mighty_channel",
                            ContextKt.resolveString(this, R.string.all_notifications),
                            android.app.NotificationManager.IMPORTANCE_HIGH
                    )
            );
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override public void onNewToken(String token)
    {
        super.onNewToken(token);

        // Either path fetches the current token itself, so the token passed in here is not used
        // directly; the background path ignores both outcomes.
        if (MBApplication.sIsForeground) {
            startService(new Intent(this, RegistrationIntentService.class));
        } else {
            RegistrationIntentService.updateFCMInstallation(() -> { }, error -> { });
        }
    }
}
