/*
 * Keeps at most one open android.hardware.Camera and ties its life to the preview surface:
 * surfaceCreated opens and starts it, surfaceDestroyed releases it. Zoom, flash and focus act only
 * on the open camera and do nothing when none is open. A taken picture is decoded, turned and
 * saved on a pool thread, after which the UI thread restarts the preview and hands the path to the
 * callback.
 */
package net.telrevan.aimee.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.telrevan.aimee.camera.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Runs one camera on a preview surface for a capture screen: opens it when the surface exists,
 * takes pictures (turned by the device orientation, front pictures mirrored) into JPEG files, and
 * passes frames and results to the CameraCallBack.
 */
@SuppressWarnings("deprecation")
public class CameraPresenter implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface CameraCallBack {
        void onPictureTaken(String filePath);

        void onPreviewData(byte[] data, Camera camera);

        void onPreviewFrame(byte[] data, Camera camera);
    }

    private final Activity activity;
    private final SurfaceView surfaceView;
    private Camera camera;
    /**
     * Defaults to the back camera and decides which camera the next open uses.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private CameraCallBack callBack;

    /**
     * Registers for surface events first, then starts at once if the surface is already valid,
     * since surfaceCreated has already fired for such a surface.
     */
    public CameraPresenter(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(this);
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            startPreview();
        }
    }

    /**
     * Only changes which camera the next open uses; an already open camera stays until release.
     */
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setCameraCallBack(CameraCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Reuses an open camera or opens cameraId; any failure, such as the camera being held
     * elsewhere, is printed and leaves the preview stopped.
     */
    private void startPreview() {
        try {
            if (camera == null) camera = Camera.open(cameraId);
            if (camera == null) return;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // The front image is mirrored, so its orientation is undone the other way: a front
            // sensor at 270 gives (360 - 270) % 360 = 90, while a back sensor at 90 gives 90.
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - info.orientation) % 360 : info.orientation);
            camera.setPreviewDisplay(surfaceView.getHolder());
            // Registers this class so each preview frame comes to onPreviewFrame below.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchCamera(boolean front) {
        // The old camera is released first, since another cannot be opened while it is held.
        release();
        cameraId = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        startPreview();
    }

    /**
     * On or off as given (torch while on).
     */
    public void setFlash(boolean on) {
        if (camera == null) return;
        try {
            Camera.Parameters p = camera.getParameters();
            // A device without flash gives null or lacks the mode, and then the parameters are
            // left unchanged.
            List<String> modes = p.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                p.setFlashMode(mode);
                camera.setParameters(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getZoom() {
        // 0 when no camera is open, the same value as no zoom.
        return camera == null ? 0 : camera.getParameters().getZoom();
    }

    public int getMaxZoom() {
        if (camera == null) return 0;
        Camera.Parameters p = camera.getParameters();
        return p.isZoomSupported() ? p.getMaxZoom() : 0;
    }

    public void setZoom(int zoom) {
        if (camera == null) return;
        Camera.Parameters p = camera.getParameters();
        if (!p.isZoomSupported()) return;
        // Clamped into 0..max, e.g. with a max of 30, 45 becomes 30 and -5 becomes 0.
        p.setZoom(Math.max(0, Math.min(zoom, p.getMaxZoom())));
        camera.setParameters(p);
    }

    public void autoFocus() {
        if (camera == null) return;
        try {
            // No callback is given, so focusing runs but nothing hears when it ends; failures are
            // printed.
            camera.autoFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture is turned by the sensor's own orientation plus the device orientation (rotation
     * less 90, as the capture screen gives it); a front picture is turned the other way.
     */
    public void takePicture(final int rotation) {
        // Does nothing without an open camera; an exception from starting the shot is printed and
        // no callback follows.
        if (camera == null) return;
        try {
            // Only the JPEG callback is given; Android stops the preview while taking the picture,
            // which is why it is restarted later.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera c) {
                    // Decoding, turning and writing the file run on the pool thread to keep the UI
                    // thread free.
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            final String path = savePicture(data, rotation);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Restarts only if the camera was not released meanwhile;
                                    // release sets the field to null.
                                    if (camera != null) startPreview();
                                    // A failed save gives a null path and the callback is skipped,
                                    // so the caller hears nothing in that case.
                                    if (callBack != null && path != null) callBack.onPictureTaken(path);
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String savePicture(byte[] data, int rotation) {
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) return null;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            Matrix m = new Matrix();
            // Back: orientation 90 and rotation 90 give (90 + 90 - 90) % 360 = 90. Front:
            // orientation 270 and rotation 90 give (270 - 90 + 90 + 360) % 360 = 270. With back
            // orientation 0 and rotation 0, Java's % gives -90, which turns the same as 270.
            m.postRotate(front ? (info.orientation - rotation + 90 + 360) % 360 : (info.orientation + rotation - 90) % 360);
            // The flip comes after the turn, so it mirrors across the turned picture's vertical
            // axis.
            if (front) m.postScale(-1, 1);
            // The matrix is applied to the whole picture; filter true smooths the turned pixels.
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // Names the file by the current time in milliseconds inside the app's external files
            // folder, so each shot gets its own file unless two land in the same millisecond.
            File file = new File(activity.getExternalFilesDir(null), "camera_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream os = new FileOutputStream(file);
            // finally closes the stream even if compress throws; any exception in the method ends
            // in a null path.
            try {
                // 95 is the JPEG quality on a scale to 100.
                turned.compress(Bitmap.CompressFormat.JPEG, 95, os);
            } finally {
                os.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void release() {
        if (camera == null) return;
        try {
            // The preview callback is cleared first so no frame arrives while the camera is going
            // away; failures are printed and the field is still cleared, so a later start opens
            // afresh.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each frame goes to both callback methods with the same array, onPreviewData first.
        if (callBack != null) {
            callBack.onPreviewData(data, camera);
            callBack.onPreviewFrame(data, camera);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    /**
     * Size changes are ignored; the preview keeps running as it was started.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }
}
