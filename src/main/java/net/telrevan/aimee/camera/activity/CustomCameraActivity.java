/*
 * Runs a full-screen camera screen that gets a photo in one of three ways: a shot taken through
 * CameraPresenter, a pick from the gallery, or an image shared in with ACTION_SEND. Every path
 * ends in compressAndProcess, which compresses the image with Luban on an IO thread and opens
 * TakeBackGroundActivity for each compressed file. onCreate reads the launch extras first and
 * calls initView only when the camera and media permissions are already granted. Otherwise it
 * requests them, and on a full grant it relaunches itself with the same extras. The orientation
 * listener keeps orientationDegrees current for takePicture, and the flash flag and icon are reset
 * whenever the picker or the background screen returns.
 */
package net.telrevan.aimee.camera.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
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
import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.acreategifs.GifCreateUtil;
import net.telrevan.aimee.acreategifs.TakeBackGroundActivity;
import net.telrevan.aimee.camera.CameraPresenter;
import net.telrevan.aimee.camera.util.SystemUtil;
import net.telrevan.aimee.camera.view.CircleButtonView;
import net.telrevan.aimee.crash.PermissionInterceptor;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.renderutils.SSRenderBean;

import top.zibin.luban.Luban;

/**
 * Acts as its own click listener for the back, switch, flash and album views, as the touch
 * listener for the preview surface (pinch zoom and tap focus), and as the presenter's callback
 * receiver.
 */
public class CustomCameraActivity extends BaseActivity implements View.OnClickListener, CameraPresenter.CameraCallBack, View.OnTouchListener {

    private CameraPresenter cameraPresenter;
    private SurfaceView previewSurface;
    private CircleButtonView shutterButton;
    private ImageView switchCameraView;
    private ImageView flashView;
    private ImageView backView;
    private ImageView albumView;

    /**
     * touchMode takes this value when a second finger goes down and returns to 0 on a new first
     * touch, and only in this mode do moves change the zoom.
     */
    private static final int MODE_ZOOM = 1;
    private int touchMode = 0;
    /**
     * Finger spacing at the last applied zoom step, used as the baseline for the next step.
     */
    private float touchDistance;
    /**
     * Set by any move and cleared on lift, so a lift without a move counts as a tap and triggers
     * autofocus.
     */
    private boolean touchMoved = false;

    /**
     * Holds the value the next flash tap passes to setFlash, not the current flash state: starting
     * at true, one tap calls setFlash(true), shows the open icon and flips this to false.
     */
    private boolean flashOn = true;
    private OrientationEventListener orientationListener;
    private float rotationAngle = 0;
    /**
     * Rotation handed to takePicture, rewritten by the orientation listener on every sensor
     * change.
     */
    private int orientationDegrees = 0;
    private boolean frontCamera = false;

    /**
     * These launch extras are only forwarded to TakeBackGroundActivity, or to the relaunched
     * instance after a permission grant.
     */
    private String packName;
    private String comicMakePath;
    private String resCode;
    private boolean hasGif;
    private int resourceTypeId;

    private SSRenderBean renderBean = null;
    private String headInfoBeanListString = "";

    /**
     * Holds the compression subscriptions; clearing it in onDestroy disposes any pending one, so a
     * late result cannot open the next screen.
     */
    private CompositeDisposable disposables;
    /**
     * Wraps a single path into a one-element list of file Uris, the form that Luban's load
     * accepts.
     */
    private List<Uri> assetsToUri(String path){
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(new File(path)));
        return uris;
    }
    /**
     * Returns the app-specific external directory plus "/Compress/image/", creating it if needed.
     * That path segment is what compressAndProcess checks before deleting an original.
     */
    private String getPath(){
        String path = getExternalFilesDir(null) + "/Compress/image/";
        new File(path).mkdirs();
        return path;
    }
    private void initView() {

        // The stored counter is written only while it is at most 2, so it settles at 2. Trace:
        // runs 1 and 2 store 1 and 2, and the shortcut is added on run 2 only; run 3 computes 3,
        // which is neither stored nor equal to 2.
        int shortcutAdded = SharedPreferencesManager.getInstance().getInt("shortcutAdded", 0) + 1;
        if (shortcutAdded <= 2) {
            SharedPreferencesManager.getInstance().putInt("shortcutAdded", shortcutAdded);
        }
        if (shortcutAdded == 2) {
            GifCreateUtil.addShortcut(this);
        }

        // findViews must come before bindListeners and before the presenter is built, because both
        // use the looked-up views, including previewSurface.
        setMaxBrightness();
        findViews();
        bindListeners();
        startOrientationListener();
        cameraPresenter = new CameraPresenter(this, previewSurface);
        cameraPresenter.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        cameraPresenter.setCameraCallBack(this);

        // Runs last so that a shared image is handled with views, presenter and disposables all in
        // place.
        handleShareIntent();
        if (!hasFlashFeature(getPackageManager())) {
            flashView.setVisibility(View.GONE);
        }
    }

    private void setMaxBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets this window's brightness to 200/255, about 0.78 of full scale, in place of the
        // system setting while the window is shown.
        lp.screenBrightness = 200 * (1f / 255f);
        getWindow().setAttributes(lp);
    }

    private void handleShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action == null)
            return;
        String type = intent.getType();
        if (action.equals(Intent.ACTION_SEND) && type != null && type.startsWith("image/")) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                String path = GifCreateUtil.getPathFromUri(this, uri);
                Print.d("sqc", "path is " + path);
                // Passes false so the shared source file is kept after compression.
                compressAndProcess(assetsToUri(path), false, path);
            }
        }
    }

    private void findViews() {
        backView = findViewById(R.id.back_btn);
        shutterButton = findViewById(R.id.tv_takephoto);
        previewSurface = findViewById(R.id.sf_camera);
        switchCameraView = findViewById(R.id.iv_change_camera);
        flashView = findViewById(R.id.iv_flash);
        albumView = findViewById(R.id.iv_ablum);

    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        previewSurface.setOnTouchListener(this);
        switchCameraView.setOnClickListener(this);
        flashView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        shutterButton.setOnClickListener(new CircleButtonView.OnClickListener() {
            @Override
            public void onClick() {
                // takePicture runs only when JumpUtil.isFastClick() returns true. The loading
                // dialog shown here is dismissed in onPictureTaken.
                if (JumpUtil.isFastClick()) {
                    UIUtil.getInstance().showLoading(CustomCameraActivity.this, null);
                    cameraPresenter.takePicture(orientationDegrees);
                }
            }
        });
    }

    private void startOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {

                @Override
                public void onOrientationChanged(int orientation) {
                    // Maps the sensor angle to capture rotation; for example, 90 gives
                    // orientationDegrees 180. Angles from 315 to 359 and from 0 to 44 fall to the
                    // last branch, and so does ORIENTATION_UNKNOWN (-1), reported when the device
                    // lies flat, which yields 90.
                    if (45 <= orientation && orientation < 135) {
                        orientationDegrees = 180;
                        rotationAngle = -180;
                    } else if (135 <= orientation && orientation < 225) {
                        orientationDegrees = 270;
                        rotationAngle = 90;
                    } else if (225 <= orientation && orientation < 315) {
                        orientationDegrees = 0;
                        rotationAngle = 0;
                    } else {
                        orientationDegrees = 90;
                        rotationAngle = -90;
                    }
                }
            };
        }
        // Called even when the listener already exists, so a repeated initView re-enables it
        // rather than creating a second one.
        orientationListener.enable();
    }

    /**
     * Scans the system feature list for FEATURE_CAMERA_FLASH; a null manager or a null list yields
     * false.
     */
    public static boolean hasFlashFeature(final PackageManager packageManager) {
        final FeatureInfo[] allFeatures;
        if (packageManager != null && (allFeatures = packageManager
                .getSystemAvailableFeatures()) != null) {
            for (final FeatureInfo feature : allFeatures) {
                if (feature != null && PackageManager.FEATURE_CAMERA_FLASH.equals(feature.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPictureTaken(String filePath) {
        UIUtil.getInstance().dismissDialog();
        compressAndProcess(assetsToUri(filePath),true,filePath);
    }

    /**
     * The extras besides pic and packname are added only when comicMakePath is non-null, and
     * comicMakePath travels under the key "photopath". Request code 1000 is matched in
     * onActivityResult.
     */
    void startTakeBackActivity(String filePath) {
        Intent intent = new Intent(this, TakeBackGroundActivity.class);
        intent.putExtra("isWatermark", false);
        intent.putExtra("pic", filePath);
        intent.putExtra("packname", packName);
        if (comicMakePath != null) {
            intent.putExtra("photopath", comicMakePath);
            intent.putExtra("resCode", resCode);
            intent.putExtra("hasGif", hasGif);
            intent.putExtra("resourceTypeId", resourceTypeId);
            intent.putExtra("renderBean", renderBean);
            intent.putExtra("headInfoBeanListString", headInfoBeanListString);
        }
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the album picker started in onClick.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                String picturePath = null;
                // content 类型的 Uri 通过 MediaStore 查询文件路径
                if (data.getData().toString().startsWith("content")) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); // 获取索引
                    cursor.moveToFirst();
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                } else {
                    picturePath = data.getData().getPath();
                }
                // A successful pick returns early; otherwise a toast reports the failure.
                if (picturePath != null) {
                    compressAndProcess(assetsToUri(picturePath),false,picturePath);
                    return;
                } else {
                    new SystemBlackToast(this, getString(R.string.avatar_recognition_fail));
                }
            } else {
                // On a cancelled pick only the flash icon and flag are reset to their initial
                // state.
                flashView.setImageResource(R.drawable.cameramap_off_flash_icon);
                flashOn = true;
            }
        } else if (requestCode == 1000) {
            flashView.setImageResource(R.drawable.cameramap_off_flash_icon);
            flashOn = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the gallery picker with request code 100, handled in onActivityResult.
            case R.id.iv_ablum:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityFromChild(this, intent, 100);
                break;

            case R.id.iv_flash:
                // Sends the pending value to the camera, then shows the matching icon and flips
                // the flag for the next tap.
                cameraPresenter.setFlash(flashOn);
                flashView.setImageResource(flashOn ? R.drawable.cameramap_open_flash_icon : R.drawable.cameramap_off_flash_icon);
                flashOn = !flashOn;
                break;

            case R.id.iv_change_camera:
                // Going to the front camera hides the flash button. Going back to the rear camera
                // shows it only if the device has a flash, with the off icon and flashOn reset to
                // true.
                if (!frontCamera) {
                    frontCamera = true;
                    flashView.setVisibility(View.GONE);
                } else {
                    frontCamera = false;
                    if (!hasFlashFeature(getPackageManager())) {
                        flashView.setVisibility(View.GONE);
                    } else {
                        flashView.setVisibility(View.VISIBLE);
                        flashView.setImageResource(R.drawable.cameramap_off_flash_icon);
                        flashOn = true;
                    }
                }
                cameraPresenter.switchCamera(frontCamera);
                break;

            case R.id.back_btn:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this runs first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_customcamera);
        // Extras are read before the permission check so that onGranted can forward them to the
        // relaunched instance.
        packName = getIntent().getStringExtra("packname");
        comicMakePath = getIntent().getStringExtra("comicmakepath");
        resCode = getIntent().getStringExtra("resCode");
        hasGif = getIntent().getBooleanExtra("hasGif", false);
        resourceTypeId = getIntent().getIntExtra("resourceTypeId", 1);
        renderBean = getIntent().getParcelableExtra("renderBean");
        headInfoBeanListString = getIntent().getStringExtra("headInfoBeanListString");
        disposables = new CompositeDisposable();
        // If permissions are missing, initView is skipped and cameraPresenter stays null, which
        // onDestroy allows for.
        if (!checkPermissions()) {
            return;
        }
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraPresenter != null) {
            cameraPresenter.release();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Safe to call unconditionally because disposables is created in onCreate before the
        // permission check.
        disposables.clear();
    }

    private boolean checkPermissions() {
        // The same three permissions are checked here and requested below. onDenied does nothing,
        // so a denial leaves the screen without a camera.
        if (XXPermissions.isGranted(this, Manifest.permission.READ_MEDIA_IMAGES,  Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.CAMERA)) {
            return true;
        }
        XXPermissions.with(this).permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES).permission(Manifest.permission.READ_MEDIA_VIDEO).interceptor(new PermissionInterceptor()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Once all are granted, this instance is replaced by a fresh launch so onCreate runs
                // initView with permissions in place.
                if (!all) {
                    return;
                }
                // Finishes this instance and starts a new one carrying the same extras, whose
                // onCreate then passes the permission check.
                finish();
                Intent intent = new Intent(CustomCameraActivity.this, CustomCameraActivity.class);
                intent.putExtra("packname", packName);
                if (comicMakePath != null) {
                    intent.putExtra("comicmakepath", comicMakePath);
                    intent.putExtra("resCode", resCode);
                    intent.putExtra("hasGif", hasGif);
                    intent.putExtra("resourceTypeId", resourceTypeId);
                    intent.putExtra("renderBean", renderBean);
                    intent.putExtra("headInfoBeanListString", headInfoBeanListString);
                }
                startActivity(intent);
            }

            @Override
            public void onDenied(List<String> permissions, boolean all) {
            }
        });
        return false;
    }

    /**
     * onResume reruns initView only when this flag is true, clearing it first so the rerun happens
     * once.
     */
    private boolean needsReinit = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (needsReinit) {
            needsReinit = false;
            if (!checkPermissions()) {
                return;
            }
            initView();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = MODE_ZOOM;
                touchDistance = SystemUtil.getFingerSpacing(event);
                break;

            case MotionEvent.ACTION_MOVE:
                touchMoved = true;
                if (touchMode == MODE_ZOOM) {
                    if (event.getPointerCount() < 2) {
                        return true;
                    }
                    // 两指间距的变化换算为缩放级别
                    float newDistance = SystemUtil.getFingerSpacing(event);
                    // Each 10 px of spacing change is one zoom step. For example, spacing growing
                    // from 200 to 235 gives 3.5, truncated to 3, and the result is clamped to the
                    // range 0 to getMaxZoom. A change under 10 px gives 0 and leaves the baseline
                    // unchanged, so small moves add up.
                    int scale = (int) ((newDistance - touchDistance) / 10F);
                    if (scale >= 1 || scale <= -1) {
                        int currentZoom = cameraPresenter.getZoom() + scale;
                        if (currentZoom > cameraPresenter.getMaxZoom()) {
                            currentZoom = cameraPresenter.getMaxZoom();
                        }
                        if (currentZoom < 0) {
                            currentZoom = 0;
                        }
                        cameraPresenter.setZoom(currentZoom);
                        touchDistance = newDistance;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A pinch sets touchMoved, so only a still tap triggers autofocus.
                if (!touchMoved) {
                    cameraPresenter.autoFocus();
                }
                touchMoved = false;
                break;

            case MotionEvent.ACTION_DOWN:
                // Resetting on a new first touch keeps a one-finger drag from zooming.
                touchMode = 0;
                break;
        }
        // Consumes every event so that the later events of the same gesture keep arriving.
        return true;
    }

    @Override
    public void onPreviewData(byte[] data, Camera camera) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    /**
     * Compression runs on the IO scheduler through Luban's blocking get, and results come back on
     * the main thread. An error is logged and toasted, then replaced by an empty stream, so the
     * subscriber sees no error. For each compressed file the next screen is opened. The original
     * is deleted only when deleteOriginal is true, originalPath is non-empty and the output lies
     * under the Compress/image directory from getPath.
     */
    private <T> void compressAndProcess(List<T> lists,boolean deleteOriginal,String originalPath){
        disposables.add(Flowable.just(lists)
                .observeOn(Schedulers.io())
            .map(new Function<List<T>, List<File>>() {
                @Override
                public List<File> apply(@NonNull List<T> ts) throws IOException {
                    return Luban.with(CustomCameraActivity.this).setTargetDir(getPath()).load(ts).get();
                }
            }).observeOn(AndroidSchedulers.mainThread())
          .doOnError(new Consumer<Throwable>() {
              @Override
              public void accept(Throwable t)  {
                  Log.e(TAG, t.getMessage());
                  new SystemBlackToast(CustomCameraActivity.this, getString(R.string.avatar_recognition_fail));
              }
          })
          .onErrorResumeNext(Flowable.<List<File>>empty())
          .subscribe(new Consumer<List<File>>() {
              @Override
              public void accept(@NonNull List<File> files) {
                  for (File file:files) {
                      startTakeBackActivity(file.getAbsolutePath());
                      if (deleteOriginal){
                          if (!TextUtils.isEmpty(originalPath)
                                  &&file.getAbsolutePath().contains("Compress/image"))
                              Util.deleteFile(originalPath);
                      }
                  }
              }
          }));
    }
}
