/*
 * Render callback that turns one head into a cached icon. Inside the render call it clears the
 * cache renderer and sets up a single head from resKey, the two flags and headKey. It then reads a
 * bitmap with a transparent background and saves it under headKey through HeadManager. When
 * imageView is set, two UI-thread tasks follow: one fits the bitmap into the view, the other calls
 * callback.onIconUpdated. Every field must be assigned before onRender runs.
 */
package net.telrevan.aimee.dressing.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.listeners.OnRenderListener;

import com.raltanor.renders.RenderColorManager;
import net.telrevan.aimee.changebody.operators.HeadManager;

class DressingActivity$38 implements OnRenderListener {
    DressingActivity activity;
    ImageView imageView;
    String resKey;
    boolean flag1;
    boolean flag2;
    String headKey;
    DressingActivity.OnIconUpdatedCallback callback;

    @Override
    public void onRender(GLContext glcontext, GLRenderTarget glrendertarget) {
        activity.cacheRenderManager.removeAllHeads();
        activity.setSingleHead(resKey, flag1, flag2, headKey);
        Bitmap bitmap = activity.cacheRenderManager.getBitmap(glcontext, glrendertarget, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
        HeadManager.getInstance().saveHeadIcon(headKey, bitmap);
        // Without an imageView the icon is only cached, and callback is not called.
        if (imageView != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    int i = imageView.getWidth();
                    int j = imageView.getHeight();
                    // Treats the bitmap as 200x200 and fits it inside the view. For a 300x400
                    // view, f = min(1.5, 2.0) = 1.5, the image becomes 300 px, f2 = 0 and f3 =
                    // -100, so it is shifted 50 px down to centre it vertically.
                    float f = Math.min((float) i / 200F, (float) j / 200F);
                    float f1 = 200F * f;
                    float f2 = f1 - (float) i;
                    float f3 = f1 - (float) j;
                    Matrix matrix = new Matrix();
                    matrix.postScale(f, f);
                    matrix.postTranslate(-f2 / 2.0F, -f3 / 2.0F);
                    // If the bitmap is null or already recycled, the view keeps its previous
                    // image.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setImageMatrix(matrix);
                    }
                }
            });
            // Both tasks go through runOnUiThread in this order, so the callback runs after the
            // image has been applied.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    callback.onIconUpdated();
                }
            });
        }
    }
}
