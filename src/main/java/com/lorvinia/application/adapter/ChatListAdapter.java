/*
 * Binds a list of ChatListData items to message_list rows in a RecyclerView, one conversation per
 * row. onBindViewHolder fills each row from its item: the sent tick, name, last message, unread
 * badge, online dot, an avatar loaded through Picasso, and a relative time label. The three
 * SimpleDateFormat fields are built once in the constructor and shared by every bind. The same
 * holds for sent_date and sent_time, which each bind overwrites before reading them. add and
 * addAll change the backing list and call notifyDataSetChanged, and getAll hands back that same
 * list.
 */
package com.lorvinia.application.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.ChatListData;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder>{
    /**
     * Backing list. Once add replaces a null or empty list, this is no longer the list passed to
     * the constructor.
     */
    private List<ChatListData> listItems;
    Context context;
    /**
     * Id of the signed-in user. A row shows the sent tick only when its sender equals this value.
     */
    String userId;
    String sent_date,sent_time;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat  format,dateFormat;

    public ChatListAdapter(List<ChatListData> listItems, Context context, String userId) {
        this.listItems = listItems;
        this.context = context;
        this.userId= userId;
        // Pattern for server timestamps, where kk is the 1 to 24 hour field. The current time is
        // formatted through it and parsed back, which drops its milliseconds, so both dates
        // compared below are whole seconds.
        format   = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        timeFormat = new SimpleDateFormat("hh:mm a");
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_list, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("LogConditional")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatListData listData = listItems.get(position);
        String unreadMessageCount =String.valueOf(listData.getUnreadmsgCount());
        String type = listData.getSendBy();
        // Visibility is reset on every bind because holders are reused. The tick stays only when
        // the sender equals userId, and a null sender hides it.
        holder.msgSent.setVisibility(View.VISIBLE);
        if(type==null){
            holder.msgSent.setVisibility(View.GONE);
        }
        else if(!type.equals(userId)) {
            holder.msgSent.setVisibility(View.GONE);
        }
         holder.txtName.setText(listData.getFriendName());
        holder.txtMsg.setText(listData.getMsg());
        // The badge shows for any count text other than empty or "0". For example, 3 displays "3",
        // while 0 makes the view INVISIBLE so the row keeps its layout space.
        if (!TextUtils.isEmpty(unreadMessageCount) && !"0".equals(unreadMessageCount)) {
            holder.txtChatMsgCount.setText(unreadMessageCount);
            holder.txtChatMsgCount.setVisibility(View.VISIBLE);
        } else {
            holder.txtChatMsgCount.setVisibility(View.INVISIBLE);
        }
        // The dot is hidden by default and shown only for the exact value "yes".
        holder.online_status.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(listData.getIsonline()))
        {
            String online_status= listData.getIsonline();
            if("yes".equals(online_status)){

                holder.online_status.setVisibility(View.VISIBLE);
            }
         }

        String imgurl= listData.getFriendPic();
        Log.d("img ",String.valueOf(imgurl));
        // A null URL, or one equal to the bare PROFILE_PIC_FOLDER value, loads the bundled
        // profile_pic drawable instead.
        if(imgurl == null || imgurl.equals(ApiUrl.PROFILE_PIC_FOLDER)){
            Picasso.with(context).load(R.drawable.profile_pic).into(holder.profile_pic);
        }else{
            Picasso.with(context).load(imgurl).into(holder.profile_pic);
        }


        // With a null or empty timestamp, txtTime is not set, so a reused view keeps the text of
        // its previous row.
        if(!TextUtils.isEmpty(listData.getTimestamp())){
            Date now = new Date();
            long sent_days = 0,sent_hours = 0,sent_minutes = 0,sent_secends = 0 ;
            String one_time = listData.getTimestamp();
            String two_time = format.format(now);
            try {
                Date timeone = format.parse(one_time);
                Date timetwo = format.parse(two_time);
                sent_time = timeFormat.format(timeone);
                sent_date = dateFormat.format(timeone);

                // The millisecond gap is split into whole days plus the remaining hours and
                // minutes. For example, 5,400,000 ms gives 0 days and 1 hour, so the label is the
                // hh:mm a time; 2,400,000 ms gives 0 hours and 40 minutes, so the label reads "40
                // Mins Ago".
                long difference= timetwo.getTime() - timeone.getTime();
                sent_days = difference / (24 * 60 * 60 * 1000);
                sent_hours = difference / (60 * 60 * 1000) % 24;
                 sent_minutes = difference / (60 * 1000) % 60;
                 sent_secends = difference / 1000 % 60;

            } catch (ParseException e) {
                // On a parse failure all counters stay 0, so the row falls through to "0 Mins
                // Ago".
                e.printStackTrace();
            }
            // Days count elapsed 24-hour spans, not calendar days. A message from 23 hours ago
            // shows its clock time even across midnight, and one from 26 hours ago shows
            // YESTERDAY.
            if(sent_days==0){
                if(sent_hours==0)
                {
                    holder.txtTime.setText(String.valueOf(sent_minutes)+" Mins Ago");
                }
                else{
                    holder.txtTime.setText(sent_time);
                }
            }
             else if(sent_days==1){
                holder.txtTime.setText("YESTERDAY");
            }
             else{
                holder.txtTime.setText(sent_date);
            }

        }
    }

    public void add(ChatListData listData){

        // A non-empty list is appended to in place. A null or empty one is replaced by a fresh
        // ArrayList, detaching the adapter from the caller's list.
        if(listItems!=null&&listItems.size()>=1){
            listItems.add(listData);
            notifyDataSetChanged();
        }
        else{
            listItems= new ArrayList<>();
            listItems.add(listData);
            notifyDataSetChanged();
        }


    }

    public void addAll(List<ChatListData> listdata){
        // Replaces all contents in place. When the backing list is null nothing changes and no
        // refresh is sent.
        if( listItems!=null) {
            listItems.clear();
            listItems.addAll(listdata);
            notifyDataSetChanged();
        }
    }
    /**
     * Returns the live backing list, not a copy, so changes made through it bypass the adapter's
     * notify calls.
     */
    public List<ChatListData> getAll(){
        return listItems;
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtMsg, txtTime,txtChatMsgCount;
        ImageView msgSent,profile_pic,online_status;
        RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName =  itemView.findViewById(R.id.txtChatName);
            txtMsg =  itemView.findViewById(R.id.txtChatMsg);
            txtTime =  itemView.findViewById(R.id.txtChatTime);
            msgSent = itemView.findViewById(R.id.msgSent);
            txtChatMsgCount = itemView.findViewById(R.id.txtChatMsgCount);
            profile_pic=  itemView.findViewById(R.id.profile_pic);
            online_status= itemView.findViewById(R.id.online_status);
            relativeLayout= itemView.findViewById(R.id.relativeLayout);
        }


    }
}
