// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: it starts nothing and loads no ad.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/** init never succeeds here: every waiting callback is told fail, on the main thread. */
public class PAGSdk {
    public static final int INIT_FAIL_CODE = 4000;
    private static final List<PAGInitCallback> waiting = new ArrayList<>();

    private PAGSdk() {}

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        final List<PAGInitCallback> all = new ArrayList<>(waiting);
        waiting.clear();
        if (callback != null) all.add(callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (PAGInitCallback c : all) c.fail(INIT_FAIL_CODE, "Pangle is not served on this host");
        });
    }

    public static void addPAGInitCallback(PAGInitCallback callback) {
        if (callback != null) waiting.add(callback);
    }

    public interface PAGInitCallback {
        void success();
        void fail(int code, String message);
    }
}
