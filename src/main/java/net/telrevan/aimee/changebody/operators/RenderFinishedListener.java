/*
 * Runs after a render pass. For each head, it has the operator cache that head's animation, reads
 * the render target into a transparent-background bitmap, and saves the bitmap through HeadManager
 * under the head's UID. After every head in the list is handled, the callback is posted to the
 * main handler. All fields must be filled before onRender is called, and null entries in heads are
 * skipped.
 */
package net.telrevan.aimee.changebody.operators;

import android.graphics.Bitmap;

import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.BaseHeadIconOperator;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.utils.MCThreadManager;

import java.util.List;

import net.telrevan.aimee.changebody.head.HeadInfo;

class RenderFinishedListener implements OnRenderListener {

    List heads;

    String animName;

    boolean firstFlag;

    boolean secondFlag;

    BaseHeadIconOperator.OnIconUpdatedCallback callback;

    HeadIconOperator operator;

    @Override
    public void onRender(GLContext glContext,
                         GLRenderTarget glRenderTarget) {
        // Each element is cast to HeadInfo, so any other type in heads throws ClassCastException.
        for (Object object : heads) {
            HeadInfo headInfo = (HeadInfo) object;
            if(headInfo != null) {
                operator.cacheHeadAnim(animName, firstFlag, secondFlag, headInfo.getHeadData().headUID);
                // The bitmap is read right after cacheHeadAnim for the same head UID, and the pair
                // is saved under that UID.
                Bitmap bitmapBuffer = operator.cacheRenderManager.getBitmap(glContext, glRenderTarget, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
                HeadManager.getInstance().saveHeadIcon(headInfo.getHeadData().headUID, bitmapBuffer);
            }
        }
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished();
            }
        });
    }
}
