package com.megvii.api;

import android.content.Context;
import android.graphics.Point;

import com.megvii.api.exception.MegviiException;

public final class PartsDetection {

    static {
        // Both libraries must load before the native methods below can be called.
        System.loadLibrary("megvii");
        System.loadLibrary("megviijni");
    }

    /**
     * @ingroup megvii_KeyPointDetection
     * 人脸五官检测句柄，包含人脸关键点
     */
    public static class PTHandle {
        /**
         * Package-private, so only classes in this package reach the raw pointer.
         */
        long nativeHandle;

        /**
         * Built only by createHandle, which never wraps a zero pointer.
         */
        private PTHandle(long nativeHandle) {
            this.nativeHandle = nativeHandle;
        }

    }

    /**
     * @ingroup megvii_KeyPointDetection
     * 五官关键点检测结果
     */
    public static class PTResult {
        /**
         * Package-private like the handle, so it is read only from within this package.
         */
        long nativeResult;

        private PTResult(long nativeResult) {
            this.nativeResult = nativeResult;
        }
    }


    /**
     * @ingroup megvii_KeyPointDetection
     * @brief 创建五官关键点对象
     *
     * @param ctx Android系统的Context
     * @return  关键点句柄
     */
    private static native long nativeCreateHandle(Context ctx);

    /**
     * @ingroup megvii_KeyPointDetection
     * @brief 释放五官关键点对象
     *
     * @param ptHandle  五官关键点句柄
     * @return  返回操作结果
     */
    private static native int nativeReleaseHandle(long ptHandle);

    /**
     * @ingroup megvii_KeyPointDetection
     * @brief 创建检测结果对象
     *
     * @param ctx Android系统的Context
     * @return  五官检测结果句柄
     */
    private static native long nativeCreateResult(Context ctx);

    /**
     * @ingroup megvii_KeyPointDetection
     * @brief 释放五官检测结果
     *
     * @param ptResult  五官检测结果句柄
     * @return  返回操作结果
     */
    private static native int nativeReleaseResult(long ptResult);


    /**
     * @ingroup megvii_KeyPointDetection
     * 对原始图片进行五官关键点检测
     *
     * @param ptHandle              五官关键点句柄
     * @param fResult                    人脸检测结果句柄
     * @param faceIndex              人脸索引
     * @param ggImageData        灰度图片
     * @param imageWidth             图片宽度
     * @param imageHeight            图片高度
     * @param ptResult            五官关键点检测结果
     * @return 返回操作结果
     */
    private static native int nativeDetectKeyPoint(long ptHandle, long fResult, int faceIndex, byte[] ggImageData, int imageWidth, int imageHeight, long ptResult);

    /**
     * @ingroup megvii_KeyPointDetection
     * 五官关键点定位接口
     *
     * @param ptResult 人脸关键点检测结果句柄
     * @return  返回所有人脸关键点
     */
    private static native int[] nativegetFaceKeyPoint(long ptResult);

    /**
     * @ingroup megvii_KeyPointDetection
     * 五官关键点定位接口
     *
     * @param ptResult 人脸关键点检测结果句柄
     * @return  返回所有人脸关键点
     */
    private static native int[] nativegetAllPoints(long ptResult);

    /**
     * @ingroup megvii_KeyPointDetection
     * @brief 创建五官关键点对象
     *
     * @param ctx Android系统的Context
     * @return  五官关键点句柄
     */
    public static PTHandle createHandle(Context ctx) {
        // Zero means creation failed, so null is returned and the caller must check for it.
        long handle = nativeCreateHandle(ctx);
        return (handle == 0) ? null : new PTHandle(handle);
    }

    /**
     * @ingroup megvii_KeyPointDetection
     * @brief 释放五官关键点对象
     * @param handle  五官关键点句柄
     * @throws MegviiException 发生异常
     */
    public static void releaseHandle(PTHandle handle) throws MegviiException {
        // After release the wrapper keeps its old pointer, so it must not be used again.
        int ret = nativeReleaseHandle(handle.nativeHandle);
        Common.checkResult(ret);
    }

    /**
     * @ingroup megvii_KeyPointDetection
     * @brief 创建检测结果对象
     *
     * @param ctx Android系统的Context
     * @return  五官检测结果句柄
     */
    public static PTResult createResult(Context ctx) {
        long result = nativeCreateResult(ctx);
        // Returns null, not an exception, when native creation returns zero.
        return (result == 0) ? null : new PTResult(result);
    }



    /**
     * @ingroup megvii_KeyPointDetection
     * @brief 释放五官检测结果
     *
     * @param ptResult 五官检测结果句柄
     * @throws MegviiException 发生异常
     */
    public static void releaseResult(PTResult ptResult) throws MegviiException {
        // The result must not be passed to detectKeyPoints or getPoints after this call.
        int ret = nativeReleaseResult(ptResult.nativeResult);
        Common.checkResult(ret);
    }

    /**
     * @ingroup megvii_KeyPointDetection
     * 对原始图片进行五官关键点检测
     *
     * @param ptHandler 五官关键点句柄
     * @param fResult 人脸检测结果句柄
     * @param faceIndex 人脸索引
     * @param ggImageData 灰度图片
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param ptResult 五官关键点检测结果
     * @throws MegviiException 发生异常
     */
    public static void detectKeyPoints(PTHandle ptHandler,FaceDetection.DTResult fResult, int faceIndex, byte[] ggImageData, int imageWidth, int imageHeight, PTResult ptResult) throws MegviiException {
        // fResult must already hold a FaceDetection.detect result, and faceIndex picks one of its
        // faces. Key points are written into ptResult.
        int ret = nativeDetectKeyPoint(ptHandler.nativeHandle, fResult.nativeResult, faceIndex, ggImageData, imageWidth, imageHeight, ptResult.nativeResult);
        Common.checkResult(ret);
    }

    /**
     * @ingroup megvii_KeyPointDetection
     * 五官关键点定位接口
     *
     * @param ptResult 人脸关键点检测结果句柄
     * @return  返回所有人脸关键点
     */
    public static Point[] getPoints(PTResult ptResult) throws MegviiException {
        int[] result = nativegetAllPoints(ptResult.nativeResult);
        // A null array returns null with no status check. Callers must handle both null and
        // MegviiException.
        if (result == null) {
            return null;
        }else {
            Common.checkResult(result[0]);
            final int fields = 2;
            // The array is one status int followed by x,y pairs, so integer division gives the
            // pair count. For example, length 7 gives 3 points.
            Point[] points = new Point[result.length / 2];
            for (int i = 0; i < points.length; i++) {
                // Point i reads indices 2i+1 and 2i+2, skipping the status at index 0.
                points[i] = new Point(result[i * fields + 1], result[i * fields + 2]);
            }
            return points;
        }
    }


}
