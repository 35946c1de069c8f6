// Stand-in for Tencent Tinker (com.tencent.tinker), which is not served: patches are not applied on this host.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

public class TinkerInstaller {
    private TinkerInstaller() {}

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Log.w("Tinker", "patch not applied (no Tinker on this host): " + patchLocation);
    }
}
