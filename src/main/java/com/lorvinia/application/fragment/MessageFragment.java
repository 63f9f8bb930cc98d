/*
 * Lists the current user's conversations from the Firebase Realtime Database node
 * chat_list_details/<user id>. A value listener is attached in onResume and removed in onPause, so
 * the list follows live changes only while the fragment is resumed. Every change rebuilds
 * messageList and hands it to a new ChatListAdapter. Tapping a row opens ChatRoomActivity with
 * that row's data, read from messageList by position. The floating button opens the contact list,
 * and pull-to-refresh only stops the spinner.
 */
package com.lorvinia.application.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.ChatRoomActivity;
import com.lorvinia.application.activity.ContactListActivity;
import com.lorvinia.application.activity.RecyclerItemClickListener;
import com.lorvinia.application.adapter.ChatListAdapter;
import com.lorvinia.application.models.ChatListData;
import com.lorvinia.utils.PrefManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @SuppressLint("StaticFieldLeak")
    SwipeRefreshLayout swipeRefreshLayout;
    @SuppressLint("StaticFieldLeak")

    FloatingActionButton contact_list;
    @SuppressLint("StaticFieldLeak")
    RecyclerView recyclerView;
    @SuppressLint("StaticFieldLeak")
    TextView textMessage;

    /**
     * Root of the database; the per-user paths below are built on it.
     */
    DatabaseReference databaseReference;
    /**
     * Kept so onPause removes exactly the listener that onResume attached.
     */
    ValueEventListener valueEventListener;

    /**
     * The click handler reads rows from here by position, so it must stay the list the current
     * adapter shows.
     */
    List<ChatListData> messageList = new ArrayList<>();
    boolean isInternetAvailable = false;

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_message, container, false);

        recyclerView = rootView.findViewById(R.id.retrive);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        contact_list = rootView.findViewById(R.id.FABContactList);
        textMessage = rootView.findViewById(R.id.textMessage);
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);

        contact_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactListActivity();

            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Passed to every adapter built here and in onDataChange.
        String senderId = PrefManager.getStringPreferences("PREF_USER_ID");

        databaseReference = FirebaseDatabase.getInstance().getReference();

        // Starts empty and apart from messageList; rows appear with the first snapshot, which also
        // replaces this adapter.
        ArrayList<ChatListData> list = new ArrayList<>();
        ChatListAdapter listAdapter = new ChatListAdapter(list,getContext(), senderId);
        recyclerView.setAdapter(listAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Rows map to messageList by position. This holds because every adapter after the
                // first empty one is built from messageList itself.
                if ((recyclerView == null) || (recyclerView.getAdapter() == null))
                    return;

                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                // Passes the row's ids, name, picture and online state as extras under these keys.
                intent.putExtra("friendListId",messageList.get(position).getFriendListId());
                intent.putExtra("friendName",messageList.get(position).getFriendName());
                intent.putExtra("friendImg",messageList.get(position).getFriendPic());
                intent.putExtra("friendId",messageList.get(position).getFriendId());
                intent.putExtra("isOnline",messageList.get(position).getIsonline());
                startActivity(intent);

            }
        }));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w("MainActivity", "onResume");
        // Registers a new listener on every resume; onPause removes it, so no two are registered
        // at once.
        setFirebaseValueEventListiner();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w("MainActivity", "onPause");
        removeFirebaseValueEventListiner();
    }



    /**
     * Only tells the adapter that its data changed, and only when it holds more than one item; it
     * does not move the scroll position.
     */
    private void scrollToBottom() {

        if ((recyclerView == null) || (recyclerView.getAdapter() == null))
            return;
        ChatListAdapter madapter = (ChatListAdapter) recyclerView.getAdapter();
        if (madapter.getItemCount() > 1) {
            madapter.notifyDataSetChanged();
        }
    }

    /**
     * Firebase calls onDataChange once with the current node and again after every change under
     * it, each time with the whole node.
     */
    public void setFirebaseValueEventListiner() {

        valueEventListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // A missing node means no conversations: an empty list and adapter replace the
                    // old ones.
                    if (dataSnapshot.getValue() == null) {
                        messageList = new ArrayList<>();
                        String senderId = PrefManager.getStringPreferences("PREF_USER_ID");
                        ChatListAdapter listAdapter = new ChatListAdapter(messageList, getActivity(), senderId);
                        recyclerView.setAdapter(listAdapter);
                        return;
                    }
                    if(messageList != null)
                        messageList.clear();
                    // Each child is one conversation; its fields are read one by one, and missing
                    // ones end up null.
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        ChatListData messageData = new ChatListData();

                        String friendId = "";
                        String friendListId = "";
                        String friendMobile = "";
                        String friendName = "";
                        String friendPic = "";
                        String isOnline = "";
                        String Msg = "";
                        String msgType = "";
                        String sendBy = "";
                        String timeStamp = "";
                        String unreadmsgCount = "";

                        // values may be stored as non-strings; fall back to their text form
                        try {
                            // A numeric value such as 7 fails the cast and is stored as "7"; a
                            // missing one stays null.
                            friendId = (String) dataSnapshot1.child("friendId").getValue();
                        } catch (Exception e) {
                            friendId=String.valueOf(dataSnapshot1.child("friendId").getValue());
                        }
                        try {
                            friendListId = (String) dataSnapshot1.child("friend_list_id").getValue();

                        } catch (Exception e) {
                            friendListId=String.valueOf(dataSnapshot1.child("friend_list_id").getValue());
                        }
                        // Gives the same result as the try and catch above in one call: any stored
                        // type as text, or null when missing, which replaces the "" default.
                        friendMobile = text(dataSnapshot1.child("friend_mobile_no"));
                        friendName = text(dataSnapshot1.child("friend_name"));
                        friendPic = text(dataSnapshot1.child("friend_pic"));
                        isOnline = text(dataSnapshot1.child("isonline"));
                        Msg = text(dataSnapshot1.child("msg"));
                        msgType = text(dataSnapshot1.child("msg_type"));
                        sendBy = text(dataSnapshot1.child("send_by"));
                        timeStamp = text(dataSnapshot1.child("timestamp"));
                        // A numeric count such as 3 reaches the catch and becomes "3".
                        try {
                            unreadmsgCount = (String) dataSnapshot1.child("unreadmsg_count").getValue();
                        }
                        catch (Exception e){
                            unreadmsgCount=String.valueOf(dataSnapshot1.child("unreadmsg_count").getValue());
                        }

                        messageData.setFriendId(friendId);
                        messageData.setFriendListId(friendListId);
                        messageData.setFriendMobileNo(friendMobile);
                        messageData.setFriendName(friendName);
                        messageData.setFriendPic(friendPic);
                        messageData.setIsonline(isOnline);
                        messageData.setMsg(Msg);
                        messageData.setMsgType(msgType);
                        messageData.setSendBy(sendBy);
                        messageData.setTimestamp(timeStamp);
                        messageData.setUnreadmsgCount(unreadmsgCount);

                        messageList.add(messageData);
                    }

                    // A new adapter is set on every snapshot rather than the old one being
                    // updated, so the visible list always matches messageList.
                    String senderId = PrefManager.getStringPreferences("PREF_USER_ID");
                    ChatListAdapter listAdapter = new ChatListAdapter(messageList, getActivity(), senderId);
                    recyclerView.setAdapter(listAdapter);
                    scrollToBottom();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Read failures are ignored, so the screen keeps its last data.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        };
        String userId = PrefManager.getStringPreferences("PREF_USER_ID");
        // The node is the current user's own entry, for example chat_list_details/42 for user 42.
        databaseReference.child("chat_list_details/" + userId).addValueEventListener(valueEventListener);

    }


    /** A child's value as text, whatever type it is stored as; null when it is missing. */
    private static String text(DataSnapshot child) {
        return child.getValue() == null ? null : String.valueOf(child.getValue());
    }

    /**
     * Uses the same path and stored listener as the registration, so it must run after
     * setFirebaseValueEventListiner has assigned valueEventListener.
     */
    public void removeFirebaseValueEventListiner() {

        String userId = PrefManager.getStringPreferences("PREF_USER_ID");
        databaseReference.child("chat_list_details/" + userId).removeEventListener(valueEventListener);
    }

    public void openContactListActivity()
    {
        Intent intent=new Intent(getActivity(),ContactListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        if(swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }
}
