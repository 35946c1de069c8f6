/*
 * Checks runtime permissions, starts storage and camera requests under fixed request codes, and
 * routes the activity's permission results to a PermissionCallback. The request methods use codes
 * 10003 and 10005, and onRequestPermissionsResult must receive the same code to react. For both of
 * those codes a grant reinitializes app paths, clears cached head info and resets the resource
 * loader before notifying the callback. The outcome is then saved under
 * write_external_storage_state. One instance is shared through getInstance.
 */
package net.telrevan.aimee.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.downmanager.ResourceLoader;
import net.telrevan.config.SharedPreferencesManager;

public class PermissionHelper {
    private static PermissionHelper instance;

    /**
     * The class-level lock makes racing first calls build only one instance.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null)
                    instance = new PermissionHelper();
            }
        }

        return instance;
    }

    private PermissionHelper() {
    }

    /**
     * 返回true表示该权限尚未授予，需要申请
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Before Android 6 permissions are granted at install time, so nothing needs requesting
        // and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true for any activity; no condition is checked.
     */
    public boolean canRequestPermission(Activity activity) {
        return true;
    }

    /**
     * Codes 10002, 10003, 10004 and 10006 look only at the first entry of grantResults, while code
     * 10005 requires every entry to be granted. Unknown codes do nothing. Any exception from the
     * callback or from reinitialization is caught and printed.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults, PermissionCallback callback) {
        try {
            // An empty array means the request was cancelled or interrupted, so no callback runs.
            if (grantResults == null || grantResults.length == 0)
                return;

            int result;

            switch (requestCode) {
                case 10002:
                    result = grantResults[0];

                    if (result == PackageManager.PERMISSION_GRANTED) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                    break;
                case 10003:
                    result = grantResults[0];

                    if (result == PackageManager.PERMISSION_GRANTED) {
                        // Rebuilding paths and clearing caches before onGranted lets the callback
                        // see the refreshed state.
                        Util.initPaths(CrashApplicationLike.getAppContext());
                        HeadManager.getInstance().setHeadInfos(null);
                        ResourceLoader.reset();
                        callback.onGranted();
                        // The flag is written after the callback, so code inside onGranted that
                        // reads it synchronously still sees the previous value.
                        SharedPreferencesManager.getInstance().putBoolean("write_external_storage_state", true);
                    } else {
                        //WriteExternalStorage change to false
                        SharedPreferencesManager.getInstance().putBoolean("write_external_storage_state", false);
                        callback.onDenied();
                    }
                    break;
                case 10004:
                    result = grantResults[0];

                    if (result == PackageManager.PERMISSION_GRANTED) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                    break;
                case 10005:
                    boolean permission = true;

                    // Always true here, since empty arrays returned earlier. For results {0, -1}
                    // the second entry sets permission to false and onDenied runs.
                    if (grantResults.length > 0) {
                        for (int g : grantResults) {
                            if (g != PackageManager.PERMISSION_GRANTED) {
                                permission = false;
                            }
                        }
                    }

                    if (permission) {
                        Util.initPaths(CrashApplicationLike.getAppContext());
                        HeadManager.getInstance().setHeadInfos(null);
                        ResourceLoader.reset();
                        callback.onGranted();
                        SharedPreferencesManager.getInstance().putBoolean("write_external_storage_state", true);
                    } else {
                        //WriteExternalStorage change to false
                        SharedPreferencesManager.getInstance().putBoolean("write_external_storage_state", false);
                        callback.onDenied();
                    }
                    break;
                case 10006:
                    result = grantResults[0];

                    if (result == PackageManager.PERMISSION_GRANTED) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null context or permission, or when the check throws, instead of
     * propagating the error.
     */
    public boolean hasPermission(Context context, String permission) {
        boolean permissionGranted = false;
        if (context != null && permission != null) {
            try {
                if (ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return permissionGranted;
    }

    /** Whether the system would explain the permission before asking for it again. */
    public boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns false when both permissions are already granted. If either is missing, both are
     * requested together under 10005 and true is returned, so storage granted with camera denied
     * still asks for both.
     */
    public boolean requestStorageAndCamera(Activity activity) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        if (!isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !isPermissionGranted(activity, Manifest.permission.CAMERA)) {
            return false;
        }

        ActivityCompat.requestPermissions(activity, permissions, 10005);
        return true;
    }

    /**
     * Requests only when storage is not yet granted, under code 10003, and returns whether a
     * request was started.
     */
    public boolean requestStoragePermission(Activity activity) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permissions[] = {permission};

        if (isPermissionGranted(activity, permission)) {
            ActivityCompat.requestPermissions(activity, permissions, 10003);
            return true;
        }

        return false;
    }

    /**
     * Receives the outcome for the request codes handled in onRequestPermissionsResult.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
