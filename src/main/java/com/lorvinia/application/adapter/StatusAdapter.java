/*
 * Fills each status row with a friend's name, the status picture and the hour it was posted. The
 * stored timestamp is parsed as year-month-day hour:minute:second and shown back as a 12-hour
 * clock time. If parsing fails, only the time is blanked and the name and picture are still
 * filled. The ViewHolder caches the three row views.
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
import com.lorvinia.application.models.StatusModel;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {
    private List<StatusModel> listItems;
    Context context;
    /**
     * simpleDateFormat reads the server timestamp and dateFormat renders it as a time of day, for
     * example "2017-05-03 14:05:00" becomes "02:05 PM".
     */
    private SimpleDateFormat simpleDateFormat,dateFormat;
    /**
     * Shared working fields that each bind overwrites.
     */
    Date date1,date2;

    public StatusAdapter(List<StatusModel> listItems, Context context){
        this.listItems = listItems;
        this.context = context;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        dateFormat = new SimpleDateFormat("hh:mm a");
    }

    @Override
    public StatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_list, parent, false);
        return new StatusAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        final StatusModel listData = listItems.get(position);

        String ts = listData.getTimestamp();

            // Unlike the notification list, a parse failure does not end the bind, so the name and
            // picture below are set in every case.
            try {
                date1 = simpleDateFormat.parse(ts);

                String sent_date = dateFormat.format(date1);

                long hours = date1.getHours();
                long mins = date1.getMinutes();

                Log.d("Hours",String.valueOf(hours));
                Log.d("Mins",String.valueOf(mins));

                Log.d("Sent Date",sent_date);

                holder.txtTime.setText(sent_date);



            } catch (Exception e) {
                e.printStackTrace();
                holder.txtTime.setText("");
            }

            final String statusPic = listData.getStatus_pic();

        holder.txtName.setText(listData.getFriend_name());
        // The status picture, not the friend's profile photo, is loaded into the image view named
        // friendProfile.
        Picasso.with(context).load(statusPic).into(holder.friendProfile);


    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Caches the name and time text views and the image view for one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName,txtTime;

        public ImageView friendProfile;

        public ViewHolder(View itemView) {
            super(itemView);

            txtName = (TextView)itemView.findViewById(R.id.textviewstatus);
            txtTime = (TextView)itemView.findViewById(R.id.textTime);
            friendProfile = (ImageView)itemView.findViewById(R.id.user_profile);


        }
    }

}
