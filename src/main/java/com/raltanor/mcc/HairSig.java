/*
 * Holds a native handle; destroy releases it and sets the handle to 0.
 */
package com.raltanor.mcc;

public class HairSig extends MCObject {
    HairSig() {
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            M.release(nativeContext);
        }
        nativeContext = 0;
    }
}
