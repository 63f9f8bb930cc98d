/*
 * Builds the user's contact list from the phone's contacts, sends the numbers to the server, and
 * shows the contacts the server returns as chat partners. onCreate starts the ContactSync task,
 * which runs loadContacts off the main thread to read and normalize numbers, posts them with the
 * user id as a form body, and returns the response text. onPostExecute parses that text, fills
 * listItems from the friend_list_array, and binds it to the ListView. Tapping a row opens
 * ChatRoomActivity with that entry's ids, name, picture and online flag.
 */
package com.lorvinia.application.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinia.application.R;
import com.lorvinia.application.SQLDatabse.DatabaseHandler;
import com.lorvinia.application.SQLDatabse.table.Contact;
import com.lorvinia.application.adapter.Contact_Adapter;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.ContactList;
import com.lorvinia.application.models.ReturnContactList;
import com.lorvinia.utils.PrefManager;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListActivity extends AppCompatActivity {

    String name, phonenumber, id, cNumber, userId, image;
    Cursor cursor;
    private ListView contact_listview;
    private Contact_Adapter adapter;
    int count = 0, i = 0;
    Map<String, Contact> contactMap = new HashMap<>();
    Map<String, Contact> contactMap1 = new HashMap<>();
    Contact contact;
    DatabaseHandler db;
    public static List<Contact> contacts;
    /**
     * The background task writes this static field, and onPostExecute then reads it to decide
     * whether any phone contacts were found.
     */
    private static ArrayList<Contact> arrayList;
    private static ProgressDialog progressDialog;
    TextView txtMsg;
    /**
     * Replaced as a whole in onPostExecute when the server returns friends.
     */
    private List<ContactList> listItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Contacts");
        }

        userId = PrefManager.getStringPreferences("PREF_USER_ID");

        contact_listview = (ListView) findViewById(R.id.contact_listview);
        txtMsg = (TextView) findViewById(R.id.txtMsg);

        listItems = new ArrayList<>();

        db = new DatabaseHandler(getApplicationContext());

        // Starts reading contacts and syncing on a background thread; the list stays empty until
        // onPostExecute runs.
        new ContactSync(ContactListActivity.this).execute();

        contact_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ContactListActivity.this, ChatRoomActivity.class);
                intent.putExtra("friendListId", listItems.get(i).getFriendListId());
                intent.putExtra("friendName", listItems.get(i).getFriendName());
                intent.putExtra("friendImg", listItems.get(i).getFriendPic());
                intent.putExtra("friendId", listItems.get(i).getFriendId());
                intent.putExtra("isOnline", listItems.get(i).getIsonline());
                startActivity(intent);
            }
        });


    }

    public class ContactSync extends AsyncTask<String, Void, String> {
        private Context context;

        public ContactSync(Context c) {
            context = c;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks the screen with a dialog until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(ContactListActivity.this, "", "Please Wait...");
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // When no contacts cursor is available, loadContacts returns null and the size
                // call below throws; the catch turns that into an "Exception: ..." result, and
                // onPostExecute shows the no-contacts toast.
                arrayList = loadContacts();

                JSONArray array = new JSONArray();

                for (int i = 0; i < arrayList.size(); i++) {
                    array.put(arrayList.get(i).getContactNumber());
                }

                URL url = new URL(ApiUrl.CONTACT_SYNC);

                Log.d("url", String.valueOf(url));

                // Built as JSON only to hold the pairs; getPostDataString turns it into a form
                // body where contact_array is the array's JSON text.
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("userId", userId);
                postDataParams.put("contact_array", array);

                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read each give up after 15 seconds, landing in the catch below.
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Any other status returns text that is not JSON, so the parse in onPostExecute
                // throws and the list is left unchanged.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new
                            InputStreamReader(
                            conn.getInputStream()));

                    // Lines are joined without separators, so the result is the body with its line
                    // breaks removed.
                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    while ((line = in.readLine()) != null) {

                        sb.append(line);
                    }

                    in.close();
                    return sb.toString();

                } else {
                    return "false : " + responseCode;
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(e));
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(result, "output");
            progressDialog.dismiss();
            JSONObject jsonObject;
            int success;
            // Whether to parse depends on the local contact count, not the server result; with no
            // local contacts the response is ignored and a toast is shown.
            if (arrayList != null && arrayList.size() > 0) {
                try {
                    jsonObject = new JSONObject(result);
                    // A missing success key throws JSONException, which is caught below; any value
                    // other than 1 leaves the screen as it was.
                    success = jsonObject.getInt("success");
                    if (success == 1) {
                        String respons = jsonObject.getString("friend_list_array");
                        if (listItems != null) {
                            listItems.clear();
                        }
                        // getString yields the text "null" when the server sends JSON null, and
                        // that is the case that shows the empty message.
                        if (respons.equals("null")) {
                            txtMsg.setVisibility(View.VISIBLE);
                        } else {
                            txtMsg.setVisibility(View.INVISIBLE);
                            Gson gson = new Gson();
                            // Gson parses the whole response again into ReturnContactList to get
                            // typed entries.
                            ReturnContactList returnContactList = gson.fromJson(result, ReturnContactList.class);
                            // listItems now points to the new list, so the click handler reads the
                            // entries just bound to the adapter.
                            listItems = returnContactList.getFriendListArray();
                            adapter = new Contact_Adapter(ContactListActivity.this, listItems);
                            contact_listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(ContactListActivity.this, "There are no contacts.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Joins each key=value pair with &, URL-encoding both sides as UTF-8; for example, userId "a
     * b" becomes userId=a+b. Nested values are sent as their toString text.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }


    /**
     * Reused by every loadContacts call, and each list is cleared before being refilled.
     */
    private ArrayList<Contact> contactList = new ArrayList<>();
    private ArrayList<Contact> contactList1 = new ArrayList<>();

    private ArrayList<Contact> loadContacts() {

        contactList.clear();
        contactMap.clear();

        // Queries phone rows, not contacts, so one person with two numbers yields two rows.
        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        if (cursor == null)
            return null;

        while (cursor.moveToNext()) {

            Contact contact = new Contact();

            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            phonenumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            image = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

            // Example: "+11 22222 33333" loses its spaces to become "+112222233333", which has 13
            // characters, so the first three are cut to leave "2222233333"; plus-prefixed numbers
            // of other lengths keep their prefix.
            if (String.valueOf(phonenumber).charAt(0) == '+') {
                cNumber = phonenumber.replaceAll(" ", "");
                if (cNumber.length() == 13) {
                    cNumber = cNumber.substring(3);
                    Log.d("number" , cNumber);
                }
            } else {
                // Numbers without a leading plus only lose their spaces; dashes, brackets and
                // other characters stay.
                cNumber = phonenumber;
                cNumber = cNumber.replaceAll(" ", "");
                Log.d("without + number",  cNumber);
            }

            if (cNumber != null) {
                contact.setContactName(name);
                contact.setContactNumber(cNumber);
                contact.setContctId(id);
                contact.setContactImg(image);
                // Keys on the normalized number, so the first row seen for a number wins and later
                // rows with the same number are dropped.
                if (!contactMap.containsKey(cNumber)) {
                    contactList.add(contact);
                    contactMap.put(cNumber, contact);
                }
            } else {
                Log.d("Contact : ", "Don't add empty contact");
            }
        }


        contactList1.clear();
        contactMap1.clear();

        // Copies each first-seen entry into a fresh Contact, again skipping repeated numbers, so
        // the returned list shares no objects with contactList.
        for (int i = 0; i < contactList.size(); i++) {
            if (!contactMap1.containsKey(contactList.get(i).getContactNumber())) {
                Contact contact1 = new Contact();
                contact1.setContactName(contactList.get(i).getContactName());
                contact1.setContactNumber(contactList.get(i).getContactNumber());
                contact1.setContctId(contactList.get(i).getContctId());
                contact1.setContactImg(contactList.get(i).getContactImg());
                contactList1.add(contact1);
                contactMap1.put(contactList.get(i).getContactNumber(), contact1);
            }
        }

        // Orders by display name with String.compareTo, which is case-sensitive, so uppercase
        // initials sort before lowercase ones.
        Collections.sort(contactList1, new Comparator<Contact>() {
            @Override
            public int compare(Contact lhs, Contact rhs) {
                return lhs.getContactName().compareTo(rhs.getContactName());
            }
        });

        // Only refreshes an adapter left from an earlier sync; on the first run the adapter is
        // still null.
        if (adapter != null) {
            if (contactList1.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }

        cursor.close();
        return contactList1;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
