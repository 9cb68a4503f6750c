/*
 * Checks one runtime permission at a time and asks the user at once for every permission in
 * PERMISSIONS.
 */
package com.ixvoro.android.v5.v5comm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * The exact set requestPermissions asks for; the array is public and not final, so callers can
     * change it.
     */
    public static String[] PERMISSIONS = new String[]{
            android.Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * @return true if the permission is missing
     */
    public static boolean isPermissionMissing(String permission, Context context) {
        // Below API 23 permissions are granted at install, so nothing is reported missing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static void requestPermissions(Activity activity, int requestCode) {
        // The answer arrives later through the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
    }
}
