/*
 * Shows the viewers of one status. onCreate reads the status id and a viewer count from the
 * intent, then getStatusLog posts the stored user id and that status id to the server with Volley.
 * The reply is parsed with Gson into ReturnStatusLog, and on success the viewers go into a
 * StatusLogAdapter on the recycler view.
 */
package com.lorvinia.application.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorvinia.application.GetSet;
import com.lorvinia.application.R;
import com.lorvinia.application.adapter.StatusLogAdapter;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.ReturnStatusLog;
import com.lorvinia.application.models.StatusLog;
import com.lorvinia.utils.PrefManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists who has seen one of the user's own statuses (extras statusId and count).
 */
public class ViewUserStatusLog extends AppCompatActivity {

    private RecyclerView recyclerView;
    private String statusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_user_status_log);

        statusId = getIntent().getStringExtra("statusId");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The count extra is shown as is in the title; a missing extra shows "Viewed by null".
            getSupportActionBar().setTitle("Viewed by " + getIntent().getStringExtra("count"));
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getStatusLog();
    }

    private void getStatusLog() {
        // Captured as final for getParams, which Volley calls later when it builds the body;
        // statusId is read from the field at that time.
        final String userId = PrefManager.getStringPreferences("PREF_USER_ID");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrl.GET_USER_STATUS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("Response", s);
                        ReturnStatusLog returnStatusLog = new Gson().fromJson(s, ReturnStatusLog.class);
                        // Any success value other than 1 leaves the list empty, with no message to
                        // the user.
                        if (returnStatusLog.getSuccess() == 1) {
                            // Each entry replaces the adapter, so with several entries only the
                            // last one's viewers stay on screen.
                            for (StatusLog statusLog : returnStatusLog.getStatusArray()) {
                                recyclerView.setAdapter(new StatusLogAdapter(statusLog.getViewersDetails(), ViewUserStatusLog.this));
                            }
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
                // Volley sends these pairs as the form-encoded POST body.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("statusId", statusId);
                return params;
            }
        };
        // Sent through the Application's shared queue; Volley runs the callbacks on the main
        // thread, so the adapter can be set inside them.
        GetSet.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
