/*
 * Routes at launch with no layout of its own: a stored user id, saved by VerifyMobileActivity
 * after login or sign-up, opens MainActivity; otherwise SignInActivity opens.
 */
package com.lorvinia.application.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorvinia.application.activity.MainActivity;
import com.lorvinia.utils.PrefManager;

/**
 * Opens the main screen for a signed-in user, else the sign-in screen.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;
        if (PrefManager.getStringPreferences("PREF_USER_ID") != null) {
            intent = new Intent(SplashScreen.this, MainActivity.class);
        } else {
            intent = new Intent(SplashScreen.this, SignInActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
