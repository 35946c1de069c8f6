/*
 * Static entry points for face and portrait image processing that check required arguments,
 * forward them to N, and wrap returned handles in HairSig or Attachment objects. Bitmap results
 * are requested in ARGB_8888, and processImage unpacks a returned long array into two attachments,
 * a pair of ints and a colour.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class CartoonMe {
    public static Object eyeEnlargement(Bitmap src, int[] eyeRect, int w) {
        return N.eyeEnlargement(src, eyeRect, w, Bitmap.Config.ARGB_8888);
    }

    public static int[] faceCooAdaptive(int[] faceRect, int Width, int Height) {
        return N.faceCooAdaptive(faceRect, Width, Height);
    }

    public static int[] faceCooAdaptiveWithAge(int[] params, int age) {
        return N.faceCooAdaptiveWithAge(params, age);
    }


    public static HairSig getHairSig(Bitmap src, int img_w, int img_h, OutputStream param) {
        // A null bitmap or stream is rejected before any handle is created.
        if (src == null || param == null) {
            throw new IllegalArgumentException();
        }
        HairSig hs = new HairSig();
        hs.nativeContext = N.b(src, img_w, img_h, param);
        return hs;
    }

    public static Object portraitBeauty(Bitmap src, float blurDegree, float whitenDegree) {
        // Zero degrees are accepted; only negative values throw.
        if (src == null || blurDegree < 0.0f || whitenDegree < 0.0f) {
            throw new IllegalArgumentException();
        }
        return N.portraitBeauty(src, blurDegree, whitenDegree, Bitmap.Config.ARGB_8888);
    }


    public static Object[] processImage(Bitmap src, int[] param1, int[] param2, int[] param3, int[] param4, OutputStream param5, OutputStream param6) {
        // param1, param2 and param4 may be null; only the bitmap, param3 and both streams are
        // checked.
        if (src == null || param3 == null || param5 == null || param6 == null) {
            throw new IllegalArgumentException();
        }
        // The returned array must hold at least four values: the first two become attachment
        // handles, and the third packs two ints, low half first, e.g. 0x0000000300000002 gives {2,
        // 3}.
        long[] return_from_jni = N.a(src, param1, param2, param3, param4, param5, param6);
        Attachment[] attachments = new Attachment[2];
        attachments[0] = new Attachment();
        attachments[1] = new Attachment();
        attachments[0].nativeContext = return_from_jni[0];
        attachments[1].nativeContext = return_from_jni[1];
        Object[] return_value = new Object[3];
        return_value[0] = attachments;
        return_value[1] = new int[] { (int) return_from_jni[2], (int)(return_from_jni[2] >>> 32) };
        // The low three bytes of the fourth value become colour channels scaled to 0..1, e.g.
        // 0x00FF80 gives {0.502, 1.0, 0}.
        return_value[2] = new float[] { 
                ((int)return_from_jni[3] & 0xff) / 255.0f,
                ((int)return_from_jni[3] >>> 8 & 0xff) / 255.0f,
                ((int)return_from_jni[3] >>> 16 & 0xff) / 255.0f, 
                };
        return return_value;
    }

    public static Object smallImagePreProc(Bitmap src,int[] faceRect,int[] img_h_w) {
        if (src == null || faceRect == null) {
            throw new IllegalArgumentException();
        }
        return N.smallImagePreProc(src,faceRect,img_h_w,Bitmap.Config.ARGB_8888);
    }
}
