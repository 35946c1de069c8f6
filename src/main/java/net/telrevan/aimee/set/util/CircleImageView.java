/*
 * Draws its image centre-cropped into a circle. Every way of setting an image keeps a Bitmap in
 * mBitmap and calls setup, which builds a shader scaled to the view. onDraw fills a circle with
 * that shader and strokes the border ring. setup also runs on size and border changes, and does
 * nothing until a constructor has set mReady.
 */
package net.telrevan.aimee.set.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import net.telrevan.aimee.R;

/**
 * Image view that shows its image cut to a circle, with an optional ring of mBorderWidth in
 * mBorderColor around it (styleable CircleImageView: 0 border colour, 2 border width).
 */
public class CircleImageView extends AppCompatImageView {
    protected int mBorderWidth = 0;
    protected int mBorderColor = Color.BLACK;
    private final Paint mBitmapPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * Has no initializer, so a bitmap stored by an image setter during the superclass constructor
     * is kept.
     */
    private Bitmap mBitmap;
    /**
     * False while the superclass constructor runs, when that constructor may call the image
     * setters before this class's paints exist; setup returns early until then.
     */
    private boolean mReady;

    public CircleImageView(Context context) {
        super(context);
        mReady = true;
        setup();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderColor = a.getColor(0, Color.BLACK);
        mBorderWidth = a.getDimensionPixelSize(2, 0);
        a.recycle();
        mReady = true;
        setup();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        setup();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = toBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = toBitmap(getDrawable());
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = toBitmap(getDrawable());
        setup();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        // Drawables without an intrinsic size, which report -1, are rendered at no less than 2 by
        // 2 pixels.
        int w = Math.max(drawable.getIntrinsicWidth(), 2), h = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Rebuilds the paints from the current image, border and size. */
    protected void setup() {
        if (!mReady) return;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBitmapPaint.setAntiAlias(true);
        // Without a bitmap, or before layout gives a size, the shader is cleared and onDraw draws
        // no image.
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The larger of the two ratios makes the image cover the whole view. For a 100x100
            // view and a 200x100 bitmap, scale is max(0.5, 1) = 1 and the shift is (-50, 0),
            // cutting 50 pixels from each side.
            float scale = Math.max(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
        } else {
            mBitmapPaint.setShader(null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The circle fits the shorter side. The image circle stops at radius - mBorderWidth, and
        // the stroke, centred at radius - mBorderWidth/2, covers the band between. For 100x80 with
        // width 4, radius is 40, the image reaches 36 and the ring spans 36 to 40.
        float radius = Math.min(cx, cy);
        if (mBitmapPaint.getShader() != null) {
            canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
