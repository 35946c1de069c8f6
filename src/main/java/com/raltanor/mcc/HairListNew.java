/*
 * Holds a nativeContext handle set from a stream. getHairs passes that handle and a HairSigNew
 * handle to TN.b. destroy sets the handle back to zero.
 */
package com.raltanor.mcc;

import java.io.InputStream;

public class HairListNew extends MCObject {

    public HairListNew(InputStream is) {
        nativeContext = TN.a(is);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            TN.z(nativeContext);
        }
        nativeContext = 0;
    }

    public Object[] getHairs(HairSigNew tsig, boolean kid, int extraInt1, int extraInt2, int extraInt3) {
        // A zero handle on either object means it was never set or has been destroyed.
        if (nativeContext == 0 || tsig.nativeContext == 0) {
            throw new IllegalStateException();
        }

        return TN.b(nativeContext, tsig.nativeContext, kid, extraInt1, extraInt2, extraInt3);
    }
}
