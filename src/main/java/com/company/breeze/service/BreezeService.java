/*
 * Runs a background service that keeps a static reference to itself and, depending on a setting
 * and on whether the application is initialized, either runs in the foreground with a low-priority
 * ongoing notification or leaves the foreground and removes it. onCreate builds the notification
 * once and then calls changeForeground, which can be called again later to apply the current
 * state. Start and destroy events are passed on to the application object.
 */
package com.company.breeze.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.company.breeze.MyApplication;
import com.company.breeze.activity.LoadActivity_;
import com.company.breeze.manager.LogManager;
import com.company.breeze.manager.SettingsManager;

public class BreezeService extends Service {

    public static final int PERSISTENT_NOTIFICATION_ID = 1;
    /**
     * Assigned in onCreate, so getInstance returns null until the service has been created.
     */
    private static BreezeService instance;

    private PendingIntent clearNotifications;
    private NotificationCompat.Builder persistentNotificationBuilder;


    public static BreezeService getInstance() {
        return instance;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, BreezeService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Delete intent for the notification: it launches LoadActivity_ through the application
        // context, with request code 0 and no flags.
        this.clearNotifications = PendingIntent.getActivity(MyApplication.getInstance(), 0, LoadActivity_.intent(this).get(), 0);
        persistentNotificationBuilder = new NotificationCompat.Builder(MyApplication.getInstance());
        persistentNotificationBuilder.setContentTitle("start");
        persistentNotificationBuilder.setDeleteIntent(clearNotifications);
        persistentNotificationBuilder.setOngoing(true);
        persistentNotificationBuilder.setWhen(System.currentTimeMillis());
        persistentNotificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        persistentNotificationBuilder.setPriority(Notification.PRIORITY_LOW);
        persistentNotificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        LogManager.i(this, "onCreate");
        changeForeground();
    }

    public void changeForeground() {
        // Both conditions must hold. If either is false, the service leaves the foreground and the
        // notification is removed, so repeated calls simply follow the current values.
        if (SettingsManager.getInstance().eventsPersistent() && MyApplication.getInstance().isInitialized()) {
            startForeground(PERSISTENT_NOTIFICATION_ID, persistentNotificationBuilder.build());
        } else {
            stopForeground(true);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyApplication.getInstance().onServiceStarted();
        // Returns the base class result, so restart behavior is whatever Service defaults to.
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogManager.i(this, "onDestroy");
        stopForeground(true);
        MyApplication.getInstance().onServiceDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
