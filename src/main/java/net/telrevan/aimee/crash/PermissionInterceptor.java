package net.telrevan.aimee.crash;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import net.telrevan.aimee.R;

/**
 * Shared interceptor for permission requests: a refusal is passed on to the callback and the user
 * is told why the feature cannot go on; a permanent refusal also points to the system settings.
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                        boolean never, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, never ? R.string.permission_denied_forever_tip : R.string.permission_denied_tip,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
