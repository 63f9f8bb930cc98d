/*
 * Tests the invitations tab inside MainActivity, reached through InvitationFragment's static
 * views. Three users send chat requests to one user, whose cards are then accepted, rejected and
 * blocked one by one, with the backend checked after each step. friends() decides whether two
 * users are linked by whether one appears in the other's nearby friends list. A last test checks
 * the age calculation in TimeAgo.
 */
package com.lorvinia;

import static com.lorvinia.TestSupport.newMobile;
import static com.lorvinia.TestSupport.post;
import static com.lorvinia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.MainActivity;
import com.lorvinia.application.fragment.InvitationFragment;
import com.lorvinia.utils.PrefManager;
import com.lorvinia.utils.TimeAgo;

import java.time.LocalDate;
import java.time.Period;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The invitations tab: chat requests as cards, accepted, rejected or blocked. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    private static String topCard() {
        // The last child of the swipe view is the card on top.
        View card = InvitationFragment.mSwipeView.getChildAt(InvitationFragment.mSwipeView.getChildCount() - 1);
        return ((TextView) card.findViewById(R.id.nameAgeTxt)).getText().toString();
    }

    private static boolean friends(String userId, String friendId) throws Exception {
        // Puts the friend at the point the user then searches from, so a linked friend is in
        // range.
        post("get_location.php", "userId", friendId, "latitude", "12.9", "longitude", "77.6");
        JSONObject near = post("near_by_users_friend.php", "userId", userId, "latitude", "12.9", "longitude", "77.6");
        // Looks for the friend's id as a userId entry in the JSON text of the message.
        return near.get("message").toString().contains("\"userId\":\"" + friendId + "\"");
    }

    @Test
    public void cardsAreAcceptedRejectedAndBlocked() throws Exception {
        String userId = TestSupport.signUp(newMobile());
        String[] mobiles = {newMobile(), newMobile(), newMobile()};
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = TestSupport.signUp(mobiles[i]);
            // Each request comes from a different user, in order, and the cards are expected in
            // that order.
            post("chat_request.php", "userId", ids[i], "friendId", userId);
        }
        PrefManager.setStringPreferences("PREF_USER_ID", userId);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> InvitationFragment.mSwipeView.getChildCount() == 3);
        // The expected age is whole years from 1 January 2000 to today.
        String age = String.valueOf(Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears());
        assertEquals(mobiles[0] + ", " + age, topCard());
        assertEquals(View.VISIBLE, InvitationFragment.btns.getVisibility());

        InvitationFragment.btnAccept.performClick();
        waitFor(() -> InvitationFragment.mSwipeView.getChildCount() == 2 && topCard().startsWith(mobiles[1]));
        // Accepting makes the first sender a friend.
        waitFor(() -> friends(userId, ids[0]));
        // Each swipe's request goes through the app's one request queue, starting no threads.
        long dispatchers = TestSupport.networkDispatchers();

        InvitationFragment.btnReject.performClick();
        waitFor(() -> InvitationFragment.mSwipeView.getChildCount() == 1 && topCard().startsWith(mobiles[2]));

        InvitationFragment.btnBlock.performClick();
        waitFor(() -> InvitationFragment.textInvitation.getVisibility() == View.VISIBLE);
        assertEquals(0, InvitationFragment.mSwipeView.getChildCount());
        assertEquals(dispatchers, TestSupport.networkDispatchers());
        assertEquals(View.GONE, InvitationFragment.btns.getVisibility());
        assertFalse(PrefManager.getBooleanPreferences("is_block"));
        assertFalse(friends(userId, ids[1]));
        assertFalse(friends(userId, ids[2]));
        // No pending requests remain for the user.
        assertEquals("null", post("get_requested_userdetails.php", "userId", userId).getString("message"));
    }

    @Test
    public void noInvitationShowsTheEmptyText() throws Exception {
        PrefManager.setStringPreferences("PREF_USER_ID", TestSupport.signUp(newMobile()));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> InvitationFragment.textInvitation.getVisibility() == View.VISIBLE);
    }

    @Test
    public void ageCountsWholeYearsFromTheSignUpDate() {
        LocalDate today = LocalDate.now();
        LocalDate tomorrow = today.plusDays(1).minusYears(20);
        // A birthday twenty years ago today gives 20; one falling tomorrow gives 19, because that
        // year is not yet complete. Dates go as day-month-year without padding.
        assertEquals("20", TimeAgo.CalculateYears(today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + (today.getYear() - 20)));
        assertEquals("19", TimeAgo.CalculateYears(tomorrow.getDayOfMonth() + "-" + tomorrow.getMonthValue() + "-" + tomorrow.getYear()));
        // Empty input yields an empty string.
        assertEquals("", TimeAgo.CalculateYears(""));
    }
}
