/*
 * Declares private native hooks for estimating face attributes (age group, gender, ethnicity,
 * glasses), each taking a native handle, a face pointer and raw image data with its size and
 * returning a float array. Enums name the category values, and empty nested classes stand in for
 * their result types.
 */
package com.megvii.api;

import android.content.Context;

/**
 * 人脸属性检测：年龄、性别、种族、眼镜
 */
public final class AttributeDetection {
    static {
        // Runs once when the class initializes; if either library cannot be found, an
        // UnsatisfiedLinkError aborts initialization.
        System.loadLibrary("megvii");
        System.loadLibrary("megviijni");
    }

    public final static class ATHandle {
    }

    /**
     * 性别信息
     */
    public final static class GenderInfo {

    }

    /**
     * 年龄段信息
     */
    public final static class AgeInfo {

    }

    /**
     * Ordinals follow declaration order, BABY 0 through SENIOR 4, so inserting or reordering
     * constants shifts any mapping based on ordinals.
     */
    public enum AGE {
        BABY,
        CHILD,
        YOUTH,
        MIDDLEAGED,
        SENIOR
    }

    /**
     * 种族信息
     */
    public final static class EthnicityInfo {

    }

    public enum ETHNICITY {
        WHITE,
        BLACK,
        ASIAN
    }

    /**
     * 眼镜信息
     */
    public final static class GlassInfo {

    }

    public enum GLASS {
        NONE,
        NORMAL,
        DARK
    }


    /**
     * 创建人脸属性检测对象
     *
     * @param ctx Android系统的Context
     * @return 句柄
     */
    private static native long nativeCreateHandle(Context ctx);


    /**
     * 释放人脸属性检测对象
     *
     * @param fHandle 句柄
     */
    private static native int nativeReleaseHandle(long fHandle);


    /**
     * 年龄段识别
     *
     * @param fHandle            句柄
     * @param faceInfo           人脸关键点信息
     * @param imageData          图片信息
     * @param imageWidth         图片宽度
     * @param imageHeight        图片高度
     */
    private static native float[] nativeGetAgeInfo(long fHandle, long faceInfo, byte[] imageData, int imageWidth, int imageHeight);

    /**
     * Takes the same arguments as the age native above.
     */
    private static native float[] nativeGetGenderInfo(long fHandle, long faceInfo, byte[] imageData, int imageWidth, int imageHeight);


    private static native float[] nativeGetEthnicityInfo(long fHandle, long faceInfo, byte[] imageData, int imageWidth, int imageHeight);

    private static native float[] nativeGetGlassInfo(long fHandle, long faceInfo, byte[] imageData, int imageWidth, int imageHeigh);


}
