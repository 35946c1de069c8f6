package com.megvii.api;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.api.exception.MegviiException;

/**
 * 包含人脸检测跟人脸追踪
 */
public final class FaceDetection {

    static {
        // The native methods below resolve only after both libraries have loaded, in this order.
        System.loadLibrary("megvii");
        System.loadLibrary("megviijni");
    }

    /**
     * 人脸检测句柄，包含了检测所需要的各种信息
     */
    public final static class DTHandle {
        /**
         * Package-private, so only classes in this package can read the raw pointer.
         */
        long nativeHandle;

        /**
         * Only createHandle builds one, and it never wraps a zero pointer.
         */
        private DTHandle(long nativeHandle) {
            this.nativeHandle = nativeHandle;
        }
    }

    /**
     * 人脸检测结果，一些返回的结果信息
     */
    public final static class DTResult {
        /**
         * Package-private so PartsDetection.detectKeyPoints can pass this same native result on to
         * key-point detection.
         */
        long nativeResult;

        private DTResult(long nativeResult) {
            this.nativeResult = nativeResult;
        }
    }

    /**
     * @ingroup megvii_FaceDetection
     * 脸检测模式
     */
    public enum DetectionMode {

        /**
         * setMode sends ordinal(), so NORMAL goes to native code as 0 and TRACKING as 1.
         * Reordering or inserting constants changes the value native code receives.
         */
        MG_DETECTION_MODE_NORMAL, //!< 普通模式，适用于处理单幅图片

        MG_DETECTION_MODE_TRACKING, //!< 跟踪模式，适用于处理视频帧或具有上下文关系的连续图片

    }

    /**
     * @ingroup megvii_FaceDetection
     * 人脸信息，包含人脸矩形
     */
    public static class FaceInfo {
        Rect rect;

        /**
         * @ingroup megvii_FaceDetection
         * @param pointCount 未使用
         * @param x 人脸矩形左边界
         * @param y 人脸矩形上边界
         * @param x1 人脸矩形右边界
         * @param y1 人脸矩形下边界
         */
        public FaceInfo(int pointCount, int x, int y, int x1, int y1) {
            // Rect takes left, top, right and bottom, not a width and height, and pointCount is
            // dropped. For example, (0, 10, 20, 110, 140) gives a face 100 wide and 120 tall.
            rect = new Rect(x, y, x1, y1);
        }

        /**
         * Returns the stored Rect itself, so a caller who changes it also changes this FaceInfo.
         */
        public Rect getRect() {
            return rect;
        }
    }

    /**
     * @ingroup megvii_FaceDetection
     * @brief 创建人脸检测对象
     *
     * @param ctx               Android系统的Context
     * @return  返回人脸检测句柄
     */
    private static native long nativeCreateHandle(Context ctx);

    /**
     * @ingroup megvii_FaceDetection
     * @brief 释放人脸检测对象
     *
     * @param handle 人脸检测句柄
     * @return 返回操作结果
     */
    private static native int nativeReleaseHandle(long handle);

    /**
     * @ingroup megvii_FaceDetection
     * @brief 创建检测结果对象
     *
     * @param ctx 						Android系统的Context
     * @return  返回检测结果句柄
     */
    private static native long nativeCreateResult(Context ctx);

    /**
     * @ingroup megvii_FaceDetection
     * @brief 释放检测结果对象
     *
     * @param fResult            检测结果句柄
     * @return  返回操作结果
     */
    private static native int nativeReleaseResult(long fResult);

    /**
     * @ingroup megvii_FaceDetection
     * @brief 设置脸检测模式
     *
     * @param handle       人脸检测句柄
     * @param mode 人脸检测模式
     * @return 返回操作结果
     */
    private static native int nativeSetMode(long handle, int mode);

    /**
     * @brief 人脸检测
     * detect函数, 没有输出
     *
     * @param fHandle            人脸检测句柄
     * @param imageData      源图片，灰度图
     * @param imageWidth     源图片每行宽
     * @param imageHeight    源图片高度
     * @param fResult       检测结果句柄
     * @return 返回操作结果
     */
    private static native int nativeDetect(long fHandle, byte[] imageData, int imageWidth, int imageHeight, long fResult);

    /**
     * @ingroup megvii_FaceDetection
     * 得到检测结果的人脸数目
     *
     * @param fResult    detect的结果句柄
     * @return  返回检测结果的人脸数目
     */
    private static native int nativeGetFaceCount(long fResult);

    /**
     * @ingroup megvii_FaceDetection
     * 获得人脸结果句柄
     *
     * @param fResult    得到人脸个数的result句柄
     * @param index      需要获取人脸信息的序列号
     * @return  返回人脸数组
     */
    private static native int[] nativeGetFaceInfo(long fResult, int index);

    /**
     * @ingroup megvii_FaceDetection
     * 检测人脸大小范围
     *
     * @param fHandle    人脸检测句柄
     * @param min 最小人脸大小
     * @param max 最大人脸大小
     * @return  返回操作结果
     */
    private static native int nativeSetFaceSizeRange(long fHandle, int min, int max);


    /**
     * @ingroup megvii_FaceDetection
     * 创建人脸检测对象
     *
     * @param ctx Android系统的Context
     * @return 人脸检测句柄
     */
    public static DTHandle createHandle(Context ctx) {
        // Zero means native creation failed. This returns null instead of throwing, so callers
        // must check for null.
        long handle = nativeCreateHandle(ctx);
        return (handle == 0) ? null : new DTHandle(handle);
    }

    /**
     * @ingroup megvii_FaceDetection
     * @brief 释放人脸检测对象
     *
     * @param handle 人脸检测句柄
     */
    public static void releaseHandle(DTHandle handle) throws MegviiException {
        // The wrapper still holds the old pointer after release, so it must not be passed to any
        // call again.
        int ret = nativeReleaseHandle(handle.nativeHandle);
        Common.checkResult(ret);
    }

    /**
     * @ingroup megvii_FaceDetection
     * 创建检测结果
     *
     * @param ctx    Android系统的Context
     * @return  返回检测结果
     */
    public static DTResult createResult(Context ctx) {
        long result = nativeCreateResult(ctx);
        return (result == 0) ? null : new DTResult(result);
    }

    /**
     * @ingroup megvii_FaceDetection
     * 释放检测结果
     *
     * @param fResult  句柄
     */
    public static void releaseResult(DTResult fResult) throws MegviiException {
        int ret = nativeReleaseResult(fResult.nativeResult);
        Common.checkResult(ret);
    }

    /**
     * @ingroup megvii_FaceDetection
     * 设置人脸检测模式
     *
     * @param fHandle    人脸检测句柄
     * @param mode 人脸检测模式
     */
    public static void setMode(DTHandle fHandle, DetectionMode mode) throws MegviiException {
        // The enum's ordinal is the native mode code.
        int ret = nativeSetMode(fHandle.nativeHandle, mode.ordinal());
        Common.checkResult(ret);
    }

    /**
     * @ingroup megvii_FaceDetection
     * detect函数, 没有输出
     *
     * @param fHandle    人脸检测句柄
     * @param imageData      源图片，灰度图
     * @param imageWidth     源图片每行宽
     * @param imageHeight    源图片高度
     * @param fResult    检测结果句柄
     */
    public static void detect(DTHandle fHandle, byte[] imageData, int imageWidth, int imageHeight, DTResult fResult) throws MegviiException {
        // fResult must come from createResult. This call's output goes only into it, for
        // getFaceCount and getFaceInfo to read.
        int ret = nativeDetect(fHandle.nativeHandle, imageData, imageWidth, imageHeight, fResult.nativeResult);
        Common.checkResult(ret);
    }


    /**
     * @ingroup megvii_FaceDetection
     * 得到检测结果的人脸数目
     *
     * @param fResult detect的结果句柄
     */
    public static int getFaceCount(DTResult fResult) throws MegviiException {
        // Packs two values into one int: the status in the low 16 bits and the face count above
        // them. For example, 0x00030000 is status 0 with 3 faces.
        int face = nativeGetFaceCount(fResult.nativeResult);
        Common.checkResult(face & 0xffff);
        return face >> 16;
    }

    /**
     * @ingroup megvii_FaceDetection
     * 获得人脸结果句柄
     *
     * @param fResult    得到人脸个数的result句柄
     * @param faceIdx    需要获取人脸信息的序列号
     */
    public static FaceInfo getFaceInfo(DTResult fResult, int faceIdx) throws MegviiException {
        // Layout is status, pointCount, left, top, right, bottom. The status is checked before any
        // field is read.
        int[] info = nativeGetFaceInfo(fResult.nativeResult, faceIdx);
        Common.checkResult(info[0]);
        return new FaceInfo(info[1], info[2], info[3], info[4], info[5]);
    }

}
