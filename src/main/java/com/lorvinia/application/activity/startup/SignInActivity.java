/*
 * Collects a mobile number and asks the server, through the shared ApiManager, whether it is
 * registered; a positive answer stores it and opens VerifyMobileActivity marked as coming from
 * sign-in. The button handler validates input and checks connectivity,
 * callCheckNumberRegisterService sets this activity as delegate and sends the request, and
 * onReceiveResponse handles the reply.
 */
package com.lorvinia.application.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiManager;
import com.lorvinia.application.apimanager.manager.ApiManagerDelegate;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.apimanager.response.ApiResponse;
import com.lorvinia.utils.GlobalArea;
import com.lorvinia.utils.GlobalToast;
import com.lorvinia.utils.NetworkManager;
import com.lorvinia.utils.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements ApiManagerDelegate {

    private EditText edMobileNumber;
    /**
     * The number actually sent, kept so onReceiveResponse saves and forwards the same value. The
     * click handler uses its own local copy only for validation.
     */
    private String strMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        edMobileNumber = (EditText) findViewById(R.id.edtMobilenumber);
        LinearLayout txtSignUp = (LinearLayout) findViewById(R.id.txtSignUp);
        Button btn = (Button) findViewById(R.id.btnSignIn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strMobileNumber = edMobileNumber.getText().toString();
                // Only the length is checked: fewer than 10 characters is rejected, while anything
                // longer passes.
                if (TextUtils.isEmpty(strMobileNumber)
                        || strMobileNumber.length() < 10) {
                    edMobileNumber.setError("Enter a valid Mobile No");
                    edMobileNumber.requestFocus();
                } else {

                    if(NetworkManager.isInternetAvailable()) {
                        callCheckNumberRegisterService();
                    } else {
                        GlobalToast.toastMessage(SignInActivity.this, "No Internet Connection.");
                    }
                }
            }
        });

        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signUpIntent = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(signUpIntent);
                finish();
            }
        });
    }

    // Sending mobile number to server
    private void callCheckNumberRegisterService() {
        strMobileNumber = edMobileNumber.getText().toString();
        if (TextUtils.isEmpty(strMobileNumber)) {
            return;
        }
        // Invoking ApiManager to call check_number_register service
        ApiManager apiManager = ApiManager.getInstance();
        // Registers this activity on the shared instance before the request is sent, so the reply
        // can come back to onReceiveResponse.
        apiManager.setApiManagerDelegate(SignInActivity.this);
        apiManager.checkNumberRegister(strMobileNumber);
    }

    @Override
    public void onReceiveResponse(Object response) {
        // Skips anything that is not a ResponseModel or whose RequestTag does not contain the
        // CHECK_NUMBER_REGISTER path.
        if (response instanceof ApiResponse.ResponseModel) {
            ApiResponse.ResponseModel responseModel = (ApiResponse.ResponseModel) response;
            if (responseModel.RequestTag.contains(ApiUrl.CHECK_NUMBER_REGISTER)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseModel.StringResponse);
                    // A "success" of 1 means the number is registered, so the user goes on to
                    // verification. A 0 shows the server's message, and any other value does
                    // nothing. A missing key or malformed body throws JSONException, which is only
                    // printed.
                    if (jsonObject.getInt("success") == 1) {
                            PrefManager.setStringPreferences("PREF_USER_MOBILE", strMobileNumber);
                            GlobalArea.setUserCrashlyticsDetails();

                            Intent intent = new Intent(this, VerifyMobileActivity.class);
                            intent.putExtra("mobile_number", strMobileNumber);
                            intent.putExtra("from", "signin");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                    } else if (jsonObject.getInt("success") == 0){
                        GlobalToast.toastMessage(this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceiveError(Object error) {

    }
}
