/*
 * Keeps one start time per name in the shared instance's map and logs the elapsed milliseconds at
 * the end; starting a name again before its end replaces the earlier time.
 */
package net.telrevan.common.utils;

import android.util.Log;

import java.util.HashMap;

/**
 * logs how long a named piece of work took, from startTrace to endTrace
 */
public class DebugTraceUtil {
    private static DebugTraceUtil instance;
    private final HashMap<String, Long> starts = new HashMap<String, Long>();

    public static synchronized DebugTraceUtil getInstance() {
        if (instance == null) {
            instance = new DebugTraceUtil();
        }
        return instance;
    }

    public synchronized void startTrace(String name) {
        starts.put(name, System.currentTimeMillis());
    }

    public synchronized void endTrace(String name) {
        // Removing the name means a second endTrace, or one with no start, logs nothing.
        Long start = starts.remove(name);
        if (start != null) {
            Log.d("DebugTraceUtil", name + ": " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
