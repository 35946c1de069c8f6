package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Surface;

/**
 * Native surface created inside a live GLContext for an Android Surface of a given size. present
 * puts a render target onto it, optionally clearing first and applying a 3x3 matrix, and destroy
 * releases it.
 */
public class GLSurface extends MCObject {
    /**
     * Reused by every present call, so the nine matrix values are not allocated anew for each
     * frame.
     */
    private final float[] matrixCache = new float[9];

    public GLSurface(GLContext gl, Surface surface, int width, int height) {
        if (gl.nativeContext == 0)
            throw new IllegalStateException();
        nativeContext = M.newSurface(gl.nativeContext, surface, width, height);
    }

    public void setBackgroundColor(float r, float g, float b, float a) {
        if (nativeContext == 0)
            throw new IllegalStateException();
        M.surfaceBackground(nativeContext, r, g, b, a);
    }

    public void present(GLRenderTarget target, boolean clear, Matrix matrix) {
        if (nativeContext == 0 || target.nativeContext == 0)
            throw new IllegalStateException();
        // A null matrix is passed on as null values, not as an identity array.
        float[] values = null;
        if (matrix != null) {
            matrix.getValues(matrixCache);
            values = matrixCache;
        }
        M.present(nativeContext, target.nativeContext, clear, values);
    }

    /** The picture last presented, or null. */
    public Bitmap getBitmap() {
        return M.surfaceBitmap(nativeContext);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            M.release(nativeContext);
        }
        nativeContext = 0;
    }
}
