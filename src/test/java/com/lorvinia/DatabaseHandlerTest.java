/*
 * Checks DatabaseHandler's contacts table on Robolectric's database: two inserts, then counting,
 * listing in insert order, and update and delete by id.
 */
package com.lorvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvinia.application.SQLDatabse.DatabaseHandler;
import com.lorvinia.application.models.ContactModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local contacts table: update and delete find a row by its id, the order it was inserted in. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void contactsAreInsertedCountedListedUpdatedAndDeleted() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        for (String number : new String[]{"12345", "67890"}) {
            ContactModel.Contact contact = new ContactModel.Contact();
            contact.setContact_no(number);
            db.insertContact(contact);
        }
        assertEquals(2, db.numberOfRows());
        assertEquals("67890", db.getAllContact().get(1).getContact_no());

        ContactModel.Contact changed = new ContactModel.Contact();
        // Ids start at 1 in insert order, so id 1 is the row holding 12345.
        changed.setId(1);
        changed.setContact_no("11111");
        assertTrue(db.updateContact(changed));
        assertEquals("11111", db.getAllContact().get(0).getContact_no());
        changed.setId(3);
        // No row has id 3, so the update reports false.
        assertFalse(db.updateContact(changed));

        // Deleting returns how many rows were removed: 1 for id 2, then 0 once it is gone.
        assertEquals(Integer.valueOf(1), db.deleteContacttbyID(2));
        assertEquals(1, db.numberOfRows());
        assertEquals("11111", db.getAllContact().get(0).getContact_no());
        assertEquals(Integer.valueOf(0), db.deleteContacttbyID(2));
    }
}
