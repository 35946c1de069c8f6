/*
 * Native render target created from a live GLContext; getBitmap reads back what was drawn into it.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;

public class GLRenderTarget extends MCObject {
    public GLRenderTarget(GLContext gl) {
        // A destroyed context has handle 0, so creating a target from it is refused.
        if (gl.nativeContext == 0)
            throw new IllegalStateException();
        nativeContext = M.newTarget(gl.nativeContext);
    }

    /** A copy of what was last drawn into the target. */
    public Bitmap getBitmap() {
        if (nativeContext == 0)
            throw new IllegalStateException();
        return M.targetBitmap(nativeContext);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            M.release(nativeContext);
        }
        nativeContext = 0;
    }
}
