/*
 * Collects a mobile number, birth date and gender for registration and, once the terms box is
 * ticked, asks the server through ApiManager whether the number is already registered. Only an
 * unregistered number (success 0) moves on: it is saved to preferences and passed with the date
 * and gender to VerifyMobileActivity, marked as coming from sign-up. The date field opens a
 * DatePickerDialog via showDialog(999), and its listener writes the chosen date back into the
 * field as day-month-year.
 */
package com.lorvinia.application.activity.startup;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiManager;
import com.lorvinia.application.apimanager.manager.ApiManagerDelegate;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.apimanager.response.ApiResponse;
import com.lorvinia.utils.GlobalArea;
import com.lorvinia.utils.GlobalToast;
import com.lorvinia.utils.PrefManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements ApiManagerDelegate {

    EditText edtMobileNumber, edtDateofBirth;
    /**
     * Gender starts empty and is filled only by the radio group listener, so an empty value at
     * submit means no option was chosen. strMobileNumber and DOB are captured at submit and reused
     * when the reply arrives.
     */
    String Gender = "", strMobileNumber, DOB;
    RadioGroup radioGroupGender;
    LinearLayout txtSignIn;
    Button btn;
    TextView txtTermAndCondition;
    private CheckBox checkBox;
    private RadioButton radioButtonGender;

    /**
     * Today's date, read once in onCreate, used as the picker's initial selection.
     */
    private int year, month, day;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        edtMobileNumber = (EditText) findViewById(R.id.edtMobilenumber);
        edtDateofBirth = (EditText) findViewById(R.id.dob);
        radioGroupGender = (RadioGroup) findViewById(R.id.radioGroupGender);
        txtSignIn = (LinearLayout) findViewById(R.id.txtSignIn);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        btn = (Button) findViewById(R.id.btnSingUp);

        // get current date with Calendar
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        edtDateofBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });

        txtTermAndCondition = (TextView)findViewById(R.id.txtTermAndCondition);
        txtTermAndCondition.setClickable(true);
        txtTermAndCondition.setMovementMethod(LinkMovementMethod.getInstance());

        // With LinkMovementMethod set above, the anchor produced by Html.fromHtml becomes
        // clickable and opens the terms page.
        String stringOne= "<a href='http://api-host.example/term-condition.php'> Terms and Condition </a>";
        txtTermAndCondition.setText(Html.fromHtml(stringOne));

        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioButtonGender = (RadioButton) findViewById(checkedId);
                // Stores the label text of the selected button, so the gender sent on is the
                // visible text of that option.
                Gender = radioButtonGender.getText().toString();

            }
        });

        txtSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strMobileNumber = edtMobileNumber.getText().toString();
                DOB = edtDateofBirth.getText().toString();

                // Checks run in order and stop at the first failure: mobile of at least 10
                // characters, a date, a gender, then the terms box. Only when all pass is the
                // request sent.
                if (strMobileNumber.isEmpty()
                        || strMobileNumber.length() < 10) {
                    edtMobileNumber.setError("Enter a valid mobile_number");
                    edtMobileNumber.requestFocus();

                } else if (DOB.isEmpty()) {
                    edtDateofBirth.setError("Enter Date Of Birth");
                    edtDateofBirth.requestFocus();
                } else if (Gender.equals("")) {
                    Toast.makeText(SignUpActivity.this, "Please Select Gender", Toast.LENGTH_LONG).show();
                } else if (!checkBox.isChecked()) {

                    Toast.makeText(SignUpActivity.this, "Pleas Accept Terms and condition.", Toast.LENGTH_SHORT).show();

                } else {
                    callCheckNumberRegisterService();
                }
            }
        });
    }

    // Sending mobile number to server
    private void callCheckNumberRegisterService() {

        if (TextUtils.isEmpty(strMobileNumber)) {
            return;
        }
        // Invoking ApiManager to call check_number_register service
        ApiManager apiManager = ApiManager.getInstance();
        apiManager.setApiManagerDelegate(SignUpActivity.this);
        apiManager.checkNumberRegister(strMobileNumber);
    }


    // Method for setting date
    public void setDate(View view) {
        // The id must match the 999 handled in onCreateDialog. With this managed-dialog API the
        // Activity calls onCreateDialog on the first showDialog for an id and reuses that dialog
        // afterwards.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        // Any other id has no dialog.
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int selectedYear, int selectedMonth, int selectedDay) {
            // month from the picker is zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    private void showDate(int year, int month, int day) {
        // No zero padding is applied: day 5 of the first month gives "5-1-" followed by the year,
        // since showDate already receives a 1-based month.
        edtDateofBirth.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }


    @Override
    public void onReceiveResponse(Object response) {
        if (response instanceof ApiResponse.ResponseModel) {
            ApiResponse.ResponseModel responseModel = (ApiResponse.ResponseModel) response;
            if (responseModel.RequestTag.contains(ApiUrl.CHECK_NUMBER_REGISTER)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseModel.StringResponse);
                    // The reverse of sign-in: 1 means the number is already taken, so only a toast
                    // is shown, and 0 means it is free, so registration continues to verification.
                    // Other values end quietly, and a JSONException is only printed.
                    if (jsonObject.getInt("success") == 1) {

                        GlobalToast.toastMessage(this, "Mobile Number is already Registered.");
                    } else if (jsonObject.getInt("success") == 0){
                        PrefManager.setStringPreferences("PREF_USER_MOBILE", strMobileNumber);
                        GlobalArea.setUserCrashlyticsDetails();
                        Intent intent = new Intent(this, VerifyMobileActivity.class);
                        intent.putExtra("mobile_number", strMobileNumber);
                        intent.putExtra("dob", DOB);
                        intent.putExtra("gender", Gender);
                        intent.putExtra("from", "signup");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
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
