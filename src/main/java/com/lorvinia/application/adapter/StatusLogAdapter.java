/*
 * Lists the friends who viewed a status, with name, profile picture and how long ago each viewed
 * it. onBindViewHolder guards every field against null. A missing name shows blank, a missing
 * picture or the bare folder URL shows the default drawable, and a missing time shows nothing.
 * Otherwise the view time is compared with now, both parsed at second precision, and turned into a
 * minutes, hours-and-minutes or days label.
 */
package com.lorvinia.application.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.StatusViewersDetail;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StatusLogAdapter extends RecyclerView.Adapter<StatusLogAdapter.ViewHolder> {
    private List<StatusViewersDetail> listItems;
    private Context context;

    /**
     * Working dates overwritten on each bind, so they hold only the latest row's values.
     */
    Date viewDate,currentDate;


    public StatusLogAdapter(List<StatusViewersDetail> listItems, Context context){
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public StatusLogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_status_log, parent, false);
        return new StatusLogAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        final StatusViewersDetail listData = listItems.get(position);

        final String friendName = listData.getFriendName();
        final String profilePic = listData.getFriendProfilePic();
        final String viewTime = listData.getViewTime();

        if(friendName!=null){

            holder.txtName.setText(friendName);
        }else {
            holder.txtName.setText("");
        }

        // the bare profile folder URL means the user has no picture
        if(profilePic!=null){
            if(profilePic.equals(ApiUrl.PROFILE_PIC_FOLDER)) {
                Picasso.with(context).load(R.drawable.profile_pic).into(holder.user_profile);
            }else{
                Picasso.with(context).load(profilePic).into(holder.user_profile);
            }
        }
        else{
            Picasso.with(context).load(R.drawable.profile_pic).into(holder.user_profile);
        }


        if(viewTime!=null){
            //Date format
            Date date = new Date();
            // A new formatter is made on every bind. Now is formatted and parsed back so that both
            // dates lose their milliseconds and the gap is in whole seconds.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

            String currentDate1 = format.format(date);


            try {
                viewDate = format.parse(viewTime);
                currentDate = format.parse(currentDate1);


            } catch (ParseException e) {
                e.printStackTrace();
                holder.textTime.setText("");
                return;
            }

            long new_current = currentDate.getTime();
            long new_viewTime = viewDate.getTime();

            long difference = new_current-new_viewTime;


            Log.d("difference",String.valueOf(difference));


            //milliseconds

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Example: a gap of 5,400,000 ms gives 0 days, 1 hour and 30 minutes, shown below as
            // "1 Hour 30 Mins Ago".
            long elapsedDays = difference / daysInMilli;
            difference = difference % daysInMilli;

            long elapsedHours = difference / hoursInMilli;
            difference = difference % hoursInMilli;

            long elapsedMinutes = difference / minutesInMilli;
            difference = difference % minutesInMilli;

            long elapsedSeconds = difference / secondsInMilli;


            Log.d("elapsedDays", String.valueOf(elapsedDays));
            Log.d("elapsedHours",String.valueOf(elapsedHours));
            Log.d("elapsedMinutes",String.valueOf(elapsedMinutes));


            // Under one hour shows only minutes, under one day shows hours and minutes, and
            // otherwise whole 24-hour days, so 26 hours reads "1 Days Ago". Seconds are computed
            // but never shown.
            if(elapsedDays==0)
            {
                if(elapsedHours==0)
                {
                    holder.textTime.setText(String.valueOf(elapsedMinutes)+" Mins Ago");
                }
                else{
                    holder.textTime.setText(String.valueOf(elapsedHours)+" Hour "+String.valueOf(elapsedMinutes)+" Mins Ago");

                }
            } else {
                holder.textTime.setText(String.valueOf(elapsedDays)+" Days Ago");
            }

        } else {
            holder.textTime.setText("");

        }

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }


    /**
     * Caches the name and time views and the profile image for one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName,textTime;
        public ImageView user_profile;

        public ViewHolder(View itemView) {
            super(itemView);

            txtName = (TextView)itemView.findViewById(R.id.txtName);
            textTime = (TextView)itemView.findViewById(R.id.textTime);
            user_profile = (ImageView)itemView.findViewById(R.id.user_profile);


        }
    }

}
