/*
 * Passes the tag and message unchanged to android Log.i at info level.
 */
package com.zennobex.common.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
