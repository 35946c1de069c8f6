package com.megvii.api;

import android.content.Context;

/**
 * 微笑识别
 */
public final class SmilingTest {

    static {
        // Loads megvii then megviijni. The smile call takes the face information as a raw long
        // pointer, not as a FaceDetection.FaceInfo object.
        System.loadLibrary("megvii");
        System.loadLibrary("megviijni");
    }

    /**
     * 微笑识别句柄
     */
    public final static class SMHandle {
    }

    /**
     * 创建微笑识别对象
     * @param ctx Android系统的Context
     * @return 微笑句柄
     */
    private static native long nativeCreateHandle(Context ctx);

    /**
     * 释放微笑识别对象
     * @param handle 句柄
     */
    private static native int nativeReleaseHandle(long handle);


    /**
     * 微笑检测
     * @param handle           Handle
     * @param faceInfo           FaceInfo
     * @param imageData          ImageData
     * @param imageWidth         ImageWidth
     * @param imageHeight        ImageHeight
     */
    private static native float[] nativeSmilingTest(long handle, long faceInfo, byte[] imageData, int imageWidth, int imageHeight);

}
