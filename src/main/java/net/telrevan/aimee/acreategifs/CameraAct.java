/*
 * Full-screen camera screen that captures a photo, or takes one from the gallery or a share
 * intent, and hands a rotated, downscaled copy to TakeBackGroundActivity. The camera is opened in
 * onStart and when the preview surface is created, and released in onStop and when the surface is
 * destroyed; openCamera reuses a device that is already open and reapplies preview size,
 * orientation and flash mode. Every image source ends in processImagePath, which compresses and
 * saves on a worker thread and posts the saved path to imageHandler on the main thread to launch
 * the next screen. While camera permission is missing, a permission layout with an auto-scrolling
 * looping guide pager covers the preview, and the permission result callback either reopens the
 * camera or routes to a settings dialog.
 */
package net.telrevan.aimee.acreategifs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_awsutils.AWSUtil;
import net.telrevan.aimee.camera.util.UserSetCameraConfigInfo;
import net.telrevan.aimee.changebody.constanst.PathConstanst;
import net.telrevan.aimee.utils.BitmapUtils;
import net.telrevan.aimee.utils.PermissionHelper;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogClickListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;

public class CameraAct extends BaseActivity {
    /**
     * Clockwise degrees for the preview, computed by updateCameraOrientation; processPicture
     * reuses it to rotate captured frames so the saved image matches what the preview showed.
     */
    private int displayOrientation;
    /**
     * Extra "comicmakepath"; when present it changes the logged event label and is forwarded with
     * resCode to the next screen.
     */
    String comicMakePath;
    private FrameLayout cameraContainer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.Parameters cameraParameters;
    String packName;
    private ImageView changeCameraButton;
    private ImageView flashButton;
    private ImageView albumButton;
    /**
     * Requested camera: 0 back, 1 front, 2 external, -1 not yet chosen; initSurfaceView turns -1
     * into 0, and computeCameraId maps the value to a device id.
     */
    private int facingMode = -1;
    /**
     * Filled by detectCameras; stays 0 until onStart runs updateCameraState, and while it is 0
     * computeCameraId keeps the previous cameraId.
     */
    private int cameraCount = 0;
    /**
     * Set only by a successful autofocus callback and never cleared here, so after one success
     * takePicture stops requesting focus.
     */
    private boolean autoFocusDone = false;
    private boolean hasFrontCamera = false;// 前置摄像头
    private boolean hasBackCamera = false;// 后置摄像头
    private int cameraId = 0; // 0表示后置，1表示前置
    private UserSetCameraConfigInfo cameraConfigInfo = null;
    /**
     * True when any camera reports facing value 2 in detectCameras.
     */
    private boolean hasExternalCamera = false;
    /**
     * 0 flash on, 1 off, 2 auto, as mapped in openCamera and saveFlashState; each tap cycles 0, 1,
     * 2, 0 and the value is persisted under "gifCreate_flash_state".
     */
    private int flashMode = 1;
    ImageView pictureButton, firstPointView, secondPointView;
    LinearLayout courseLayout;
    ViewPager viewPager;
    List<View> pageViews;
    private LinearLayout permissionLayout;
    private TextView permissionOpenText;

    /**
     * Pages of the looping guide pager: the first entry duplicates the third and the last
     * duplicates the second, so the pager can jump from an edge page to its twin with no visible
     * change. Only indices 1 and 2 count as real pages for the indicator dots.
     */
    int[] guideImages = {
            R.drawable.uploadpht_def_phtreminder_male_disable,
            R.drawable.uploadpht_def_phtreminder_famale_disable,
            R.drawable.uploadpht_def_phtreminder_male_disable,
            R.drawable.uploadpht_def_phtreminder_famale_disable,

    };

    /**
     * Ties the camera to the preview surface: opening once the surface exists lets
     * setPreviewDisplay attach to it, and releasing on destroy stops the preview before its target
     * goes away.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }

        public void surfaceCreated(SurfaceHolder holder) {
            openCamera(false);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }
    };
    private boolean isFirstLaunch = true;
    String resCode;

    Handler delayHandler = new Handler();

    /**
     * Advances the guide one page with wraparound: with four pages, item 3 moves to (3+1)%4 = 0.
     * Timing comes from scheduleAutoScroll and the page listener.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null) return;
            int nextItem = (viewPager.getCurrentItem() + 1) % guideImages.length; // 当前图片索引+1 求余
            viewPager.setCurrentItem(nextItem, true); // 切换图片
        }
    };
    private final long autoScrollDelay = 3000; // 图片切换间隔

    /**
     * Handles a share (ACTION_SEND) with an image MIME type by resolving the streamed URI to a
     * file path and feeding it to the same pipeline as captured photos; other or absent actions
     * are ignored.
     */
    private void handleSendIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action == null)
            return;
        String type = intent.getType();
        if (action.equals(Intent.ACTION_SEND) && type != null && type.startsWith("image/")) {
            Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                String path = GifCreateUtil.getPathFromUri(CameraAct.this, uri);
                Print.d("sqc", "path is " + path);
                processImagePath(path);
            }
        }
    }

    /**
     * 开启摄像头
     *
     * @param isPause 是否为暂停后的开启
     */
    private void openCamera(boolean isPause) {
        // Every call in this class passes false, so the current facingMode is always recorded in
        // cameraConfigInfo before opening.
        if (!isPause)
            // 将用户上一次设置的摄像头传递
            UserSetCameraConfigInfo.setCurrentCamera(cameraConfigInfo, facingMode);

        // An already opened device is reused, so lifecycle and surface callbacks that both call
        // this do not open it twice; a failed open leaves camera null and the method returns
        // before touching the preview.
        if (camera == null)
            camera = openCameraDevice();
        try {
            if (camera == null)
                return;
            camera.setPreviewDisplay(surfaceView.getHolder());
            // Parameters are fetched fresh each time so preview size and flash settings are
            // rebuilt for the device that is open now.
            cameraParameters = camera.getParameters();
            // Orientation errors are caught separately so a rejected orientation does not stop the
            // preview from starting.
            try {
                updateCameraOrientation(isPause);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cameraParameters != null) {
                setupPreviewSize();
                // Flash is applied only when the resolved device id equals CAMERA_FACING_BACK;
                // otherwise the flash setting is left as the device reports it.
                if (getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    switch (flashMode) {
                        case 0:
                            cameraParameters
                                    .setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            break;
                        case 1:
                            cameraParameters
                                    .setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            break;
                        case 2:
                            cameraParameters
                                    .setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            break;
                    }
                }
                // All parameter changes are committed in one setParameters call before
                // startPreview.
                camera.setParameters(cameraParameters);
            }
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onStart: re-detects hardware, hides the switch button when at most one camera
     * exists, and forces facingMode to the only available kind (back, or external when neither
     * back nor front exists) before recording it in cameraConfigInfo.
     */
    private void updateCameraState() {
        detectCameras();

        if (cameraCount <= 1) {
            changeCameraButton.setVisibility(View.INVISIBLE);
        }
        if (!hasFrontCamera && hasBackCamera) {
            facingMode = 0;
        }
        if (!hasFrontCamera && !hasBackCamera && hasExternalCamera) {
            facingMode = 2;
        }
        UserSetCameraConfigInfo.setCurrentCamera(cameraConfigInfo, facingMode);
    }

    /**
     * 设置相机预览和拍摄保存尺寸
     */
    private void setupPreviewSize() {
        // Expects camera and cameraParameters from openCamera; any exception, including a null
        // size when the device lists no sizes, is caught and skips the remaining steps.
        if (camera == null)
            return;

        try {
            cameraParameters.setPictureFormat(PixelFormat.JPEG);

            // Screen width over height, e.g. 1080/2160 = 0.5 on a portrait screen.
            float screenRatio = (1.f * ScreenConstants.getScreenWidth())
                    / ScreenConstants.getScreenHeight();
            Camera.Size sizePreview = null;
            {
                sizePreview = getOptimalPreviewSize(ScreenConstants
                        .getScreenWidth(), ScreenConstants.getScreenHeight(),
                        cameraParameters.getSupportedPreviewSizes());
                cameraParameters.setPreviewSize(sizePreview.width,
                        sizePreview.height);
            }

            // Preview sizes are reported in sensor landscape, so height/width gives the portrait
            // aspect: 1440x1080 gives 0.75.
            float ratio = 1.f * sizePreview.height / sizePreview.width;
            int finallayoutW = 0;
            int finallayoutH = 0;
            int finallayoutMarginLeft = 0;
            int finallayoutMarginTop = 0;
            // The surface is enlarged to cover the whole screen and centered with negative
            // margins, cropping the overflow. If the screen is relatively wider, width is fixed
            // and height grows; otherwise height is fixed, e.g. screen 1080x2160 with ratio 0.75
            // gives width 2160*0.75 = 1620 and left margin -(1620-1080)/2 = -270.
            if (screenRatio > ratio) {

                finallayoutW = ScreenConstants.getScreenWidth();
                int destH = (int) (finallayoutW / ratio);
                finallayoutH = destH;
                int displayDiffH = -(destH - ScreenConstants.getScreenHeight())
                        / 2;

                finallayoutMarginLeft = 0;
                finallayoutMarginTop = displayDiffH;
            } else {
                finallayoutH = ScreenConstants.getScreenHeight();
                int destW = (int) (finallayoutH * ratio);
                finallayoutW = destW;
                int displayDiffW = -(destW - ScreenConstants.getScreenWidth())
                        / 2;
                finallayoutMarginLeft = displayDiffW;
                finallayoutMarginTop = 0;
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            params.width = finallayoutW;
            params.height = finallayoutH;
            params.leftMargin = finallayoutMarginLeft;
            params.topMargin = finallayoutMarginTop;

            surfaceView.setLayoutParams(params);
            surfaceView.requestLayout();

            // The picture size is matched to the screen width on its short side, see
            // getOptimalPictureSize.
            int width = ScreenConstants.getScreenWidth();
            Camera.Size sizePicture = getOptimalPictureSize(
                    cameraParameters.getSupportedPictureSizes(), width, 1);
            cameraParameters
                    .setPictureSize(sizePicture.width, sizePicture.height);
            Print.i(TAG, "",
                    sizePicture.width + ":" + sizePicture.height);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化camera
     */
    private void initSurfaceView() {
        // Defaults to the back camera when nothing has set facingMode yet.
        if (facingMode == -1)
            facingMode = 0;
        cameraContainer = findViewById(R.id.framelayout_camera);
        // The SurfaceView is created in code and added full size to the container;
        // setupPreviewSize later replaces its size and margins to match the preview aspect.
        surfaceView = new SurfaceView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        cameraContainer.addView(surfaceView, params);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 探测手机硬件，分别记录后置摄像头,前置摄像头,usb摄像头
     */
    private void detectCameras() {
        // Only ever sets the has-flags to true, never back to false, so a camera seen once stays
        // counted; a failure partway keeps what was found so far.
        try {
            cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int cameraId = 0; cameraId < cameraCount; cameraId++) {
                Camera.getCameraInfo(cameraId, cameraInfo);
                int facing = cameraInfo.facing;
                if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    hasBackCamera = true;
                }
                if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    hasFrontCamera = true;
                }
                // 2 为外接摄像头
                if (facing == 2) {
                    hasExternalCamera = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查设备是否支持闪光灯
     */
    public static boolean hasFlashFeature(PackageManager packageManager) {

        // Scans the system feature list for FEATURE_CAMERA_FLASH; a null manager, a null list or
        // no match all give false.
        if (packageManager != null) {
            FeatureInfo[] systemAvailableFeatures = packageManager.getSystemAvailableFeatures();
            if (systemAvailableFeatures != null) {
                for (FeatureInfo info : systemAvailableFeatures) {
                    if (info != null) {
                        if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shown when the system will no longer display the permission prompt: declining closes the
     * screen, confirming opens this app's details page in system settings so access can be granted
     * there.
     */
    private void showPermissionDialog() {
        String allow = getResources().getString(R.string.permissions_camera_prompt);
        String deny = getResources().getString(R.string.No_thanks);
        String ok = getResources().getString(R.string.permissions_camera_prompt_button);
        MaterialDialogUtils.showConfirmDialog(this, allow,
                deny, ok, new MaterialDialogClickListener() {
                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                        finish();
                    }

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + Util.getPackageNameOf(CameraAct.this));
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Returns true at once when camera permission is held. Otherwise it shows the permission
     * layout, asks PermissionHelper for storage and camera when it reports Marshmallow or later,
     * and returns false; the answer arrives in onRequestPermissionsResult.
     */
    private boolean requestCameraPermission() {
        boolean hasCameraPermissions = PermissionHelper.getInstance().hasPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermissions) return true;
        showPermissionLayout(true);
        if (PermissionHelper.getInstance().isMarshmallowOrLater()) {
            PermissionHelper.getInstance().requestStorageAndCamera(this);
        }
        return false;
    }

    private void checkPermissions() {
        boolean cameraShouldShow = ActivityCompat.shouldShowRequestPermissionRationale(CameraAct.this, Manifest.permission.CAMERA);
        boolean writeStorageShouldShow = ActivityCompat.shouldShowRequestPermissionRationale(CameraAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasWriteStorage = PermissionHelper.getInstance().hasPermission(CameraAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If neither camera nor storage needs a rationale, the prompt is treated as blocked and
        // the settings dialog is shown; otherwise the permissions are requested again.
        if (!cameraShouldShow && !writeStorageShouldShow) {
            showPermissionDialog();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Clears the preview callback before stopping so no frame is delivered to a released device,
     * then nulls the field so the next openCamera opens a fresh one; exceptions are swallowed.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    // 测试设备
    String deviceBrand = "", deviceBoard = "";

    /**
     * Decodes the JPEG bytes from pictureCallback, rotates by displayOrientation and, for the
     * front camera, mirrors horizontally so the saved photo matches the mirrored preview. Front
     * camera rotation is negative except for boards of the first listed brand that are not in its
     * board list, which rotate positive. The result is written with saveBitmap and then sent
     * through processImagePath, which re-reads, shrinks and saves it again.
     */
    private void processPicture(byte[] data) {
        deviceBrand = Build.BRAND;
        deviceBoard = Build.BOARD;
        Bitmap bitmap = BitmapFactory
                .decodeByteArray(data, 0, data.length, null);
        Matrix matrix = new Matrix();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraId(), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (deviceBrand.equalsIgnoreCase("Meizu")) {
                if (deviceBoard.equalsIgnoreCase("mx3")
                        || deviceBoard.equalsIgnoreCase("mx5") || deviceBoard.equalsIgnoreCase("m1note")) {
                    matrix.postRotate(-displayOrientation);

                } else {
                    matrix.postRotate(displayOrientation);
                }
            } else if (deviceBrand.equalsIgnoreCase("Xiaomi")) {
                matrix.postRotate(-displayOrientation);
            } else
                matrix.postRotate(-displayOrientation);
            matrix.postScale(-1F, 1F);
        } else {
            matrix.postRotate(displayOrientation);
        }
        // createBitmap with the matrix produces a new bitmap sized to the rotated bounds, e.g.
        // 4000x3000 rotated by 90 becomes 3000x4000; filtering is on.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        String path = saveBitmap(bitmap1, this);


        processImagePath(path);

    }

    /**
     * 更新相机旋转角度
     */
    private void updateCameraOrientation(boolean isPause) {
        // Converts the display rotation constant to degrees; an unexpected value leaves 0.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraId(), info);


        // Front camera: add sensor orientation and display degrees, then invert to undo the
        // mirror, e.g. sensor 270 with display 0 gives 270, then (360-270)%360 = 90. Back camera:
        // sensor minus display degrees, e.g. (90 - 90 + 360)%360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }

        setCameraDisplayOrientation(camera, displayOrientation);

    }

    /**
     * 切换摄像头（前置和后置）
     */
    private void switchCamera() {
        // Needs at least two cameras, otherwise the button is hidden and nothing changes. The
        // order is then front if present when on back or external, back if present when on front
        // or external, else external (2); the flash button is shown only for the back camera.
        if (cameraCount <= 1) {
            changeCameraButton.setVisibility(View.INVISIBLE);
            return;
        }
        // 切换到前置
        if (hasFrontCamera
                && (facingMode == 0 || facingMode == 2)) {
            flashButton.setVisibility(View.GONE);
            facingMode = 1;
        } // 切换到后置
        else if (hasBackCamera
                && (facingMode == 1 || facingMode == 2)) {
            flashButton.setVisibility(View.VISIBLE);
            facingMode = 0;
        } // 切换到usb
        else {
            flashButton.setVisibility(View.GONE);
            facingMode = 2;
        }
        // Overrides the branches above: without a flash feature the button stays hidden even on
        // the back camera.
        if (!hasFlashFeature(getPackageManager())) {
            flashButton.setVisibility(View.GONE);
        }
        try {
            // The device is fully released and reopened because the id to open is derived from
            // facingMode only at open time.
            releaseCamera();
            openCamera(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the device lazily if needed. Focus is requested only until one autofocus has
     * succeeded. Only the JPEG callback is passed, so pictureCallback receives compressed bytes;
     * failures are swallowed and nothing is captured.
     */
    private void takePicture() {
        if (this.camera == null) {
            this.camera = openCameraDevice();
        }
        if (this.camera == null)
            return;
        if (!this.autoFocusDone)
            try {
                autoFocus();
            } catch (Exception e) {
            }
        try {
            this.camera.takePicture(null, null, this.pictureCallback);
        } catch (Exception e) {
        }

    }

    /**
     * 切换图片
     */
    private void scheduleAutoScroll() {
        // Removing first keeps at most one pending auto-scroll, so repeated calls restart the 3000
        // ms wait instead of stacking advances.
        delayHandler.removeCallbacks(autoScrollTask);
        delayHandler.postDelayed(autoScrollTask, autoScrollDelay);

    }

    /**
     * Fills cameraParameters lazily when openCamera has not; focus is requested only when
     * FOCUS_MODE_AUTO is listed, and the result lands in autoFocusCallback.
     */
    private void autoFocus() {
        if (this.camera == null) {
            this.camera = openCameraDevice();
        }
        if ((this.cameraParameters == null) && (this.camera != null)) {

            this.cameraParameters = this.camera.getParameters();
        }
        if (this.cameraParameters == null)
            return;
        List<String> focusModes = this.cameraParameters.getSupportedFocusModes();
        if ((focusModes != null) && (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))) {
            this.camera.autoFocus(this.autoFocusCallback);
        }
    }

    /**
     * Shows the permission layout when camera permission is missing and hides it otherwise, then
     * opens the id from getCameraId. On failure cameras are re-detected and, if any exist, the
     * failure is treated as blocked access and the layout is shown; null is returned.
     */
    private Camera openCameraDevice() {
        showPermissionLayout(!PermissionHelper.getInstance().hasPermission(this, Manifest.permission.CAMERA));
        Camera openedCamera = null;
        try {
            openedCamera = Camera.open(getCameraId());
        } catch (Exception e) {
            detectCameras();
            if (cameraCount > 0) {
                showPermissionLayout(true);
            }
            e.printStackTrace();
        }
        return openedCamera;
    }

    private int getCameraId() {
        return computeCameraId(false);
    }

    /**
     * Maps facingMode to a device id by camera count: 0 cameras keeps the previous cameraId, 1 or
     * 3 and more use id 0, and 2 use 1 for front and 0 for back, keeping the previous id for
     * external (2) or unset (-1).
     */
    private int computeCameraId(boolean flag) {
        switch (cameraCount) {
            case 0:
                break;
            case 1:
                cameraId = 0;
                break;
            case 2:
                if (facingMode == 1) {
                    cameraId = 1;
                } else if (facingMode == 0) {
                    cameraId = 0;
                }
                break;
            default:
                cameraId = 0;
                break;
        }
        return cameraId;
    }

    /**
     * 选择短边最接近目标值的拍照尺寸，相同时取长边更大的
     */
    private Camera.Size getOptimalPictureSize(List<Camera.Size> list, int targetWidth, int factor) {
        Print.i(TAG, "", "CameraActivity...getCurrentScreenSize...");
        // A null or empty list gives null, which setupPreviewSize's try block catches when reading
        // its width.
        if (list == null || list.size() <= 0)
            return null;
        // Picks the size whose short side is nearest the target (screen width times factor), ties
        // going to the larger long side. With target 1080, 1920x1080 and 1440x1080 both have diff
        // 0 and 1920x1080 wins; 1280x720 with diff 360 loses.
        int target = targetWidth * factor;
        int count = list.size();
        int[] diffs = new int[count];
        int[] longSides = new int[list.size()];
        int index = 0;
        for (Camera.Size s : list) {
            longSides[index] = Math.max(s.height, s.width);
            diffs[index] = Math.abs(Math.min(s.width, s.height) - target);
            Print.i(TAG, "", "sizeoo...." + s.width + ">>>>>" + s.height);
            index++;
        }
        int bestIndex = 0;
        int minDiff = 0;
        int maxLongSide = 0;
        // Index 0 seeds the best; later entries replace it only when strictly closer, or equally
        // close with a longer long side, so among full ties the first listed is kept.
        for (int j = 0; j < count; j++) {
            if (j == 0) {
                minDiff = diffs[j];
                maxLongSide = longSides[j];
                bestIndex = 0;
            } else if (diffs[j] < minDiff) {
                minDiff = diffs[j];
                maxLongSide = longSides[j];
                bestIndex = j;
            } else if (diffs[j] == minDiff && longSides[j] > maxLongSide) {
                maxLongSide = longSides[j];
                bestIndex = j;
            }
        }
        return list.get(bestIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one openAlbum uses.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String imagePath = "";
            //判断返回的uri类型
            if (selectedImage.toString().startsWith("content")) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            imagePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } else {
                imagePath = data.getData().getPath();
            }
            processImagePath(imagePath);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature is called before setContentView, which the platform requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cameraact);


        cameraConfigInfo = new UserSetCameraConfigInfo();

        SharedPreferencesManager sharedManager = SharedPreferencesManager.getInstance();
        // Launch counter: stored only while it is at most 2, so it stops at 2, and the shortcut is
        // added once, on the launch that raises it to 2. On later launches the stored 2 becomes 3,
        // which is neither stored nor equal to 2.
        int shortcutAdded = sharedManager.getInt("shortcutAdded", 0) + 1;
        // 第二次进入相机时创建快捷方式
        if (shortcutAdded <= 2) {
            SharedPreferencesManager.getInstance().putInt("shortcutAdded", shortcutAdded);
        }
        if (2 == shortcutAdded) {
            GifCreateUtil.addShortcut(this);
        }
        changeCameraButton = findViewById(R.id.cam_change);
        flashButton = findViewById(R.id.btn_flash);
        albumButton = findViewById(R.id.btn_ablum);
        // Restores the saved flash mode (default 1, off); saveFlashState updates the icon, writes
        // the value back and restarts the camera.
        flashMode = SharedPreferencesManager.getInstance().getInt("gifCreate_flash_state", 1);
        saveFlashState();
        flashButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cycles on, off, auto: 2 wraps to 0.
                flashMode++;
                if (flashMode > 2) {
                    flashMode = 0;
                }
                saveFlashState();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        changeCameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });
        // The surface must exist before onStart calls openCamera, which hands surfaceView's holder
        // to the camera.
        initSurfaceView();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_pic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                takePicture();
            }
        });
        packName = getIntent().getStringExtra("packname");
        findViewById(R.id.layoutForCoverIV).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    autoFocus();
                } catch (Exception localException) {
                }
            }
        });
        // A shared image is processed right away, before permissions are checked, since that path
        // does not use the camera.
        handleSendIntent();

        permissionLayout = findViewById(R.id.layoutForPermission);
        viewPager = findViewById(R.id.viewpager);
        courseLayout = findViewById(R.id.layout_course);
        firstPointView = findViewById(R.id.point1);
        secondPointView = findViewById(R.id.point2);
        pageViews = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.camare_vp_item, null);
            RelativeLayout backgroundLayout = view.findViewById(R.id.item_bg);
            ImageView imageView = view.findViewById(R.id.item_image);
            imageView.setImageResource(guideImages[i]);
            pageViews.add(view);
        }
        // One inflated view per guide image; the pager starts at page 1, the first real page.
        viewPager.setAdapter(new MyPagerAdapter(pageViews));
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                // State 0 is idle: after settling on a twin edge page the pager jumps without
                // animation to the matching real page (with four pages, 0 to 2 and 3 to 1) and the
                // auto-scroll restarts; while dragging or settling the pending scroll is
                // cancelled.
                if (i == 0) {
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem == 0) {
                        viewPager.setCurrentItem(pageViews.size() - 2, false);
                    } else if (currentItem == pageViews.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    scheduleAutoScroll();
                } else {
                    delayHandler.removeCallbacks(autoScrollTask);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Edge pages are mapped to their twins so the dots show only two positions: page 1
                // checks the first dot, page 2 the second.
                if (i == 0)
                    i = pageViews.size() - 2;
                else if (i == pageViews.size() - 1)
                    i = 1;

                firstPointView.setImageResource(R.drawable.allow_popups_point_icon);
                secondPointView.setImageResource(R.drawable.allow_popups_point_icon);


                courseLayout.setVisibility(View.VISIBLE);

                switch (i) {
                    case 1:
                        firstPointView.setImageResource(R.drawable.allow_popups_point_checked_icon);
                        break;
                    case 2:
                        secondPointView.setImageResource(R.drawable.allow_popups_point_checked_icon);
                        break;
                }
                courseLayout.setVisibility(View.VISIBLE);

            }
        });

        permissionOpenText = findViewById(R.id.permission_open);
        permissionOpenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });

        pictureButton = this.findViewById(R.id.btn_pic);
        comicMakePath = getIntent().getStringExtra("comicmakepath");
        resCode = getIntent().getStringExtra("resCode");

        // The event label tells whether the screen was opened for caricature making (comicmakepath
        // present) or from the main camera entry.
        if (comicMakePath == null) {
            FBEvent.logEvent(FBEventTypes.Camera_button, "camera_main");
        } else {
            FBEvent.logEvent(FBEventTypes.Camera_button, "caricature_camera");
        }
        // Shows the permission layout or requests access; the camera itself is opened in onStart
        // or the surface callback.
        requestCameraPermission();

        //隐藏无用按钮
        if (!hasFlashFeature(getPackageManager())) {
            flashButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {

        // Releases the camera, hides the surface and recycles its drawing cache, if one exists,
        // before the superclass teardown.
        releaseCamera();
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
            if (surfaceView != null && surfaceView.getDrawingCache() != null) {
                if (!surfaceView.getDrawingCache().isRecycled()) {
                    surfaceView.getDrawingCache().recycle();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results with request code 10005 are handled.
        int REQUEST_STORAGE_CAMERA = 10005;
        if (requestCode == REQUEST_STORAGE_CAMERA) {
            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied() {
                    // After a plain denial a rationale would be shown and the screen closes; when
                    // the prompt can no longer appear, checkPermissions chooses between the
                    // settings dialog and another request.
                    showPermissionLayout(true);
                    boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(CameraAct.this, Manifest.permission.CAMERA);
                    if (!shouldShow) {
                        checkPermissions();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onGranted() {
                    // Hides the layout and opens the camera now, since onStart and the surface
                    // callback may already have run while permission was missing.
                    showPermissionLayout(false);
                    openCamera(false);
                }
            });
        }
    }

    /**
     * Starts TakeBackGroundActivity with the saved picture and pack name; comic path and resCode
     * are added only when this screen was opened with a comic path.
     */
    private void startTakeBackground(String picPath) {
        Intent i = new Intent(CameraAct.this,
                TakeBackGroundActivity.class);
        i.putExtra("isWatermark", false);
        i.putExtra("pic", picPath);
        i.putExtra("packname", packName);
        if (comicMakePath != null) {
            i.putExtra("photopath", comicMakePath);
            i.putExtra("resCode", resCode);
        }
        startActivity(i);
    }

    /**
     * Created on the main thread, so results from the worker thread in processImagePath are
     * handled there; an empty path from a decode or save failure is dropped without starting the
     * next screen.
     */
    Handler imageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String savePath = (String) msg.obj;
            if (TextUtils.isEmpty(savePath))
                return;
            startTakeBackground(savePath);
        }
    };

    /**
     * Does nothing for a null or empty path. Otherwise compressAndSave runs on a new thread so
     * decoding and encoding stay off the main thread, and the saved path comes back as msg.obj.
     */
    void processImagePath(final String a) {
        if (!TextUtils.isEmpty(a)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String path = compressAndSave(a);
                    Message msg = new Message();
                    msg.obj = path;
                    imageHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * 压缩图片
     */
    String compressAndSave(String path) {
        // degree comes from BitmapUtils.readPictureDegree; a non-zero value rotates the pixels by
        // that amount about the center before any scaling.
        int degree = BitmapUtils.readPictureDegree(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that cannot be decoded yields an empty path, which imageHandler ignores.
        if (bitmap == null)
            return "";
        if (degree != 0) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.postRotate(degree, (float) (bitmapWidth / 2), (float) (bitmapHeight / 2));
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        }
        int outWidth = bitmap.getWidth();
        int outHeight = bitmap.getHeight();
        // The longer side is scaled to 2000 keeping the aspect: 4000x3000 gives ratio 2000/4000 =
        // 0.5 and becomes 2000x1500; 1500x3000 uses 2000/3000 and becomes 1000x2000.
        if (outWidth > 2000 || outHeight > 2000) {
            float max = 2000f;
            float ratio = max / outWidth;
            if (outHeight > outWidth)
                ratio = max / outHeight;
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.postScale(ratio, ratio);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, outWidth, outHeight, matrix,
                    true);
        }
        // getByteCount measures decoded pixels, not file size: 2000x1500 at 4 bytes per pixel is
        // 12,000,000 bytes, far above 1 MiB (1,048,576), so large photos take this path. WEBP
        // quality starts at 90 and drops by 10 until the encoded bytes fit in 1 MiB, then the
        // bitmap is decoded from those bytes so the quality loss carries into the saved file.
        if (bitmap.getByteCount() > 1024 * 1024) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 90;
            //通过CompressFormat设定图片格式;通过quality设定图片质量，这里设定的是0-100
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, baos);
            while (baos.toByteArray().length > 1024 * 1024) {
                baos.reset();//重置baos即清空baos
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.WEBP, quality, baos);
            }
            byte[] bytes = baos.toByteArray();

            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        // saveBitmap encodes the result again; its path, or an empty string on failure, is
        // returned for imageHandler.
        String pathNew = saveBitmap(bitmap, this);
        Print.d("sqc", "CameraAct  renewbitmap: pic save at " + pathNew);
        return pathNew;
    }

    /**
     * Persists flashMode, shows its icon and restarts the camera so openCamera applies the new
     * flash setting.
     */
    void saveFlashState() {
        SharedPreferencesManager sharedManager = SharedPreferencesManager.getInstance();
        sharedManager.putInt("gifCreate_flash_state", flashMode);
        switch (flashMode) {
            case 0:
                flashButton.setImageResource(R.drawable.cameramap_open_flash_icon);
                break;
            case 1:
                flashButton.setImageResource(R.drawable.cameramap_off_flash_icon);
                break;
            case 2:
                flashButton.setImageResource(R.drawable.cameramap_auto_flash_icon);
                break;
        }
        try {
            releaseCamera();
            openCamera(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Camera detection runs here so cameraCount and the has-flags are current before the first
        // open; the open is skipped while a device is still held.
        updateCameraState();
        if (this.camera == null) {
            this.openCamera(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing in onStop frees the device while the screen is hidden; onStart reopens it.
        releaseCamera();
    }


    /**
     * Width and height are the screen's portrait size, while preview sizes are landscape. An exact
     * swapped match (screen 1080x1920, size 1920x1080) is returned at once. Otherwise the size
     * whose width/height is nearest screen height/width wins, e.g. 1920/1080 = 1.78 matches
     * 1280x720 = 1.78; the first of equal diffs is kept and an empty list gives null.
     */
    protected android.hardware.Camera.Size getOptimalPreviewSize(int width, int height, List<android.hardware.Camera.Size> list) {
        for (android.hardware.Camera.Size s : list) {
            if (s.width == height && s.height == width)
                return s;
        }
        float ratio = 1.f * height / width;

        float diff_min = Float.MAX_VALUE;
        android.hardware.Camera.Size retSize = null;
        for (android.hardware.Camera.Size s : list) {
            float r = 1.f * s.width / s.height;

            float diff = Math.abs(ratio - r);
            if (diff < diff_min) {
                retSize = s;
                diff_min = diff;
            }
        }
        return retSize;
    }

    protected void setCameraDisplayOrientation(Camera camera, int i) {
        Method downPolymorphic;
        try {
            // setDisplayOrientation(int) is looked up and invoked by reflection; any failure,
            // including a null camera, is printed and the preview keeps its previous orientation.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{Integer.TYPE});
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[]{Integer.valueOf(i)});
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 打开系统相册
     */
    void openAlbum() {
        // ACTION_PICK on external image media; the choice returns to onActivityResult under
        // request code 100.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 100);
    }

    /**
     * Shows or hides the overlay that replaces the preview while camera access is missing; showing
     * it also restarts the guide auto-scroll.
     */
    public void showPermissionLayout(boolean isVisble) {
        if (isVisble) {
            permissionLayout.setVisibility(View.VISIBLE);
            scheduleAutoScroll();
            if (PermissionHelper.getInstance().isMarshmallowOrLater()) {
                boolean hasCameraPermissions = PermissionHelper.getInstance().hasPermission(this, Manifest.permission.CAMERA);
                if (!hasCameraPermissions) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                }
            }
        } else {
            permissionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives JPEG bytes from takePicture; they are ignored when the camera has been released
     * meanwhile or no data came back.
     */
    private android.hardware.Camera.PictureCallback pictureCallback = new android.hardware.Camera.PictureCallback() {

        public void onPictureTaken(byte[] data,
                                   android.hardware.Camera paramCamera) {

            if ((CameraAct.this.camera != null) && (data != null)) {
                processPicture(data);

            }

        }
    };

    private android.hardware.Camera.AutoFocusCallback autoFocusCallback = new android.hardware.Camera.AutoFocusCallback() {

        public void onAutoFocus(boolean success, android.hardware.Camera camera) {
            if (success) {
                CameraAct.this.autoFocusDone = true;
            }
        }
    };

    private CharacterViewOnTouch characterViewOnTouch = new CharacterViewOnTouch() {
    };

    /**
     * Orders sizes by width, widest first; sizes of equal width compare equal whatever their
     * height.
     */
    public class CameraSizeComparator implements Comparator<Camera.Size> {
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    public interface CharacterViewOnTouch {
    }

    /**
     * Uses the prebuilt page views directly: instantiateItem adds the view at a position and
     * returns it as the key, isViewFromObject compares by identity, and destroyItem removes it
     * again.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> views;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Writes the bitmap into PathConstanst.agifCreatedPath under a name from
     * AWSUtil.INSTANCE.generateFileName(), encoded as WEBP at quality 100 with a .jpg suffix.
     * mkdir creates only the last directory level. Returns the full path, or an empty string when
     * writing fails, which the callers' empty checks drop.
     */
    public String saveBitmap(Bitmap bm, Activity activity)
    {
        String path = PathConstanst.agifCreatedPath;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }

        String fileName = "" + AWSUtil.INSTANCE.generateFileName();

        try {

            String path1 = path + File.separator + fileName + ".jpg";

            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(new File(path1)));
            bm.compress(Bitmap.CompressFormat.WEBP, 100, bos);
            // press 0-100 (0最小byte也最小)
            bos.close();

            return path1;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
