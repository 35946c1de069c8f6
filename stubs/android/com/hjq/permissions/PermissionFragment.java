// Stand-in for XXPermissions (com.hjq.permissions), which is not served: a headless fragment that asks
// through the Activity's runtime-permission API and reports the answer to the interceptor.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5850;
    private List<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;

    static void launch(Activity activity, List<String> permissions, IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment f = new PermissionFragment();
        f.permissions = new ArrayList<>(permissions);
        f.interceptor = interceptor;
        f.callback = callback;
        f.setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(f, "XXPermissions" + f.hashCode()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            detach();
            return;
        }
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
        if (requestCode != REQUEST_CODE) return;
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // The names and results passed in are not read here; each permission asked for is checked
        // again on the Activity, whereas the library reads the grant results it is given.
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) granted.add(p);
            else denied.add(p);
        }
        detach();
        if (!granted.isEmpty()) interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) never |= !activity.shouldShowRequestPermissionRationale(p);
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }

    private void detach() {
        if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
