/*
 * Last step of sign-in and sign-up. It shows the number passed in, and its button sends a login or
 * sign-up request through ApiManager with this activity as the delegate. The reply arrives in
 * onReceiveResponse, which keeps only login and sign-up replies, saves the user id on success and
 * opens the main screen; on a failure code it shows the server's message.
 */
package com.lorvinia.application.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.MainActivity;
import com.lorvinia.application.apimanager.manager.ApiManager;
import com.lorvinia.application.apimanager.manager.ApiManagerDelegate;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.apimanager.response.ApiResponse;
import com.lorvinia.utils.GlobalToast;
import com.lorvinia.utils.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the number from the sign-in or sign-up screen; its button logs in (from=signin) or signs
 * up (from=signup), stores the user id the server returns and opens the main screen.
 */
public class VerifyMobileActivity extends AppCompatActivity implements ApiManagerDelegate {

    private String strMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);

        // Final so the click listener can read the from, dob and gender extras when the button is
        // pressed.
        final Intent intent = getIntent();
        strMobileNumber = intent.getStringExtra("mobile_number");
        TextView txtMobileNumber = (TextView) findViewById(R.id.txtMobileNumber);
        txtMobileNumber.setText(strMobileNumber);

        Button btn = (Button) findViewById(R.id.btnVerify);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No push service here, so no device token; the device id stands for the IMEI.
                String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                ApiManager apiManager = ApiManager.getInstance();
                // Set on each tap, just before the request, so the reply comes back to this
                // screen.
                apiManager.setApiManagerDelegate(VerifyMobileActivity.this);
                // Any from value other than signup, or none at all, logs in.
                if ("signup".equals(intent.getStringExtra("from"))) {
                    apiManager.signUpService(strMobileNumber, intent.getStringExtra("dob"),
                            intent.getStringExtra("gender"), "", imei);
                } else {
                    apiManager.loginService(strMobileNumber, "", imei);
                }
            }
        });
    }

    @Override
    public void onReceiveResponse(Object response) {
        if (response instanceof ApiResponse.ResponseModel) {
            ApiResponse.ResponseModel responseModel = (ApiResponse.ResponseModel) response;
            // Tags are matched by containing the endpoint URL, so replies to other requests on the
            // same delegate are ignored.
            if (responseModel.RequestTag.contains(ApiUrl.LOGIN) || responseModel.RequestTag.contains(ApiUrl.SIGNUP)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseModel.StringResponse);
                    // success 1 stores the id that SplashScreen checks on later launches; success
                    // 0 shows the server's message; any other value does nothing.
                    if (jsonObject.getInt("success") == 1) {
                        PrefManager.setStringPreferences("PREF_USER_ID", jsonObject.getString("userId"));

                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (jsonObject.getInt("success") == 0) {
                        GlobalToast.toastMessage(this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks success, userId or message, is only
                    // logged and the screen stays as it is.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceiveError(Object error) {

    }
}
