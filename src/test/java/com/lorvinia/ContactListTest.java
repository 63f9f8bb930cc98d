/*
 * Tests the contacts screen with users created on the backend and an address book supplied by a
 * content provider registered under the contacts authority. open() fills that provider's cursor,
 * sets the current user and builds ContactListActivity, which queries the provider. The tests
 * check which contacts are listed, the empty message, the toast for an empty address book, and the
 * chat room a tapped contact opens.
 */
package com.lorvinia;

import static com.lorvinia.TestSupport.newMobile;
import static com.lorvinia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.ChatRoomActivity;
import com.lorvinia.application.activity.ContactListActivity;
import com.lorvinia.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The contacts screen with the phone's address book and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    /** The phone's address book. */
    public static class AddressBook extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; open() replaces it before each
         * activity is built.
         */
        static MatrixCursor contacts;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns the same cursor for every URI, projection and selection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private ContactListActivity open(String userId, Object[]... rows) throws Exception {
        TestSupport.backend();
        PrefManager.setStringPreferences("PREF_USER_ID", userId);
        // The columns are the Phone keys the screen reads. Each row's values follow this order:
        // name, number, contact id, photo URI.
        AddressBook.contacts = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Phone.PHOTO_URI});
        for (Object[] row : rows) {
            AddressBook.contacts.addRow(row);
        }
        // Registering under com.android.contacts routes the activity's contact queries to
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        return Robolectric.buildActivity(ContactListActivity.class).setup().get();
    }

    @Test
    public void registeredContactsAreListedAndOpenTheChat() throws Exception {
        String friendMobile = newMobile();
        String friendId = TestSupport.signUp(friendMobile);
        String spacedMobile = newMobile();
        TestSupport.signUp(spacedMobile);
        String userId = TestSupport.signUp(newMobile());
        // A number written with spaces after its country code is still the friend's number.
        ContactListActivity activity = open(userId, new Object[]{"Zoe", "+91" + friendMobile, "1", null},
                new Object[]{"Adam", newMobile(), "2", null},
                new Object[]{"Yan", "+91 " + spacedMobile.substring(0, 5) + " " + spacedMobile.substring(5), "3", null});
        // Of the three contacts only Adam's number was never signed up, so two rows are expected:
        // Zoe with a +91 prefix and Yan with spaces.
        ListView list = activity.findViewById(R.id.contact_listview);
        // The adapter is set only once the backend has answered.
        waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the registered mobile number, without the +91 prefix, rather than the
        // address book name.
        assertEquals(friendMobile, ((TextView) row.findViewById(R.id.contactName)).getText().toString());
        // The no-contacts message stays hidden when at least one contact matched.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtMsg).getVisibility());

        list.performItemClick(row, 0, 0);
        android.content.Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(friendId, room.getStringExtra("friendId"));
        // befriend for the same pair must return the conversation id that the tap passed on.
        assertEquals(TestSupport.befriend(userId, friendMobile), room.getStringExtra("friendListId"));
    }

    @Test
    public void noRegisteredContactShowsTheMessage() throws Exception {
        ContactListActivity activity = open(TestSupport.signUp(newMobile()), new Object[]{"Adam", newMobile(), "2", null});
        waitFor(() -> activity.findViewById(R.id.txtMsg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noContactsToasts() throws Exception {
        open(TestSupport.signUp(newMobile()));
        // An empty address book ends with this toast.
        waitFor(() -> "There are no contacts.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
