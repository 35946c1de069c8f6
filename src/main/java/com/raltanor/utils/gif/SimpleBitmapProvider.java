/*
 * Gives GifDecoder freshly allocated bitmaps and arrays with no pooling: released bitmaps are
 * recycled, while released arrays are just left for garbage collection.
 */
package com.raltanor.utils.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

final class SimpleBitmapProvider
        implements GifDecoder.BitmapProvider {
    @NonNull
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    /**
     * Recycling frees the pixels, so the bitmap must not be drawn afterwards.
     */
    public void release(Bitmap bitmap) {
        bitmap.recycle();
    }

    public void release(byte[] bytes) {
    }

    public void release(int[] array) {
    }
}
