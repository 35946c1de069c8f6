/*
 * Shows bitmaps clipped to a rounded rectangle by copying each one into a new ARGB_8888 bitmap.
 * setRadius must come before setImageBitmap, since the radius is applied only while copying.
 */
package net.telrevan.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomRoundRectImageView extends ImageView {

    private float radius;

    public CustomRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap must be non-null. It is recycled below, so the caller must not use it
        // afterwards.
        Bitmap sbt = bitmap;
        int width = sbt.getWidth();
        int height = sbt.getHeight();

        Bitmap output = Bitmap.createBitmap(sbt.getWidth(), sbt.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The rect is inset by half the radius on each side. For example, 100x100 with radius 20
        // keeps 10..90 with 20px corners and leaves the border transparent.
        final RectF rectF = new RectF(radius / 2, radius / 2, width - radius / 2, height - radius / 2);

        final Path path = new Path();
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);

        // Below API 18 no clip is applied, and the copy is the full image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            canvas.clipPath(path);
        }

        canvas.drawBitmap(sbt, 0, 0, null);
        bitmap.recycle();
        super.setImageBitmap(output);
    }


    public void setRadius(int radius) {
        this.radius = radius;
    }

}
