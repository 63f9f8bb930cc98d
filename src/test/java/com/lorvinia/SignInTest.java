/*
 * Exercises the sign-in, sign-up and verify screens end to end against the backend that
 * TestSupport starts on a local port. Each test fills the real screen's fields and clicks its
 * button. It then pumps the main looper with waitFor until the expected toast, field error or
 * started activity appears, since those results follow a network reply. Users are made fresh with
 * newMobile and registered straight through TestSupport.signUp, so no test finds another's number
 * already taken. PrefManager holds the signed-in mobile and user id the screens save, and the
 * tests read and reset them there.
 */
package com.lorvinia;

import static com.lorvinia.TestSupport.newMobile;
import static com.lorvinia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.activity.MainActivity;
import com.lorvinia.application.activity.startup.SignInActivity;
import com.lorvinia.application.activity.startup.SignUpActivity;
import com.lorvinia.application.activity.startup.VerifyMobileActivity;
import com.lorvinia.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in, sign up and the verify screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void startBackend() throws Exception {
        // Called before every test, but backend() starts the server only on the first call, after
        // picking a free port for the api.base.url property.
        TestSupport.backend();
    }

    /**
     * Started activities are recorded by the shadow rather than launched; this waits until one is
     * queued, then takes it off the queue, so a later call sees only later starts.
     */
    private static Intent waitForScreen(android.app.Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares against the latest toast only, so a toast with the same text left from an earlier
     * step would satisfy it at once.
     */
    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens a fresh sign-in screen, types the number and clicks sign in; what to wait for is left
     * to the caller.
     */
    private static SignInActivity signIn(String mobile) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtMobilenumber)).setText(mobile);
        activity.findViewById(R.id.btnSignIn).performClick();
        return activity;
    }

    @Test
    public void registeredNumberOpensVerifyScreen() throws Exception {
        String mobile = newMobile();
        TestSupport.signUp(mobile);
        // A registered number leads to the verify screen, not straight into the app.
        Intent verify = waitForScreen(signIn(mobile));
        assertEquals(VerifyMobileActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(mobile, verify.getStringExtra("mobile_number"));
        assertEquals("signin", verify.getStringExtra("from"));
        // The number is already saved at this point, before verification has run.
        assertEquals(mobile, PrefManager.getStringPreferences("PREF_USER_MOBILE"));
    }

    @Test
    public void signInRefusals() throws Exception {
        // Five digits fail the length check and show as an error on the field itself.
        SignInActivity shortNumber = signIn("98765");
        assertEquals("Enter a valid Mobile No", ((EditText) shortNumber.findViewById(R.id.edtMobilenumber)).getError().toString());

        // A well-formed number that nobody has registered reaches the server, which refuses it
        // with a toast.
        signIn(newMobile());
        waitForToast("Mobile Number is not Registered.");

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen refuses at once: the toast is there without waiting,
        // and no screen is started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SignInActivity offline = signIn(newMobile());
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void signUpChecksEachFieldThenOpensVerifyScreen() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        EditText mobile = activity.findViewById(R.id.edtMobilenumber);
        EditText dob = activity.findViewById(R.id.dob);
        // The fields are checked in turn and the first failure stops the click: mobile number,
        // then date of birth, then gender, then the terms box.
        mobile.setText("12345");
        activity.findViewById(R.id.btnSingUp).performClick();
        assertEquals("Enter a valid mobile_number", mobile.getError().toString());

        String number = newMobile();
        mobile.setText(number);
        activity.findViewById(R.id.btnSingUp).performClick();
        assertEquals("Enter Date Of Birth", dob.getError().toString());

        // Clicking the date field opens a DatePickerDialog; the test sets 15 January 2001 (month
        // index 0) and confirms.
        dob.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2001, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that holds at once, used only to idle the main looper so the picker's
        // callback has written the date.
        waitFor(() -> true);
        // The date is written day-month-year without zero padding, so month index 0 becomes 1:
        // "15-1-2001".
        assertEquals("15-1-2001", dob.getText().toString());

        activity.findViewById(R.id.btnSingUp).performClick();
        assertEquals("Please Select Gender", ShadowToast.getTextOfLatestToast());

        ((RadioButton) activity.findViewById(R.id.radioFemale)).setChecked(true);
        activity.findViewById(R.id.btnSingUp).performClick();
        assertEquals("Pleas Accept Terms and condition.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        // With every field valid, the click goes to the server and the verify screen opens with
        // each entered value as an extra.
        activity.findViewById(R.id.btnSingUp).performClick();
        Intent verify = waitForScreen(activity);
        assertEquals(VerifyMobileActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(number, verify.getStringExtra("mobile_number"));
        assertEquals("15-1-2001", verify.getStringExtra("dob"));
        assertEquals("Female", verify.getStringExtra("gender"));
        assertEquals("signup", verify.getStringExtra("from"));
    }

    @Test
    public void signUpRefusesARegisteredNumber() throws Exception {
        String number = newMobile();
        // The number is registered directly first, so the screen's own attempt is refused.
        TestSupport.signUp(number);
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtMobilenumber)).setText(number);
        ((EditText) activity.findViewById(R.id.dob)).setText("1-2-1990");
        ((RadioButton) activity.findViewById(R.id.radioMale)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        // The date is typed straight into the field here, skipping the picker, yet the form still
        // passes its checks.
        activity.findViewById(R.id.btnSingUp).performClick();
        waitForToast("Mobile Number is already Registered.");
    }

    /**
     * Starts the verify screen with the extras the sign-in and sign-up screens pass, checks that
     * it shows the number, and clicks verify.
     */
    private static VerifyMobileActivity verify(String mobile, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyMobileActivity.class)
                .putExtra("mobile_number", mobile).putExtra("from", from)
                .putExtra("dob", "3-4-1995").putExtra("gender", "Male");
        VerifyMobileActivity activity = Robolectric.buildActivity(VerifyMobileActivity.class, intent).setup().get();
        assertEquals(mobile, ((TextView) activity.findViewById(R.id.txtMobileNumber)).getText().toString());
        activity.findViewById(R.id.btnVerify).performClick();
        return activity;
    }

    @Test
    public void verifySignsUpThenLogsInWithTheSameUser() throws Exception {
        String mobile = newMobile();
        // Verifying from sign-up creates the user, saves its id and opens the main screen.
        assertEquals(MainActivity.class.getName(), waitForScreen(verify(mobile, "signup")).getComponent().getClassName());
        String userId = PrefManager.getStringPreferences("PREF_USER_ID");
        // A direct login for the same number returns the same id, so the saved one came from the
        // server.
        assertEquals(userId, TestSupport.post("login.php", "mobile_no", mobile).getString("userId"));

        // Clearing the saved id means the "signin" verify below must store it again for the last
        // check to pass.
        PrefManager.setStringPreferences("PREF_USER_ID", null);
        assertEquals(MainActivity.class.getName(), waitForScreen(verify(mobile, "signin")).getComponent().getClassName());
        assertEquals(userId, PrefManager.getStringPreferences("PREF_USER_ID"));
    }

    @Test
    public void verifyShowsTheServersRefusal() throws Exception {
        // From "signin", an unregistered number is refused by the server and no user id is stored.
        verify(newMobile(), "signin");
        waitForToast("Mobile Number is not Registered.");
        assertNull(PrefManager.getStringPreferences("PREF_USER_ID"));
    }
}
