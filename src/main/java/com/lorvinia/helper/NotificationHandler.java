/*
 * Posts a local notification that opens ChatRoomActivity when tapped, and offers a static check
 * for whether this app's process is in the foreground. showNotificationMessage uses the context
 * given to the constructor. isAppIsInBackground takes its own context and needs no instance.
 */
package com.lorvinia.helper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.ChatRoomActivity;

import java.util.List;

public class NotificationHandler {

    private Context mContext;
    public NotificationHandler(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Every call posts under the same notification id, 100, so a new message replaces the one
     * already shown instead of appearing beside it.
     */
    public void showNotificationMessage(String notificationTitle, String message) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        // Configure Notification Builder
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);

        Intent notificationIntent = new Intent(mContext,ChatRoomActivity.class);
        // With request code 0 and no flags, later calls reuse the matching pending intent rather
        // than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.ic_launcher));
        mBuilder.setContentTitle(notificationTitle);
        mBuilder.setContentText(message);
        // Removes the notification once the user taps it.
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(100, mBuilder.build());

    }


    /**
     * Assumes the app is in the background and clears that only on positive evidence. Above API 20
     * it scans the running processes for one at foreground importance whose package list holds
     * this app's package. Older releases instead compare the top activity of the most recent task
     * with this package.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {

            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {

                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : processInfo.pkgList) {
                        if(activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }

        else{

            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return  isInBackground;

    }
}
