/*
 * Glide bitmap transformation that center-crops an image to the requested size and then draws it
 * with rounded corners. The corner radius in pixels comes from the dp value given to the
 * constructor. The radius is written into the disk cache key, so results with different radii are
 * cached separately.
 */
package net.telrevan.aimee.emoticon.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * @ClassName: GlideRoundTransform
 * @Description: 圆角处理
 */

public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Radius in pixels. It is static, so all instances share it, and it holds the value set by the
     * most recent constructor call.
     */
    private static float radius = 0f;

    public GlideRoundTransform() {
        // The default radius is 4 dp.
        this(4);
    }

    public GlideRoundTransform(int dp) {
        super();
        // Converts dp to pixels with the system display density: with density 3.0 and 8 dp the
        // radius is 24 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }


    private static Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        //Bitmap.Config.ARGB_8888 和 Bitmap.Config.RGB_565 的区别是图片质量ARGB>RGB
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Reuses a same-sized ARGB_8888 bitmap from Glide's pool when one is available, otherwise
        // allocates one; ARGB_8888 keeps an alpha channel for the area outside the rounded
        // rectangle.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP only matters outside the source bounds; the rectangle drawn below has exactly the
        // source's size.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // 圆角矩形
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }


    /**
     * The class name and the radius are written to the digest, so both are part of the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(Key.CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the rounded rectangle cover exactly outWidth by outHeight.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }
}
