/*
 * Shows the current user's pending invitations as a swipeable card deck. onCreateView stores its
 * views, the user id and a fresh profile list in static fields, then calls InvitationService. Its
 * background task posts the user id to the server. Back on the UI thread, the task fills the deck
 * or shows the empty-state text. InvitationService reads only those static fields, so it can start
 * without a fragment instance, but only after onCreateView has set them. The accept, reject and
 * block buttons swipe the top card in code.
 */
package com.lorvinia.application.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.adapter.TinderCard;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.InvitationListData;
import com.lorvinia.utils.PrefManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationFragment extends Fragment implements View.OnClickListener{

    @SuppressLint("StaticFieldLeak")
    public static SwipePlaceHolderView mSwipeView;
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    @SuppressLint("StaticFieldLeak")
    public static ImageButton btnAccept,btnReject,btnBlock;
    @SuppressLint("StaticFieldLeak")
    public static TextView textInvitation;
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout btns;

    /**
     * Read from preferences in onCreateView and sent as the only POST parameter.
     */
    public static String userId;
    public static boolean isInternetAvailable=false;

    /**
     * Rebuilt from each successful reply and then turned into cards; onClick only logs its size.
     */
    public static List<InvitationListData> profileList;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_invitation, container, false);
        // Must be read before InvitationService runs, since the request body is built from it.
        userId = PrefManager.getInstance().getStringPreferences("PREF_USER_ID");
        mSwipeView = view.findViewById(R.id.swipeView);
        btnAccept=view.findViewById(R.id.acceptBtn);
        btnReject=view.findViewById(R.id.rejectBtn);
        btnBlock=view.findViewById(R.id.Bolckbtn);
        textInvitation=view.findViewById(R.id.textInvitation);
        btns=view.findViewById(R.id.btns);

        mContext = getContext();
        // Up to three cards stay on screen at once; the two message layouts appear while a card is
        // swiped in or out.
        mSwipeView.getBuilder()
                .setDisplayViewCount(3)
                .setSwipeDecor(new SwipeDecor()
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setSwipeInMsgLayoutId(R.layout.tinder_swipe_in_msg_view)
                        .setSwipeOutMsgLayoutId(R.layout.tinder_swipe_out_msg_view));
        // onPostExecute adds to this list without a null check, so the list has to exist before
        // the reply arrives.
        profileList = new ArrayList<>();
        InvitationService();
        btnReject.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnBlock.setOnClickListener(this);

        return  view;
    }

    /**
     * Starts one POST for the invitations of userId. Each call creates a new task, so calling it
     * again reloads the whole deck.
     */
    public static void InvitationService(){

        // The task returns either the response body or text starting with "false : " or
        // "Exception: "; onPostExecute acts only on a body that parses as JSON.
        @SuppressLint("StaticFieldLeak")
        class SendRequest extends AsyncTask<String,Void,String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL(ApiUrl.GET_REQUESTED_USER_DETAIL);
                    Log.d("url", String.valueOf(url));
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("userId", userId);
                    Log.e("params", postDataParams.toString());
                    // Connecting and reading each time out after 15 seconds, and the timeout ends
                    // up in the catch below.
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    // The body is form-encoded, so a user id of 42 is sent as userId=42.
                    writer.write(getPostDataString(postDataParams));
                    writer.flush();
                    writer.close();
                    os.close();
                    // Any status other than 200 comes back as text such as "false : 500". That
                    // text is not JSON, so onPostExecute leaves the screen unchanged.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuffer sb = new StringBuffer("");
                        String line;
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
                Log.d("Response",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only success values 1 and 0 change the screen; a missing or non-numeric
                    // success throws and is caught below.
                    if (jsonObject.getInt("success") == 1) {
                        if (btns != null)
                            btns.setVisibility(View.GONE);
                        if (profileList != null)
                            profileList.clear();
                        // The reply holds every pending invitation, so it replaces the cards
                        // shown before.
                        mSwipeView.removeAllViews();

                        // Read first as text so that an empty result, which arrives as "null", is
                        // caught before the array is parsed.
                        String array = jsonObject.getString("message");
                        Log.d("message", array);
                        if(array.equals("null")){
                            if (profileList != null)
                                profileList.clear();

                            if (textInvitation != null)
                                textInvitation.setVisibility(View.VISIBLE);

                            if (btns != null)
                                btns.setVisibility(View.GONE);

                        }else {
                            if (btns != null)
                                btns.setVisibility(View.VISIBLE);
                            Gson gson = new GsonBuilder().create();
                            // Each element is turned back into JSON text and mapped by Gson onto
                            // InvitationListData; a message that is not an array throws here, and
                            // the deck stays empty.
                            JSONArray jsonArray = jsonObject.getJSONArray("message");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String data = jsonArray.getString(i);
                                InvitationListData profile = gson.fromJson(data, InvitationListData.class);
                                profileList.add(profile);
                            }
                            // Cards are added only after the whole array is parsed, in server
                            // order, each built with the stored context and the deck.
                            for (InvitationListData profile : profileList) {
                                mSwipeView.addView(new TinderCard(mContext, profile, mSwipeView));
                            }
                        }
                    }else if (jsonObject.getInt("success") == 0) {
                        if (profileList != null)
                            profileList.clear();
                        if (textInvitation != null)
                            textInvitation.setVisibility(View.VISIBLE);
                        if (btns != null)
                            btns.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        new SendRequest().execute();
    }

    /**
     * Each button swipes the top card: true swipes it in as accepted, false swipes it out. Block
     * also stores is_block as true in preferences, then swipes out the same way as reject.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Bolckbtn:
                PrefManager.getInstance().setBooleanPreferences("is_block", true);
                mSwipeView.doSwipe(false);
                Log.d("size",String.valueOf(profileList.size()));
                break;
            case R.id.acceptBtn:
                mSwipeView.doSwipe(true);
                break;
            case R.id.rejectBtn:
                mSwipeView.doSwipe(false);
                break;
        }
    }

    /**
     * Joins the object's entries as key=value pairs separated by &, with both sides URL-encoded as
     * UTF-8. For example, {"userId":"a b"} gives userId=a+b, and an empty object gives an empty
     * string. Pair order follows the JSONObject's key iteration, and values are written through
     * toString.
     */
    public static String getPostDataString(JSONObject params) throws Exception {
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

    @Override
    public void onResume() {
        super.onResume();
    }
}
