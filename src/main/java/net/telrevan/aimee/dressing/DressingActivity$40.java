/*
 * Render callback that draws one head's thumbnail through the activity's cache render manager and
 * writes it to iconPath through HeadManager. When an ImageView is given, it also shows the bitmap
 * there and then fires the icon-updated callback. The constructor arguments are held only for
 * onRender. Both view steps go through runOnUiThread, which runs them in the order they are
 * issued.
 */
package net.telrevan.aimee.dressing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.listeners.OnRenderListener;

import com.raltanor.renders.RenderColorManager;
import net.telrevan.aimee.changebody.operators.HeadManager;

class DressingActivity$40 implements OnRenderListener {
    private boolean showProgress;
    private boolean keepExisting;
    private String headUid;
    private ImageView iconView;
    private String iconPath;
    private DressingActivity.OnIconUpdatedCallback callback;
    private DressingActivity activity;

    DressingActivity$40(DressingActivity activity, String headUid, boolean keepExisting, boolean showProgress, String iconPath, ImageView iconView, DressingActivity.OnIconUpdatedCallback callback) {
        this.activity = activity;
        this.headUid = headUid;
        this.keepExisting = keepExisting;
        this.showProgress = showProgress;
        this.iconPath = iconPath;
        this.iconView = iconView;
        this.callback = callback;
    }

    @Override
    public void onRender(GLContext context, GLRenderTarget target) {
        // Clears heads left in the cache manager before this head is rendered into it.
        activity.cacheRenderManager.removeAllHeads();
        activity.renderThumbHeads(headUid, keepExisting, showProgress, iconPath);
        // The bitmap is read with a transparent background and saved to iconPath before any view
        // work, so the file is written even when iconView is null.
        final Bitmap bitmap = activity.cacheRenderManager.getBitmap(context, target, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
        HeadManager.getInstance().saveHeadIcon(iconPath, bitmap);

        if (iconView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float viewWidth = (float) iconView.getWidth();
                    float viewHeight = (float) iconView.getHeight();
                    // Fits a 200 by 200 area into the view by the smaller ratio and centres it:
                    // for a 300 by 400 view, scale = min(1.5, 2.0) = 1.5, the scaled side is 300,
                    // so dx = 0 and dy = (400 - 300) / 2 = 50.
                    float scale = Math.min(viewWidth / 200.0f, viewHeight / 200.0f);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    matrix.postTranslate((-((200.0f * scale) - viewWidth)) / 2.0f, (-((200.0f * scale) - viewHeight)) / 2.0f);
                    // A null or recycled bitmap leaves the view unchanged, but the callback below
                    // still runs.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        iconView.setImageBitmap(bitmap);
                        iconView.setImageMatrix(matrix);
                    }
                }
            });

            // Issued after the image update, so onIconUpdated runs once the bitmap is set; both
            // steps happen only when iconView is non-null.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onIconUpdated();
                }
            });
        }
    }
}
