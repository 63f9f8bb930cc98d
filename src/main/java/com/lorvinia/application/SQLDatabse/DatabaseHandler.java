/*
 * Stores phone numbers in a local SQLite table with a single text column, managed through
 * SQLiteOpenHelper, which runs onCreate when the database file is first opened and onUpgrade when
 * DATABASE_VERSION rises. Each public method asks the helper for its own database handle and runs
 * one statement. Rows have no declared key, so update and delete address them by SQLite's implicit
 * rowid.
 */
package com.lorvinia.application.SQLDatabse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvinia.application.models.ContactModel.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Database name
     */
    public static final String DATABASE_NAME = "getset.db";
    /**
     * Raising this triggers onUpgrade, which drops and recreates the table, so every stored number
     * is lost.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Table name
     */

    public static final String CART_TABLE_NAME = "contacts";

    public static final String KEY_CONTACT_NO = "contact_no";

    private HashMap hp;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + CART_TABLE_NAME + "(" + KEY_CONTACT_NO + " TEXT" + ")";

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE_NAME);
        onCreate(db);
    }

    /**
     * Stores only the contact number and returns true whatever insert reports.
     */
    public boolean insertContact(Contact model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_CONTACT_NO, model.getContact_no());
        db.insert(CART_TABLE_NAME, null, contentValues);
        db.close();
        return true;
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed here to int.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, CART_TABLE_NAME);
        return numRows;
    }


    public boolean updateContact(Contact model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_CONTACT_NO, model.getContact_no());
        // Matches the row whose rowid equals model.getId(); the result is true only when at least
        // one row changed.
        return db.update(CART_TABLE_NAME, contentValues, "rowid = ? ", new String[]{Integer.toString(model.getId())}) > 0;
    }

    public Integer deleteContacttbyID(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were removed, or 0 when no row has that rowid.
        return db.delete(CART_TABLE_NAME, "rowid = ? ", new String[]{Integer.toString(id)});
    }

    public List<Contact> getAllContact() {
        List<Contact> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT  * FROM " + CART_TABLE_NAME, null);

        // looping through all rows and adding to list
        if (res.moveToFirst()) {
            // SELECT * does not include rowid, so each Contact gets only its number and no id is
            // set on it.
            do {
                Contact contact = new Contact();
                // the table has a single column, contact_no
                contact.setContact_no(res.getString(0));
                arrayList.add(contact);
            } while (res.moveToNext());
        }
        res.close();

        // return contact list
        return arrayList;
    }
}
