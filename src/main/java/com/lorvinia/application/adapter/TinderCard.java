/*
 * Models one swipeable invitation card for the PlaceHolderView swipe library, which binds the
 * annotated views and calls the annotated methods. On resolve it fills the picture and a "name,
 * age" label. Swiping right accepts with status "1". Swiping left rejects with "3", or blocks with
 * "4" when the "is_block" preference is set, and that flag is cleared after one use. Both swipes
 * post the status through RequestResponse, which shows a progress dialog and refreshes the
 * invitation list when the server answers.
 */
package com.lorvinia.application.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorvinia.application.GetSet;
import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.fragment.InvitationFragment;
import com.lorvinia.application.models.InvitationListData;
import com.lorvinia.utils.PrefManager;
import com.lorvinia.utils.TimeAgo;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotations tie this class to the card layout. The library injects the two views by id
 * before onResolved runs.
 */
@Layout(R.layout.tinder_card_view)
public class TinderCard {

    @View(R.id.profileImageView)
    private ImageView profileImageView;

    @View(R.id.nameAgeTxt)
    private TextView nameAgeTxt;

    private InvitationListData mProfile;

    private Context mContext;

    private SwipePlaceHolderView mSwipeView;

    ProgressDialog progressDialog;

    /**
     * Searched by getItemPosition, but no code in this class assigns it.
     */
    private List<InvitationListData> listItems;

    String userId;

    public TinderCard(Context context, InvitationListData profile, SwipePlaceHolderView swipeView) {
        mContext = context;
        mProfile = profile;
        mSwipeView = swipeView;
    }

    @Resolve
    private void onResolved() {
        final String dob = mProfile.getDob();
        final String profile_pic = mProfile.getProfilePic();

         // The age text comes from the date of birth through the TimeAgo helper and is appended
         // after the name, for example "Sam, 24".
         String years = TimeAgo.CalculateYears(dob);


        // the bare profile folder URL means the user has no picture
        if(profile_pic.equals(ApiUrl.PROFILE_PIC_FOLDER)) {
            Picasso.with(mContext).load(R.drawable.profile_pic).into(profileImageView);
        }else{
            Picasso.with(mContext).load(mProfile.getProfilePic()).into(profileImageView);

        }
        nameAgeTxt.setText(
                mProfile.getName()+", "+
                        ""+years );

    }

    @SwipeOut
    private void onSwipedOut(){

        String status = null;

        // status "4" blocks the friend, "3" rejects the invitation
        PrefManager.getInstance();
        // The "is_block" flag is read and then reset to false, so one block request covers only
        // the next swipe-out. Later swipes reject again.
        if(PrefManager.getBooleanPreferences("is_block")){
            status = "4";
            PrefManager.getInstance();
            PrefManager.setBooleanPreferences("is_block",false);

        }else {
            status = "3";
        }

        final String friend_list_id = mProfile.getFriendListId();
        final String friendId = mProfile.getFriendId();

        Log.d("Ids : ", friend_list_id+"----"+friendId);

        // Sends status "4" or "3" together with this card's friend list id and friend id.
        RequestResponse(status, friend_list_id,friendId);
    }

    @SwipeCancelState
    private void onSwipeCancelState(){

        Log.d("EVENT", "onSwipeCancelState");
    }

    @SwipeIn
    private void onSwipeIn(){

        final String friend_list_id = mProfile.getFriendListId();
        final String friendId = mProfile.getFriendId();

        Log.d("Ids : ", friend_list_id+"----"+friendId);

        // A right swipe always sends status "1" for this card's ids.
        RequestResponse("1", friend_list_id,friendId);

    }

    @SwipeInState
    private void onSwipeInState(){
        Log.d("EVENT", "onSwipeInState");
    }

    @SwipeOutState
    private void onSwipeOutState(){
        Log.d("EVENT", "onSwipeOutState");
    }


    /**
     * Posts the user id from preferences and the given ids and status to the change-friend-status
     * URL. A blocking progress dialog is shown until the response or error handler dismisses it.
     * The shared queue from GetSet is used rather than a new one per request.
     */
    private void RequestResponse(final String status, final String friend_list_id, final String friendId) {

       PrefManager.getInstance();
        // The user id is kept in a field because getParams reads it later, when Volley sends the
        // request.
        userId = PrefManager.getStringPreferences("PREF_USER_ID");

        String url = ApiUrl.CHANGE_USER_FRIEND_STATUS;

        Log.d("url_signUp", url);

        progressDialog = ProgressDialog.show(mContext, "", "Please Wait...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Log.d("Response", s);
                        progressDialog.dismiss();
                        // The invitation list is refreshed as soon as any response arrives. It is
                        // refreshed again when "success" is 1 or 0, and not at all beyond this
                        // first call when the body is not valid JSON.
                        InvitationFragment.InvitationService();

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int success_check = jsonObject.getInt("success");


                            if (success_check == 1) {

                                InvitationFragment.InvitationService();

                            } else if (success_check == 0) {

                                InvitationFragment.InvitationService();
                            }

                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }
                    }
                },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("Error.Response", String.valueOf(volleyError));
                        // On a network or server error the dialog is closed, but the list is not
                        // refreshed.
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("friend_list_id", friend_list_id);
                params.put("userId", userId);
                params.put("friendId", friendId);
                params.put("status", status);

                return params;
            }

        };

        RequestQueue requestQueue = GetSet.getInstance().getRequestQueue();

        requestQueue.add(stringRequest);

    }
    /**
     * Linear search by friend list id that returns the first matching index, or -1 when no item
     * matches.
     */
    public int getItemPosition(String id) {
        for (int i=0; i<listItems.size(); i++) {
            if (listItems.get(i).getFriendListId().equals(id)) return i;
        }
        return -1;
    }

}
