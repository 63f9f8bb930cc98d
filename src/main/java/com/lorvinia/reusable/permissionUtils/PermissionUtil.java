package com.lorvinia.reusable.permissionUtils;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Runtime permissions in one chain:
 * with(activity).request(permissions).onAllGranted(f).onResult(f2).ask(requestCode).
 * The activity hands its onRequestPermissionsResult to the returned PermissionRequestObject.
 */
public class PermissionUtil {

    public static PermissionObject with(AppCompatActivity activity) {
        return new PermissionObject(activity);
    }

    public static class PermissionObject {

        private final AppCompatActivity mActivity;

        PermissionObject(AppCompatActivity activity) {
            mActivity = activity;
        }

        public PermissionRequestObject request(String... permissions) {
            return new PermissionRequestObject(mActivity, permissions);
        }
    }

    public static class PermissionRequestObject {

        private final AppCompatActivity mActivity;
        private final String[] mPermissions;
        private Func mGrantFunc;
        private Func2 mResultFunc;

        PermissionRequestObject(AppCompatActivity activity, String[] permissions) {
            mActivity = activity;
            mPermissions = permissions;
        }

        public PermissionRequestObject onAllGranted(Func grantFunc) {
            mGrantFunc = grantFunc;
            return this;
        }

        public PermissionRequestObject onResult(Func2 resultFunc) {
            mResultFunc = resultFunc;
            return this;
        }

        /**
         * Calls onAllGranted at once when nothing is missing, else asks the user for the
         * permissions; the answer comes back through onRequestPermissionsResult.
         */
        public PermissionRequestObject ask(int requestCode) {
            boolean allGranted = true;
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                if (mGrantFunc != null) {
                    mGrantFunc.call();
                }
            } else {
                ActivityCompat.requestPermissions(mActivity, mPermissions, requestCode);
            }
            return this;
        }

        /**
         * Hands the answer to onResult, then calls onAllGranted when everything asked was granted.
         * The answer may be to a later step of the caller's chain: each step's onAllGranted checks
         * again from that step on, so the chain still moves on to what is missing.
         */
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (mResultFunc != null) {
                mResultFunc.call(requestCode, permissions, grantResults);
            }
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (mGrantFunc != null) {
                mGrantFunc.call();
            }
        }
    }
}
