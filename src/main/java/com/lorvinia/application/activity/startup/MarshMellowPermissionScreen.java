/*
 * Walks the user through a fixed chain of runtime permission prompts and then opens SplashScreen.
 * Each get...Permission method builds a request with PermissionUtil, stores it in
 * mPermissionRequest and asks with its own request code. Only its onAllGranted callback moves on,
 * in the order network, storage, location, contacts, camera, phone state, then
 * redirectSplashscreen. The system result reaches onRequestPermissionsResult, which forwards it to
 * the request stored last, and each onResult callback turns denied entries into toasts through
 * doOnPermissionDenied. Below Android M every step calls the next one directly, so the chain runs
 * straight to the splash screen without prompting.
 */
package com.lorvinia.application.activity.startup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.lorvinia.application.R;
import com.lorvinia.reusable.permissionUtils.Func;
import com.lorvinia.reusable.permissionUtils.Func2;
import com.lorvinia.reusable.permissionUtils.PermissionUtil;
import com.lorvinia.utils.GlobalToast;

public class MarshMellowPermissionScreen extends AppCompatActivity {

    /**
     * Each permission step passes its own code from this group to ask().
     */
    private static final int REQUEST_CODE_NETWORK = 1001;
    private static final int REQUEST_CODE_STORAGE = 2001;
    private static final int REQUEST_CODE_LOCATION = 3001;
    private static final int REQUEST_CODE_CONTACTS = 4001;
    private static final int REQUEST_CODE_SHORTCUT = 5001;
    private static final int REQUEST_CODE_BATTERY = 6001;
    private static final int REQUEST_CODE_PHONE_STATE = 7001;
    private static final int REQUEST_CODE_CAMERA = 8001;

    /**
     * Request of the step currently waiting for an answer. Every step overwrites it, so
     * onRequestPermissionsResult forwards only to the most recently asked request. It stays null
     * below Android M, where no step builds one.
     */
    private PermissionUtil.PermissionRequestObject mPermissionRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to run before setContentView adds the content, otherwise the
        // framework throws; called here it hides the title bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_marsh_mellow_permission_screen);



    }

    @Override
    protected void onResume() {
        super.onResume();

        // The chain starts here rather than in onCreate, so it begins again from the network step
        // each time the activity resumes. A chain halted by a denial is therefore tried again from
        // the first step when the user comes back.
        getAccessNetworkStatePermission();

    }

    /**
     * First step: asks for network state, Wi-Fi state and internet together, and continues with
     * getStoragePermission only when all three are granted.
     */
    private void getAccessNetworkStatePermission() {

        // Runtime prompts exist only from Android M (API 23); on older versions permissions are
        // granted at install, so the step is skipped and the chain goes on at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionRequest = PermissionUtil.with(MarshMellowPermissionScreen.this)
                    .request(Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.INTERNET)
                    .onAllGranted(new Func() {
                        @Override
                        protected void call() {
                            getStoragePermission();
                        }
                    })
                    .onResult(new Func2() {
                        @Override
                        protected void call(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            // Walks permissions and grantResults in parallel by index; each entry
                            // not equal to PERMISSION_GRANTED gets its toast, e.g. a denied
                            // INTERNET entry shows the internet message. If grantResults is
                            // shorter than permissions, each missing index throws, and the
                            // exception is caught and printed here.
                            for (int i = 0; i < permissions.length; i++) {

                                try {
                                    String permission = permissions[i];
                                    int result = grantResults[i];
                                    if (result != PackageManager.PERMISSION_GRANTED) {
                                        doOnPermissionDenied(permission);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .ask(REQUEST_CODE_NETWORK);
        } else {
            getStoragePermission();

        }
    }

    /**
     * Second step: read and write external storage, continuing with getLocationPermission on full
     * grant. On denial only WRITE_EXTERNAL_STORAGE has a toast in doOnPermissionDenied, so a
     * denied READ_EXTERNAL_STORAGE alone shows nothing.
     */
    private void getStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionRequest = PermissionUtil.with(MarshMellowPermissionScreen.this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onAllGranted(new Func() {
                        @Override
                        protected void call() {

                            getLocationPermission();

                        }
                    })
                    .onResult(new Func2() {
                        @Override
                        protected void call(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            for (int i = 0; i < permissions.length; i++) {

                                try {
                                    String permission = permissions[i];
                                    int result = grantResults[i];
                                    if (result != PackageManager.PERMISSION_GRANTED) {
                                        doOnPermissionDenied(permission);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .ask(REQUEST_CODE_STORAGE);
        } else {

            getLocationPermission();
        }
    }

    /**
     * Third step: fine and coarse location, each with its own toast when denied; a full grant
     * leads to getContactsPermission.
     */
    private void getLocationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionRequest = PermissionUtil.with(MarshMellowPermissionScreen.this)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                    .onAllGranted(new Func() {
                        @Override
                        protected void call() {
                            getContactsPermission();

                        }
                    })
                    .onResult(new Func2() {
                        @Override
                        protected void call(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            for (int i = 0; i < permissions.length; i++) {

                                try {
                                    String permission = permissions[i];
                                    int result = grantResults[i];
                                    if (result != PackageManager.PERMISSION_GRANTED) {
                                        doOnPermissionDenied(permission);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .ask(REQUEST_CODE_LOCATION);
        } else {

            getContactsPermission();

        }
    }

    /**
     * Fourth step asks READ_CONTACTS alone and then moves on to getCameraPermission.
     */
    private void getContactsPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionRequest = PermissionUtil.with(MarshMellowPermissionScreen.this)
                    .request(Manifest.permission.READ_CONTACTS)
                    .onAllGranted(new Func() {
                        @Override
                        protected void call() {

                            getCameraPermission();

                        }
                    })
                    .onResult(new Func2() {
                        @Override
                        protected void call(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            for (int i = 0; i < permissions.length; i++) {

                                try {
                                    String permission = permissions[i];
                                    int result = grantResults[i];
                                    if (result != PackageManager.PERMISSION_GRANTED) {
                                        doOnPermissionDenied(permission);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .ask(REQUEST_CODE_CONTACTS);
        } else {

            getCameraPermission();

        }
    }

    /**
     * Fifth step asks CAMERA and then moves on to getPhoneStatePermission.
     */
    private void getCameraPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionRequest = PermissionUtil.with(MarshMellowPermissionScreen.this)
                    .request(Manifest.permission.CAMERA)
                    .onAllGranted(new Func() {
                        @Override
                        protected void call() {

                            getPhoneStatePermission();

                        }
                    })
                    .onResult(new Func2() {
                        @Override
                        protected void call(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            for (int i = 0; i < permissions.length; i++) {

                                try {
                                    String permission = permissions[i];
                                    int result = grantResults[i];
                                    if (result != PackageManager.PERMISSION_GRANTED) {
                                        doOnPermissionDenied(permission);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .ask(REQUEST_CODE_CAMERA);
        } else {

            getPhoneStatePermission();

        }
    }

    /**
     * Last step: READ_PHONE_STATE. Its full grant, or any device below M, ends the chain by
     * opening the splash screen.
     */
    private void getPhoneStatePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionRequest = PermissionUtil.with(MarshMellowPermissionScreen.this)
                    .request(Manifest.permission.READ_PHONE_STATE)
                    .onAllGranted(new Func() {
                        @Override
                        protected void call() {
                            redirectSplashscreen();

                        }
                    })
                    .onResult(new Func2() {
                        @Override
                        protected void call(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            for (int i = 0; i < permissions.length; i++) {

                                try {
                                    String permission = permissions[i];
                                    int result = grantResults[i];
                                    if (result != PackageManager.PERMISSION_GRANTED) {
                                        doOnPermissionDenied(permission);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .ask(REQUEST_CODE_PHONE_STATE);
        } else {

            redirectSplashscreen();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The try/catch keeps an exception from the request or its callbacks from reaching the
        // framework. It is printed, and super is still called.
        if (mPermissionRequest != null) {
            try {
                mPermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Maps a denied permission name to a message by substring test, checked top to bottom so the
     * first match wins; "android.permission.CAMERA" matches the CAMERA branch. Names with no
     * branch, such as ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE and READ_EXTERNAL_STORAGE, produce
     * no toast.
     */
    private void doOnPermissionDenied(@NonNull String permission) {

        if (permission.contains("permission.INTERNET")) {

            GlobalToast.toastMessage(this, "Please give Internet Connection permission.");

        }  else if (permission.contains("permission.CAMERA")) {
            GlobalToast.toastMessage(this, "Please allow permission for camera and storage.");
        } else if (permission.contains("permission.READ_CONTACTS")) {
            GlobalToast.toastMessage(this, "You need to give this permission to Invite your Friends.");
        }  else if (permission.contains("permission.WRITE_EXTERNAL_STORAGE")) {
            GlobalToast.toastMessage(this, "Please allow permission for camera and storage.");
        } else if (permission.contains("permission.READ_PHONE_STATE")) {
            GlobalToast.toastMessage(this, "You need to give this permission to use Application.");
        } else if (permission.contains("permission.ACCESS_FINE_LOCATION")) {
            GlobalToast.toastMessage(this, "You need to give this permission to use Application.");
        } else if (permission.contains("permission.ACCESS_COARSE_LOCATION")) {
            GlobalToast.toastMessage(this, "You need to give this permission to use Application.");
        }
    }


    /**
     * Opens SplashScreen and finishes this activity so Back does not return here.
     * FLAG_ACTIVITY_CLEAR_TOP also removes activities above an existing SplashScreen in the task.
     */
    private void redirectSplashscreen() {
        Intent intent = new Intent(MarshMellowPermissionScreen.this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
