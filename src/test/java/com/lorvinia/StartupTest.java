/*
 * Checks the first screens: the permission screen, the splash screen's choice between sign-in and
 * main, and how the permission screen asks for permissions group by group. Robolectric records
 * started activities instead of running them, so opened() reads the first app screen queued after
 * a step. Granting permissions on the application's shadow plays the user's answer.
 * onRequestPermissionsResult is called by hand with the results a system dialog would return.
 */
package com.lorvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorvinia.application.activity.MainActivity;
import com.lorvinia.application.activity.startup.MarshMellowPermissionScreen;
import com.lorvinia.application.activity.startup.SignInActivity;
import com.lorvinia.application.activity.startup.SplashScreen;
import com.lorvinia.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * The permissions whose granting lets the permission screen pass straight on to the splash
     * screen.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    private static String opened(Activity activity) {
        // Skips the system's permission dialogs, which have no component of this app.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Each call takes the head of the queue, so the intents skipped and the one returned are
        // all used up.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Null means no screen of this app was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void grantedPermissionsLeadThroughTheSplashScreen() {
        // With all of them granted, the permission screen opens the splash screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity permissions = Robolectric.buildActivity(MarshMellowPermissionScreen.class).setup().get();
        assertEquals(SplashScreen.class.getName(), opened(permissions));

        // With no saved user id the splash screen opens sign-in; once an id is saved it opens the
        // main screen.
        assertEquals(SignInActivity.class.getName(), opened(Robolectric.buildActivity(SplashScreen.class).setup().get()));
        PrefManager.setStringPreferences("PREF_USER_ID", "7");
        assertEquals(MainActivity.class.getName(), opened(Robolectric.buildActivity(SplashScreen.class).setup().get()));
    }

    @Test
    public void permissionsAreAskedInTurnAndADenialStops() {
        // Only the network permissions are granted, so the screen stops at storage, the first
        // group still missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET);
        MarshMellowPermissionScreen screen = Robolectric.buildActivity(MarshMellowPermissionScreen.class).setup().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The last request made is the storage one.
        assertEquals(2001, shadowOf(screen).getLastRequestedPermission().requestCode);

        // The user allows storage: the location permissions are asked next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Both the shadow's grant and the callback's results say granted, so the screen goes on to
        // the location request.
        screen.onRequestPermissionsResult(2001, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(3001, shadowOf(screen).getLastRequestedPermission().requestCode);

        // The user refuses the location: its toast, and no further.
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // One denied result in the location group is enough to stop.
        screen.onRequestPermissionsResult(3001, location, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("You need to give this permission to use Application.", ShadowToast.getTextOfLatestToast());
        // The last request is still the location one, so nothing further was asked and no screen
        // was opened.
        assertEquals(3001, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertNull(opened(screen));
    }
}
