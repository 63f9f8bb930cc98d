/*
 * Fills each notification row with the sender's name, the message, the sender's picture and a
 * relative time. onBindViewHolder parses the row's timestamp and the current moment with the same
 * pattern. It splits the gap into days, hours and minutes and picks one of four time labels. The
 * date fields and the parsed values are held in adapter fields and overwritten on every bind, so
 * they reflect only the row bound most recently. The ViewHolder looks each row view up once when
 * the row is created.
 */
package com.lorvinia.application.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.NotificationListData;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private List<NotificationListData> listItems;
    Context context;
    /**
     * format reads the server timestamps and the current time at second precision, timeFormat
     * gives a 12-hour clock such as "02:15 PM", and dateFormat gives day/month/year for older
     * items.
     */
    private SimpleDateFormat format, timeFormat, dateFormat;
    Date orderDate;
    /**
     * These working values are shared by all rows and replaced on each bind rather than kept per
     * item.
     */
    String sent_time, sent_date;
    Date date1;
    Date date2;
    long year, day, month,hours,mins;

    public NotificationAdapter(List<NotificationListData> listItems, Context context){
        this.listItems = listItems;
        this.context = context;
        format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        timeFormat = new SimpleDateFormat("hh:mm a");
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list, parent, false);
        return new NotificationAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        final NotificationListData listData = listItems.get(position);


        holder.txtNotification.setText(listData.getMsg());
        holder.txtNotificationTitle.setText(listData.getFromUserName());

        String img = listData.getFromProfilePic();
        Log.d("img ",img);

        // the bare profile folder URL means the user has no picture
        if(img.equals(ApiUrl.PROFILE_PIC_FOLDER)) {
            Picasso.with(context).load(R.drawable.profile_pic).into(holder.profile_pic);
        }else {
            Picasso.with(context).load(listData.getFromProfilePic()).into(holder.profile_pic);
           }

        final String ts = listData.getTimestamp();
        final Date currentDate = new Date();

        // The current time is formatted and parsed back so that it drops its milliseconds like the
        // stored timestamp, making the gap a whole number of seconds.
        final String getCurrentDate = format.format(currentDate);

        try {
            date1 = format.parse(ts);
            date2 = format.parse(getCurrentDate);
            sent_time = timeFormat.format(date1);
            sent_date = dateFormat.format(date1);
            day = date1.getDay();
            month = date1.getMonth();
            year = date1.getYear();

            hours = date1.getHours();

            mins = date1.getMinutes();

            Log.d("day", String.valueOf(day));
            Log.d("month", String.valueOf(month));
            Log.d("year", String.valueOf(year));
            Log.d("sent_date", sent_date);

        } catch (Exception e) {
            e.printStackTrace();
            holder.txtNotifictionTime.setText("");
            return;
        }
            // The gap is now minus the sent time in milliseconds, so a timestamp later than the
            // device clock gives a negative value.
            long difference = date2.getTime() - date1.getTime();
            Log.d("difference",String.valueOf(difference));


            //milliseconds
            long minutesInMilli = 1000 * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // The gap is split by repeated division and remainder. For example, 93,780,000 ms
            // gives 1 day, then 7,380,000 ms left gives 2 hours, then 180,000 ms gives 3 minutes.
            long elapsedDays = difference / daysInMilli;
            difference = difference % daysInMilli;

            long elapsedHours = difference / hoursInMilli;
            difference = difference % hoursInMilli;

            long elapsedMinutes = difference / minutesInMilli;
            difference = difference % minutesInMilli;

            long elapsedSeconds = difference / 1000;
        Log.d("elapsedDays", String.valueOf(elapsedDays));
        Log.d("elapsedHours",String.valueOf(elapsedHours));
        Log.d("elapsedMinutes",String.valueOf(elapsedMinutes));
        Log.d("elapsedSeconds",String.valueOf(elapsedSeconds));


            // Under one hour shows "N Mins Ago", one to 23 hours shows the clock time, and 24 to
            // 47 hours shows "YESTERDAY". Anything older shows the date. Days are counted in
            // 24-hour blocks, not calendar days, so a message 30 hours old reads YESTERDAY.
            if(elapsedDays==0)
            {
                if(elapsedHours==0)
                {
                    holder.txtNotifictionTime.setText(String.valueOf(elapsedMinutes)+" Mins Ago");
                }
                else{
                    holder.txtNotifictionTime.setText(sent_time);

                }
            }  else if(elapsedDays==1){
                holder.txtNotifictionTime.setText("YESTERDAY");

            }
            else{
                holder.txtNotifictionTime.setText(sent_date);

            }

        // The notification type is only read and logged here and does not change how the row is
        // shown.
        final String notification_type = listData.getNotificationType();
        Log.d("notification_type",notification_type);


    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Holds the row's text views, picture and layout, found by id once so that each bind does not
     * repeat the lookup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtNotifictionTime,txtNotificationTitle,txtNotification;
        public RelativeLayout relativeLayout;
        public ImageView profile_pic;

        public ViewHolder(View itemView) {
            super(itemView);

            txtNotifictionTime = (TextView)itemView.findViewById(R.id.txtNotificationTime);
            txtNotificationTitle = (TextView)itemView.findViewById(R.id.txtNotificationTitle);
            txtNotification = (TextView)itemView.findViewById(R.id.txtNotification);

            profile_pic = (ImageView)itemView.findViewById(R.id.profile_pic);

            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayoutnotification);


        }
    }

}
