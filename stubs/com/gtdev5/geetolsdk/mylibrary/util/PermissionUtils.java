// Stand-in for the app maker's SDK, which no registry serves: runtime permissions, handed on to the
// platform's calls.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permissions of the list that are not granted. */
    public static List<String> checkMorePermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Always asks the platform, so that the answer reaches the activity's
     * onRequestPermissionsResult with requestCode, also when all were granted before.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** The app passes none; the answer arrives through onRequestPermissionsResult. */
    public interface PermissionRequestSuccessCallBack {
    }
}
