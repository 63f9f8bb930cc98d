/*
 * Shows and sends the messages of one conversation, identified by the friendListId passed in the
 * starting Intent. Message history lives under chathistory1/<friendListId> in Firebase Realtime
 * Database. onResume loads up to 200 stored messages once, then attaches a child listener on the
 * last child that appends each new message and posts a read receipt through Volley; onPause
 * detaches that listener. Sending a message does two things: it calls the ApiManager singleton,
 * whose reply comes back through onReceiveResponse, and it appends the message to Firebase under
 * the next integer key, where the child listener picks it up for display.
 */
package com.lorvinia.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorvinia.application.GetSet;
import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiManager;
import com.lorvinia.application.apimanager.manager.ApiManagerDelegate;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.apimanager.response.ApiResponse;
import com.lorvinia.helper.Message;
import com.lorvinia.helper.ThreadAdapter;
import com.lorvinia.utils.PrefManager;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomActivity extends AppCompatActivity implements View.OnClickListener,
        ApiManagerDelegate{

    private RecyclerView recyclerView;
    private EditText editTextMessage;
    private ImageView buttonSend;
    /**
     * These are filled from Intent extras in onCreate, except userId, which comes from stored
     * preferences; any missing extra stays null.
     */
    String userId,friendId,friendListId,friendName,friendImg,isOnline;
    TextView textView;
    ChildEventListener childEventListener;
    DatabaseReference databaseReference;
    private RecyclerView.Adapter adapter;

    /**
     * Formats the current time in the device's default time zone as year-month-day
     * hour:minute:second text.
     */
    public static String getTimeStamp() {
        SimpleDateFormat customDateform = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return customDateform.format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_list);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        databaseReference = FirebaseDatabase.getInstance().getReference();

        Intent intent = getIntent();
        friendListId = intent.getStringExtra("friendListId");
        friendName = intent.getStringExtra("friendName");
        friendImg = intent.getStringExtra("friendImg");
        friendId = intent.getStringExtra("friendId");
        isOnline = intent.getStringExtra("isOnline");

        getSupportActionBar().setTitle(friendName);

        // The subtitle reads online only when the extra is exactly "yes"; null or any other value
        // leaves it blank.
        if(isOnline != null){
            if(isOnline.equals("yes")){
                getSupportActionBar().setSubtitle("online");
            }
        }

        userId = PrefManager.getInstance().getStringPreferences("PREF_USER_ID");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);

        // The list starts empty, and the Firebase listeners attached in onResume fill it.
        List<Message> stub = new ArrayList<>();
        adapter = new ThreadAdapter(ChatRoomActivity.this,stub,userId);

        recyclerView.setAdapter(adapter);

        buttonSend = (ImageView) findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(this);

        editTextMessage = (EditText) findViewById(R.id.editTextMessage);
    }

    @Override
    public void onClick(View v) {
        if(v == buttonSend){
                callSendMessageService();
        }
    }

    private void scrollToBottom() {
        // Redraws every row before scrolling; the scroll runs only with two or more items, so a
        // single message is shown without scrolling.
        adapter.notifyDataSetChanged();
       if (adapter.getItemCount() > 1)
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, adapter.getItemCount() - 1);
    }

    public void callSendMessageService() {
        final String messageText = editTextMessage.getText().toString().trim();

        // Input is trimmed first, so a whitespace-only message is dropped and left in the field.
        if (messageText.equalsIgnoreCase("")) {
            return;
        }

        editTextMessage.setText("");

        ApiManager apiManager = ApiManager.getInstance();
        // Registers this activity on the shared ApiManager so the send result arrives in
        // onReceiveResponse.
        apiManager.setApiManagerDelegate(this);
        apiManager.sendMessage(userId, friendListId, friendId, messageText);

        // Every message written to Firebase from here carries the literal message id "123", and
        // the Firebase write does not wait for the API call.
        writeNewPost(friendListId,userId,"123",messageText,friendId);
    }

    @Override
    public void onReceiveResponse(Object obj) {

        if (obj instanceof ApiResponse.ResponseModel) {

            ApiResponse.ResponseModel result = (ApiResponse.ResponseModel) obj;
            // Results are told apart by whether their tag contains the send-message URL, and a
            // match is only logged.
            if (result.RequestTag.contains(ApiUrl.SEND_MESSAGE)) {
                Log.w("TAG", "message sent to user");

            }
        }
    }

    @Override
    public void onReceiveError(Object obj) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.w("MainActivity", "onResume");
        // The history load is a one-shot read, while the child listener stays attached until
        // onPause, so both must be set again on every resume.
        setFirebaseValueEventListiner(friendListId);
        setFirebaseChildEventListener(friendListId);
    }


    @Override
    protected void onPause() {
        super.onPause();

        Log.w("MainActivity", "onPause");
        // Only the child listener needs removing, since a single-value listener detaches itself
        // after firing once.
        removeFirebaseChildEventListener(friendListId);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void setFirebaseValueEventListiner(String friendListId) {
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot snapshot) {
                // An empty conversation node replaces the adapter with a fresh empty one, clearing
                // anything shown before.
                if (snapshot.getValue() == null) {
                    final String mUserId = PrefManager.getStringPreferences("PREF_USER_ID");
                    final List mxList = new ArrayList<>();
                    adapter = new ThreadAdapter(ChatRoomActivity.this, mxList, mUserId);
                    recyclerView.setAdapter(adapter);
                    return;
                }

                Log.d("Firebase", snapshot.toString());
                if (snapshot != null && snapshot.getValue() != null) {
                    try {
                        // Example: with five stored messages, four are added below and the fifth
                        // arrives through onChildAdded, so none appears twice.
                        List<Message> mxList = new ArrayList<Message>();

                        // Children arrive in key order, so the list runs oldest first within the
                        // last 200.
                        for (DataSnapshot snapshot1 : snapshot.getChildren()) {

                            mxList.add(snapshot1.getValue(Message.class));
                        }

                        // the last message is delivered by the child listener
                        mxList.remove(mxList.size()-1);
                        ((ThreadAdapter) recyclerView.getAdapter()).addAll(mxList);
                        scrollToBottom();


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        };
        // Reads only the 200 most recent children, once; older messages are never loaded.
        databaseReference.child("chathistory1/" + friendListId).limitToLast(200).addListenerForSingleValueEvent(valueEventListener);
    }

    public void setFirebaseChildEventListener(String friendListId) {
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {

                // A new message has been added, add it to the displayed list
                Log.d("ChatRoom", "onChildAdded:" + dataSnapshot.getKey());

                // Maps the child's fields onto Message, the same type that writeNewPost stores.
                Message finalMsg = dataSnapshot.getValue(Message.class);

                ((ThreadAdapter) recyclerView.getAdapter()).add(finalMsg);
                scrollToBottom();

                // Runs for every message this listener delivers, including the latest one replayed
                // when the listener attaches and messages this user sent.
                CheckMsgRead();
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {

            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };
        // With limitToLast(1), attaching delivers the current last message once, then each message
        // that becomes the last child afterwards.
        databaseReference.child("chathistory1/" + friendListId).limitToLast(1).addChildEventListener(childEventListener);
    }

    public void removeFirebaseChildEventListener(String friendListId) {
        // Detaches by instance, so it must receive the same listener object set in
        // setFirebaseChildEventListener; a fresh one is created on each resume.
        databaseReference.child("chathistory1/" + friendListId).removeEventListener(childEventListener);
    }



    /**
     * Appends one message to chathistory1/<friendListId> by first reading the node's last child to
     * pick the next key, then writing there.
     */
    private void writeNewPost( final String friendListId, final String userId , final String messageId, final String finalMessageText, final String friendId) {

        ValueEventListener postListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // An empty node gets a one-element list; Firebase stores a list under index keys,
                // so this first message lands under key 0.
                if (dataSnapshot.getValue() == null) {
                    List<Message> mList = new ArrayList<Message>();
                    Message message = new Message();
                    message.setUsersId(userId);
                    message.setMessageId(messageId);
                    message.setMessage(finalMessageText);
                    try{
                        final Date messageTime = new Date();
                        String dateStr = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(messageTime);
                        message.setSentAt(dateStr);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    mList.add(message);
                    // Write a message to the database
                    DatabaseReference myRef = databaseReference.child("chathistory1/" + friendListId);
                    myRef.setValue(mList);
                } else {
                    int total = 0;
                    // limitToLast(1) yields at most one child, so total ends as the last key
                    // parsed to an int; keys that are not integers make parseInt throw.
                    for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                        total = Integer.parseInt(snapshot.getKey());
                    }
                    Message m = new Message();

                    m.setUsersId(userId);
                    m.setMessageId(messageId);
                    m.setMessage(finalMessageText);
                    try{
                        final Date messageTime = new Date();
                        String dateStr = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(messageTime);
                        m.setSentAt(dateStr);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // Example: a last key of 7 gives total 8, so the message is written at
                    // chathistory1/<friendListId>/8; after the first message at key 0, the second
                    // goes to 1.
                    total++;
                    DatabaseReference myRef = databaseReference.child("chathistory1/" + friendListId).child(String.valueOf(total));
                    myRef.setValue(m);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // Reads the last child once; the write happens in the callback, after this method has
        // returned.
        databaseReference.child("chathistory1/" + friendListId).limitToLast(1).addListenerForSingleValueEvent(postListener);

    }

    /**
     * Posts a read flag for this conversation to the server through the app's shared Volley queue;
     * the response and any error are only logged.
     */
    private void CheckMsgRead() {

        final String url = ApiUrl.CHECK_MSG_READ;

        Log.d("url_signUp", url);

        // A local copy of the user id shadows the field and is read fresh from preferences on each
        // call.
        final String userId = PrefManager.getStringPreferences("PREF_USER_ID");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("Response", s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("Error.Response", String.valueOf(volleyError));
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("friend_list_id", friendListId);
                params.put("Isread","yes");
                params.put("friendId",friendId);

                return params;
            }


        };
        // Adding request to request queue
        RequestQueue requestQueue = GetSet.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

}
