/*
 * Pages through friends' status images in a ViewPager, one raw_friend_status page per
 * FriendStatusList item. Each page shows the status picture, the friend's avatar and name, and the
 * post time as hh:mm a. When a page becomes the primary one, setPrimaryItem reports it as viewed
 * through ViewStatus. ViewStatus posts a form-encoded request to UPDATE_USER_STATUS_LOG on an
 * AsyncTask, with a body built by getPostDataString from a JSONObject. No pager state is saved or
 * restored, so viewed tracking starts over with each new adapter instance.
 */
package com.lorvinia.application.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.FriendStatusList;
import com.lorvinia.utils.PrefManager;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendStatusImageAdapter extends PagerAdapter {

    /**
     * Overwritten by each instantiateItem call with the id of the page built last, which may be a
     * neighbour rather than the visible page.
     */
    String statusId;
    /**
     * Starts at -1 so that the first primary page always triggers a view report.
     */
    private int viewedPosition = -1;
    Date date1,date2;
    private Context context;
    private List<FriendStatusList> friendStatusLists;
    private LayoutInflater inflater;
    private SimpleDateFormat simpleDateFormat,dateFormat;

    public FriendStatusImageAdapter(Context context,List<FriendStatusList> friendStatusLists) {
        this.context = context;
        this.friendStatusLists = friendStatusLists;
        // Parses the server timestamp. dateFormat then renders it as a 12-hour clock time, so a
        // post at 14:05 shows "02:05 PM".
        simpleDateFormat   = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        dateFormat = new SimpleDateFormat("hh:mm a");
    }

    // returns the number of statuses
    @Override
    public int getCount() {
        return friendStatusLists.size();
    }

    // create the page for the given position.  The adapter is responsible
    // for adding the view to the container given here, although it only
    // must ensure this is done by the time it returns from finishUpdate().
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // No parent is passed, so the layout's root layout parameters are not applied. The page is
        // attached by container.addView below.
        View view = inflater.inflate(R.layout.raw_friend_status, null);


        FriendStatusList rowItem = friendStatusLists.get(position);

        ImageView status = view.findViewById(R.id.status);
        ImageView profile=view.findViewById(R.id.profile_pic);
        TextView friendName=view.findViewById(R.id.txtFriendName);
        TextView statusTime=view.findViewById(R.id.txtStatusTime);
        statusId=rowItem.getStatusId();
        String sentTime = rowItem.getTimestamp();
        String profile_pic= rowItem.getFriend_pic();
        String status_pic=rowItem.getStatus_pic();
        try {
            // A null or unparsable timestamp is caught below and leaves statusTime at its layout
            // default. The images and name are still set.
            date1 = simpleDateFormat.parse(sentTime);
            String Sent_time = dateFormat.format(date1);
            // These hours and minutes are read only for logging.
            long sent_hours = date1.getHours();
            long sent_minutes = date1.getMinutes();
            Log.d("Hours",String.valueOf(sent_hours));
            Log.d("Mins",String.valueOf(sent_minutes));
            Log.d("Sent Date",Sent_time);

            statusTime.setText(Sent_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Picasso.with(context).load(status_pic).into(status);
        Picasso.with(context).load(profile_pic).into(profile);
        friendName.setText(rowItem.getFriend_name());

        // Index 0 puts the page first among the container's children. isViewFromObject matches
        // pages by equals on the returned view, so child order does not affect lookup.
        container.addView(view, 0);

        return view;
    }

    // the page the user now sees is marked viewed; the pages made beside it are not.
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Reports only when the primary position changes, because ViewPager calls this repeatedly
        // for the same page. Swiping back to a page after leaving it reports it again.
        if (position != viewedPosition) {
            viewedPosition = position;
            ViewStatus(friendStatusLists.get(position).getStatusId());
        }
    }

    // destroy the page that was created in instantiateItem().

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // tells whether the view created in instantiateItem() represents
    // the object passed in.
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Nothing is restored, matching saveState returning null.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Joins every key/value pair as key=value separated by &, with both sides URL-encoded as
     * UTF-8. For example, statusId 7 and status yes give statusId=7&status=yes, and a space
     * becomes +. The order follows the JSONObject's key iterator.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while(itr.hasNext()) {

            String key= itr.next();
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

    public void ViewStatus(String StatusId) {

        PrefManager.getInstance();
        // The user id is read on the calling thread when ViewStatus runs and is captured by the
        // task, as is StatusId.
        String userId = PrefManager.getStringPreferences("PREF_USER_ID");

        class ViewStatusTask extends AsyncTask<String,Void,String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL(ApiUrl.UPDATE_USER_STATUS_LOG);
                    Log.d("url",String.valueOf(url));

                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("statusId",StatusId);
                    postDataParams.put("friendId",userId);
                    // friendId carries the viewer's own user id, and status is always sent as yes.
                    postDataParams.put("status","yes");

                    Log.e("params",postDataParams.toString());

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Both connecting and reading give up after 15 seconds, which ends in the
                    // Exception result below.
                    conn.setReadTimeout(15000 /*milliseconds*/ );
                    conn.setConnectTimeout(15000 /* milliseconds*/ );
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

                    // Only HTTP 200 reads the body, with its lines joined and line breaks dropped.
                    // Any other code returns "false : " plus the code, for example "false : 500".
                    int responseCode=conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));

                        StringBuffer response=new StringBuffer("");
                        String line="";

                        while((line = br.readLine()) != null) {

                            response.append(line);
                        }

                        br.close();
                        return response.toString();
                    }
                    else {
                        return "false : "+responseCode;
                    }
                }
                catch (Exception e) {
                    Log.d("error", String.valueOf(e));
                    // Failures become a result string instead of propagating, so onPostExecute
                    // still runs.
                    return "Exception: " + e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d(result,"output");
                try {
                    // Results that are not JSON, such as "false : 500" or the exception text,
                    // throw JSONException here and are only printed.
                    JSONObject json=new JSONObject(result);
                    if(json.getInt("success")==1){
                        json.getString("massage");
                    }

                    else if(json.getInt("success")==0){

                        json.getString("massage");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // execute uses AsyncTask's default serial executor, so reports for several pages are sent
        // one after another.
        new ViewStatusTask().execute();
    }
}
