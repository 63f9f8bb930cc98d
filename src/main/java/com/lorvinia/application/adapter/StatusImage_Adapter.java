/*
 * Supplies pages to a view pager, one per status the user posted. Each page shows the status
 * picture and its viewer count. instantiateItem inflates the page, adds it to the container and
 * returns the page view itself as the page key. isViewFromObject matches on that same view, and
 * destroyItem removes it. Tapping the count opens the viewer log for that status when the count is
 * above zero. A private helper can post a status change to the server through Volley.
 */
package com.lorvinia.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorvinia.application.R;
import com.lorvinia.application.activity.ViewUserStatusLog;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.OwnStatusLogList;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state across configuration changes, because saveState returns null and restoreState
 * does nothing.
 */
public class StatusImage_Adapter extends PagerAdapter{
    private Context context;
    private LayoutInflater inflater;
   private List<OwnStatusLogList> listItems;

    public StatusImage_Adapter(Context context, List<OwnStatusLogList> listItems)
    {
        this.context = context;
        this.listItems = listItems;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // The inflater is fetched again for each page and stored in a field, and the page is
        // inflated without a parent. The container adds it below.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.raw_slidingimages_layout, null);
        final OwnStatusLogList listData = listItems.get(position);
        final ImageView statusImage = (ImageView) view.findViewById(R.id.statusImg);
        final TextView countView = (TextView) view.findViewById(R.id.txtViewCount);
        RelativeLayout r_layount_count = (RelativeLayout)view.findViewById(R.id.count);
        final String totalView = listData.getTotal_viewers();
        countView.setText(totalView);

        final String statusImg = listData.getStatus_pic();

        Picasso.with(context).load(statusImg).into(statusImage);


        // open the viewer log only when someone has seen the status
        r_layount_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // The viewer count is read again from the list at tap time and must be a decimal
                // integer string. For example, "0" opens nothing, while "5" starts the log screen.
                int count = Integer.parseInt(listItems.get(position).getTotal_viewers());

                if(count>0) {

                    Intent intent = new Intent(v.getContext(), ViewUserStatusLog.class);
                    // The status id and the raw count string are passed as extras named "statusId"
                    // and "count" for the log screen to read.
                    intent.putExtra("statusId", listItems.get(position).getStatusId());
                    intent.putExtra("count", listItems.get(position).getTotal_viewers());
                    v.getContext().startActivity(intent);
                }

            }
        });

        // The page is added to the container before it is returned, as PagerAdapter requires for
        // the view to be shown.
        container.addView(view, 0);
        return view;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view as its key object.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    /**
     * Sends a POST to the delete-status URL with the status id and a status value of "3". Each
     * call builds a new Volley request queue from the context.
     */
    private void deleteStatusService(final String statusId) {

        String url = ApiUrl.DELETE_STATUS;

        Log.d("url_signUp", url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Log.d("Response", s);

                        // The response must be a JSON object with an integer "success" field. The
                        // value is read but nothing depends on it, and a parse error is only
                        // printed.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            jsonObject.getInt("success");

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
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("statusId", statusId);
                params.put("status", "3");

                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(context);

        requestQueue.add(stringRequest);


    }

}
