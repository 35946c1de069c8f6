/*
 * Holds a nativeContext handle set from a stream. destroy passes a nonzero handle to SN.z once,
 * then stores zero.
 */
package com.raltanor.mcc;

import java.io.InputStream;

public class HairSigNew extends MCObject {
    HairSigNew() {
    }

    public HairSigNew(InputStream is) {
        nativeContext = SN.a(is);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            SN.z(nativeContext);
        }
        nativeContext = 0;
    }
}
