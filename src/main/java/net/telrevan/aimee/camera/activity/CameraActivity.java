/*
 * Runs a full-screen capture screen that turns one face photo into an avatar head and then opens
 * the dressing screen. A photo can come from the live legacy Camera preview on the SurfaceView,
 * from the gallery pick (request code 100) or from an ACTION_SEND image. Each source goes through
 * compressAndHandleImages, then showPhotoPreview, which puts the bitmap on screen and runs
 * createHead on a new thread, and then through the render and server steps before
 * openDressingActivity. The open camera, its parameters, cameraId, cameraRotation and the
 * per-camera UserSetCameraConfigInfo are fields shared by the lifecycle callbacks: onStart and
 * surfaceCreated start the preview, and onStop and surfaceDestroyed release the camera. An
 * orientation-check dialog lets the user store a display rotation and a picture rotation for each
 * camera, and these then override the computed ones. While permissions are missing, a permission
 * panel with an auto-scrolling ViewPager takes the place of the tap-to-focus cover.
 */
package net.telrevan.aimee.camera.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.mcc.FaceAttribute;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.HairMatcher;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.R;
import net.telrevan.aimee.acreategifs.GifCreateUtil;
import net.telrevan.aimee.camera.dialog.CameraRotationImgTips;
import net.telrevan.aimee.camera.util.BrightnessControl;
import net.telrevan.aimee.camera.util.NewHeadUtil;
import net.telrevan.aimee.camera.util.ThreadPoolUtil;
import net.telrevan.aimee.camera.util.UserSetCameraConfigInfo;
import net.telrevan.aimee.changebody.multiperson.AgeManager;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.changebody.operators.MCRenderClientProviderContacts;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.crash.PermissionInterceptor;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.downmanager.ResourceLoader;
import net.telrevan.aimee.dressing.listener.DressingDataManager;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.start.PopUpSelectGenderDialog;
import net.telrevan.aimee.utils.BitmapUtils;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogThreeListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.common.listener.OnEnterFunctionListener;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.utils.NewbieGuideUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.facepp.FaceResult;
import net.telrevan.facepp.MFacePPUtil;

import top.zibin.luban.Luban;

/**
 * Implements SurfaceHolder.Callback so that the preview surface's create and destroy events open
 * and release the camera, and OnClickListener so that one onClick switch handles the buttons bound
 * in bindClickListeners; the back and switch-camera buttons get their own listeners.
 */
public class CameraActivity extends BaseActivity implements
        SurfaceHolder.Callback, OnClickListener {

    /**
     * Static, so every instance reads the same value: 1 makes onBackPressed finish at once, and
     * any other value goes through the permission check and the gender dialog.
     */
    public static int launchMode = 0;
    /**
     * Intent extra key that readCameraConfig reads only while isCheckingOrientation is true, to
     * pick which camera index is being checked; -1 or a missing extra keeps the current cameraId.
     */
    public static String CAMERA_ID_EXTRA = "camera_cacing";

    /**
     * Static flag that finish() clears; no code in this class sets it to true.
     */
    public static boolean isActive = false;

    private TextView permissionOpenView;

    private enum AutoCaptureTypes {
        Ready, HoldOn, Finishing
    }

    private FrameLayout coverLayout;

    ImageView backButton;
    /**
     * Set to true by autoFocusCallback when a focus attempt succeeds; takePhoto and the
     * orientation dialog start another autoFocus before the shot only while it is still false.
     */
    private boolean autoFocusDone = false;
    /**
     * Filled from Build.BRAND and Build.BOARD in logDeviceInfo and compared case-insensitively
     * when choosing a front-camera picture rotation; the empty start value means equalsIgnoreCase
     * can be called before onCreate without a null check.
     */
    String deviceBrand = "";
    String deviceBoard = "";
    ViewPager viewPager;
    LinearLayout courseLayout;
    ImageView firstPointView;
    ImageView secondPointView;
    List<View> pageViews;
    private CompositeDisposable disposables;
    /**
     * Preview rotation in degrees, 0 to 359, from updateCameraRotation or from the saved display
     * rotation; it is also the base of the picture rotation when no saved picture rotation exists.
     */
    private int cameraRotation;
    private ImageView localPictureButton = null;
    ImageView previewImageView;

    /**
     * Bitmap shown in previewImageView and read by createHead for saving and face detection;
     * showCapturedImage recycles the old one before replacing it.
     */
    private Bitmap capturedBitmap;
    /**
     * White overlay made visible as soon as take_picture is tapped; onPictureTaken and onStart
     * hide it again.
     */
    private FrameLayout cameraCoverView;
    private SurfaceView surfaceView;

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.Parameters cameraParameters;
    private ImageView takePictureButton;
    private TextView cameraCheckView;
    private ImageView changeCameraButton;
    private int viewWidth;
    private int viewHeight;
    private LinearLayout permissionLayout;

    /**
     * Only released in onDestroy, where it is recycled and set to null.
     */
    Bitmap cachedBitmap = null;
    /**
     * True while the orientation check runs: startPreview then trusts the stored config,
     * readCameraConfig takes the camera from CAMERA_ID_EXTRA and skips loading the config, and
     * onStart shows the dialog again.
     */
    private boolean isCheckingOrientation = false;
    /**
     * Set just before the check photo is taken, so pictureCallback shows the rotation tips instead
     * of saving the image; the tips' onDismiss sets it back to false.
     */
    private boolean isTakingCheckPhoto = false;

    /**
     * Created in onCreate and loaded per camera id; it holds a display rotation, a picture
     * rotation and a configured flag, and UserSetCameraConfigInfo.save writes it back for one
     * camera.
     */
    private UserSetCameraConfigInfo cameraConfigInfo = null;

    /**
     * Set by detectCameras from each camera's facing value; nothing in this class sets them back
     * to false.
     */
    private boolean hasFrontCamera = false;
    private boolean hasBackCamera = false;
    private boolean hasExternalCamera = false;
    /**
     * Last result of getCurrentCameraId; when cameraCount is 0 that method leaves it unchanged and
     * returns the old value.
     */
    private int currentCameraId = 0;
    /**
     * Index used to open and configure the camera: switchCamera and readCameraConfig use 0 for
     * back, 1 for front and 2 for the camera recorded as hasExternalCamera; onCreate replaces the
     * -1 sentinel.
     */
    public int cameraId = -1;
    private int cameraCount = 0;

    /**
     * savedBrightness holds the system brightness read in raiseScreenBrightness, and
     * brightnessChanged records that auto brightness was switched off, so that restoreBrightness
     * can undo both.
     */
    private int savedBrightness = 0;
    private boolean brightnessChanged = false;

    /**
     * Four pages for two indicator dots: index 0 repeats index 2 and index 3 repeats index 1, so
     * the wrap in onPageScrollStateChanged can jump between matching images with no visible
     * change.
     */
    int[] pageDrawables = {R.drawable.uploadpht_def_phtreminder_male_disable,R.drawable.uploadpht_def_phtreminder_famale_disable,R.drawable.uploadpht_def_phtreminder_male_disable,
            R.drawable.uploadpht_def_phtreminder_famale_disable};

    /**
     * Built during construction with the no-argument constructor, so it posts to the looper of the
     * thread that creates the activity, which is the main thread.
     */
    Handler handler = new Handler();
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null) {
                return;
            }
            // Moves one page forward with animation, wrapping by pageDrawables.length; for
            // example, current 2 gives 3, and the idle handler then jumps from 3 to 1.
            int nextItem = (viewPager.getCurrentItem() + 1) % pageDrawables.length;
            viewPager.setCurrentItem(nextItem, true);
        }
    };
    /**
     * Delay in milliseconds between carousel steps, used by scheduleAutoScroll.
     */
    private final long autoScrollDelay = 3000;


    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // A failed focus leaves the flag unchanged, so the next shot tries autoFocus again.
            if (success) {
                autoFocusDone = true;
            }
        }
    };

    /**
     * Reused for two jobs: pictureCallback builds the capture rotation in it on a worker thread,
     * and showCapturedImage rebuilds it as the centre-crop matrix for the image view.
     */
    Matrix previewMatrix = null;

    @SuppressWarnings("deprecation")
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @SuppressLint("WrongConstant")
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // Hides the white overlay that the take_picture click showed, before the decoding is
            // handed to the thread pool.
            cameraCoverView.setVisibility(View.GONE);
            // Decoding, rotating, saving and starting compression run on a pool thread so that the
            // camera callback returns at once.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Drops the JPEG if the camera was released in the meantime, for example by
                    // onStop or surfaceDestroyed between the shutter and this callback.
                    if (CameraActivity.this.camera != null) {
                        if (data != null) {
                            final BitmapFactory.Options opt = new BitmapFactory.Options();
                            // First pass reads only the image size into outWidth and outHeight and
                            // allocates no pixels.
                            opt.inJustDecodeBounds = true;
                            opt.inPreferredConfig = Bitmap.Config.RGB_565;
                            BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                            int width = opt.outWidth;
                            int height = opt.outHeight;
                            opt.inJustDecodeBounds = false;
                            // Sample size is the longer side divided by 1000 and truncated:
                            // 4000x3000 gives 4 and 1920x1080 gives 1; a side under 1000 gives 0,
                            // which BitmapFactory treats like 1, a full-size decode.
                            float scale = 1000;
                            int downScale = 1;
                            if (width > height) {
                                float beScale = width / scale;
                                downScale = (int) beScale;
                            } else {
                                float beScale = height / scale;
                                downScale = (int) beScale;
                            }
                            Print.v("StartCartoonwoPay", "drawZoom", "  scale  " + downScale);
                            opt.inSampleSize = downScale;

                            Print.v("CameraActivity", "takePictureIV" + cameraRotation, "-----5-------->width:" + width + "...h:" + height);
                            previewMatrix = new Matrix();
                            // CameraInfo for the mapped camera id; both the check-photo path and
                            // the rotation choice below need its facing value.
                            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                            Camera.getCameraInfo(getCurrentCameraId(), cameraInfo);

                            // Check-photo path: the dialog must be built on the UI thread, and
                            // nothing is saved or compressed.
                            if (isTakingCheckPhoto) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showRotationTips(data, opt, cameraInfo);
                                    }
                                });
                                return;
                            }

                            // Rotation priority: a saved picture rotation for this camera first,
                            // then a front-camera default, then a back-camera default; the first
                            // two rotate about the centre of the undecoded size.
                            if (!isTakingCheckPhoto && null != cameraConfigInfo && cameraConfigInfo.isConfigured()) {
                                previewMatrix.postRotate(cameraConfigInfo.getPictureRotation(cameraId), width / 2, height / 2);
                            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                                // Front cameras: one brand check with three board names rotates by
                                // -cameraRotation, other boards of that brand by +cameraRotation,
                                // and every other front camera by -cameraRotation.
                                if (deviceBrand.equalsIgnoreCase("Meizu")) {
                                    if (deviceBoard.equalsIgnoreCase("mx3") || deviceBoard.equalsIgnoreCase("mx5") || deviceBoard.equalsIgnoreCase("m1note")) {
                                        previewMatrix.postRotate(-cameraRotation, width / 2, height / 2);
                                    } else {
                                        previewMatrix.postRotate(cameraRotation, width / 2, height / 2);
                                    }
                                } else if (deviceBrand.equalsIgnoreCase("Xiaomi")) {
                                    previewMatrix.postRotate(-cameraRotation, width / 2, height / 2);
                                } else {
                                    previewMatrix.postRotate(-cameraRotation, width / 2, height / 2);
                                }
                                // Horizontal flip applied after the rotation; Bitmap.createBitmap
                                // with a matrix moves the transformed bounds back to the origin,
                                // so the negative scale does not push the image out of frame.
                                previewMatrix.postScale(-1, 1);

                                Print.v("CameraActivity", "前置", "h:");
                            } else {
                                // Back camera: rotation about the origin; createBitmap handles the
                                // shift in the same way as for the front camera.
                                previewMatrix.postRotate(cameraRotation);
                                Print.v("CameraActivity", "后置", "h:");
                            }

                            // Second decode with inJustDecodeBounds now false and the sample size
                            // computed above.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                                    data.length, opt);

                            try {
                                // Saves the rotated copy as WebP with a timestamp name under
                                // Util.rootDirPath; the path goes into compression with
                                // deleteOriginal true, so this intermediate file is removed once a
                                // compressed copy exists.
                                String relativePath = Util.saveBitmapAsWebpFile(Bitmap.createBitmap(bitmap, 0, 0,
                                        bitmap.getWidth(), bitmap.getHeight(), previewMatrix, true), Util.rootDirPath, Util.getTimeStampFileName());
                                List<Uri> photoCapture = assetsToUri(relativePath);
                                compressAndHandleImages(photoCapture, true, relativePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        // Decodes the check photo with the sampled options, shows it in CameraRotationImgTips with
        // the camera's current display rotation, and wires its callbacks; each saving callback
        // persists a picture rotation and then ends check-photo mode.
        private void showRotationTips(final byte[] data, BitmapFactory.Options opt,
                          final Camera.CameraInfo cameraInfo) {

            Bitmap CurrentbackBitmap = BitmapFactory.decodeByteArray(data, 0,
                    data.length, opt);

            new CameraRotationImgTips(CameraActivity.this, CurrentbackBitmap, cameraConfigInfo.getDisplayRotation(cameraId))
                    .create()
                    .setClickListener(new CameraRotationImgTips.CameraRotationTipsClickListener() {
                        @Override
                        public void onDismiss() {
                            // Ends check-photo mode; onConfirm and onClose also call it after they
                            // save.
                            isTakingCheckPhoto = false;
                            EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Page_Hide);
                        }

                        @Override
                        public void onConfirm(int degree) {
                            // Uses the same clickLocked debounce as onClick; restoreClickableState
                            // unlocks it 500 ms later.
                            if (clickLocked) return;
                            clickLocked = true;
                            EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Btn_Confrim);
                            restoreClickableState(takePictureButton);

                            try {
                                Map<String, String> map = new HashMap<>();
                                map.put("camera_picture_check_yes", "click");
                                map.put("event_camera_value", cameraId + "  " + degree);
                                Util.addVersionCodeParam(CameraActivity.this, "event_camera", "camera_picture_check_yes", map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The degree the user chose becomes this camera's picture rotation and
                            // is saved at once; later captures use it through the first branch of
                            // the rotation priority in onPictureTaken.
                            cameraConfigInfo.setPictureRotation(cameraId, degree);
                            UserSetCameraConfigInfo.save(cameraConfigInfo, cameraId);

                            onDismiss();
                        }

                        @Override
                        public void onClose() {
                            EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Btn_Close);
                            // Closing still stores a picture rotation: it is derived from
                            // cameraRotation with brand rules for front cameras and is
                            // cameraRotation itself for back cameras, so captures no longer fall
                            // back to the computed defaults.
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                if (deviceBrand.equalsIgnoreCase("Meizu")) {
                                    if (deviceBoard.equalsIgnoreCase("mx3")) {

                                        cameraConfigInfo.setPictureRotation(cameraId,
                                                -cameraRotation);
                                    } else {
                                        cameraConfigInfo.setPictureRotation(cameraId,
                                                cameraRotation);
                                    }
                                } else if (deviceBrand
                                        .equalsIgnoreCase("Xiaomi")) {
                                    cameraConfigInfo.setPictureRotation(cameraId,
                                            -cameraRotation);
                                } else {
                                    cameraConfigInfo.setPictureRotation(cameraId,
                                            -cameraRotation);
                                }

                                Print.v("CameraActivity", "前置", "h:");
                            } else {
                                cameraConfigInfo.setPictureRotation(cameraId,
                                        cameraRotation);
                                Print.v("CameraActivity", "后置", "h:");
                            }

                            UserSetCameraConfigInfo.save(cameraConfigInfo, cameraId);

                            onDismiss();
                        }
                    }).show();

            EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Page_Show);

            // The legacy Camera stops its preview after takePicture, so the camera is released and
            // reopened with isFromConfig true, which makes updateCameraRotation use the saved
            // display rotation.
            releaseCamera();
            startPreview(true);
        }
    };


    /**
     * Turns the Display rotation constant into degrees (unknown values count as 0) and combines it
     * with the sensor orientation. Front: (orientation + degrees) % 360, then (360 - r) % 360 for
     * the mirror, so 270 with portrait gives 270 and then 90. Back: (orientation - degrees + 360)
     * % 360, so 90 with portrait gives 90.
     */
    private void updateCameraRotation(boolean isFromConfig) {
        final int degrees;
        Display display = this.getWindowManager().getDefaultDisplay();
        int qianrot = display.getRotation();
        Print.e("CameraActivity", "", "CameraActivity...rotation..qian." + qianrot);
        Print.e("CameraActivity", "", "CameraActivity...rotation..." + qianrot);

        switch (qianrot) {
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
            default:
                degrees = 0;
                break;
        }
        Camera.CameraInfo cInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(getCurrentCameraId(), cInfo);
        if (cInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (cInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
            Print.v("CameraActivity", " start前置" + cInfo.orientation, "degree:" + degrees);
            cameraRotation = result;
        } else {
            Print.v("CameraActivity", "start后置" + cInfo.orientation, "degree:" + degrees);
            int result = (cInfo.orientation - degrees + 360) % 360;
            cameraRotation = result;
        }

        // A saved display rotation other than -1 overrides the computed value; otherwise the
        // computed value is written into the config object, which is not saved here.
        if (isFromConfig) {
            if (cameraConfigInfo.getDisplayRotation(cameraId) != -1) {
                cameraRotation = cameraConfigInfo.getDisplayRotation(cameraId);
            } else {
                cameraConfigInfo.setDisplayRotation(cameraId, cameraRotation);
            }
        }

        // Applied through reflection in setDisplayOrientation, and this must happen before
        // startPreview in the caller.
        setDisplayOrientation(camera, cameraRotation);
    }


    /**
     * Moves cameraId to the next camera: with front and back, 0 goes to 1 and 1 goes to 0; with
     * back and a third camera but no front, 0 goes to 2 and 2 goes to 0. The old camera is
     * released before the new one opens.
     */
    private void switchCamera() {
        Util.emptyHook(context, "qiehuanshexiangtou");
        // With one or no camera there is nothing to switch to, so the button is hidden and the id
        // is kept.
        if (cameraCount <= 1) {
            changeCameraButton.setVisibility(View.INVISIBLE);
            return;
        }

        if (hasFrontCamera && (cameraId == 0 || cameraId == 2)) {
            cameraId = 1;
        } else if (hasBackCamera && (cameraId == 1 || cameraId == 2)) {
            cameraId = 0;
        } else {
            cameraId = 2;
        }

        // Only one Camera instance is held at a time, so the current one is released before
        // startPreview opens the camera at the new index.
        try {
            releaseCamera();
            startPreview(isCheckingOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns while the permission panel is visible, opens the camera if needed, starts a focus
     * only until one has succeeded, and then requests a JPEG that goes to pictureCallback; the
     * shutter and raw callbacks are null.
     */
    private void takePhoto() {
        if (!isPermissionGranted()) return;
        Print.i("CameraActivity", "", "拍照啦");
        if (camera == null) {
            this.camera = openCamera();
        }
        if (camera != null) {
            if (!autoFocusDone) {
                try {
                    autoFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    HeadInfoBean headInfo;
    RenderManager renderManager;

    /**
     * Recycles the previous capture, uses the given bitmap rotated by imageRotation or else
     * decodes path with decodeScaledBitmap, and then fits it to the view once layout has given the
     * view a size.
     */
    private void showCapturedImage(Bitmap backBitmap, final String path) {
        if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
            capturedBitmap.recycle();
        }

        if (backBitmap != null) {
            capturedBitmap = rotateBitmap(imageRotation, backBitmap);
        } else {
            capturedBitmap = decodeScaledBitmap(path);
        }

        // A null decode leaves the view unchanged and the image size fields unchanged.
        if (capturedBitmap == null) return;

        previewImageView.setImageBitmap(capturedBitmap);

        imageWidth = capturedBitmap.getWidth();
        imageHeight = capturedBitmap.getHeight();
        // Posted so that it runs after layout, when getWidth and getHeight are no longer 0.
        previewImageView.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = previewImageView.getWidth();
                viewHeight = previewImageView.getHeight();

                // Centre crop: move the image centre to the origin, scale by the larger ratio,
                // then move to the view centre. For a 480x640 image in a 1080x1920 view the ratios
                // are 2.25 and 3.0, so the scale is 3.0 and the image becomes 1440x1920, cropping
                // 180 px on each side.
                previewMatrix = new Matrix();
                previewMatrix.postTranslate(-imageWidth / 2, -imageHeight / 2);
                float scale = Math.max(viewWidth * 1.0f / imageWidth, viewHeight * 1.0f / imageHeight);

                previewMatrix.postScale(scale, scale);
                previewMatrix.postTranslate(viewWidth / 2, viewHeight / 2);

                previewImageView.setImageMatrix(previewMatrix);

                // Image bounds in bitmap pixels, rebuilt with each preview.
                previewRect = new RectF(0, 0, imageWidth, imageHeight);
            }
        });
    }

    /**
     * Degrees used only when showCapturedImage gets a bitmap directly; the size fields below are
     * defaults that each shown capture replaces.
     */
    private int imageRotation = 90;
    private int imageHeight = 640;
    private int imageWidth = 480;

    private RectF previewRect = new RectF();

    /**
     * Compresses the images with Luban into getPath() on the io scheduler, then hands each result
     * path to handleImagePath on the main thread; the subscription is added to disposables so
     * onDestroy can cancel it.
     */
    private <T> void compressAndHandleImages(List<T> assets, boolean deleteOriginal, String referencePath) {
        disposables.add(
                Flowable.just(assets)
                        .observeOn(Schedulers.io())
                        .map(new Function<List<T>, List<File>>() {
                            @Override
                            public List<File> apply(@NonNull List<T> list) throws Exception {
                                return Luban.with(CameraActivity.this)
                                        .setTargetDir(getPath())
                                        .load(assets)
                                        .get();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                new SystemBlackToast(getApplicationContext(), getString(R.string.avatar_recognition_fail)).show();
                            }
                        })
                        .onErrorResumeNext(Flowable.<List<File>>empty())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(@NonNull List<File> fileList) {
                                // Each compressed file starts its own preview and head creation;
                                // every caller in this class passes a one-item list.
                                for (File file : fileList) {
                                    handleImagePath(file.getAbsolutePath());

                                    if (deleteOriginal) {
                                        // The source is deleted only when the caller asked for it
                                        // and the result lies under the Compress/image folder that
                                        // getPath builds, so the only copy is never removed.
                                        if (!TextUtils.isEmpty(referencePath) && file.getAbsolutePath().contains("Compress/image")) {
                                            Util.deleteFile(referencePath);
                                        }
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Binds the debounced onClick to five views; the switch-camera button calls switchCamera
     * directly and is not debounced.
     */
    private void bindClickListeners() {
        cameraCheckView.setOnClickListener(this);
        permissionOpenView.setOnClickListener(this);
        localPictureButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        changeCameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }

    private CommunityNotificationDialog loadingDialog = null;

    /**
     * Shows the loading dialog and builds the head on a new thread. On success the chain runs
     * initRenderManager, initHeadRender, requestHeadFromServer, renderHeadThenDress, then
     * openDressingActivity. On failure a toast is shown and the activity finishes. Cancelling the
     * dialog sets ResourceLoader.isCanceled and closes the gender-selection activities.
     */
    private void createHeadFromPhoto() {
        // Kept in a field so that onFail and openDressingActivity can dismiss it later.
        loadingDialog = UIUtil.getInstance().showNotificationDialog(
                context,
                CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD,
                this.context.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling marks the resource loader as cancelled and closes the
                        // gender-selection activities.
                        ResourceLoader.isCanceled = true;
                        PopUpSelectGenderDialog.closeActivities();
                    }
                }
        );
        // Face detection and bitmap work in createHead run on a new plain thread; onSuccess then
        // continues into initRenderManager on whatever thread the resource check reports on.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        createHead(new GifAnimUtil.adJustResourceListener() {
                            @Override
                            public void onSuccess(HeadInfoBean headInfo) {
                                CameraActivity.this.headInfo = headInfo;
                                initRenderManager();
                            }

                            @Override
                            public void onFail() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                new SystemBlackToast(getApplicationContext(), getString(R.string.avatar_recognition_fail)).show();
                                                CameraActivity.this.finish();
                                            }
                                        }
                                );
                            }
                        });
                    }
                }
        ).start();
        // Logged right after the thread starts, whatever the outcome of head creation.
        Map<String, String> map = new HashMap<>();
        map.put("adjust_ok", "click");
        Util.addVersionCodeParam(this.context, "event_camera_adjust", "adjust_ok", map);
    }

    /**
     * Removing the pending task first keeps at most one scheduled step, however often this is
     * called.
     */
    private void scheduleAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, autoScrollDelay);
    }

    /**
     * Opens the camera if needed, reads its parameters only once, and starts a focus only when
     * FOCUS_MODE_AUTO is supported; the result arrives in autoFocusCallback.
     */
    @SuppressWarnings("deprecation")
    private void autoFocus() {
        if (camera == null) {
            this.camera = openCamera();
        }

        if (cameraParameters == null) {
            if (camera != null) {
                cameraParameters = camera.getParameters();
            }
        }
        if (cameraParameters != null) {
            List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
            if (supportedFocusModes != null
                    && supportedFocusModes
                    .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                camera.autoFocus(autoFocusCallback);
            }
        }
    }


    /**
     * Sets the animation asset, clears the mapped heads so headInfo.headUID is loaded again, loads
     * it with colour tag "0" in random attachment order, and then enables the animation.
     */
    private void applyAnimationAsset(String assetPath) {
        renderManager.setAnimationResAsset(assetPath);
        renderManager.clearAllMappedHeadStr();
        loadHeadToRender(headInfo.headUID, "0", true);
        renderManager.configAnimation(true);
    }

    /**
     * Saves the current brightness, switches off auto brightness if it was on and records that,
     * then sets 255, the top of the 0 to 255 brightness scale; errors are only logged.
     */
    private void raiseScreenBrightness() {
        try {
            savedBrightness = BrightnessControl.getBrightness(this);
            if (BrightnessControl.isAutoBrightness(this)) {
                brightnessChanged = true;
                BrightnessControl.stopAutoBrightness(this);
            }
            BrightnessControl.setBrightness(this, 255);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the size first, then samples by the longer side divided by MAX_IMAGE_SIZE: 3000x4000
     * gives 4000 / 720 = 5, about 600x800. It then rotates by the EXIF degree read from the file
     * and returns null only for a null path.
     */
    private Bitmap decodeScaledBitmap(String imagePath) {
        if (imagePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(imagePath, options);
            int destWidth = options.outWidth;
            int destHeight = options.outHeight;
            int sampleSize = 1;
            if (destWidth > MAX_IMAGE_SIZE || destHeight > MAX_IMAGE_SIZE) {
                if (destWidth > destHeight) {
                    sampleSize = destWidth / MAX_IMAGE_SIZE;
                } else {
                    sampleSize = destHeight / MAX_IMAGE_SIZE;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            int degree = BitmapUtils.readPictureDegree(imagePath);
            Log.e("Device=", degree + "");
            // One device model is always rotated by 180 degrees, whatever its EXIF value.
            if (android.os.Build.MODEL.equals("SM-G973F")) degree = 180;
            if (degree != 0) {
                Matrix m = new Matrix();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                m.postRotate(degree, width / 2, height / 2);
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                // createBitmap may return the same object, so the source is recycled only when a
                // new bitmap was made.
                if (bmp != bitmap) {
                    bitmap.recycle();
                    bitmap = bmp;
                }
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Longest side in pixels before decodeScaledBitmap samples the image down.
     */
    private static final int MAX_IMAGE_SIZE = 720;

    /**
     * Order matters: showCapturedImage sets capturedBitmap, which createHeadFromPhoto then reads
     * through createHead.
     */
    private void showPhotoPreview(String path) {
        previewImageView = (ImageView) findViewById(R.id.iv_showImage);
        showCapturedImage(null, path);
        createHeadFromPhoto();
    }

    /**
     * Shows the permission panel if any of the three permissions is missing, then opens camera 0
     * when there is exactly one camera and cameraId otherwise; it returns null when opening
     * throws.
     */
    private Camera openCamera() {
        showPermissionPrompt(!XXPermissions.isGranted(CameraActivity.this,
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.CAMERA"
        ));
        Camera cameraInstance = null;
        try {
            cameraInstance = Camera.open(cameraCount == 1 ? 0 : cameraId);
        } catch (Exception e) {
            // On failure the cameras are counted again; if any exist, the panel is shown, treating
            // the failure as a permission problem.
            detectCameras();
            if (cameraCount > 0) {
                showPermissionPrompt(true);
            }
            e.printStackTrace();
        }
        return cameraInstance;
    }

    /**
     * Turns cameraId into the id passed to Camera.getCameraInfo: with 2 or 3 cameras, 1 maps to
     * CAMERA_FACING_FRONT, 0 to CAMERA_FACING_BACK and anything else to 2; one camera always maps
     * to back, and zero keeps the previous value.
     */
    private int getCurrentCameraId() {

        switch (cameraCount) {
            case 3:
            case 2:
                if (cameraId == 1) {
                    currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else if (cameraId == 0) {
                    currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                } else {
                    currentCameraId = 2;
                }
                break;
            case 1:
                currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
            case 0:
                break;
            default:
                currentCameraId = 0;

        }
        Print.i("CameraActivity", "", "currentCameraId:" + currentCameraId);
        return currentCameraId;
    }

    /**
     * Wraps a single path in a file Uri list, the form compressAndHandleImages passes to Luban.
     */
    private List<Uri> assetsToUri(String path) {
        List<Uri> tempPathList = new ArrayList<>();
        File tempFile = new File(path);
        Uri fileUri = Uri.fromFile(tempFile);
        tempPathList.add(fileUri);
        return tempPathList;
    }


    /**
     * Scores each size by |size.width - width * height|; configureCameraParameters passes height
     * 1, so it is the distance to the screen width. For width 1080 and sizes 1280x720, 1024x768
     * and 1920x1080 the scores are 200, 56 and 840, so 1024x768 wins; on a tie the larger height
     * wins. It returns null for a null or empty list.
     */
    private Camera.Size chooseBestPictureSize(List<Camera.Size> sizes, int width, int height) {
        Print.i("CameraActivity", "", "CameraActivity...getCurrentScreenSize...");
        if (sizes != null && sizes.size() > 0) {
            int screenSize = width * height;
            int sizeSize = sizes.size();
            int[] sizess = new int[sizeSize];
            int[] minShort = new int[sizes.size()];
            int tmp = 0;
            for (Camera.Size s : sizes) {
                minShort[tmp] = s.height;
                sizess[tmp] = Math.abs((s.width - screenSize));
                Print.i("CameraActivity", "", "sizeoo...." + s.width + ">>>>>" + s.height);
                tmp++;
            }
            int s = 0;
            int s2 = 0;
            int index = 0;
            for (int i = 0; i < sizeSize; i++) {
                if (i == 0) {
                    s = sizess[i];
                    index = i;
                    s2 = minShort[i];
                } else {
                    if (sizess[i] < s) {
                        s = sizess[i];
                        index = i;
                        s2 = minShort[i];
                    } else if (sizess[i] == s) {
                        // equal distance: prefer the larger height
                        if (minShort[i] > s2) {
                            s = sizess[i];
                            s2 = minShort[i];
                            index = i;
                        }
                    }
                }
            }
            return sizes.get(index);
        }

        return null;
    }

    /**
     * Each compressed image path goes straight to the preview and head-creation step.
     */
    private void handleImagePath(String str) {
        showPhotoPreview(str);
    }

    /**
     * Handles only ACTION_SEND with an image/ MIME type and a stream Uri; the Uri is turned into a
     * file path and compressed without deleting the source, which belongs to the sharing app.
     */
    private void handleIncomingIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action == null) return;
        String type = intent.getType();
        if (action.equals(Intent.ACTION_SEND) && type != null && type.startsWith("image/")) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null) {
                String path = GifCreateUtil.getPathFromUri(this, imageUri);
                Print.d("sqc", "path is " + path);
                List<Uri> assetsList = assetsToUri(path);
                compressAndHandleImages(assetsList, false, path);
            }
        }
    }

    /**
     * Loads the saved config for cameraId unless the caller already trusts it, opens the camera if
     * none is held, binds the surface, sets rotation and parameters, and starts the preview; any
     * failure shows the permission panel.
     */
    private void startPreview(boolean isFromConfig) {

        if (!isFromConfig) {
            UserSetCameraConfigInfo.load(cameraConfigInfo, cameraId);
            // When the saved config is marked as configured, updateCameraRotation uses the stored
            // display rotation instead of the computed one.
            isFromConfig = cameraConfigInfo.isConfigured();
        }

        try {
            if (camera == null) {
                camera = openCamera();
            }
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            cameraParameters = camera.getParameters();
            Print.v("CameraActivity", "", "this.getResources().getConfiguration().orientation"
                    + this.getResources().getConfiguration().orientation);

            try {
                // A rotation error is only logged, so the preview still starts with the default
                // orientation.
                updateCameraRotation(isFromConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Parameters are read again after each open, so preview and picture sizes are chosen
            // again for the current camera.
            if (cameraParameters != null) {
                configureCameraParameters();
                camera.setParameters(cameraParameters);
            }

            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            showPermissionPrompt(true);
        }
    }

    /**
     * Counts cameras, hides the switch button for one or none, takes the camera to check from the
     * intent while in check mode, and falls back to 0 or 2 when there is no front camera; the
     * saved config loads only outside check mode.
     */
    private void readCameraConfig() {
        detectCameras();

        if (cameraCount <= 1) {
            changeCameraButton.setVisibility(View.INVISIBLE);
        }

        if (isCheckingOrientation) {
            Intent intent = getIntent();
            int checkCameraId = intent.getIntExtra(CAMERA_ID_EXTRA, -1);
            if (checkCameraId != -1) {
                cameraId = checkCameraId;
            }
        }

        // Without a front camera the default front index cannot be used, so back (0) is chosen, or
        // the third camera (2) when it is the only kind found.
        if (!hasFrontCamera && hasBackCamera) {
            cameraId = 0;
        }
        if (!hasFrontCamera && !hasBackCamera && hasExternalCamera) {
            cameraId = 2;
        }

        if (!isCheckingOrientation) {
            UserSetCameraConfigInfo.load(cameraConfigInfo, cameraId);
        }
    }

    /**
     * Returns the external files dir plus /Compress/image/ after creating it; mkdirs returns false
     * when the folder already exists, and that result is ignored.
     */
    private String getPath() {
        String path = this.context.getExternalFilesDir(null)
                + "/Compress/image/";
        File file = new File(path);

        if (file.mkdirs()) {

        }

        return path;
    }


    /**
     * Sets JPEG output, picks a preview size, resizes and offsets the SurfaceView so the preview
     * fills the screen and overflows on one axis, centred, and then picks a picture size; any
     * exception stops the configuration.
     */
    private void configureCameraParameters() {
        if (camera != null) {

            try {
                cameraParameters.setPictureFormat(ImageFormat.JPEG);
                float screenratio = (ScreenConstants.getScreenWidth() * 1f) / (ScreenConstants.getScreenHeight());

                // Screen sizes are passed as (width, height), and chooseOptimalPreviewSize
                // compares them swapped against the sensor's landscape preview sizes.
                Camera.Size powSize = chooseOptimalPreviewSize(ScreenConstants.getScreenWidth(), ScreenConstants.getScreenHeight(), cameraParameters.getSupportedPreviewSizes());
                cameraParameters.setPreviewSize(powSize.width, powSize.height);
                // Preview ratio in portrait terms, height over width of the landscape size:
                // 1440x1080 gives 0.75.
                float previewratio = (powSize.height * 1f) / (powSize.width);
                int layoutWidth = 0;
                int layoutHeight = 0;
                int topMargin = 0;
                int leftMargin = 0;

                // For a 1080x1920 screen (0.5625) and a 0.75 preview, the else branch runs: height
                // 1920, width 1440, leftMargin -(1440 - 1080) / 2 = -180, cropping 180 px on each
                // side; a wider screen instead fills the width and shifts up by half the overflow.
                if (screenratio > previewratio) {

                    layoutWidth = ScreenConstants.getScreenWidth();
                    layoutHeight = (int) (layoutWidth / previewratio);

                    topMargin = -(layoutHeight - ScreenConstants.getScreenHeight()) / 2;
                    leftMargin = 0;

                } else {

                    layoutHeight = ScreenConstants.getScreenHeight();
                    layoutWidth = (int) (layoutHeight * previewratio);
                    leftMargin = -(layoutWidth - ScreenConstants.getScreenWidth()) / 2;
                    topMargin = 0;

                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                params.width = layoutWidth;
                params.height = layoutHeight;
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                surfaceView.setLayoutParams(params);
                surfaceView.requestLayout();


                int currentScreenSize = ScreenConstants.getScreenWidth();
                // Height 1 makes chooseBestPictureSize match picture widths against the screen
                // width alone.
                Camera.Size sure = chooseBestPictureSize(cameraParameters.getSupportedPictureSizes(), currentScreenSize, 1);
                cameraParameters.setPictureSize(sure.width, sure.height);
                Print.i("CameraActivity", "", sure.width + ":" + sure.height);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registers this activity for surface events; onStop removes the callback through
     * removeSurfaceCallback, and onStart adds it again.
     */
    private void initHolder() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Finds the views, binds the click listeners and builds the looping four-page carousel with
     * its two indicator dots.
     */
    private void initViews() {
        changeCameraButton = (ImageView) findViewById(R.id.cam_change);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraActivity.this.onBackPressed();
            }
        });
        cameraCoverView = (FrameLayout) findViewById(R.id.camera_cover_white);
        cameraCoverView.setVisibility(View.GONE);
        surfaceView = (SurfaceView) findViewById(R.id.sf_camera);
        permissionLayout = (LinearLayout) findViewById(R.id.layoutForPermission);
        permissionOpenView = (TextView) findViewById(R.id.permission_open);
        coverLayout = (FrameLayout) findViewById(R.id.layoutForCoverIV);
        takePictureButton = (ImageView) findViewById(R.id.take_picture);
        localPictureButton = (ImageView) findViewById(R.id.localtion_picture);
        cameraCheckView = (TextView) findViewById(R.id.iv_camera_check);

        bindClickListeners();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        courseLayout = (LinearLayout) findViewById(R.id.layout_course);
        firstPointView = (ImageView) findViewById(R.id.point1);
        secondPointView = (ImageView) findViewById(R.id.point2);
        pageViews = new ArrayList<>();
        for (int i = 0; i < pageDrawables.length; i++) {
            View items = LayoutInflater.from(this).inflate(R.layout.camare_vp_item, null);
            RelativeLayout item_bg = (RelativeLayout) items.findViewById(R.id.item_bg);

            ImageView imageView = (ImageView) items.findViewById(R.id.item_image);
            imageView.setImageResource(pageDrawables[i]);
            pageViews.add(items);
        }

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Starts at page 1, the first real page; pages 0 and 3 exist only for the wrap.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Wrap pages map to the real page they copy: 0 counts as size - 2 and size - 1
                // counts as 1, so with four pages only dots 1 and 2 ever light up.
                int correctedIndex = i;
                if (i == 0) {
                    correctedIndex = pageViews.size() - 2;
                } else if (i == pageViews.size() - 1) {
                    correctedIndex = 1;
                }

                firstPointView.setImageResource(R.drawable.allow_popups_point_icon);
                secondPointView.setImageResource(R.drawable.allow_popups_point_icon);
                courseLayout.setVisibility(View.VISIBLE);
                switch (correctedIndex) {
                    case 1:
                        firstPointView.setImageResource(R.drawable.allow_popups_point_checked_icon);
                        break;
                    case 2:
                        secondPointView.setImageResource(R.drawable.allow_popups_point_checked_icon);
                        break;
                }
                courseLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        int currentItem = viewPager.getCurrentItem();
                        int totalPages = pageViews.size();

                        // wrap around at the first and last page
                        if (currentItem == 0) {
                            viewPager.setCurrentItem(totalPages - 2, false);
                        } else if (currentItem == totalPages - 1) {
                            viewPager.setCurrentItem(1, false);
                        }

                        // Scheduling again on each idle state restarts the 3 second timer, so the
                        // carousel resumes after a user drag.
                        scheduleAutoScroll();
                        break;

                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Dragging or settling cancels the pending step so the auto scroll does
                        // not fight the user.
                        handler.removeCallbacks(autoScrollTask);
                        break;
                }
            }
        });
    }


    /**
     * Serves the prebuilt page views by position; instantiateItem returns the view itself, which
     * is why isViewFromObject can compare identity.
     */
    class MyPagerAdapter extends PagerAdapter  {

        private List<View> views;

        public MyPagerAdapter(List<View> views) {
            super();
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));

            return views.get(position);
        }

    }

    /**
     * Counts the cameras and sets a flag for each facing value seen, with facing 2 recorded as
     * hasExternalCamera; errors are logged and leave any earlier results.
     */
    private void detectCameras() {
        try {
            cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < cameraCount; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    hasBackCamera = true;
                }
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    hasFrontCamera = true;
                }
                if (info.facing == 2) {
                    hasExternalCamera = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The permission panel's visibility acts as the permission flag: showPermissionPrompt sets it,
     * and a visible panel means the camera actions must not run.
     */
    private boolean isPermissionGranted() {
        if (permissionLayout.getVisibility() == View.VISIBLE) {
            Print.i("CameraActivity", "CameraActivity", "isCameraPermissionAvaiable");
            return false;
        }
        return true;
    }

    /**
     * With launchMode 1 the activity just finishes; otherwise it asks for permissions when they
     * are missing and stays, or shows the gender dialog and finishes once its function is entered.
     */
    @Override
    public void onBackPressed() {
        if (launchMode == 1) {
            finish();
        } else if (requestCameraPermissionsForBack()) {
            new PopUpSelectGenderDialog().enterInBackground(context, true, true, false, new OnEnterFunctionListener() {
                @Override
                public void onEnterFunction() {
                    CameraActivity.this.finish();
                }
            });
        }
    }


    /**
     * A head already loaded in the renderer only has its colour tag replaced; otherwise the face
     * item comes from HeadManager for headBelong 1 or from HeadManagerContacts, then the
     * transforms (only when non-empty) and the attachments are applied.
     */
    private void loadHeadToRender(String headUID, String colorTag, boolean isRandomOrder) {

        if (renderManager.isHeadLoaded(headUID)) {
            renderManager.replaceLoadedHead(headUID, colorTag);
            return;
        }

        FaceStoreItem item= null;
        if (headInfo.headBelong == 1) {
            item = HeadManager.getInstance().getFaceItem(headUID);
        } else {
            item = HeadManagerContacts.getInstance().getFaceItem(headUID);
        }
        renderManager.setHeadSrc(item, headUID, colorTag);
        Map<String, Matrix> transMap = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
        if (!transMap.isEmpty()) {
            renderManager.setHeadTrans(transMap, headUID);
        }
        renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headUID, isRandomOrder);
    }


    private void logDeviceInfo() {
        Print.i("CameraActivity", "", "CameraActivity...create...");
        deviceBrand = android.os.Build.BRAND;
        deviceBoard = android.os.Build.BOARD;
        Print.i("CameraActivity", "", "...MODEL..." + android.os.Build.MODEL);
        Print.i("CameraActivity", "", "...MANUFACTURER..." + android.os.Build.MANUFACTURER);
        Print.i("CameraActivity", "", "...BOARD..." + android.os.Build.BOARD);
        Print.i("CameraActivity", "", "...BRAND..." + Build.BRAND);
    }


    /**
     * Reported to NewHeadUtil.requestNewHead through isCancelled; nothing shown in this class sets
     * it to true.
     */
    private boolean headRequestCancelled = false;


    /**
     * Returns true only when all three permissions are already held; otherwise it shows the panel,
     * starts an asynchronous request and returns false, and a later grant hides the panel and
     * starts the preview.
     */
    private boolean requestCameraPermissionsIfNeeded() {
        boolean hasPermission = XXPermissions.isGranted(CameraActivity.this,
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.CAMERA"
        );
        if (!hasPermission) {
            showPermissionPrompt(true);
            XXPermissions.with(CameraActivity.this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            showPermissionPrompt(false);
                            startPreview(isCheckingOrientation);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * Same check and request as requestCameraPermissionsIfNeeded, used by back navigation and the
     * gallery button, which act only on an immediate true.
     */
    private boolean requestCameraPermissionsForBack() {
        boolean hasPermission = XXPermissions.isGranted(CameraActivity.this,
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.CAMERA"
        );
        if (!hasPermission) {
            showPermissionPrompt(true);
            XXPermissions.with(CameraActivity.this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            showPermissionPrompt(false);
                            startPreview(isCheckingOrientation);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * Debounce shared by onClick and the dialog buttons; it is set on each accepted tap and
     * cleared 500 ms later.
     */
    private boolean clickLocked = false;

    /**
     * Unlocks clicks after 500 ms through a runnable posted on the given view.
     */
    private void restoreClickableState(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 500);
    }

    /**
     * Ignores taps inside the 500 ms lock, then dispatches by view id: help guide, permission
     * request, gallery pick, capture, orientation check, or tap-to-focus on the cover.
     */
    @Override
    public void onClick(View v) {
        if (clickLocked) return;
        clickLocked = true;

        restoreClickableState(v);

        SharedPreferencesManager.getInstance();

        switch (v.getId()) {
            case R.id.cam_help:
                NewbieGuideUtil.showGuide(context, true);
                Map<String, String> helpMap = new HashMap<>();
                helpMap.put("camera_help", "click");
                Util.addVersionCodeParam(this, "event_camera", "camera_help", helpMap);
                break;
            case R.id.permission_open:
                requestCameraPermissionsIfNeeded();
                break;
            case R.id.localtion_picture:
                if (requestCameraPermissionsForBack()) {
                    CrashApplicationLike.getInstance().isAdEnabled = false;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 100 is the one onActivityResult checks for the picked image.
                    startActivityFromChild(CameraActivity.this, intent, 100);
                }
                break;
            case R.id.take_picture:
                // This return leaves onClick at once, so the capture does not run while the
                // permission panel is visible.
                if (!isPermissionGranted()) return;
                cameraCoverView.setVisibility(View.VISIBLE);
                // Posting lets the white overlay draw before the capture starts; onPictureTaken
                // hides it.
                cameraCoverView.post(new Runnable() {
                    @Override
                    public void run() {
                        CrashApplicationLike.getInstance().isAdEnabled = false;
                        takePhoto();
                    }
                });
                break;
            case R.id.iv_camera_check:
                Map<String, String> map2 = new HashMap<>();
                map2.put("emotion_camera_check", "click");
                Util.addVersionCodeParam(this, "event_camera", "emotion_camera_check", map2);
                // Entering check mode before the dialog makes later restarts and onStart keep the
                // check state.
                isCheckingOrientation = true;
                showOrientationDialog();
                break;
            case R.id.layoutForCoverIV:
                try {
                    if (camera != null) {
                        // Tapping the cover only focuses when a camera is already open.
                        autoFocus();
                        Print.i("CameraActivity", "", "自动对焦");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    private String phone;

    /**
     * Sets full screen, reads the optional phone extra that createHead uses as the head UID,
     * creates the disposables and config, and handles any shared image; the camera opens later in
     * onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera_activity);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        // Replaces the -1 sentinel with the front-facing constant, 1; readCameraConfig may change
        // it again.
        if (cameraId == -1) {
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        disposables = new CompositeDisposable();

        cameraConfigInfo = new UserSetCameraConfigInfo();
        logDeviceInfo();
        initViews();
        handleIncomingIntent();

    }

    /**
     * Releases the camera, recycles the surface drawing cache and cachedBitmap, and clears
     * disposables so that pending compressions stop delivering results.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashApplicationLike.getInstance().isAdEnabled = true;
        EventManager.instance.onPageStop(getClass(), "Emoticon");
        Print.i("CameraActivity", "onDestroy", "CameraActivity......onDestroy.............");
        try {
            releaseCamera();
            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
                if (surfaceView != null && surfaceView.getDrawingCache() != null) {
                    if (!surfaceView.getDrawingCache().isRecycled()) {
                        surfaceView.getDrawingCache().recycle();
                    }
                }
            }
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        disposables.clear();
    }

    @Override
    protected void onPause() {
        Print.e("CameraActivity", "", "CameraActivity......onPause..........");
        super.onPause();
    }


    /**
     * Registers the surface callback, raises brightness, reads the camera setup, hides the overlay
     * and starts the preview if no camera is held; surfaceCreated may call startPreview too, which
     * reuses an open camera.
     */
    @Override
    protected void onStart() {
        super.onStart();

        initHolder();
        raiseScreenBrightness();

        readCameraConfig();

        cameraCoverView.setVisibility(View.GONE);

        if (camera == null) {
            startPreview(isCheckingOrientation);
        }

        if (isCheckingOrientation) {
            showOrientationDialog();
        }
        Print.d("CameraActivity", "CameraActivity", " onStart >>>");
    }

    /**
     * Undoes onStart in reverse: restores brightness, releases the camera and removes the surface
     * callback.
     */
    @Override
    protected void onStop() {
        super.onStop();

        restoreBrightness();
        releaseCamera();
        removeSurfaceCallback();
        Print.d("CameraActivity", "CameraActivity", " onStop >>>");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Print.i("CameraActivity", "", "surfaceChanged.........................................");
    }

    /**
     * The surface is ready, so the preview can be bound and started.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        Print.i("CameraActivity", "surfaceCreated", "surfaceCreated.............");
        startPreview(isCheckingOrientation);
    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    /**
     * Builds a HeadInfoBean from capturedBitmap: saves the photo, detects the face, maps face
     * attributes to head fields, stores the head and checks its resources. Runs off the UI thread.
     * listener.onFail is called when no landmarks are found or when an exception is thrown.
     */
    @SuppressLint("SimpleDateFormat")
    public void createHead(final GifAnimUtil.adJustResourceListener listener) {
        try {
            RenderUtil.InitRenderCode();
            HeadInfoBean headInfo = new HeadInfoBean();
            headInfo.isFinishDressing = 1;
            headInfo.createTime = System.currentTimeMillis();
            headInfo.headUID = BaseHeadManager.GetNewHeadUID();

            // A phone extra turns the head into a contacts head keyed by that value; without it,
            // headBelong keeps the bean's own value and the UID from GetNewHeadUID.
            if (phone != null) {
                headInfo.headUID = phone;
                headInfo.headBelong = 2;
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            String datetime = format.format(date);

            // Photo and head file names share one timestamp prefix, for example a _pic and a _head
            // name from the same second.
            String imgName = datetime + "_pic";
            headInfo.setSavePicName(imgName);
            headInfo.setSavePicPath(Util.rootDirPath + "multy" + File.separator + imgName);
            Util.saveBitmap(capturedBitmap, "multy", imgName);

            String headName = datetime + "_head";
            headInfo.setSaveheadPhotoName(headName);
            headInfo.setSaveheadPhotoPath(Util.rootDirPath + "multy" + File.separator + headName);


            // The face detector gets a copy scaled to 680 by 680, made from a copy one pixel
            // smaller in each dimension.
            Bitmap normalBitmap = BitmapUtils.scaleBitmap(capturedBitmap, capturedBitmap.getWidth() - 1, capturedBitmap.getHeight() - 1);
            Bitmap face_picture = BitmapUtils.scaleBitmap(normalBitmap, 680, 680);
            FaceResult faceResult = MFacePPUtil.detectFace(face_picture);

            boolean hasLandmarks = false;
            // A result whose key points are all 0 is treated as no face, and the listener fails
            // before anything else is stored.
            for (int i = 0; i < faceResult.keyPoints.length; i++) {
                if (faceResult.keyPoints[i] != 0) {
                    hasLandmarks = true;
                    break;
                }
            }

            if (!hasLandmarks) {
                if (listener != null) {
                    listener.onFail();
                }
                return;
            }

            Util.saveBitmap(face_picture, "multy", imgName + "_700");

            face_picture.recycle();
            FaceAttribute faceAttribute;
            faceAttribute = new FaceAttribute();
            final Bitmap clipImage = HairMatcher.getClipImage224(faceResult.faceBitmap, faceResult.faceRect);
            faceAttribute.setImage(clipImage);

            Log.d("FaceAttribute", "gender : " + faceAttribute.getGender());
            Log.d("FaceAttribute", "age : " + faceAttribute.getAge());
            Log.d("FaceAttribute", "race : " + faceAttribute.getRace());
            Log.d("FaceAttribute", "hair color : " + faceAttribute.getHairColor());
            Log.d("FaceAttribute", "beard : " + faceAttribute.getBeard());

            // Gender codes are swapped: attribute 0 becomes head gender 1 and 1 becomes 0; any
            // other value leaves the gender unset.
            if (faceAttribute.getGender() == 0) {
                headInfo.setGender(1);
            } else if (faceAttribute.getGender() == 1) {
                headInfo.setGender(0);
            }

            // Age class is shifted by one, so class 0 is stored as ageType 1.
            headInfo.ageType = faceAttribute.getAge() + 1;
            int skinColor = faceAttribute.getRace();
            headInfo.setHairColorID(faceAttribute.getHairColor());
            headInfo.setMustacheColorID(faceAttribute.getBeard());

            saveBitmapAndRecycle(faceResult.faceBitmap, "multy", headName);
            headInfo.setEyeMouthPos(faceResult.eyeMouthPos);

            // landmarks39 holds interleaved x, y values: [x0, y0, x1, y1, ...] becomes one CPoint
            // per pair.
            List<CPoint> faceKeyPoints = new ArrayList<CPoint>();
            int i = 0;
            while (i < faceResult.landmarks39.length) {
                CPoint temp = new CPoint();
                temp.x = faceResult.landmarks39[i++];
                temp.y = faceResult.landmarks39[i++];
                faceKeyPoints.add(temp);
            }
            headInfo.setFaceKeyPoints(faceKeyPoints);
            headInfo.setNewFaceRect68(faceResult.faceRect);

            // Race maps to a skin colour id, with 2 as the default: races 0 and 2 give 1 for
            // attribute gender 0 and 4 otherwise, race 1 gives 3, race 3 gives 2, and race 4 gives
            // 4.
            int skinColorID = 2;
            if (skinColor == 0) {
                if (faceAttribute.getGender() == 0)
                    skinColorID = 1;
                else
                    skinColorID = 4;
            } else if (skinColor == 1) {
                skinColorID = 3;
            } else if (skinColor == 2) {
                if (faceAttribute.getGender() == 0) {
                    skinColorID = 1;
                } else {
                    skinColorID = 4;
                }
            } else if (skinColor == 3) {
                skinColorID = 2;
            } else if (skinColor == 4) {
                skinColorID = 4;
            }
            headInfo.setSkinColorID(skinColorID);
            headInfo.myCreateAvatar = true;

            // coreVersion follows Util.useNewCore: 5 when set, 4 otherwise.
            if (Util.useNewCore) {
                headInfo.coreVersion = 5;
            } else {
                headInfo.coreVersion = 4;
            }
            // Emoticon heads are prepared and added through HeadManagerUtil; contacts heads go
            // first in the contacts list, which is saved at once.
            if (headInfo.headBelong == 1) {
                HeadManagerUtil.prepareHead(headInfo);
                HeadManagerUtil.addHead(headInfo, true, HeadTag.Emoticon);
            } else {
                HeadManagerContacts.getInstance().addHead(headInfo, true);
                HeadManagerContacts.getInstance().getHeadInfos().add(0, headInfo);
                HeadManagerContacts.getInstance().saveHeadInfos();
            }
            // Reads the current head-type transforms, lets RenderManager.initAllTrans adjust them
            // with adapterScale, and stores them back on the bean.
            Map<String, Matrix> trans = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
            RenderManager.initAllTrans(trans, headInfo, headInfo.adapterScale);
            headInfo.mcsetTransMap4CurrectHeadType(MatrixObject.CreateObjectMap(trans));
            final HeadInfoBean finalHeadInfo = headInfo;
            // After the resource check succeeds, both head stores are saved and the emoticon GIF
            // cache is cleared before onSuccess gets the finished bean.
            GifAnimUtil.checkResource(context, clipImage, headInfo, new GifAnimUtil.OnCheckResourceListener() {
                @Override
                public void success() {
                    HeadManager.getInstance().saveHeadInfos();
                    HeadManagerContacts.getInstance().saveHeadInfos();
                    FileCacher cacher = FileCacher.getInstance(EmoticonGifCache.class, CameraActivity.this, MCClientProvider.instance);
                    cacher.clearAllCache();
                    if (listener != null) {
                        listener.onSuccess(finalHeadInfo);
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFail();
            }
        }
    }

    /**
     * The bitmap is recycled even when saving throws, so callers must not use it afterwards.
     */
    private void saveBitmapAndRecycle(Bitmap bitmap, String divPath, String imgName) {
        try {
            Util.saveBitmap(bitmap, divPath, imgName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmap.recycle();
    }

    /**
     * For the gallery pick, a content Uri is turned into a file path through the MediaStore DATA
     * column, and any other Uri uses its path; the image is compressed without deleting the user's
     * file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String imagePath;
            if (data.getData().toString().startsWith("content")) {

                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                imagePath = cursor.getString(actual_image_column_index);

                cursor.close();
            } else {
                imagePath = data.getData().getPath();
            }
            if (imagePath != null) {
                List<Uri> photoList = assetsToUri(imagePath);
                compressAndHandleImages(photoList, false, imagePath);
            } else {
                new SystemBlackToast(this, getString(R.string.avatar_recognition_fail));
            }

        }
    }

    /**
     * The surface is gone, so the camera is released; surfaceCreated or onStart open it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        Print.i("CameraActivity", "", "surfaceDestroyed");

        releaseCamera();

    }

    /**
     * Clears the preview callback, stops the preview, releases the camera and sets the field to
     * null so the next use reopens it; exceptions are swallowed.
     */
    private void releaseCamera() {
        try {
            Print.v("CameraActivity", "releaseCamera", "------->");
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                Print.i("CameraActivity", "releaseCamera", "mCam.release......");

            } else {
                Print.i("CameraActivity", "releaseCamera", "mCam == null");
            }
        } catch (Exception e) {
        }
    }

    private void removeSurfaceCallback() {
        surfaceHolder.removeCallback(this);
    }

    /**
     * Clears the renderer, renders the head over the dressing background on the render thread, and
     * then switches to the UI thread to open the dressing screen.
     */
    private void renderHeadThenDress() {
        renderManager.clearAll();
        headInfo.headType = 2;
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget target) {
                applyAnimationAsset(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(glContext, target, 0,
                        RenderColorManager.BACKGROUND_TRANSPARENT,
                        RenderColorManager.headAndBodyColorBL);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headInfo.headType = 2;
                        openDressingActivity();
                    }
                });
            }
        });
    }

    /**
     * Writes back the saved brightness only when it is non-zero, and switches auto brightness back
     * on only if raiseScreenBrightness turned it off.
     */
    private void restoreBrightness() {
        try {
            if (savedBrightness != 0) {
                BrightnessControl.setBrightness(this, savedBrightness);
            }
            if (brightnessChanged) {
                BrightnessControl.startAutoBrightness(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new bitmap rotated by the given degrees; createBitmap moves the rotated bounds
     * back to the origin.
     */
    public Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Calls Camera.setDisplayOrientation through reflection; a failure is only logged, which
     * leaves the preview unrotated.
     */
    protected void setDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
            if (downPolymorphic != null) downPolymorphic.invoke(camera, angle);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * True shows the permission panel, starts the carousel and hides the tap-to-focus cover, then
     * checks the rationale for the camera permission or else the media permission; false reverses
     * the two visibilities.
     */
    public void showPermissionPrompt(boolean isVisible) {

        if (isVisible) {
            permissionLayout.setVisibility(View.VISIBLE);
            scheduleAutoScroll();
            coverLayout.setVisibility(View.GONE);
            if (!XXPermissions.isGranted(this, "android.permission.CAMERA")) {
                ActivityCompat.shouldShowRequestPermissionRationale(CameraActivity.this, "android.permission.CAMERA");
            } else if (!XXPermissions.isGranted(CameraActivity.this,
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.CAMERA"
            )) {
                ActivityCompat.shouldShowRequestPermissionRationale(CameraActivity.this, "android.permission.READ_MEDIA_IMAGES");
            }
        } else {
            permissionLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Three-button check dialog, shown only without the permission panel: one button steps the
     * display rotation, one takes a check photo, and the middle button and cancel leave check
     * mode.
     */
    public void showOrientationDialog() {
        if (!isPermissionGranted()) return;
        MaterialDialogUtils.showThreeButtonDialog(context,
                getResources().getString(R.string.Camera_orientation_aujstment),
                getResources().getString(R.string.Camera_orientation_correct),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.camera_adjustment_choose),
                getResources().getString(R.string.camera_adjustment_rotate),
                new MaterialDialogThreeListener() {

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        if (clickLocked) return;
                        clickLocked = true;
                        EventManager.instance.logEvent(EventTypes.CameraCheck_Btn_Wrong);
                        restoreClickableState(takePictureButton);
                        try {
                            // Adds 90 degrees and wraps at 360, so 270 becomes 0; the camera is
                            // then marked configured and the preview restarted so
                            // updateCameraRotation uses the new value.
                            cameraConfigInfo.setDisplayRotation(cameraId, cameraConfigInfo.getDisplayRotation(cameraId) + 90);
                            if (cameraConfigInfo.getDisplayRotation(cameraId) == 360) {
                                cameraConfigInfo.setDisplayRotation(cameraId, 0);
                            }
                            cameraConfigInfo.setConfigured(true);
                            try {
                                Map<String, String> map = new HashMap<>();
                                map.put("camera_check_no", "click");
                                map.put("event_camera_value", cameraId + " " + cameraConfigInfo.getDisplayRotation(cameraId));
                                Util.addVersionCodeParam(CameraActivity.this, "event_camera", "camera_check_no", map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            releaseCamera();
                            // Reopening with isFromConfig true applies the stored rotation without
                            // reloading the config from storage.
                            startPreview(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void CancelListener(DialogInterface dialog) {
                        isCheckingOrientation = false;
                        EventManager.instance.logEvent(EventTypes.CameraCheck_Page_Hide);
                    }

                    @Override
                    public void onMiddleClick(DialogInterface dialog, int which) {
                        isCheckingOrientation = false;
                        EventManager.instance.logEvent(EventTypes.CameraCheck_Page_Hide);
                    }

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                        if (clickLocked) return;
                        clickLocked = true;
                        EventManager.instance.logEvent(EventTypes.CameraCheck_Btn_Right);
                        restoreClickableState(takePictureButton);
                        try {
                            Map<String, String> map = new HashMap<>();
                            map.put("camera_check_yes", "click");
                            map.put("event_camera_value", cameraId + " " + cameraConfigInfo.getDisplayRotation(cameraId));
                            Util.addVersionCodeParam(CameraActivity.this, "event_camera", "camera_check_yes", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Marks the camera configured, focuses if needed, and takes a photo with
                        // isTakingCheckPhoto set so pictureCallback shows the rotation tips.
                        cameraConfigInfo.setConfigured(true);
                        if (camera == null) {
                            camera = openCamera();
                        }
                        if (camera != null) {
                            if (!autoFocusDone) {
                                try {
                                    autoFocus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                isTakingCheckPhoto = true;
                                camera.takePicture(null, null, pictureCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }


    /**
     * First returns a size whose width equals height and whose height equals width, an exact match
     * for the landscape sensor; otherwise the closest width/height ratio to height/width. For a
     * 1080x2340 screen the target is about 2.17, so a 1920x1080 size (1.78) beats 1280x960 (1.33).
     */
    protected Camera.Size chooseOptimalPreviewSize(int width, int height, List<Camera.Size> previewSizes) {
        for (Camera.Size size : previewSizes) {
            if (size.width == height && size.height == width) {
                return size;
            }
        }

        final float r = ((float) height) / width;
        float minWeight = Float.MAX_VALUE;
        Camera.Size best = null;
        for (final Camera.Size size : previewSizes) {
            float dw = Math.abs(r - (float) size.width / size.height);
            if (dw < minWeight) {
                minWeight = dw;
                best = size;
            }
        }

        return best;
    }


    /**
     * Picks the render client by headBelong (1 for emoticon heads, others for contacts), then
     * starts the first render pass.
     */
    void initRenderManager() {
        if (headInfo.headBelong == 1) {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this, MCRenderClientProvider.renderClientProvider);
        } else {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this, MCRenderClientProviderContacts.renderClientProvider);
        }
        initHeadRender();
    }


    /**
     * Requests the head from the server for the stored skin colour; only onSuccess continues the
     * chain, into renderHeadThenDress.
     */
    void requestHeadFromServer() {
        NewHeadUtil.requestNewHead(this, headInfo, headInfo.skinColorID, "", true, new NewHeadUtil.NewHeadRequestListerner() {
            @Override
            public boolean isCancelled() {
                return headRequestCancelled;
            }

            @Override
            public void onSuccess() {
                renderHeadThenDress();
            }
        });
    }

    /**
     * First render pass on the render thread: loads the head over the dressing background, sets
     * headType to 2, and then asks the server for the head.
     */
    void initHeadRender() {
        renderManager.clearAll();
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget target) {

                applyAnimationAsset(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(glContext, target, 0,
                        RenderColorManager.BACKGROUND_TRANSPARENT,
                        RenderColorManager.headAndBodyColorBL);

                headInfo.headType = 2;
                requestHeadFromServer();
            }
        });
    }

    /**
     * Marks the head as new, dismisses the loading dialog, exposes headInfo to the dressing screen
     * through the static DressingDataManager interface, starts it, and closes this screen and the
     * gender-selection activities.
     */
    void openDressingActivity() {
        headInfo.isNewHead = true;
        if (loadingDialog != null) loadingDialog.dismiss();

        DressingDataManager.dressingInterface = new DressingDataManager.DressingInterface() {
            @Override
            public HeadInfoBean getHeadInfoBean() {
                return headInfo;
            }
        };

        Intent dressingIntent = new Intent(this, NewDressingActivity.class);
        startActivity(dressingIntent);

        CameraActivity.this.finish();
        PopUpSelectGenderDialog.closeActivities();
    }

    /**
     * Clears the static isActive flag on every finish path before the activity closes.
     */
    @Override
    public void finish() {
        isActive = false;
        super.finish();
    }

}
