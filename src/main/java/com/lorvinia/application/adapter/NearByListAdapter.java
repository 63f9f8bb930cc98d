/*
 * Shows nearby users in a RecyclerView, each near_by_list_view row with a name, a distance in
 * meters and an avatar. A send-request button appears only while no request has gone out. Tapping
 * it runs SendRequest, an AsyncTask that posts userId and friendId form-encoded to CHAT_REQUEST
 * while the spinner of NearByListViewFragment's static swipeRefreshLayout shows. A success value
 * of 1 makes the fragment's static NearByUser reload the list. getItemPosition and removeAt let
 * callers find a row by user id and drop it.
 */
package com.lorvinia.application.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.fragment.NearByListViewFragment;
import com.lorvinia.application.models.NearByListData;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearByListAdapter extends RecyclerView.Adapter<NearByListAdapter.ViewHolder>{

    private List<NearByListData> listItems;
    Context context;
    ProgressDialog progressDialog;
    /**
     * userId is refreshed from preferences on every bind and read from this field again when a
     * button is clicked.
     */
    String friend,userId;

    public NearByListAdapter(List<NearByListData> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    /**
     * Builds key=value pairs joined by &, URL-encoding both sides as UTF-8. For example, userId 12
     * and friendId 40 give userId=12&friendId=40, in the JSONObject's key order.
     */
    public static String getPostDataString(JSONObject params) throws Exception {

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

    /**
     * The userId and friend parameters shadow the fields of the same names. The task uses the
     * parameters, captured when SendRequest is called.
     */
    void SendRequest(String userId,String friend, final int position){
        class Sendrequest extends AsyncTask<String,Void,String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the request, so the shared refresh spinner shows
                // while it is in flight. The fragment's static field must already be set, or this
                // throws.
                NearByListViewFragment.swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL(ApiUrl.CHAT_REQUEST);
                    Log.d("url",String.valueOf(url));

                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("userId",userId);
                    postDataParams.put("friendId",friend);


                    Log.e("params",postDataParams.toString());

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect and read timeouts are 15 seconds each, and hitting either becomes
                    // the Exception result.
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

                    int responseCode=conn.getResponseCode();
                    // Codes other than 200 return "false : " plus the code instead of a body.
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
                    return "Exception: " + e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d("Response",result);
                // The spinner is stopped before parsing, so it clears even when the result is not
                // JSON.
                NearByListViewFragment.swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject json=new JSONObject(result);
                    // A success value of 1 asks the fragment to reload its nearby list. Any other
                    // result leaves the rows as they are.
                    if(json.getInt("success")==1){
                        NearByListViewFragment.NearByUser();
                    }

                    else if(json.getInt("success")==0){

                        json.getString("message");
                    }

                } catch (JSONException e) {
                    // Results that are not JSON, such as "false : 500", land here and are only
                    // printed.
                    e.printStackTrace();
                }
            }
        }

        new Sendrequest().execute();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.near_by_list_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The request flag, distance and picture URL must be non-null, since each is dereferenced
        // below without a check.
        final NearByListData listData = listItems.get(position);
        PrefManager.getInstance();
        userId=PrefManager.getStringPreferences("PREF_USER_ID");
            String friendRequestSend= listData.getFriendRequestedSend();
            String Name= listData.getFriendName();
            String distance=listData.getDistance().toString();
            String profile_pic=listData.getFriendProfilePic();

            Log.d("name",Name);
            Log.d("Distance",distance);
            Log.d("Profile_Pic",profile_pic);

        // Exactly "no" means no request has been sent yet: the button shows and the distance
        // reads, for example, "(120 meter)". Any other value shows the already-sent text in place
        // of the distance and hides the button.
        if(friendRequestSend.equals("no")){
            holder.sendrequest.setVisibility(View.VISIBLE);
            holder.txtNearByName.setText(listData.getFriendName());
            holder.txtNearBymeter.setText("("+listData.getDistance()+" meter)");
            // A picture equal to the bare PROFILE_PIC_FOLDER value loads the bundled placeholder.
            if(listData.getFriendProfilePic().equals(ApiUrl.PROFILE_PIC_FOLDER)){
                Picasso.with(context).load(R.drawable.profile_pic).into(holder.friend_profille);
            }else{
                Picasso.with(context).load(listData.getFriendProfilePic()).into(holder.friend_profille);
            }
          }
          else{
            holder.txtNearBymeter.setVisibility(View.VISIBLE);
            holder.txtNearByName.setText(listData.getFriendName());
            holder.txtNearBymeter.setText("Friend request already send");
            if(listData.getFriendProfilePic().equals(ApiUrl.PROFILE_PIC_FOLDER)){
                Picasso.with(context).load(R.drawable.profile_pic).into(holder.friend_profille);
            }else{
                Picasso.with(context).load(listData.getFriendProfilePic()).into(holder.friend_profille);

        }
            // INVISIBLE hides the button but keeps its space, so the row's layout matches rows
            // that still offer it.
            holder.sendrequest.setVisibility(View.INVISIBLE);

        }
        // A new listener is set on each bind so that a recycled holder sends for its current item.
        // userId is taken from the field at click time.
        holder.sendrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendRequest(userId, listData.getUserId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Looks up the row's child views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView  txtNearByName,txtNearBymeter,nearbyspace;
        ImageView sendrequest,friend_profille;

        public ViewHolder(View itemView) {
            super(itemView);
            txtNearByName =  itemView.findViewById(R.id.txtNearByName);
            txtNearBymeter =  itemView.findViewById(R.id.txtNearBymeter);
            sendrequest=itemView.findViewById(R.id.sendrequest);
            friend_profille= itemView.findViewById(R.id.circleImageView);
        }

    }

    /**
     * Linear scan by user id that returns the first match, or -1 if none. Every item's getUserId
     * must be non-null.
     */
    public int getItemPosition(String id){
        for(int i=0;i<listItems.size();i++){
            if(listItems.get(i).getUserId().equals(id)){
                return i;
            }
        }
        return -1;
    }

    /**
     * The range change makes the following rows rebind, so their click listeners capture their new
     * positions. A position outside the list throws IndexOutOfBoundsException.
     */
    public void  removeAt(int position){
        listItems.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,listItems.size());
    }
}
