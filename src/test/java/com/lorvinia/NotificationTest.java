/*
 * Drives the notification list adapter and NotificationHandler under Robolectric and checks what a
 * user would see. The list tests build NotificationListData items in memory with timestamps in the
 * "yyyy-MM-dd HH:mm:ss" form, so they need no backend. They hand the items to NotificationAdapter
 * and read texts back through TestSupport's row helpers. The other two tests post a notification
 * through the application context and read it back from the shadow NotificationManager. They also
 * switch a faked process's importance to see how isAppIsInBackground answers.
 */
package com.lorvinia;

import static com.lorvinia.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.ChatRoomActivity;
import com.lorvinia.application.adapter.NotificationAdapter;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.NotificationListData;
import com.lorvinia.helper.NotificationHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notifications list's time texts, and the notifications the app posts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void listShowsTitleTextAndHowLongAgo() {
        // One hour in milliseconds; the long suffix keeps every product below in long arithmetic.
        long hour = 3600 * 1000L;
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Four ages, each meant to land in a different time text: five minutes gives a minutes
        // text, three hours a clock time, thirty hours the yesterday label and eighty hours a full
        // date, as the asserts below expect in that order.
        long[] ages = {5 * 60 * 1000L, 3 * hour, 30 * hour, 80 * hour};
        List<NotificationListData> items = new ArrayList<>();
        for (long age : ages) {
            NotificationListData item = new NotificationListData();
            item.setFromUserName("Ravi");
            item.setMsg("sent you a chat request");
            item.setFromProfilePic(ApiUrl.PROFILE_PIC_FOLDER);
            item.setNotificationType("request");
            // Each row's timestamp is "now minus its age", written in the same pattern the rows
            // are parsed with.
            item.setTimestamp(format.format(new Date(now - age)));
            items.add(item);
        }
        // A bare activity hosts the list, so no app screen or request is involved; setup() takes
        // it through its start of life.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NotificationAdapter(items, activity));
        // Setting the list as content gives it a window, so TestSupport.text can scroll to a row,
        // idle the main looper and find the row laid out and bound.
        activity.setContentView(list);

        assertEquals("Ravi", text(list, 0, R.id.txtNotificationTitle));
        assertEquals("sent you a chat request", text(list, 0, R.id.txtNotification));
        // Five minutes old is shown in minutes rather than as a clock time.
        assertEquals("5 Mins Ago", text(list, 0, R.id.txtNotificationTime));
        // The expected text is made with the same "hh:mm a" pattern from the same instant, so it
        // matches whatever the machine's clock and locale give.
        assertEquals(new SimpleDateFormat("hh:mm a").format(new Date(now - ages[1])), text(list, 1, R.id.txtNotificationTime));
        assertEquals("YESTERDAY", text(list, 2, R.id.txtNotificationTime));
        // Eighty hours is past the yesterday case, so the row shows its date as day, month and
        // year.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(now - ages[3])), text(list, 3, R.id.txtNotificationTime));
    }

    @Test
    public void rowWithoutAReadableTimeShowsNoTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<NotificationListData> items = new ArrayList<>();
        // Three timestamps: null, a readable current one, and a word the date pattern cannot
        // parse.
        for (String timestamp : new String[]{null, format.format(new Date()), "yesterday"}) {
            NotificationListData item = new NotificationListData();
            item.setFromProfilePic(ApiUrl.PROFILE_PIC_FOLDER);
            item.setNotificationType("request");
            item.setTimestamp(timestamp);
            items.add(item);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationAdapter adapter = new NotificationAdapter(items, activity);
        // The holder is made and bound by hand, so one holder serves every position, as a recycled
        // row would.
        NotificationAdapter.ViewHolder holder = adapter.onCreateViewHolder(TestSupport.list(activity), 0);
        TextView time = holder.itemView.findViewById(R.id.txtNotificationTime);
        // A null timestamp leaves the time text empty.
        adapter.onBindViewHolder(holder, 0);
        assertEquals("", time.getText().toString());
        // Binding the readable row first puts a time into the holder; the unparseable row bound
        // after it must clear that text rather than keep the previous row's time.
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 2);
        assertEquals("", time.getText().toString());
    }

    @Test
    public void notificationOpensTheChatRoom() {
        Application app = RuntimeEnvironment.getApplication();
        // Posted through the Application rather than an Activity.
        new NotificationHandler(app).showNotificationMessage("Ravi", "Hello there");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the only notification posted in the test, so index zero is it.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ravi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello there", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap action is read from the shadow of the PendingIntent to check that it targets the
        // chat room screen.
        assertEquals(ChatRoomActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backgroundIsToldFromForeground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A single faked running process that carries this app's package name is what the
        // importance check is given.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{app.getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        assertFalse(NotificationHandler.isAppIsInBackground(app));
        // Only the importance changes between the two checks, from foreground to cached, and the
        // answer is expected to flip with it.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertTrue(NotificationHandler.isAppIsInBackground(app));
    }
}
