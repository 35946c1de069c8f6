/*
 * Native head model that holds named attachment slots, node transforms and a tint. Each setter
 * refuses a head whose handle is 0, and destroy releases it.
 */
package com.raltanor.mcc;

import android.graphics.Matrix;

public class Head extends MCObject {
    public Head() {
        nativeContext = M.newHead();
    }

    /** A null attachment empties the named slot. */
    public void setAttachment(String name, Attachment attachment) {
        // A non-null attachment must still hold a handle; null is sent as handle 0.
        if (nativeContext == 0 || attachment != null && attachment.nativeContext == 0)
            throw new IllegalStateException();
        M.headAttachment(nativeContext, name, attachment == null ? 0 : attachment.nativeContext);
    }

    public void clearAttachments() {
        if (nativeContext == 0)
            throw new IllegalStateException();
        M.headClear(nativeContext);
    }

    /** A null matrix leaves the node where it is. */
    public void setNodeTransform(String name, Matrix matrix) {
        if (nativeContext == 0)
            throw new IllegalStateException();
        if (matrix == null)
            return;
        // The matrix is flattened to its nine values in row order before it reaches the native
        // side.
        float[] values = new float[9];
        matrix.getValues(values);
        M.headTransform(nativeContext, name, values);
    }

    public void setTint(Tint tint) {
        // Both the head and the tint must still hold their handles.
        if (nativeContext == 0 || tint.nativeContext == 0)
            throw new IllegalStateException();
        M.headTint(nativeContext, tint.nativeContext);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            M.release(nativeContext);
        }
        nativeContext = 0;
    }
}
