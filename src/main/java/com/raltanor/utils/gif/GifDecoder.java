package com.raltanor.utils.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.raltanor.mcc.GIF;

import java.io.InputStream;

/**
 * Decodes a whole gif into frames and reports the result to its GifAction.
 */
public class GifDecoder {
    /**
     * supplies and takes back the buffers a decode needs
     */
    public interface BitmapProvider {
        @NonNull
        Bitmap obtain(int width, int height, @NonNull Bitmap.Config config);

        void release(@NonNull Bitmap bitmap);

        @NonNull
        byte[] obtainByteArray(int size);

        void release(@NonNull byte[] bytes);

        @NonNull
        int[] obtainIntArray(int size);

        void release(@NonNull int[] array);
    }

    private final GifAction action;

    public GifDecoder(GifAction action) {
        this.action = action;
    }

    /**
     * null when the stream is no readable gif
     */
    public GIF.Frame[] decodeGIF(InputStream is) {
        GIF.Frame[] frames = is == null ? null : GIF.decodeGIF(is);
        if (action != null) {
            action.parseOk(frames != null, frames == null ? -1 : frames.length);
        }
        return frames;
    }
}
