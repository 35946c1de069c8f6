/*
 * Lets the user fit a photo by panning, zooming and rotating it, then pick a gender and an age,
 * and then builds an avatar head from that photo on a worker thread. createHead runs face
 * detection and a face-attribute classifier, saves the source images and registers the head with
 * HeadManagerUtil or HeadManagerContacts. On success the chain runs createRenderManager,
 * startRender, requestNewHead, renderHead and openDressing, which hands the head to
 * NewDressingActivity. State is shared through displayBitmap, imageMatrix and headInfo, and
 * through the static Util.currentGender and NewbieGuideUtil.selectedAge that the selectors write
 * and submitAdjust reads. The finish override deletes the registered head unless openDressing has
 * set headCreated first.
 */
package net.telrevan.aimee.camera.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.R;
import net.telrevan.aimee.camera.adjust.CView;
import net.telrevan.aimee.camera.adjust.CoreHolder;
import net.telrevan.aimee.camera.util.NewHeadUtil;
import net.telrevan.aimee.camera.view.ZoomView;
import net.telrevan.aimee.changebody.multiperson.AgeManager;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.changebody.operators.MCRenderClientProviderContacts;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.downmanager.ResourceLoader;
import net.telrevan.aimee.dressing.listener.DressingDataManager;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.start.PopUpSelectGenderDialog;
import net.telrevan.aimee.utils.AnimationManager;
import net.telrevan.aimee.utils.BitmapUtils;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.utils.NewbieGuideUtil;
import net.telrevan.common.view.CustomToolbar;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.facepp.FaceResult;
import net.telrevan.facepp.MFacePPUtil;

/**
 * Activity behind the photo-adjust screen; one instance owns the displayed bitmap, its transform
 * matrix and the head being built for it.
 */
public class AdjustActivity extends BaseActivity {

    /**
     * Gates onBackPressed only; submitAdjust clears it and the success callback of createHead sets
     * it again before rendering starts.
     */
    private boolean backEnabled = true;

    /**
     * Defaults until setDisplayBitmap replaces both with the real bitmap size; the layout runnable
     * and imageRect are built from these values.
     */
    private int imageWidth = 480;
    private int imageHeight = 640;

    private ImageView showImageView;

    private TextView updateButton;
    private ImageView manButton, womanButton;
    private LinearLayout genderLayout, ageLayout;
    private ImageView ageBackButton;
    private TextView genderLabel;
    private TextView ageLabel;
    private ImageView childAgeView, youngAgeView, matureAgeView, oldAgeView, oldAge2View;

    /**
     * Path extra read in onCreate; the update button re-decodes this file at full size on every
     * click.
     */
    private String imagePath = "";

    private Bitmap displayBitmap;

    /**
     * Angle applied by the update button before it advances; successive clicks apply 90, 180, 270,
     * 360, then wrap back to 90, since 360 fails the "< 360" test.
     */
    private int rotationDegrees = 90;

    private PointF firstPoint = new PointF();
    private PointF secondPoint = new PointF();
    private PointF thirdPoint = new PointF();
    /**
     * Phone extra; when non-null, createHead uses it as headUID and sets headBelong to 2, which
     * sends registration and rendering to the contacts managers.
     */
    private String phoneNumber;

    private FrameLayout zoomLayout;
    /**
     * Receives the same bitmap and matrix as showImageView so its magnified view follows every
     * pan, zoom and rotation.
     */
    private ZoomView zoomView;

    /**
     * Both overlays are decoded once in init and handed to ZoomView.
     */
    private Bitmap eyeBitmap;
    private Bitmap mouseBitmap;

    /**
     * submitAdjust creates a head only when both flags are true; choosing a different gender
     * clears ageSelected, so an age must then be picked again.
     */
    private boolean ageSelected;
    private boolean genderSelected;

    private boolean guideShown;

    /**
     * Stays null until the runnable posted by setDisplayBitmap runs after layout; the touch
     * listener ignores gestures until then.
     */
    Matrix imageMatrix;

    /**
     * Set only in the onSuccess callback of createHead; the render chain and finish() read it, so
     * before success finish() has no head to delete.
     */
    HeadInfoBean headInfo;

    /**
     * 0 means idle, 1 means one-finger pan and 2 means two-finger rotate and zoom; set by the
     * touch listener.
     */
    private int touchMode = 0;

    /**
     * startAngle holds the finger-line angle in degrees from the previous event; the pivot is
     * reset to the view centre on each two-finger move.
     */
    private float startAngle = 0;
    private float pivotX = 0;
    private float pivotY = 0;

    /**
     * imageRect is the bitmap bounds in bitmap space; transformedRect is scratch space that
     * isImageCovering overwrites on each call.
     */
    private RectF imageRect = new RectF();
    private RectF transformedRect = new RectF();

    /**
     * Measured in the post runnable after layout; isImageCovering uses their halves as the view
     * centre.
     */
    private int viewWidth;
    private int viewHeight;

    private boolean viewsReady;
    private boolean dataLoaded;

    /**
     * While true, onDestroy and setDisplayBitmap skip recycling displayBitmap, because the worker
     * thread in createHead still reads it; it also blocks a second submit.
     */
    protected boolean headCreating;
    /**
     * Set by openDressing just before it calls finish(), so the override keeps the new head
     * instead of deleting it.
     */
    boolean headCreated = false;


    /**
     * Reads the phone and path extras, inflates the layout, then runs init, which needs the
     * inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before init, which reaches createHead only later; imagePath must be set before the
        // update button can be used.
        phoneNumber = getIntent().getStringExtra("phone");
        imagePath = getIntent().getStringExtra("path");
        Print.d("sqc", "AdjustActivity  onCreate paramsPhone: " + phoneNumber);

        // An exception from inflation is only printed; init runs either way.
        try {
            setContentView(R.layout.adjust_activity);
        } catch (Exception e) {
            e.printStackTrace();
        }


        init();

        dataLoaded = false;
        viewsReady = false;

    }

    /**
     * Runs even while a head is being built, which is why the recycle is guarded by headCreating.
     */
    @Override
    protected void onDestroy() {
        // Recycles the shown bitmap unless a head is being created, then detaches it from the view below.
        if (!headCreating && displayBitmap != null && !displayBitmap.isRecycled()) {
            displayBitmap.recycle();
            displayBitmap = null;
        }

        // Clearing the ImageView drops its reference whether or not the bitmap was recycled above.
        if(showImageView!=null){
            showImageView.setImageBitmap(null);
        }

        super.onDestroy();
        Print.i("AdjustActivity", "", "AdjustActivity....onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    @Override
    protected void onPause() {
        super.onPause();

        Print.i("AdjustActivity", "", "AdjustActivity........onPause..........");
    }

    /**
     * super is not called, so back does nothing at all while backEnabled is false, that is, during
     * head creation.
     */
    @Override
    public void onBackPressed() {
        if (backEnabled) {
            exitAdjust();
        }
    }

    /**
     * Builds the zoom overlay, wires the toolbar, update button, touch handling and both
     * selectors, loads the initial image, and starts with the gender panel shown.
     */
    private void init() {

        // Kept in fields because ZoomView draws them for as long as the activity lives.
        eyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blue_eye);
        mouseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blue_mouse);

        zoomLayout = (FrameLayout) findViewById(R.id.zoomview_layout);
        // The zoom view is a 150 dp square pinned top-right.
        int zoomViewSize = Util.dpToPixels(150, this);
        FrameLayout.LayoutParams zoomParams = new FrameLayout.LayoutParams(zoomViewSize, zoomViewSize, Gravity.TOP | Gravity.RIGHT);
        // The cover is 8 and 6 density-scaled pixels larger than the zoom view so it frames the
        // zoom view; it is added first, so the zoom view draws above it.
        FrameLayout.LayoutParams zoomCoverParams = new FrameLayout.LayoutParams(Util.dpToPixels(150, this) + Util.scaleByDensity(8), Util.dpToPixels(150, this) + Util.scaleByDensity(6), Gravity.TOP | Gravity.RIGHT);


        ImageView zoomCoverView = new ImageView(this);
        zoomCoverView.setImageResource(R.drawable.adjust_activity_zoom_view_cover);
        zoomLayout.addView(zoomCoverView, zoomCoverParams);

        zoomView = new ZoomView(this, eyeBitmap, mouseBitmap);
        zoomLayout.addView(zoomView, zoomParams);
        // INVISIBLE keeps the layout measured while hidden.
        zoomLayout.setVisibility(View.INVISIBLE);

        CustomToolbar customToolbar = (CustomToolbar) findViewById(R.id.adjust_toolbar);
        // Only the left toolbar action does anything; it exits the same way the back button does.
        customToolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                exitAdjust();
            }

            @Override
            public void setRightViewListener() {

            }

            @Override
            public void setRightViewShareListener() {

            }
        });

        showImageView = (ImageView) findViewById(R.id.iv_showImage);

        updateButton = (TextView) findViewById(R.id.tv_update);
        // Each click decodes the original file again, so rotations never accumulate: the new
        // display is always the file turned by the current rotationDegrees.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the file cannot be opened, fis stays null; BitmapFactory.decodeStream then
                // returns null, and setDisplayBitmap(null) falls back to decoding the intent path.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(imagePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Rotation happens inside setDisplayBitmap using the current value, and the value
                // advances only afterwards.
                setDisplayBitmap(bitmap);

                if (rotationDegrees < 360) {
                    rotationDegrees += 90;
                } else {
                    rotationDegrees = 90;
                }
            }
        });

        // Null selects the intent-path decode, which samples the image down and applies the stored
        // orientation.
        setDisplayBitmap(null);

        // Attached before the matrix exists; the listener returns early until the layout runnable
        // has run.
        showImageView.setOnTouchListener(new ImageViewOnTouchListener());

        manButton = (ImageView) findViewById(R.id.iv_gender_man);
        manButton.setOnClickListener(genderClickListener);
        womanButton = (ImageView) findViewById(R.id.iv_gender_woman);
        womanButton.setOnClickListener(genderClickListener);

        // Its holders receive every new image matrix through updateHeadMatrices.
        adjustView = (CView) findViewById(R.id.adjust_cview);

        guideShown = NewbieGuideUtil.isGuideShown();
        ageBackButton = (ImageView) findViewById(R.id.age_back);

        genderLabel = (TextView) findViewById(R.id.text_select_gender);
        ageLabel = (TextView) findViewById(R.id.text_select_age);
        genderLayout = (LinearLayout) findViewById(R.id.adjust_select_gender_layout);
        ageLayout = (LinearLayout) findViewById(R.id.adjust_age_selector_layout);
        childAgeView = (ImageView) findViewById(R.id.adjust_age_child_iv);
        childAgeView.setOnClickListener(ageClickListener);
        youngAgeView = (ImageView) findViewById(R.id.adjust_age_young_iv);
        youngAgeView.setOnClickListener(ageClickListener);
        matureAgeView = (ImageView) findViewById(R.id.adjust_age_mature_iv);
        matureAgeView.setOnClickListener(ageClickListener);
        oldAgeView = (ImageView) findViewById(R.id.adjust_age_old_iv);
        oldAgeView.setOnClickListener(ageClickListener);
        oldAge2View = (ImageView) findViewById(R.id.adjust_age_old2_iv);
        oldAge2View.setOnClickListener(ageClickListener);

        // Sets visibility without animation; the animated switches live in showGenderSelector and
        // showAgeSelector.
        showGenderPanel(true);
        // Runs before currentGender is reset below, so the first age images follow whatever gender
        // value was left from earlier.
        updateAgeImages();

        // 2 matches neither value the gender buttons set (0 man, 1 woman), so updateAgeImages
        // falls to the woman branch and submitAdjust logs no gender event until a button is
        // pressed.
        Util.currentGender = 2;


        // Going back from age to gender animates the age panel out; showAgeSelector(false) then
        // brings the gender panel in.
        ageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.instance.logEvent(EventTypes.Adjust_Btn_gender_back, Util.currentGender);
                showAgeSelector(false);
            }
        });

        // Logged once per screen creation, when the selectors are set up.
        HashMap<String, String> eventInfo = new HashMap<>();
        eventInfo.put("adjust_show_age_sel", "click");
        Util.logEvent(context, "event_camera_adjust", "adjust_show_age_sel", eventInfo);
    }

    /**
     * A non-null bitmap is rotated by rotationDegrees; null decodes the intent path instead. The
     * previous bitmap is recycled first unless a head is being created. The matrix is rebuilt after layout, dropping any pan,
     * zoom or rotation.
     */
    private void setDisplayBitmap(Bitmap bitmap) {
        // The guard must come before displayBitmap is replaced, otherwise the old bitmap would be
        // lost without being recycled.
        if (!headCreating && displayBitmap != null && !displayBitmap.isRecycled()) {
            displayBitmap.recycle();
        }

        // A passed-in bitmap is replaced by its rotated copy; the argument itself is not recycled
        // here.
        if (bitmap != null) {
            displayBitmap = rotateBitmap(rotationDegrees, bitmap);
        } else {
            displayBitmap = decodeImageFromIntent();
        }

        // On a failed decode the method returns before touching the views, so sizes and matrix
        // keep their previous values.
        if (displayBitmap == null) {
            return;
        }

        // Both views get the same bitmap so the zoom view magnifies exactly what is shown.
        zoomView.setBitmap(displayBitmap);
        showImageView.setImageBitmap(displayBitmap);

        // 更新图像尺寸
        imageWidth = displayBitmap.getWidth();
        // The layout runnable reads these sizes later, so they must be set before it is posted.
        imageHeight = displayBitmap.getHeight();

        // Posting defers the matrix setup until the view is laid out, when getWidth and getHeight
        // are no longer zero.
        showImageView.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = showImageView.getWidth();
                viewHeight = showImageView.getHeight();

                // 初次设置图片变换矩阵，使图片居中并缩放至铺满视图
                imageMatrix = new Matrix();
                // Centre-crop fit: move the bitmap centre to the origin, scale by the larger
                // ratio, then move it to the view centre. For a 720x540 bitmap in a 1080x1440
                // view, the ratios are 1.5 and 2.667, so the scale is 2.667 and the image becomes
                // 1920x1440, filling the height and overflowing the width.
                imageMatrix.postTranslate(-imageWidth / 2, -imageHeight / 2);
                // Taking the max rather than the min makes the image cover the view entirely, so
                // the view centre starts inside it and the pan check passes at once.
                float scale = Math.max(viewWidth * 1.0f / imageWidth, viewHeight * 1.0f / imageHeight);
                imageMatrix.postScale(scale, scale);
                // Integer division halves the sizes, so odd dimensions lose half a pixel.
                imageMatrix.postTranslate(viewWidth / 2, viewHeight / 2);
                showImageView.setImageMatrix(imageMatrix);

                // 初始化图像矩形
                imageRect = new RectF(0, 0, imageWidth, imageHeight);
            }
        });
    }

    /**
     * Decodes the path extra scaled down so its longer side is near 720, then turns it by the
     * stored orientation; returns null when there is no path.
     */
    private Bitmap decodeImageFromIntent() {
        String picturePath = getIntent().getStringExtra("path");
        Bitmap bitmap = null;
        // A missing extra skips all decoding and returns null, which setDisplayBitmap treats as
        // nothing to show.
        if (picturePath != null) {
            // Target for the longer side; the sample factor is the integer ratio of that side to
            // this size.
            int SCALE_SIZE = 720;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // First pass reads only the dimensions into options, without allocating pixels.
            BitmapFactory.decodeFile(picturePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            int sample = 1;
            // Example: 3000x4000 gives 4000 / 720 = 5; BitmapFactory rounds inSampleSize down to a
            // power of two, so 4 is used and the result is 750x1000. A 1000x700 image gives 1 and
            // is decoded at full size.
            if (width > SCALE_SIZE || height > SCALE_SIZE) {
                if (width > height) {
                    sample = width / SCALE_SIZE;
                } else {
                    sample = height / SCALE_SIZE;
                }
            }
            // Must be reset, otherwise the second decode would also return only bounds and no
            // bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(picturePath, options);
            // Degrees come from BitmapUtils.readPictureDegree for the file.
            int rotation = BitmapUtils.readPictureDegree(picturePath);
            Log.e("Device=", rotation + "");
            // On this one device model the file's value is ignored and the image is always turned
            // by 180 degrees.
            if (Build.MODEL.equals("SM-G973F")) {
                rotation = 180;
            }
            if (rotation != 0) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                Bitmap originBitmap = bitmap;
                Matrix m = new Matrix();
                // Rotation about the centre, with filtering; createBitmap then shifts the result
                // so it fits its own bounds.
                m.postRotate(rotation, width / 2, height / 2);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                // createBitmap can hand back the same instance, so the source is recycled only
                // when a new bitmap came back.
                if (bitmap != originBitmap) {
                    originBitmap.recycle();
                }
            }


        }

        return bitmap;
    }

    /**
     * Handles pan, rotate and zoom on the shown image and pushes each new matrix to the zoom view
     * and the head parts.
     */
    private final class ImageViewOnTouchListener implements View.OnTouchListener {
        PointF lastPoint = new PointF();
        /**
         * Zoom accumulated from all pinch steps relative to the initial fit, kept between 1.0 and
         * 2.0; it is not reset when a new bitmap is set.
         */
        private float scale = 1.0f;
        private float lastSpacing = 0f;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true still consumes the event, so the gesture stream keeps arriving once
            // the matrix is ready.
            if (imageMatrix == null) return true;

            // Masking strips the pointer index so secondary-finger down and up events match their
            // cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // 触摸开始，记录当前点
                    lastPoint.set(event.getX(), event.getY());
                    // Entering pan mode; a second finger switches to mode 2.
                    touchMode = 1;
                    HashMap<String, String> eventInfo = new HashMap<>();
                    eventInfo.put("adjust_photo", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_photo", eventInfo);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // 双指触摸，初始化缩放和旋转
                    touchMode = 2;
                    // Baseline angle and spacing for the first two-finger move.
                    startAngle = getRotationAngle(event);
                    lastSpacing = getPinchDistance(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        // 单指移动，更新图像位置
                        float dx = event.getX() - lastPoint.x;
                        // Each move is locked to its dominant axis: dx 12 and dy 5 becomes a
                        // 12-pixel horizontal move only.
                        float dy = event.getY() - lastPoint.y;
                        if (Math.abs(dx) >= Math.abs(dy)) {
                            dy = 0;
                        } else {
                            dx = 0;
                        }

                        // The move is applied first, and undone if the view centre would leave the
                        // image.
                        imageMatrix.postTranslate(dx, dy);
                        // 检测图片是否覆盖视图中心
                        if (!isImageCovering(imageMatrix)) {
                            // 不覆盖视图中心，回退移动并恢复旧位置
                            imageMatrix.postTranslate(-dx, -dy);
                        }

                        // Updated even after a revert, so the next delta is measured from the
                        // current finger position and a blocked move is not retried.
                        lastPoint.set(event.getX(), event.getY());
                        showImageView.setImageMatrix(imageMatrix);

                        // The head parts and the zoom view take the ImageView's matrix, so all
                        // three stay aligned with the photo.
                        zoomView.setMatrix(showImageView.getImageMatrix());
                        updateHeadMatrices(showImageView.getImageMatrix());

                    } else if (touchMode == 2) {
                        // 双指缩放和旋转，更新图像变换
                        float newAngle = getRotationAngle(event);
                        // Rotation is applied step by step: each move rotates by the change since
                        // the last event and then resets the baseline. When atan2 wraps from 179
                        // to -179 degrees the step is -358, which gives the same result as +2.
                        float deltaAngle = newAngle - startAngle;
                        // Rotation and zoom pivot on the view centre, not on the midpoint between
                        // the fingers.
                        pivotX = v.getWidth() / 2f;
                        pivotY = v.getHeight() / 2f;

                        imageMatrix.postRotate(deltaAngle, pivotX, pivotY);
                        // Read again instead of reusing newAngle; both are computed from the same
                        // event.
                        startAngle = getRotationAngle(event);

                        float newDist = getPinchDistance(event);
                        // Example: spacing from 200 to 220 gives a factor of 1.1.
                        float scaleFactor = newDist / lastSpacing;

                        // The accumulated scale is clamped; a step that would cross 2.0 or 1.0 is
                        // dropped whole, not trimmed. With scale 1.95 and factor 1.1, the product
                        // 2.145 clamps scale to 2.0 and the matrix is not scaled on this move.
                        scale *= scaleFactor;
                        if (scale > 2.0f) {
                            // 限制缩放比例不超过 2.0
                            scale = 2.0f;
                            scaleFactor = 1.0f;
                        } else if (scale < 1.0f) {
                            // 限制缩放比例不低于 1.0
                            scale = 1.0f;
                            scaleFactor = 1.0f;
                        }

                        // Two-finger moves are not checked with isImageCovering; only
                        // single-finger pans are.
                        imageMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);

                        // 更新上次双指间距
                        lastSpacing = newDist;
                        // The new spacing becomes the baseline, so each factor is relative to the
                        // previous event.
                        showImageView.setImageMatrix(imageMatrix);

                        zoomView.setMatrix(showImageView.getImageMatrix());
                        updateHeadMatrices(showImageView.getImageMatrix());
                    }
                    break;

                // Lifting either finger ends the gesture; the remaining finger does not pan until
                // a fresh ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;
            }
            return true;
        }

    }

    /**
     * 获取两指连线的角度（单位：度）
     */
    private float getRotationAngle(MotionEvent e) {

        // With fewer than two pointers it returns 0, so no rotation baseline exists.
        if (e.getPointerCount() < 2) {
            return 0.0f;
        }
        // 取两指坐标
        float fx1 = e.getX(0);
        float fy1 = e.getY(0);
        float fx2 = e.getX(1);
        float fy2 = e.getY(1);
        // Angle of the vector from finger 1 to finger 0 in view coordinates, where y points down;
        // the result lies between -180 and 180 degrees.
        float dx = fx1 - fx2;
        float dy = fy1 - fy2;
        // Example: finger 0 at (100,100) and finger 1 at (0,0) gives atan2(100,100), which is 45
        // degrees.
        double radian = Math.atan2(dy, dx);
        return (float) Math.toDegrees(radian);
    }

    /**
     * 两指间距离
     */
    private float getPinchDistance(MotionEvent event) {
        // Zero for a single pointer; a baseline of 0 would make the next scale factor a division
        // by zero.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float xa = event.getX(0);
        float ya = event.getY(0);
        float xb = event.getX(1);
        float yb = event.getY(1);
        float xx = xa - xb;
        float yy = ya - yb;
        // Raising to 0.5 is a square root, so differences of 3 and 4 give a distance of 5.
        return (float) Math.pow((xx * xx + yy * yy), 0.5);
    }

    /**
     * Decides whether the view centre still lies inside the transformed image; after rotation,
     * mapRect returns the axis-aligned box around the rotated image, so the test uses that box.
     */
    private boolean isImageCovering(Matrix matrix) {
        // 计算图像的变换矩形
        matrix.mapRect(transformedRect, imageRect);

        // 检查视图中心是否在变换后的图像矩形内
        return transformedRect.contains(viewWidth / 2, viewHeight / 2);
    }

    // 将图片的变换矩阵同步给头像视图中的各个部件
    private void updateHeadMatrices(Matrix matrix) {
        // Each holder gets the same matrix; invalidate makes the head view redraw with it.
        for (CoreHolder holder : adjustView.holders) {
            holder.setMatrix(matrix);
        }
        adjustView.invalidate();
    }

    // 点击事件监听器
    private View.OnClickListener ageClickListener = new View.OnClickListener() {
        // Choosing an age records it in the static selectedAge, refreshes the highlight and then
        // tries to submit right away.
        @Override
        public void onClick(View v) {

            // Set before the switch, so any click on this listener counts as a chosen age.
            ageSelected = true;

            switch (v.getId()) {
                case R.id.adjust_age_child_iv:
                    NewbieGuideUtil.selectedAge = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_CHILD;

                    HashMap<String, String> eventInfo = new HashMap<>();
                    eventInfo.put("adjust_age_child", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_child", eventInfo);
                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_child, Util.currentGender);
                    break;
                case R.id.adjust_age_young_iv:
                    NewbieGuideUtil.selectedAge = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_YOUNG;
                    eventInfo = new HashMap<>();
                    eventInfo.put("adjust_age_young", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_young", eventInfo);
                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_young, Util.currentGender);
                    break;
                case R.id.adjust_age_mature_iv:
                    NewbieGuideUtil.selectedAge = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_MATURE;
                    eventInfo = new HashMap<>();
                    eventInfo.put("adjust_age_mature", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_mature", eventInfo);
                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_mature, Util.currentGender);
                    break;
                case R.id.adjust_age_old_iv:
                    NewbieGuideUtil.selectedAge = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD;
                    eventInfo = new HashMap<>();
                    eventInfo.put("adjust_age_old", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_old", eventInfo);
                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_old, Util.currentGender);
                    break;
                // The second old option logs the same analytics key and event type as the first;
                // only the FBEvent in submitAdjust tells them apart.
                case R.id.adjust_age_old2_iv:
                    NewbieGuideUtil.selectedAge = NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD2;
                    eventInfo = new HashMap<>();
                    eventInfo.put("adjust_age_old", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_old", eventInfo);
                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_old, Util.currentGender);
                    break;
            }

            // Redraw before submitting so the chosen age is highlighted while the loading dialog
            // opens.
            updateAgeImages();

            // Submitting proceeds only if a gender was also picked; otherwise submitAdjust logs
            // and returns.
            submitAdjust();
        }
    };

    /**
     * Resets all five age images to the set for the current gender, then highlights the selected
     * one if an age was picked.
     */
    private void updateAgeImages() {

        // 0 selects the man images; any other value, including the initial 2, selects the woman
        // images.
        if (Util.currentGender == 0) {
            //boy
            childAgeView.setImageResource(R.drawable.userguide_man_ageone);
            youngAgeView.setImageResource(R.drawable.userguide_man_agetwo);
            matureAgeView.setImageResource(R.drawable.userguide_man_agethree);
            oldAgeView.setImageResource(R.drawable.userguide_man_agefour);
            oldAge2View.setImageResource(R.drawable.userguide_man_agefive);
            // Without ageSelected nothing is highlighted, even if selectedAge still holds an
            // earlier value.
            if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_CHILD) {
                childAgeView.setImageResource(R.drawable.userguide_man_ageone_click);
            } else if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_YOUNG) {
                youngAgeView.setImageResource(R.drawable.userguide_man_agetwo_click);
            } else if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_MATURE) {
                matureAgeView.setImageResource(R.drawable.userguide_man_agethree_click);
            } else if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD) {
                oldAgeView.setImageResource(R.drawable.userguide_man_agefour_click);
            } else if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD2) {
                oldAge2View.setImageResource(R.drawable.userguide_man_agefive_click);
            }
        } else {
            //girl
            childAgeView.setImageResource(R.drawable.userguide_woman_ageone);
            youngAgeView.setImageResource(R.drawable.userguide_woman_agetwo);
            matureAgeView.setImageResource(R.drawable.userguide_woman_agethree);
            oldAgeView.setImageResource(R.drawable.userguide_woman_agefour);
            oldAge2View.setImageResource(R.drawable.userguide_woman_agefive);
            if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_CHILD) {
                childAgeView.setImageResource(R.drawable.userguide_woman_ageone_click);
            } else if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_YOUNG) {
                youngAgeView.setImageResource(R.drawable.userguide_woman_agetwo_click);
            } else if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_MATURE) {
                matureAgeView.setImageResource(R.drawable.userguide_woman_agethree_click);
            } else if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD) {
                oldAgeView.setImageResource(R.drawable.userguide_woman_agefour_click);
            } else if (ageSelected && NewbieGuideUtil.selectedAge == NewbieGuideUtil.USER_AGE_SLECTOR.AGE_OLD2) {
                oldAge2View.setImageResource(R.drawable.userguide_woman_agefive_click);
            }
        }
    }

    /**
     * Picking a gender writes Util.currentGender, clears a stale age choice and slides over to the
     * age panel.
     */
    private View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            genderSelected = true;

            // Previous value, kept to detect a real change below.
            int curGender = Util.currentGender;
            switch (v.getId()) {
                case R.id.iv_gender_man:
                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_Male);
                    Util.currentGender = 0;
                    HashMap<String, String> eventInfo = new HashMap<>();
                    eventInfo.put("camera_adjust_male", "click");
                    Util.logEvent(context, "event_camera_adjust", "camera_adjust_male", eventInfo);

                    break;
                case R.id.iv_gender_woman:
                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_Female);
                    Util.currentGender = 1;
                    eventInfo = new HashMap<>();
                    eventInfo.put("camera_adjust_female", "click");
                    Util.logEvent(context, "event_camera_adjust", "camera_adjust_female", eventInfo);

                    break;
            }

            // A changed gender invalidates the chosen age, since the age images are
            // gender-specific; choosing the same gender again keeps the age.
            if (ageSelected && curGender != Util.currentGender) {
                ageSelected = false;
            }

            // Hiding the gender panel starts the age panel's entry through
            // showGenderSelector(false).
            showGenderSelector(false);
            updateAgeImages();


        }
    };

    /**
     * Logs the chosen gender and age, then, when both are picked and no creation is running, shows
     * a loading dialog and builds the head on a new thread.
     */
    private void submitAdjust() {
        // Only 0 and 1 are logged; other values log no gender event.
        if (Util.currentGender == 0)//Male
        {
            FBEvent.logEvent(FBEventTypes.FaceEdit_Gender, "male");
        } else if (Util.currentGender == 1)//FeMale
        {
            FBEvent.logEvent(FBEventTypes.FaceEdit_Gender, "female");
        }
        // Every enum case maps to one age label; this runs before the flag check, so it logs even
        // when no head is created.
        switch (NewbieGuideUtil.selectedAge) {
            case AGE_CHILD:
                FBEvent.logEvent(FBEventTypes.FaceEdit_Age, "baby");
                break;
            case AGE_YOUNG:
                FBEvent.logEvent(FBEventTypes.FaceEdit_Age, "teen");
                break;
            case AGE_MATURE:
                FBEvent.logEvent(FBEventTypes.FaceEdit_Age, "adult");
                break;
            case AGE_OLD:
                FBEvent.logEvent(FBEventTypes.FaceEdit_Age, "olderadult");
                break;
            case AGE_OLD2:
                FBEvent.logEvent(FBEventTypes.FaceEdit_Age, "grandpa");
                break;
        }
        // Cleared before the flag check, so back stays disabled even when this call returns early.
        backEnabled = false;

        // Both the age and the gender step must have been completed in this session.
        if (!ageSelected || !genderSelected) {
            return;
        }

        // Repeated taps after creation starts are ignored; the flag also stops displayBitmap from
        // being recycled while createHead reads it.
        if (headCreating) return;
        headCreating = true;

        EventManager.instance.logEvent(EventTypes.Adjust_Btn_Confirm);
        // The dialog is shown on the UI thread before the worker starts; onFail and openDressing
        // dismiss it.
        loadingDialog = UIUtil.getInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD, context.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the dialog raises the shared ResourceLoader.isCanceled flag and closes
                // the gender popup. The creation thread itself is not touched here.
                ResourceLoader.isCanceled = true;
                PopUpSelectGenderDialog.dismissDialog();
            }
        });
        // Face detection, classification and file writes run on this plain thread; the listener
        // callbacks are invoked from createHead or from checkResource.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onSuccess stores the head and starts rendering; onFail dismisses the dialog and
                // closes the activity.
                createHead(new GifAnimUtil.adJustResourceListener() {
                    @Override
                    public void onSuccess(HeadInfoBean headInfo) {
                        // Back is re-enabled once the head exists; exiting then deletes it through
                        // finish() unless dressing has already opened.
                        backEnabled = true;
                        AdjustActivity.this.headInfo = headInfo;
                        createRenderManager();
                    }

                    @Override
                    public void onFail() {
                        // finish() runs while headInfo is still null, so the override deletes
                        // nothing.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        finish();
                        // This runs on the worker thread, so the toast is shown on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(AdjustActivity.this, getString(R.string.avatar_recognition_fail));
                            }
                        });
                    }
                });
                // These run after createHead returns, whether it succeeded or failed.
                guideShown = true;
                NewbieGuideUtil.setGuideShown();

            }
        }).start();

        // Logged on the UI thread right after the worker starts.
        HashMap<String, String> eventInfo = new HashMap<>();
        eventInfo.put("adjust_ok", "click");
        Util.logEvent(context, "event_camera_adjust", "adjust_ok", eventInfo);


    }

    /**
     * finish() runs the override, which deletes the head if one was registered but dressing was
     * not reached.
     */
    private void exitAdjust() {
        EventManager.instance.logEvent(EventTypes.Adjust_Btn_Back);
        finish();

    }

    /**
     * Shows or hides the age panel with slide animations; hiding it also brings the gender panel
     * back.
     */
    private void showAgeSelector(boolean show) {
        if (show) {
            ageLayout.setVisibility(View.VISIBLE);
            ageBackButton.setVisibility(View.VISIBLE);
            ageLabel.setVisibility(View.VISIBLE);
            Animation rightEntryAnim = AnimationManager.getInstance().rightEntryAnim;
            ageLayout.startAnimation(rightEntryAnim);
            // The animations are shared instances from AnimationManager, so each call replaces the
            // listener on the same object.
            rightEntryAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "rightEntryAnim  onAnimationStart");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "rightEntryAnim  onAnimationEnd");
                }
            });
        } else {
            // Label and back button hide at once; the layout itself becomes invisible only when
            // the exit animation ends.
            ageLabel.setVisibility(View.INVISIBLE);
            ageBackButton.setVisibility(View.INVISIBLE);
            Animation rightOutAnim = AnimationManager.getInstance().rightOutAnim;
            ageLayout.startAnimation(rightOutAnim);
            rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "rightOutAnim  onAnimationStart");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                // Hiding at the end keeps the panel drawn for the whole slide-out.
                @Override
                public void onAnimationEnd(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "rightOutAnim  onAnimationEnd");
                    ageLayout.setVisibility(View.INVISIBLE);
                }
            });

            // The gender panel enters at the same time as the age panel leaves.
            showGenderSelector(true);
        }
    }

    /**
     * Mirror of showAgeSelector: hiding the gender panel brings the age panel in, so the two
     * methods pass control between the panels.
     */
    private void showGenderSelector(boolean show) {
        if (show) {
            genderLayout.setVisibility(View.VISIBLE);
            genderLabel.setVisibility(View.VISIBLE);
            Animation leftEntryAnim = AnimationManager.getInstance().leftEntryAnim;
            genderLayout.startAnimation(leftEntryAnim);
            leftEntryAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "leftEntryAnim  onAnimationStart");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "leftEntryAnim  onAnimationEnd");
                }
            });
        } else {
            // The gender panel has no back button, so only the label is hidden at once.
            genderLabel.setVisibility(View.INVISIBLE);
            Animation leftOutAnim = AnimationManager.getInstance().leftOutAnim;
            genderLayout.startAnimation(leftOutAnim);
            leftOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "leftOutAnim  onAnimationStart");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "leftOutAnim  onAnimationEnd");
                    genderLayout.setVisibility(View.INVISIBLE);
                }
            });

            // Entering the age selector is the only way the age panel appears after a gender is
            // picked.
            showAgeSelector(true);
        }
    }

    /**
     * Switches panels instantly with GONE, which also frees their layout space, unlike the
     * INVISIBLE used by the animated switches.
     */
    private void showGenderPanel(boolean show) {
        if (show) {
            genderLayout.setVisibility(View.VISIBLE);
            genderLabel.setVisibility(View.VISIBLE);
            // GONE keeps the age panel out of layout until the first animated switch makes it
            // visible.
            ageLayout.setVisibility(View.GONE);
            ageBackButton.setVisibility(View.GONE);
            ageLabel.setVisibility(View.GONE);
        } else {
            genderLayout.setVisibility(View.GONE);
            genderLabel.setVisibility(View.GONE);
            ageLayout.setVisibility(View.VISIBLE);
            ageBackButton.setVisibility(View.VISIBLE);
            ageLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a new rotated copy; the caller still owns the source.
     */
    public Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Rotation about the origin; createBitmap shifts the result into positive coordinates, so
        // a 90-degree turn of 480x640 gives 640x480.
        matrix.postRotate(angle);
        // Filtering smooths the resampled pixels for angles that are not multiples of 90.
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Holds the head parts that follow the image matrix; filled in init.
     */
    private CView adjustView;
    /**
     * Created in createRenderManager with the client provider that matches headBelong.
     */
    RenderManager renderManager;
    /**
     * Loading dialog shown during creation; openDressing and onFail dismiss it.
     */
    private CommunityNotificationDialog loadingDialog = null;

    /**
     * Runs on the worker thread: saves the photo, detects the face, classifies attributes, fills a
     * HeadInfoBean, registers it and checks its resources; it reports through listener.onSuccess
     * or listener.onFail.
     */
    @SuppressLint("SimpleDateFormat")
    public void createHead(final GifAnimUtil.adJustResourceListener listener) {
        // These copies are read from the three point fields and not used further here.
        float rightEyeX = firstPoint.x;
        float rightEyeY = firstPoint.y;
        float mouthX = secondPoint.x;
        float mouthY = secondPoint.y;
        float leftEyeX = thirdPoint.x;
        float leftEyeY = thirdPoint.y;


        // Any exception from detection, saving or registration is caught at the end and reported
        // as onFail.
        try {
            //计算编号
            RenderUtil.InitRenderCode();
            // Filled step by step and handed to the listener only after checkResource succeeds.
            final HeadInfoBean headInfoBean = new HeadInfoBean();
            //编辑完成
            headInfoBean.isFinishDressing = 1;
            //设置年龄
            headInfoBean.ageType = NewbieGuideUtil.selectedAge.ordinal()+1;
            //添加时间
            headInfoBean.createTime = System.currentTimeMillis();
            //生成HeadID
            headInfoBean.headUID = BaseHeadManager.GetNewHeadUID();
            //传入phone时，使用phone做唯一ID。
            if (phoneNumber != null) {
                // The phone number replaces the generated UID, and headBelong 2 routes
                // registration to the contacts branch below; without a phone, the bean's own
                // headBelong value decides.
                String newPhone = phoneNumber;
                headInfoBean.headUID = newPhone;
                headInfoBean.headBelong = 2;
            }

            //保存原始图片
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // Second-resolution timestamp; two heads created in the same second share file names.
            String prefix = dateFormat.format(new Date());
            //在多人换脸的目录中保存原始图像
            String locPHoName = prefix + "_pic";
            headInfoBean.setSavePicName(locPHoName);
            headInfoBean.setSavePicPath(Util.rootDirPath + "multy" + File.separator + locPHoName);
            headInfoBean.setGender(Util.currentGender);
            // Reads displayBitmap on this thread, which is why other paths skip recycling it while
            // headCreating is set.
            Util.saveBitmap(displayBitmap, "multy", locPHoName);
            //等比缩放为680x680的bitmap
            String headBitmapName = prefix + "_head";
            headInfoBean.setSaveheadPhotoName(headBitmapName);
            headInfoBean.setSaveheadPhotoPath(Util.rootDirPath + "multy" + File.separator + headBitmapName);
            // Two scaling passes produce the detector input, 680 by 680 as requested here;
            // displayBitmap itself is not modified.
            Bitmap bitmap = BitmapUtils.scaleBitmap(displayBitmap, displayBitmap.getWidth() - 1, displayBitmap.getHeight() - 1);
            int standartWH = 680;
            // Fixed size handed to MFacePPUtil.detectFace.
            bitmap = BitmapUtils.scaleBitmap(bitmap, standartWH, standartWH);
            //调用face++
            FaceResult faceResult = MFacePPUtil.detectFace(bitmap);
            //没有人脸
            boolean thisResult = false;
            // Detection counts as failed only when every keyPoints entry is zero; an empty array
            // also fails.
            for (int i = 0; i < faceResult.keyPoints.length; i++) {
                if (faceResult.keyPoints[i] != 0) {
                    thisResult = true;
                }
            }
            if (!thisResult) {
                if (listener != null)
                    listener.onFail();
                return;
            }
            //保存等比例缩放的bitmap
            Util.saveBitmap(bitmap, "multy", locPHoName + "_700");
            // The detector input is no longer needed once saved; later steps use
            // faceResult.faceBitmap.
            bitmap.recycle();

            FaceAttribute attribute = new FaceAttribute();
            // The crop from faceRect68 feeds the classifier here and is reused by checkResource
            // below.
            Bitmap headbitmap = HairMatcher.getClipImage224(faceResult.faceBitmap, faceResult.faceRect68);
            attribute.setImage(headbitmap);
            Log.d("FaceAttribute", "gender : " + attribute.getGender());
            Log.d("FaceAttribute", "age : " + attribute.getAge());
            Log.d("FaceAttribute", "race : " + attribute.getRace());
            Log.d("FaceAttribute", "hair color : " + attribute.getHairColor());
            Log.d("FaceAttribute", "beard : " + attribute.getBeard());

            // Race drives skinType below; the hair colour and beard values are stored directly as
            // IDs.
            int race = attribute.getRace();
            headInfoBean.setHairColorID(attribute.getHairColor());
            headInfoBean.setMustacheColorID(attribute.getBeard());
            //保存head图像
            saveBitmapSafely(faceResult.faceBitmap, "multy", headBitmapName);

            // Eye and mouth positions come from the detector result, not from the point fields of
            // this activity.
            headInfoBean.setEyeMouthPos(faceResult.eyeMouthPos);
            List<CPoint> fpts = new ArrayList<>();
            // landmarks39 hold interleaved x,y values, so [x0, y0, x1, y1] becomes two points. The
            // array length is expected to be even.
            for (int i = 0; i < faceResult.landmarks39.length; i += 2) {
                CPoint cPoint = new CPoint();
                cPoint.x = faceResult.landmarks39[i];
                cPoint.y = faceResult.landmarks39[i + 1];
                fpts.add(cPoint);
            }
            headInfoBean.setFaceKeyPoints(fpts);
            headInfoBean.setNewFaceRect68(faceResult.faceRect68);


            // Default 2 covers race values 3 and any not listed. Race 0 or 2 gives 4 when the
            // classifier's gender is not 0, else 1; race 1 gives 3; race 4 gives 4. Example: race
            // 2 with gender 0 gives 1.
            int skinType = 2;

            // The gender here comes from the classifier, not from the user's choice in
            // Util.currentGender.
            switch (race) {
                case 0:
                    if (attribute.getGender() != 0) {
                        skinType = 4;
                    } else {
                        skinType = 1;
                    }
                    break;
                case 1:
                    skinType = 3;
                    break;
                case 2:
                    if (attribute.getGender() != 0) {
                        skinType = 4;
                    } else {
                        skinType = 1;
                    }
                    break;
                case 4:
                    skinType = 4;
                    break;
            }
            headInfoBean.setSkinColorID(skinType);


            headInfoBean.myCreateAvatar = true;
            // coreVersion is 5 when Util.useNewCore is set, otherwise 4.
            if(Util.useNewCore){
                headInfoBean.coreVersion = 5;
            }else{
                headInfoBean.coreVersion = 4;
            }
            // headBelong 1 goes through HeadManagerUtil with the Emoticon tag; any other value is
            // added to HeadManagerContacts, inserted at the front of its list and saved.
            if (headInfoBean.headBelong == 1) {
                //保存HeadInfo
                HeadManagerUtil.prepareHead(headInfoBean);
                HeadManagerUtil.addHead(headInfoBean, true, HeadTag.Emoticon);
            } else {
                HeadManagerContacts.getInstance().addHead(headInfoBean, true);
                HeadManagerContacts.getInstance().getHeadInfos().add(0, headInfoBean);
                HeadManagerContacts.getInstance().saveHeadInfos();
            }


            // Round trip: the bean stores MatrixObject values, RenderManager.initAllTrans works on
            // Matrix, so the map is converted, filled using adapterScale, converted back and
            // stored.
            Map<String, MatrixObject> map = headInfoBean.mcgetTransMap4CurrectHeadType();
            Map<String, Matrix> map_temp = MatrixObject.CreateMap(map);
            RenderManager.initAllTrans(map_temp, headInfoBean, headInfoBean.adapterScale);
            map = MatrixObject.CreateObjectMap(map_temp);
            headInfoBean.mcsetTransMap4CurrectHeadType(map);

            final HeadInfoBean headInfoTrh = headInfoBean;


            // Only a success callback is given; when it fires, both managers are saved, the
            // emoticon GIF cache is cleared, and the listener receives the finished bean.
            GifAnimUtil.checkResource(
                    context, headbitmap, headInfoTrh, new GifAnimUtil.OnCheckResourceListener() {
                        @Override
                        public void success() {
                            HeadManager.getInstance().saveHeadInfos();
                            HeadManagerContacts.getInstance().saveHeadInfos();
                            FileCacher.getInstance(EmoticonGifCache.class, AdjustActivity.this, MCClientProvider.instance).clearAllCache();
                            if (listener != null)
                                listener.onSuccess(headInfoTrh);
                        }
                    }, true
            );
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFail();
        }

    }

    /**
     * Saves then recycles; the bitmap is recycled even when saving throws, so callers must not use
     * it afterwards.
     */
    private void saveBitmapSafely(Bitmap bitmap, String path, String name) {
        try {
            Util.saveBitmap(bitmap, path, name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Recycled after the attempt so that a failed write does not keep the pixels alive.
        bitmap.recycle();
    }


    /**
     * Second render pass, run after requestNewHead succeeds; once drawing completes it opens
     * dressing on the UI thread.
     */
    private void renderHead() {
        renderManager.clearAll();
        final int color = 0;
        // Set before rendering and again on the UI thread, so openDressing sees type 2.
        headInfo.headType = 2;
        // Drawing happens on the RenderThread's GL context; Activity methods are posted back with
        // runOnUiThread.
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext context, GLRenderTarget target) {
                String bgPath = AgeManager.getDressingBgPath(headInfo);
                applyAnimation(bgPath);
                renderManager.getBitmap(
                        context,
                        target,
                        color,
                        RenderColorManager.BACKGROUND_TRANSPARENT,
                        RenderColorManager.headAndBodyColorBL);

                // UI work such as dismissing the dialog and starting the next activity must run on
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headInfo.headType = 2;
                        openDressing();
                    }
                });
            }
        });
    }
    /**
     * Set by finish(); requestNewHead's isCancelled returns it, so the request can stop once the
     * activity is closed.
     */
    boolean finished = false;

    /**
     * Chooses the render client provider that matches where the head was registered, then starts
     * the first render pass.
     */
    void createRenderManager() {

        // Must match the branch in createHead and loadHead, otherwise the head would be looked up
        // in the wrong manager.
        if (headInfo.headBelong == 1) {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this, MCRenderClientProvider.renderClientProvider);
        } else {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this, MCRenderClientProviderContacts.renderClientProvider);
        }

        // Called from the success callback, on whatever thread checkResource used for it.
        startRender();
    }

    /**
     * First render pass with the age-based background; from the render thread it then asks for the
     * new head, whose success triggers renderHead.
     */
    void startRender() {


        // Drops any heads left from a previous pass before loading this one.
        renderManager.clearAll();
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext context, GLRenderTarget target) {
                String bgPath = AgeManager.getDressingBgPath(headInfo);
                applyAnimation(bgPath);
                renderManager.getBitmap(
                        context,
                        target,
                        0,
                        RenderColorManager.BACKGROUND_TRANSPARENT,
                        RenderColorManager.headAndBodyColorBL);
                // Set on the render thread before requestNewHead reads the bean.
                headInfo.headType = 2;
                // Called from inside the render callback, not on the UI thread.
                requestNewHead();
            }
        });
    }


    /**
     * Loads the animation asset, maps only the current head under alias "0" and configures the
     * animation; both render passes call it first.
     */
    private void applyAnimation(String animName) {
        renderManager.setAnimationResAsset(animName);
        int color = 0;
        // Clearing first leaves the current head as the only mapped one.
        renderManager.clearAllMappedHeadStr();
        // Alias is the string form of color, so "0"; needsChangeMap true is passed on to the
        // attachment setup.
        loadHead(headInfo.headUID, String.valueOf(color), true);
        renderManager.configAnimation(true);
    }

    /**
     * Reuses an already loaded head by renaming its alias; otherwise sets its source, transforms
     * and attachments from headInfo.
     */
    private void loadHead(String headID, String headAlias, boolean needsChangeMap) {

        // A loaded head only gets its alias replaced; its transforms and attachments are not set
        // again.
        if (renderManager.isHeadLoaded(headID)) {
            renderManager.replaceLoadedHead(headID, headAlias);
        } else {

            // The FaceStoreItem comes from the same manager that createHead registered the head
            // with.
            FaceStoreItem item = null;
            if (headInfo.headBelong == 1) {
                item = HeadManager.getInstance().getFaceItem(headID);
            } else {
                item = HeadManagerContacts.getInstance().getFaceItem(headID);
            }
            renderManager.setHeadSrc(item, headID, headAlias);
            Map<String, Object> objectMap = headInfo.mcgetTransMap4CurrectHeadType();
            Map<String, Matrix> matrixMap = MatrixObject.CreateMap(objectMap);
            // An empty transform map leaves the renderer's defaults in place.
            if (!matrixMap.isEmpty()) {
                renderManager.setHeadTrans(matrixMap, headID);
            }
            // Attachments are set whether or not any transforms were applied.
            renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headID, needsChangeMap);
        }
    }

    /**
     * Marks the head as finished, passes it to NewDressingActivity through a static interface and
     * closes this screen.
     */
    void openDressing() {
        HeadInfoBean bean1 = headInfo;
        bean1.isNewHead = true;
        // Must be set before finish(), otherwise the override would delete the head just handed to
        // dressing.
        headCreated = true;

        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        // NewDressingActivity reads the head through this static interface, not through intent
        // extras.
        DressingDataManager.dressingInterface = new DressingDataManager.DressingInterface() {
            @Override
            public HeadInfoBean getHeadInfoBean() {
                return headInfo;
            }
        };
        Intent intent = new Intent(this, NewDressingActivity.class);
        startActivity(intent);

        // Closing after startActivity leaves dressing on top; the gender popup is dismissed last.
        finish();
        PopUpSelectGenderDialog.dismissDialog();

    }

    /**
     * Asks NewHeadUtil for the head with the stored skin colour; success runs the second render
     * pass, and closing the activity cancels through finished.
     */
    void requestNewHead() {
        NewHeadUtil.requestNewHead(this, headInfo, headInfo.skinColorID, "", true, new NewHeadUtil.NewHeadRequestListerner() {
            @Override
            public void onSuccess() {
                renderHead();
            }

            @Override
            public boolean isCancelled() {
                return finished;
            }
        });
    }

    /**
     * Besides closing, discards a head that was registered but never reached dressing.
     */
    @Override
    public void finish() {
        // The flag is set after super.finish(), and any request still running sees it through
        // isCancelled.
        super.finish();
        finished = true;

        // Each exit path other than openDressing (back, toolbar, onFail) reaches this check; the
        // head is removed from whichever manager its headBelong points to.
        if (!headCreated) {
            if (headInfo != null) {
                if (headInfo.headBelong == 1)
                    HeadManager.getInstance().deleteHead(headInfo);
                else
                    HeadManagerContacts.getInstance().deleteHead(headInfo);
            }
        }
    }

}
