/*
 * Decodes a WebP stream into bitmap and delay frames the same way as GIF, passing the duration
 * argument to webpdecoder.a and returning null when that call returns null.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.InputStream;

public class Webp {

    public static class Frame
    {
        public Bitmap image;
        public int duration;
    }

    public static Frame[] decode_webp(InputStream is,int duration)
    {
        Object[] objects = webpdecoder.a(is, Bitmap.Config.ARGB_8888,duration);
        if(objects == null)
            return null;
        Bitmap[] images = (Bitmap[]) objects[0];
        // Index i of the image and delay arrays forms one frame, so the delay array must be at
        // least as long as the image array.
        int[] delays = (int[]) objects[1];

        Frame[] out = new Frame[images.length];
        for(int i=0;i<images.length;i++)
        {
            out[i]=new Frame();
            out[i].image = images[i];
            out[i].duration = delays[i];
        }
        return out;
    }
}
