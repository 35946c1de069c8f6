// Stand-in for XXPermissions (com.hjq.permissions), which is not served.
package com.hjq.permissions;

import android.app.Activity;
import java.util.List;

/** Sits between a request and its callback; the defaults just pass everything on. */
public interface IPermissionInterceptor {
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionFragment.launch(activity, allPermissions, this, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions,
                                          boolean all, OnPermissionCallback callback) {
        if (callback != null) callback.onGranted(grantedPermissions, all);
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                         boolean never, OnPermissionCallback callback) {
        if (callback != null) callback.onDenied(deniedPermissions, never);
    }

    default void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest,
                                         OnPermissionCallback callback) {}
}
