/*
 * Covers the status screens: a friend's status pager, the owner's status pager with view counts,
 * the viewer log and the status list. Statuses and viewers are created on the local backend
 * through TestSupport. The tests compare the view counts that get_user_status.php reports before
 * and after the screens act. Pagers and lists are hosted in a bare activity and laid out by idling
 * the main looper. The time adapters are also bound by hand to check a reused row.
 */
package com.lorvinia;

import static com.lorvinia.TestSupport.newMobile;
import static com.lorvinia.TestSupport.post;
import static com.lorvinia.TestSupport.text;
import static com.lorvinia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.ViewUserStatusLog;
import com.lorvinia.application.adapter.FriendStatusImageAdapter;
import com.lorvinia.application.adapter.StatusAdapter;
import com.lorvinia.application.adapter.StatusImage_Adapter;
import com.lorvinia.application.adapter.StatusLogAdapter;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.FriendStatusList;
import com.lorvinia.application.models.OwnStatusLogList;
import com.lorvinia.application.models.StatusModel;
import com.lorvinia.application.models.StatusViewersDetail;
import com.lorvinia.utils.PrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Statuses: a friend's status page, the own status's viewers, and the status list. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    /**
     * Setting the view as content and idling the main looper lets a pager or list lay out and
     * create its pages or rows before the test reads them.
     */
    private static void show(Activity host, View view) {
        host.setContentView(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * ViewPager builds the current page and the one beside it when laid out, so with two statuses
     * both pages exist as children after this.
     */
    private static ViewPager pager(Activity host, PagerAdapter adapter) {
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(adapter);
        show(host, pager);
        return pager;
    }

    /**
     * Reads the owner's status from the backend, taking the first element of status_array as the
     * one asked for.
     */
    private static JSONObject ownStatus(String userId, String statusId) throws Exception {
        return post("get_user_status.php", "userId", userId, "statusId", statusId).getJSONArray("status_array").getJSONObject(0);
    }

    @Test
    public void friendStatusPageShowsTheStatusAndMarksItViewed() throws Exception {
        String ownerMobile = newMobile();
        String ownerId = TestSupport.signUp(ownerMobile);
        // Two statuses from the same owner become the pager's two pages.
        String statusId = TestSupport.backend().addStatus(ownerId, ApiUrl.BASE_URL + "status/1.png");
        String nextId = TestSupport.backend().addStatus(ownerId, ApiUrl.BASE_URL + "status/6.png");
        // The signed-in user is a second, fresh user, so the viewer is not the owner.
        PrefManager.setStringPreferences("PREF_USER_ID", TestSupport.signUp(newMobile()));

        List<FriendStatusList> statuses = new ArrayList<>();
        for (String id : new String[]{statusId, nextId}) {
            FriendStatusList status = new FriendStatusList();
            status.setStatusId(id);
            status.setFriend_name(ownerMobile);
            // A fixed time, so the shown time can be compared as text: 14:05 in the "hh:mm a" form
            // is "02:05 PM".
            status.setTimestamp("2026-12-18 14:05:00");
            status.setStatus_pic(ApiUrl.BASE_URL + "status/1.png");
            status.setFriend_pic(ApiUrl.PROFILE_PIC_FOLDER);
            statuses.add(status);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = pager(host, new FriendStatusImageAdapter(host, statuses));
        // Both pages carry the same name and time, so whichever page this child is, its texts are
        // the same.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        assertEquals(ownerMobile, ((TextView) page.findViewById(R.id.txtFriendName)).getText().toString());
        assertEquals("02:05 PM", ((TextView) page.findViewById(R.id.txtStatusTime)).getText().toString());
        // Showing the first page sends its viewed mark; its count becomes 1 once the backend has
        // handled that.
        waitFor(() -> ownStatus(ownerId, statusId).getString("total_viewers").equals("1"));
        // The next page is made beside the first, but only seeing it marks it viewed.
        assertEquals("0", ownStatus(ownerId, nextId).getString("total_viewers"));
        // Moving to the second page is what marks it.
        pager.setCurrentItem(1);
        waitFor(() -> ownStatus(ownerId, nextId).getString("total_viewers").equals("1"));
    }

    @Test
    public void ownStatusCountOpensItsViewers() throws Exception {
        String ownerId = TestSupport.signUp(newMobile());
        String viewerMobile = newMobile();
        String viewerId = TestSupport.signUp(viewerMobile);
        // One status is marked as seen by the viewer directly through the backend; the other is
        // left with no views.
        String seen = TestSupport.backend().addStatus(ownerId, ApiUrl.BASE_URL + "status/2.png");
        String unseen = TestSupport.backend().addStatus(ownerId, ApiUrl.BASE_URL + "status/3.png");
        post("update_users_status_log.php", "statusId", seen, "friendId", viewerId, "status", "yes");
        PrefManager.setStringPreferences("PREF_USER_ID", ownerId);

        // The counts come from the backend, so the pages show what the server reports: "1" for the
        // seen status and "0" for the other.
        OwnStatusLogList seenStatus = new OwnStatusLogList();
        seenStatus.setStatusId(seen);
        seenStatus.setTotal_viewers(ownStatus(ownerId, seen).getString("total_viewers"));
        seenStatus.setStatus_pic(ApiUrl.BASE_URL + "status/2.png");
        OwnStatusLogList unseenStatus = new OwnStatusLogList();
        unseenStatus.setStatusId(unseen);
        unseenStatus.setTotal_viewers(ownStatus(ownerId, unseen).getString("total_viewers"));
        unseenStatus.setStatus_pic(ApiUrl.BASE_URL + "status/3.png");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = pager(host, new StatusImage_Adapter(host, Arrays.asList(seenStatus, unseenStatus)));

        // Child order is not relied on; each page's count text decides what its click should do.
        View seenPage = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            String count = ((TextView) page.findViewById(R.id.txtViewCount)).getText().toString();
            // On a page with no views the click starts nothing; otherwise the viewers screen is
            // queued.
            page.findViewById(R.id.count).performClick();
            if (count.equals("0")) {
                assertNull(shadowOf(host).getNextStartedActivity());
            } else {
                seenPage = page;
            }
        }
        // Only the seen page should have started anything, so the single queued intent is its
        // viewers screen.
        assertEquals("1", ((TextView) seenPage.findViewById(R.id.txtViewCount)).getText().toString());
        Intent viewers = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewUserStatusLog.class.getName(), viewers.getComponent().getClassName());
        assertEquals(seen, viewers.getStringExtra("statusId"));

        // The viewer log screen is started with that intent, so it receives the statusId extra,
        // and then loads the viewers from the backend.
        ViewUserStatusLog log = Robolectric.buildActivity(ViewUserStatusLog.class, viewers).setup().get();
        RecyclerView list = log.findViewById(R.id.recyclerView);
        // The adapter is set once the reply has arrived; one row is expected for the one viewer.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals(viewerMobile, text(list, 0, R.id.txtName));
        // The view was recorded moments ago, so it shows zero minutes.
        assertEquals("0 Mins Ago", text(list, 0, R.id.textTime));
    }

    @Test
    public void recycledViewerRowShowsItsOwnTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<StatusViewersDetail> viewers = new ArrayList<>();
        // Three view times: now, fifty hours ago, and a word the date pattern cannot parse.
        for (String viewTime : new String[]{format.format(new Date()),
                format.format(new Date(System.currentTimeMillis() - 50 * 3600 * 1000L)), "yesterday"}) {
            StatusViewersDetail viewer = new StatusViewersDetail();
            viewer.setFriendName("Asha");
            viewer.setViewTime(viewTime);
            viewers.add(viewer);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusLogAdapter adapter = new StatusLogAdapter(viewers, activity);
        // One hand-made holder is rebound to each position, as recycling does.
        StatusLogAdapter.ViewHolder holder = adapter.onCreateViewHolder(TestSupport.list(activity), 0);
        TextView time = holder.itemView.findViewById(R.id.textTime);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("0 Mins Ago", time.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        // Fifty hours divided by 24 is about 2.08, shown as whole days: "2 Days Ago".
        assertEquals("2 Days Ago", time.getText().toString());
        // Rebinding the current row puts a time back into the holder, so the unparseable row after
        // it must clear the text rather than keep it.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 2);
        assertEquals("", time.getText().toString());
    }

    @Test
    public void statusListShowsNameAndTime() {
        StatusModel status = new StatusModel();
        status.setFriend_name("Asha");
        // A fixed time, so 09:30 shows as "09:30 AM" in the "hh:mm a" form.
        status.setTimestamp("2026-12-17 09:30:00");
        status.setStatus_pic(ApiUrl.BASE_URL + "status/4.png");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new StatusAdapter(Collections.singletonList(status), activity));
        show(activity, list);
        assertEquals("Asha", text(list, 0, R.id.textviewstatus));
        assertEquals("09:30 AM", text(list, 0, R.id.textTime));
    }
}
