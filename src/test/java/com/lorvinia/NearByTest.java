/*
 * Tests the nearby tab of MainActivity, with a device location set on Robolectric's location
 * manager and other users' locations posted to the backend. The first test finds the nearby user's
 * row, checks its distance, sends a chat request from it, then pulls in a newcomer with a refresh.
 * The second binds NearByListAdapter directly to check that a recycled row does not keep the
 * request button hidden. The fragment's list and refresh layout are read through its static
 * fields.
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
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.MainActivity;
import com.lorvinia.application.adapter.NearByListAdapter;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.fragment.NearByListViewFragment;
import com.lorvinia.application.models.NearByListData;
import com.lorvinia.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The nearby tab: users near the device, a chat request sent from a row, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class NearByTest {

    @Test
    public void nearbyUsersShowDistanceAndTakeAChatRequest() throws Exception {
        String mobile = newMobile();
        String userId = TestSupport.signUp(mobile);
        String nearMobile = newMobile();
        String nearId = TestSupport.signUp(nearMobile);
        // The nearby user is 0.001 degrees of latitude north of the device location set below, and
        // its row is expected to read 111 meter.
        post("get_location.php", "userId", nearId, "latitude", "12.9726", "longitude", "77.5946");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The app reads this as the GPS provider's last known position.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        PrefManager.setStringPreferences("PREF_USER_ID", userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> NearByListViewFragment.recyclerView != null && NearByListViewFragment.recyclerView.getChildCount() > 0);
        int row = -1;
        // The row's position depends on the backend's ordering, so it is found by the displayed
        // name.
        for (int i = 0; i < NearByListViewFragment.recyclerView.getAdapter().getItemCount(); i++) {
            if (text(NearByListViewFragment.recyclerView, i, R.id.txtNearByName).equals(nearMobile)) {
                row = i;
            }
        }
        assertEquals("(111 meter)", text(NearByListViewFragment.recyclerView, row, R.id.txtNearBymeter));
        // Loading has finished, so the refresh indicator must be off.
        assertTrue(!NearByListViewFragment.swipeRefreshLayout.isRefreshing());

        // A copy of row that the lambda below can capture.
        int tapped = row;
        TestSupport.row(NearByListViewFragment.recyclerView, row).findViewById(R.id.sendrequest).performClick();
        // After the request, the distance text is replaced by this notice and the button is
        // hidden.
        waitFor(() -> text(NearByListViewFragment.recyclerView, tapped, R.id.txtNearBymeter).equals("Friend request already send"));
        assertEquals(View.INVISIBLE, TestSupport.row(NearByListViewFragment.recyclerView, row)
                .findViewById(R.id.sendrequest).getVisibility());
        // The backend lists the requester's mobile among the nearby user's requests.
        assertTrue(post("get_requested_userdetails.php", "userId", nearId).get("message").toString().contains(mobile));

        // Someone new comes near; pulling the list down finds them.
        String newcomer = newMobile();
        // The newcomer sits 0.001 degrees of longitude east of the device.
        post("get_location.php", "userId", TestSupport.signUp(newcomer), "latitude", "12.9716", "longitude", "77.5956");
        int before = NearByListViewFragment.recyclerView.getAdapter().getItemCount();
        // onRefresh is called on the fragment instance, as a pull-down would call it, rather than
        // through a gesture.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearByListViewFragment) {
                ((NearByListViewFragment) fragment).onRefresh();
            }
        }
        // The list must grow by exactly one entry, the newcomer.
        waitFor(() -> NearByListViewFragment.recyclerView.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void recycledRowOffersTheRequestAgain() {
        List<NearByListData> users = new ArrayList<>();
        // Row 0 already has a request sent; row 1 does not.
        for (String requested : new String[]{"yes", "no"}) {
            NearByListData user = new NearByListData();
            user.setFriendRequestedSend(requested);
            user.setFriendName("Ravi");
            user.setDistance(40);
            user.setFriendProfilePic(ApiUrl.PROFILE_PIC_FOLDER);
            users.add(user);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NearByListAdapter adapter = new NearByListAdapter(users, activity);
        NearByListAdapter.ViewHolder holder = adapter.onCreateViewHolder(TestSupport.list(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding row 1 into the holder row 0 used must show the button again.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.sendrequest).getVisibility());
    }
}
