/*
 * Callback handed the Bitmap once an icon has been cached.
 */
package com.raltanor.renders.listeners;

import android.graphics.Bitmap;

public interface OnIconCacheListener {
    void onIconCached(Bitmap bmp);
}
