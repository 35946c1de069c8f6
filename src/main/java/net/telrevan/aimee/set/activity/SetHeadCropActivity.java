/*
 * A screen for a logged-in user to pick a head image from the camera or the gallery, crop it in a
 * circular view and upload it. onCreate reads the "selectImage" extra: 1 starts the camera, once
 * permission is held, and any other value opens the gallery picker. onActivityResult decodes the
 * returned file or Uri, scaled down to screen width, into cropCircleImageView. The select button
 * crops a 200 and a 400 bitmap and sends both through UpdateHeadRequest. On success it reports the
 * small icon URL to ImageUtil.updateHeadListener; on failure it offers a retry.
 * CrashApplicationLike's isAdEnabled is turned off while the picker is in use and turned back on
 * in onDestroy. The static instance points to the live screen.
 */
package net.telrevan.aimee.set.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Future;

import net.telrevan.aimee.R;
import net.telrevan.aimee.acreategifs.ComicSaveHelper;
import net.telrevan.aimee.changebody.constanst.PathConstanst;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.crash.PermissionInterceptor;
import net.telrevan.aimee.set.entity.local.DetailLoginInfoBean;
import net.telrevan.aimee.set.entity.remote.UpLoadHeadServer;
import net.telrevan.aimee.set.listener.UpdateHeadListener;
import net.telrevan.aimee.set.request.UpdateHeadRequest;
import net.telrevan.aimee.set.util.ImageUtil;
import net.telrevan.aimee.set.view.CropCircleImageView;
import net.telrevan.aimee.utils.BitmapUtils;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogClickListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.utils.CommunityUtil;
import net.telrevan.common.view.SystemBlackToast;

public class SetHeadCropActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SetHeadCropActivity";
    /**
     * Set in onCreate and cleared in onDestroy, but only if it still points to this object.
     */
    public static SetHeadCropActivity instance;
    private static final int IMAGE_ACTIVITY_REQUEST_CODE = 2;//获取相片的响应
    private static final int CAPTURE_ACTIVITY_REQUEST_CODE = 1;//对相机操作的响应
    private TextView select;
    private TextView cancle;
    private CropCircleImageView cropCircleImageView;
    private Future<?> requestRunnable;
    /**
     * This directory is used only by the camera path for Android versions before N, under the
     * public DCIM directory.
     */
    private String localTempImgDir = "AiMee/temp";//缓存路径
    /**
     * cameraIntent replaces this with a new UUID name, and the camera branch of onActivityResult
     * rebuilds the photo path from it.
     */
    private String localTempImgFileName = "setHead.jpg";//缓存图片对应的名称
    private DetailLoginInfoBean loginInfoBean;


    /**
     * Reports to the base activity that this screen needs a logged-in user.
     */
    @Override
    public boolean isNeedLogin() {
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are routed by request code only. The camera branch does not check resultCode, so
        // a cancelled capture ends up in initCameraData, which finishes the screen when no bitmap
        // comes out.
        switch (requestCode) {
            case CAPTURE_ACTIVITY_REQUEST_CODE://camera
                try {
                    // The path is built from localTempImgFileName, so it points at the file named
                    // in the last cameraIntent call.
                    String path = ComicSaveHelper.buildFilePath(PathConstanst.agifCreatedPath, localTempImgFileName);
                    initCameraData(path);
                    Util.scanMediaFile(path, this);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        finish();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case IMAGE_ACTIVITY_REQUEST_CODE://gallery
                try {
                    // A null intent, as when the picker returns no result, closes the screen. An
                    // intent without data is ignored and the screen stays open.
                    if (intent == null) {
                        finish();
                        return;
                    }
                    if (intent.getData() != null)
                        initData(intent.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            default:
                // For any other request code the screen is closed only when no intent came back.
                try {
                    if (intent == null) {
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only the width is compared. For example, width 3000 with reqWidth 1080 gives round(2.78) =
     * 3. A width at or below reqWidth gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        return inSampleSize;
    }

    private void cameraIntent() {
        // From Android N on, the photo target is a content Uri from FileProvider under the app's
        // authority, and the camera app gets read permission on it. The parent directories are
        // created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localTempImgFileName = Util.generateUuid(this) + ".jpg";
            File file = new File(ComicSaveHelper.buildFilePath(PathConstanst.agifCreatedPath, localTempImgFileName));
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            Uri uri = FileProvider.getUriForFile(context, "net.telrevan.aimee.fileprovider", file);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAPTURE_ACTIVITY_REQUEST_CODE);//the request number is identification
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Before N, a file Uri in DCIM/AiMee/temp is used, and only when external storage is
            // mounted. Otherwise the camera is started with no EXTRA_OUTPUT.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(Util.ensureExternalPublicDir(Environment.DIRECTORY_DCIM) + "/" + localTempImgDir);// set the path for saving
                if (!file.exists()) {
                    file.mkdirs();
                }
                localTempImgFileName = Util.generateUuid(this) + ".jpg";
                Uri u = Uri.fromFile(new File(file, localTempImgFileName));
                Print.d(TAG, "SetHeadCropActivity", "u >>>>>>> " + 1 + u);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            }
            // 0-7.0
            startActivityForResult(intent, CAPTURE_ACTIVITY_REQUEST_CODE);//the request number is identification
        }
    }

    private void initCameraData(String path) {
        try {
            // The photo is decoded in two passes. The first pass reads only the bounds so that
            // inSampleSize can be chosen. The second pass decodes at that size in RGB_565, which
            // uses two bytes per pixel instead of the four of ARGB_8888.
            int degrees = BitmapUtils.readPictureDegree(path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);  //获取宽高
            options.inSampleSize = calculateInSampleSize(options, ScreenConstants.getScreenWidth());
            options.inJustDecodeBounds = false;
            // Decode bitmap with inSampleSize set
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap map = BitmapFactory.decodeFile(path, options);
            Bitmap bitmap = null;
            // When readPictureDegree reports a non-zero angle, a rotated copy is made about the
            // centre with filtering. With zero, the decoded bitmap is used as is.
            if (degrees != 0) {
                Print.i(TAG, "", "degrees != 0.........." + degrees);
                int w = map.getWidth();
                int h = map.getHeight();
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees, w / 2, h / 2);
                Bitmap tempBitmap = Bitmap.createBitmap(map, 0, 0, w, h, matrix, true);
                bitmap = tempBitmap;
            } else {
                bitmap = map;
            }
            // A null bitmap or a missing crop view closes the screen.
            if (bitmap != null && cropCircleImageView != null) {
                cropCircleImageView.init(bitmap);
            } else {
                finish();
            }
        } catch (Exception e) {
            Print.i("", "Exception", e.getMessage());
            new SystemBlackToast(this, getResources().getString(R.string.community_file_not_exist));//提示图片已不存在
            finish();
        }
    }

    private void initData(Uri uri) {
        try {
            ContentResolver contentResolver = getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first stream is used up by the bounds pass, so the Uri is opened again for the
            // real decode. try-with-resources closes each stream.
            try (InputStream in = contentResolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(
                        in,
                        null,
                        options);
            }

            options.inSampleSize = calculateInSampleSize(options, ScreenConstants.getScreenWidth());
            options.inJustDecodeBounds = false;
            // Decode bitmap with inSampleSize set
            options.inPreferredConfig = Bitmap.Config.RGB_565;//prefer the bitmap to use these color to display
            Bitmap bitmap;
            try (InputStream in = contentResolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(
                        in,
                        null,
                        options);
            }
            // Unlike the camera path, a null bitmap here leaves the crop view empty and the screen
            // open.
            if (bitmap != null && cropCircleImageView != null) {
                cropCircleImageView.init(bitmap);
            }
        } catch (Exception e) {
            Print.i("", "Exception", e.getMessage());
            new SystemBlackToast(this, getResources().getString(R.string.community_file_not_exist));//提示图片已不存在
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select:
                selectRequest();
                break;
            case R.id.cancle:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_head_crop);
        instance = this;
        select = (TextView) findViewById(R.id.select);
        cancle = (TextView) findViewById(R.id.cancle);
        cropCircleImageView = (CropCircleImageView) findViewById(R.id.cropCircleImageView);
        select.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // A missing extra defaults to 2, which takes the gallery branch.
        int selectImage = getIntent().getIntExtra("selectImage", 2);
        if (selectImage == 1) {
            // When permission is not yet held, persimission returns false and starts the camera
            // itself after a grant, so the camera is not launched twice.
            if (persimission()) {
                CrashApplicationLike.getInstance().isAdEnabled = false;
                cameraIntent();  //相机
            }

        } else {
            CrashApplicationLike.getInstance().isAdEnabled = false;
            Intent intent1 = new Intent();//相册
            intent1.setAction(Intent.ACTION_PICK);
            intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The picker is launched with IMAGE_ACTIVITY_REQUEST_CODE, so its result reaches the
            // gallery branch of onActivityResult.
            startActivityFromChild(this, intent1, IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    private boolean persimission() {
        // Returns true at once only when all three permissions are already granted. Otherwise it
        // asks for them through PermissionInterceptor and returns false. onGranted then launches
        // the camera, and onDenied closes the screen.
        if (XXPermissions.isGranted(SetHeadCropActivity.this, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA")) {
            return true;
        } else {
            XXPermissions.with(SetHeadCropActivity.this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            CrashApplicationLike.getInstance().isAdEnabled = false;
                            cameraIntent();  //相机
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            finish();
                        }
                    });
            return false;
        }
    }

    /**
     * a type of pic  for upload
     */
    private void selectRequest() {
        // The crop view is cut at sizes 200 and 400, and each piece is centred by
        // CommunityUtil.centerBitmap. A retry from the dialog crops again from the view's current
        // state.
        Bitmap smallBitmap = cropCircleImageView.cropRectBm(200);
        smallBitmap = CommunityUtil.centerBitmap(smallBitmap);

        Bitmap bigBitmap = cropCircleImageView.cropRectBm(400);
        bigBitmap = CommunityUtil.centerBitmap(bigBitmap);

        // Cancelling the loading dialog does nothing, so the upload request keeps running.
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        };
        UIUtil.getInstance().showLoading(this, onCancelListener);
        if (GetPhoneInfo.isNetworkAvailable()) {
            new UpdateHeadRequest(this, smallBitmap, bigBitmap).request(new UpdateHeadRequest.UpdateUserHeadListener() {
                @Override
                public void success(final UpLoadHeadServer imageUrl) {
                    UIUtil.getInstance().dismissDialog();
                    // The listener is read from a static field in ImageUtil and gets only the
                    // small icon URL. When that field is null, the screen still closes.
                    UpdateHeadListener updateHeadListener = ImageUtil.updateHeadListener;
                    if (updateHeadListener != null)
                        updateHeadListener.success(imageUrl.SmallIconUrl);
                    if (SetHeadCropActivity.this != null)
                        finish();
                }

                @Override
                public void fail() {
                    UIUtil.getInstance().dismissDialog();

                    // The dialog is posted through the select view so that it is built on that
                    // view's UI thread, whichever thread the failure callback runs on.
                    select.post(new Runnable() {
                        @Override
                        public void run() {
                            showCustomDialog(getResources().getString(R.string.Information_update_failed),
                                    getResources().getString(R.string.cancel),
                                    getResources().getString(R.string.Try_again));
                        }
                    });
                }
            });
        } else {
            // With no network the loading dialog that was just shown is dismissed, and no request
            // is made.
            UIUtil.getInstance().dismissDialog();
            UIUtil.showNoNetworkToast();
        }

    }

    //show dialog to ask user if they want agin
    public void showCustomDialog(String message, String button1Str, String button2Str) {
        // Confirm calls selectRequest again for a full new attempt; cancel only dismisses the
        // dialog.
        MaterialDialogUtils.showConfirmDialog(context, message, button1Str, button2Str, new MaterialDialogClickListener() {
            @Override
            public void CancelClick(DialogInterface dialog, int id) {

            }

            @Override
            public void ConfirmClick(DialogInterface dialog, int id) {
                selectRequest();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance, set by a later onCreate, from being cleared.
        if (instance == this)
            instance = null;
        CrashApplicationLike.getInstance().isAdEnabled = true;
    }
}
