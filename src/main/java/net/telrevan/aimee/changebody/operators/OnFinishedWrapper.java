/*
 * Forwards an icon-updated notification to the wrapped callback and chooses the thread it runs on.
 * When EmoticonScrollingActivity.instance is null, the call is queued onto the render thread
 * through RenderThread; otherwise it runs directly on the caller's thread. The callback field must
 * be set before onFinished runs.
 */
package net.telrevan.aimee.changebody.operators;

import com.raltanor.renders.BaseHeadIconOperator;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.listeners.OnRTListener;

import net.telrevan.aimee.emoticon.activity.EmoticonScrollingActivity;

class OnFinishedWrapper implements BaseHeadIconOperator.OnIconUpdatedCallback {

    BaseHeadIconOperator.OnIconUpdatedCallback callback;

    @Override
    public void onFinished() {

        if(EmoticonScrollingActivity.instance == null){
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                        callback.onFinished();
                }
            });
        }else {
            callback.onFinished();
        }

    }
}
