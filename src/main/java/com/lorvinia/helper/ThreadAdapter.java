/*
 * Feeds a RecyclerView with chat messages and picks a sender or receiver layout by comparing each
 * message's user id with the id given to the constructor. Binding shows the message text and a
 * 12-hour send time parsed from getSentAt, then compares the send day with today and logs the
 * result. The list passed in is used directly; add and addAll change it and then call
 * notifyDataSetChanged to redraw every row.
 */
package com.lorvinia.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvinia.application.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThreadAdapter extends RecyclerView.Adapter<ThreadAdapter.ViewHolder>
{

    private List<Message> messages;
    private String userId;
    /**
     * Marker returned for the user's own messages; only equality with this value is ever checked.
     */
    private int SELF = 786;
    private Context context;
    /**
     * Scratch fields that each onBindViewHolder call overwrites. All rows share them, and they
     * feed only the same-day log.
     */
    long current_day,current_month,current_year,sent_day,sent_month,sent_year;
    String current_date,sent_date;

    //Constructor

    public ThreadAdapter(Context context, List<Message> messages, String userId) {
        this.userId = userId;
        this.messages = messages;
        this.context = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewMessage,textViewTime,txtChatStartTime;

        public ViewHolder(View view) {
            super(view);
            textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
            textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        }
    }

    /**
     * Messages from the current user return SELF. All others return 0, which onCreateViewHolder
     * treats as the receiver layout.
     */
    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);

        if (message.getUsersId().equals(userId)) {
            return SELF;
        }

        return 0;
    }

    @Override
    public ThreadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == SELF) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sender_message, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.receiver_message, parent, false);
        }

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThreadAdapter.ViewHolder holder, int position) {
        Message message = messages.get(position);

        holder.textViewMessage.setText(message.getMessage());

        String my_date = message.getSentAt();



        // Formatting now with the parse pattern and parsing it back drops the milliseconds, so
        // date2 is the current time at whole-second precision.
        Date date = new Date();

        // The pattern uses kk, hours 1-24, which reads an hour of 00 or 24 in getSentAt as midnight.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

        // Prints 12-hour time; for example, hour 14 and minute 05 shows as 02:05 plus the
        // afternoon marker.
        SimpleDateFormat hrmin = new SimpleDateFormat("hh:mm a");

        SimpleDateFormat date_fomate = new SimpleDateFormat("dd/MM/yyyy");
        String get_current_date = simpleDateFormat.format(date);
        Date sent_date1 = null;
        try {

            sent_date1 = simpleDateFormat.parse(my_date);

            String time =hrmin.format(sent_date1);

            Date date2 = simpleDateFormat.parse(get_current_date);

            current_date = date_fomate.format(date2);
            sent_date = date_fomate.format(sent_date1);

            current_day = date2.getDate();
            current_month = date2.getMonth();
            current_year = date2.getYear();

            sent_day = sent_date1.getDate();
            sent_month = sent_date1.getMonth();
            sent_year = sent_date1.getYear();



            holder.textViewTime.setText(time);


        } catch (Exception e) {
            e.printStackTrace();
            holder.textViewTime.setText("");

        }

        String get_bool = String.valueOf(current_day==sent_day && current_month==sent_month && current_year==sent_year);
        Log.d("isSameDate", get_bool);

    }



    public void add(Message message) {
        // A null or empty list is replaced by a fresh ArrayList, after which the adapter no longer
        // shares the caller's list.
        if (messages == null || messages.size() < 1) {
            messages = new ArrayList<>();
            messages.add(message);
            this.notifyDataSetChanged();
        }
        else {
            messages.add(message);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents in place and keeps the same list object. If the adapter holds null,
     * nothing happens and the new messages are dropped.
     */
    public void addAll(List<Message> messages) {
        if (this.messages != null) {
            this.messages.clear();
            this.messages.addAll(messages);
            this.notifyDataSetChanged();
        }
    }

    public List<Message> getAll() {
        return this.messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
