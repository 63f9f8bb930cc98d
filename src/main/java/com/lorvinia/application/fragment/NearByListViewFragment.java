/*
 * Shows users near the device. onCreateView stores the user id, context, list and refresh views in
 * static fields, sets an empty adapter and calls NearByUser, which pull-to-refresh also calls.
 * NearByUser takes the last known location, posts the id and coordinates on a background
 * AsyncTask, then on the main thread parses the reply and swaps in a new NearByListAdapter.
 * Because the fields are static, NearByUser needs onCreateView to have run first, and each new
 * view replaces the ones stored before.
 */
package com.lorvinia.application.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinia.application.R;
import com.lorvinia.application.adapter.NearByListAdapter;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.NearByListData;
import com.lorvinia.application.models.ReturnNearByListData;
import com.lorvinia.utils.PrefManager;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * People near the device's last known location; views are held in static fields so that the
 * static NearByUser and the list's adapter can reach them.
 */
public class NearByListViewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @SuppressLint("StaticFieldLeak")
    public static SwipeRefreshLayout swipeRefreshLayout;
    @SuppressLint("StaticFieldLeak")
    public static RecyclerView recyclerView;
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    public static String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_by_list_view, container, false);
        userId = PrefManager.getStringPreferences("PREF_USER_ID");
        mContext = getContext();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The empty adapter lets the list show before the first reply arrives.
        recyclerView.setAdapter(new NearByListAdapter(new ArrayList<NearByListData>(), mContext));
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        NearByUser();
        return view;
    }

    @Override
    public void onRefresh() {
        NearByUser();
    }

    /**
     * The location permission must already be granted; without it getLastKnownLocation throws
     * SecurityException, and this runs outside the task's try.
     */
    @SuppressLint("MissingPermission")
    private static Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // GPS fix first, then the network provider's; both can be null, for example before any
        // fix, and the request then sends 0 for latitude and longitude.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * Posts the user's id and location to the server off the main thread and shows the users it
     * finds near them.
     */
    public static void NearByUser() {
        // Read on the calling thread before the task starts, so the background code only uses the
        // captured value.
        final Location location = lastKnownLocation();

        @SuppressLint("StaticFieldLeak")
        class SendRequest extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL(ApiUrl.NEAR_BY_USER);
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("userId", userId);
                    postDataParams.put("latitude", location == null ? 0 : location.getLatitude());
                    postDataParams.put("longitude", location == null ? 0 : location.getLongitude());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Limits of 15 seconds each for connecting and reading, in milliseconds; a
                    // timeout lands in the catch.
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    // The JSON values are turned into the POST body by InvitationFragment's
                    // helper; the body is written and closed before getResponseCode waits for the
                    // reply.
                    writer.write(InvitationFragment.getPostDataString(postDataParams));
                    writer.flush();
                    writer.close();
                    os.close();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        // Only the first line of the reply is read, so the server's JSON must
                        // arrive on one line.
                        String line = in.readLine();
                        in.close();
                        return line;
                    }
                    // A non-200 code or an exception returns plain text, which fails the JSON
                    // parse in onPostExecute and leaves the list as it was.
                    return "false : " + conn.getResponseCode();
                } catch (Exception e) {
                    Log.d("error", String.valueOf(e));
                    return "Exception: " + e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d("Response", String.valueOf(result));
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<NearByListData> list = new ArrayList<>();
                    // A message of the literal text "null" means no users and keeps the list
                    // empty; otherwise Gson reads the whole reply, taking message as the user
                    // list.
                    if (jsonObject.getInt("success") == 1 && !jsonObject.getString("message").equals("null")) {
                        list = new Gson().fromJson(result, ReturnNearByListData.class).getMessage();
                    }
                    // A new adapter replaces the old rows each time; with success 0 the list is
                    // emptied.
                    recyclerView.setAdapter(new NearByListAdapter(list, mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each call starts a new task; replies apply in the order tasks finish, so the last to
        // finish sets the list.
        new SendRequest().execute();
    }
}
