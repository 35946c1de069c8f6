package net.telrevan.aimee.changebody.operators;

import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;

/**
 * The callbacks of this package's RenderThread: surface set-up, queued tasks, a rendered frame and the
 * thread's end.
 */
public abstract class OnRenderListener {
    public abstract void onPrepare(String name);

    public abstract boolean onExecute(GLContext glContext, GLRenderTarget renderTarget);

    public abstract void onFrameRendered(GLRenderTarget renderTarget, int frameIndex, int interval);

    public abstract void onDestroyed();
}
