/*
 * Builds the status-bar notification for each pushed message. It uses the message title and
 * ticker, the app's own icon, and is dismissed when tapped.
 */
package com.syrarel.yuetu.umeng;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送消息的通知栏显示
 */
public class MessageHandler extends UmengMessageHandler {

    private static final String CHANNEL_ID = "yuetu_push";

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        // The builder is made without a channel. On Android 8.0 and later the channel is attached
        // below.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(msg.title)
                .setContentText(msg.ticker)
                .setTicker(msg.ticker)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true);
        // Android 8.0以上的通知必须属于某个通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created on every notification. When the id already exists, the system
            // keeps the existing channel and its settings.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "约途", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        return builder.build();
    }
}
