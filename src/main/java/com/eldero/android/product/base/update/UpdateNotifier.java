/*
 * Wraps a Context to post and remove a single download-progress notification. The constructor
 * reads the app name and channel id from resources and, on Android 8.0 and later, registers a
 * low-importance channel before anything is posted. showNotification rebuilds the whole
 * notification on each call and posts it under id 0, so each call replaces the last one, and
 * cancelNotification removes that same id.
 */
package com.eldero.android.product.base.update;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.eldero.android.product.R;

public class UpdateNotifier extends ContextWrapper {
    public String channelId = "";
    private NotificationManager notificationManager;
    private String appName = "";
    private NotificationCompat.Builder builder;
    private Context context;

    public UpdateNotifier(Context context) {
        super(context);
        this.context = context;
        appName = this.context.getResources().getString(R.string.app_name);
        channelId = this.context.getResources().getString(R.string.notity_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        //创建channel   id   name   重要性
        final NotificationChannel channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_LOW);
        //设置指示灯
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        //设置震动
        channel.enableVibration(false);
        // Vibration is switched off and given a zero pattern so that updates do not buzz.
        channel.setVibrationPattern(new long[]{0});
        getNotificationManager().createNotificationChannel(channel);

    }

    private NotificationManager getNotificationManager() {
        // Looked up the first time it is needed and then reused.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private NotificationCompat.Builder buildNotification(String contentTitle, String contentText, int progress, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder;
        // On 8.0 and later the builder has to name the registered channel; earlier versions have
        // no channels and use priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
        }
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setSmallIcon(R.mipmap.ic_logo);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo));
        // Values from 0 to 99 show a bar out of 100; 100 or any negative value removes the bar and
        // replaces the caller's text with the download-complete text. For example, 42 shows the
        // bar at 42 percent, while 100 shows the completed state.
        if (progress >= 0 && progress < 100) {
            builder.setProgress(100, progress, false);
        } else {
            builder.setProgress(0, 0, false);
            builder.setContentText("下载完成");
        }
        // Tapping the notification does not remove it; only cancelNotification does.
        builder.setAutoCancel(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    @SuppressWarnings("deprecation")
    public void showNotification(String contentTitle, String contentText, int progress, PendingIntent pendingIntent) {
        builder = buildNotification(contentTitle, contentText, progress,
                pendingIntent);
        getNotificationManager().notify(0, builder.build());
    }

    public void cancelNotification() {
        getNotificationManager().cancel(0);
    }
}
