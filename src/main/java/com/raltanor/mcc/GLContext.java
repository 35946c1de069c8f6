/*
 * Owns the native context that render targets and surfaces are created from; destroy releases it
 * and sets its handle to 0.
 */
package com.raltanor.mcc;

public class GLContext extends MCObject {
    public GLContext() {
        nativeContext = M.newContext();
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            M.release(nativeContext);
        }
        nativeContext = 0;
    }
}
