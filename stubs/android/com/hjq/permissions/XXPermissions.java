// Stand-in for XXPermissions (com.hjq.permissions), which is not served: a small working replacement
// that checks with Context.checkSelfPermission and requests through the Activity's permission API.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) { this.context = context; }

    public static XXPermissions with(Context context) { return new XXPermissions(context); }

    /**
     * Asks the platform about each name as given; XXPermissions itself checks special permissions
     * its own way, and checks READ_MEDIA_* as READ_EXTERNAL_STORAGE below Android 13.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public XXPermissions permission(String... names) {
        for (String n : names) if (!permissions.contains(n)) permissions.add(n);
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** All granted already: the callback hears onGranted at once; otherwise the system asks the user. */
    public void request(OnPermissionCallback callback) {
        IPermissionInterceptor i = interceptor != null ? interceptor : new IPermissionInterceptor() {};
        Activity activity = findActivity(context);
        if (isGranted(context, permissions.toArray(new String[0]))) {
            i.grantedPermissionRequest(activity, permissions, new ArrayList<>(permissions), true, callback);
            i.finishPermissionRequest(activity, permissions, true, callback);
            return;
        }
        if (activity == null) throw new IllegalArgumentException("XXPermissions needs an Activity to ask for " + Arrays.toString(permissions.toArray()));
        i.launchPermissionRequest(activity, permissions, callback);
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
