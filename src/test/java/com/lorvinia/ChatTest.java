/*
 * Exercises the chat screens with two signed-up users who are friends. The first test sends a
 * message through the backend, then checks the main screen's chat list row, its live update from a
 * Firebase write, and the intents started by a row tap and by the button. The second opens one
 * chat room per user, sends both ways, and checks history, live delivery and the unread count kept
 * on the server. The last two bind adapters directly to check which layout and visibility each row
 * gets. Each test sets the current user through PREF_USER_ID before building a screen.
 */
package com.lorvinia;

import static com.lorvinia.TestSupport.newMobile;
import static com.lorvinia.TestSupport.post;
import static com.lorvinia.TestSupport.text;
import static com.lorvinia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.database.FirebaseDatabase;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.ChatRoomActivity;
import com.lorvinia.application.activity.ContactListActivity;
import com.lorvinia.application.activity.MainActivity;
import com.lorvinia.application.adapter.ChatListAdapter;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.ChatListData;
import com.lorvinia.helper.Message;
import com.lorvinia.helper.ThreadAdapter;
import com.lorvinia.utils.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat list of the main screen and the chat room, two users talking through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Set afresh before each test by twoFriends. friendListId is the link between A and B.
     */
    private String mobileA, mobileB, userA, userB, friendListId;

    @Before
    public void twoFriends() throws Exception {
        mobileA = newMobile();
        mobileB = newMobile();
        userA = TestSupport.signUp(mobileA);
        userB = TestSupport.signUp(mobileB);
        // A befriends B by mobile number. The returned id names their conversation in requests,
        // extras and the Firebase path.
        friendListId = TestSupport.befriend(userA, mobileB);
    }

    /**
     * Reads a user's first chat list row straight from the backend, bypassing the app, so server
     * state can be checked while screens are open.
     */
    private JSONObject chatRow(String userId) throws Exception {
        return post("chat_list_details.php", "userId", userId).getJSONArray("chat_list_message").getJSONObject(0);
    }

    @Test
    public void chatListShowsFirebaseRowsAndOpensTheRoom() throws Exception {
        // The message is posted as B, so A's list shows a row for B with one unread.
        post("send_message.php", "user_id", userB, "friend_list_id", friendListId, "friendId", userA,
                "msg_type", "text", "msg", "Hello from B");
        PrefManager.setStringPreferences("PREF_USER_ID", userA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.retrive);
        // Waits for both the adapter's item and a laid-out child, since text() reads from the
        // child view.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        assertEquals(mobileB, text(list, 0, R.id.txtChatName));
        assertEquals("Hello from B", text(list, 0, R.id.txtChatMsg));
        assertEquals("1", text(list, 0, R.id.txtChatMsgCount));
        // The time is relative to when the backend stored the message, so only its shape is
        // checked.
        assertTrue(text(list, 0, R.id.txtChatTime).matches("\\d+ Mins Ago"));

        // Another client stores the number as a number and leaves the picture out: the row still updates.
        Map<String, Object> row = new HashMap<>();
        row.put("friendId", userB);
        row.put("friend_list_id", friendListId);
        // friend_mobile_no goes in as a Long and friend_pic is absent. The list must still show
        // one row, with the new text.
        row.put("friend_mobile_no", Long.parseLong(mobileB));
        row.put("friend_name", mobileB);
        row.put("msg", "Edited");
        row.put("unreadmsg_count", 1L);
        FirebaseDatabase.getInstance().getReference().child("chat_list_details/" + userA + "/" + friendListId).setValue(row);
        waitFor(() -> list.getChildCount() == 1 && "Edited".equals(text(list, 0, R.id.txtChatMsg)));

        // Tapping the row must start ChatRoomActivity with the conversation id and B as the
        // friend.
        TestSupport.tap(list, 0);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(friendListId, room.getStringExtra("friendListId"));
        assertEquals(userB, room.getStringExtra("friendId"));

        main.findViewById(R.id.FABContactList).performClick();
        assertEquals(ContactListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets the current user before building the room and passes the same extras the chat list row
     * passes. An isOnline value of "yes" shows as the "online" subtitle.
     */
    private ChatRoomActivity openRoom(String userId, String friendId, String friendName) {
        PrefManager.setStringPreferences("PREF_USER_ID", userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("friendListId", friendListId).putExtra("friendName", friendName)
                .putExtra("friendId", friendId).putExtra("isOnline", "yes");
        return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
    }

    /**
     * Types into the message box and presses send, as a user would.
     */
    private static void send(ChatRoomActivity room, String message) {
        ((EditText) room.findViewById(R.id.editTextMessage)).setText(message);
        room.findViewById(R.id.buttonSend).performClick();
    }

    @Test
    public void roomSendsShowsHistoryAndReceivesLive() throws Exception {
        ChatRoomActivity roomA = openRoom(userA, userB, mobileB);
        assertEquals(mobileB, roomA.getSupportActionBar().getTitle());
        assertEquals("online", roomA.getSupportActionBar().getSubtitle());
        RecyclerView listA = roomA.findViewById(R.id.recyclerView);

        send(roomA, "Hello B");
        // A's own message appears in A's room first. The server's row for B then shows it, with
        // one unread.
        waitFor(() -> listA.getAdapter().getItemCount() == 1 && listA.getChildCount() == 1);
        assertEquals("Hello B", text(listA, 0, R.id.textViewMessage));
        waitFor(() -> "Hello B".equals(chatRow(userB).getString("msg")));
        assertEquals(1, chatRow(userB).getInt("unreadmsg_count"));

        // B opens the room: the history is there; B answers, and A sees it arrive.
        ChatRoomActivity roomB = openRoom(userB, userA, mobileA);
        RecyclerView listB = roomB.findViewById(R.id.recyclerView);
        // B's room loads the message A sent as history before B sends anything.
        waitFor(() -> listB.getAdapter().getItemCount() == 1 && listB.getChildCount() == 1);
        assertEquals("Hello B", text(listB, 0, R.id.textViewMessage));
        send(roomB, "Hi A");
        // PREF_USER_ID is one value for the whole process, so it is set back to A before A's room
        // handles B's reply.
        PrefManager.setStringPreferences("PREF_USER_ID", userA);
        // The server has the message before A's phone, which runs on the main thread, sees it.
        for (int i = 0; i < 500 && !"Hi A".equals(chatRow(userA).getString("msg")); i++) {
            Thread.sleep(20);
        }
        waitFor(() -> listA.getAdapter().getItemCount() == 2 && listA.getChildCount() == 2);
        // B's reply sits after A's own message, at position 1.
        assertEquals("Hi A", text(listA, 1, R.id.textViewMessage));

        // A's room posted the read mark: A's unread count is back to 0.
        waitFor(() -> chatRow(userA).getInt("unreadmsg_count") == 0);

        // Read marks go through the app's one request queue: more messages start no more threads.
        long dispatchers = TestSupport.networkDispatchers();
        send(roomB, "Still there?");
        waitFor(() -> listA.getAdapter().getItemCount() == 3);
        send(roomB, "Hello?");
        waitFor(() -> listA.getAdapter().getItemCount() == 4);
        assertEquals(dispatchers, TestSupport.networkDispatchers());
    }

    @Test
    public void everyFriendMessageUsesTheReceiverLayout() {
        // Only message 0 is A's and all the others are B's, so every row after the first must use
        // one layout.
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < 788; i++) {
            Message message = new Message();
            message.setUsersId(i == 0 ? userA : userB);
            message.setMessage("m" + i);
            message.setSentAt("2026-12-18 10:00:00");
            messages.add(message);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = TestSupport.list(activity);
        // userA is passed as the current user, and the adapter compares it with each message's
        // sender.
        list.setAdapter(new ThreadAdapter(activity, messages, userA));
        activity.setContentView(list);
        int receiver = ((LinearLayout) TestSupport.row(list, 1)).getGravity();
        assertTrue(receiver != ((LinearLayout) TestSupport.row(list, 0)).getGravity());
        // Row 786 lies far past the first screen, so its view comes from a reused or newly created
        // holder, and its gravity must still match row 1's.
        assertEquals(receiver, ((LinearLayout) TestSupport.row(list, 786)).getGravity());
    }

    @Test
    public void recycledChatRowShowsItsOwnBadgeAndPresence() {
        List<ChatListData> rows = new ArrayList<>();
        // Row 0 has no unread messages and is online; row 1 has three unread and is offline, the
        // reverse of row 0 on both.
        for (String[] values : new String[][]{{"0", "yes"}, {"3", "no"}}) {
            ChatListData data = new ChatListData();
            data.setUnreadmsgCount(values[0]);
            data.setIsonline(values[1]);
            // A picture URL is set so that binding has one to load.
            data.setFriendPic(ApiUrl.PROFILE_PIC_FOLDER);
            rows.add(data);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatListAdapter adapter = new ChatListAdapter(rows, activity, userA);
        ChatListAdapter.ViewHolder holder = adapter.onCreateViewHolder(TestSupport.list(activity), 0);
        // Binding the same holder twice reproduces recycling: nothing row 0 showed may remain for
        // row 1.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.txtChatMsgCount).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.online_status).getVisibility());
    }
}
