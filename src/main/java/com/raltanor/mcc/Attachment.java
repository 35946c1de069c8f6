/*
 * Wraps a native attachment built from a stream. The one-argument constructor reads the stream as
 * encrypted, and destroy releases the handle and sets it to 0.
 */
package com.raltanor.mcc;

import java.io.InputStream;

public class Attachment extends MCObject {
    Attachment() {
    }

    public Attachment(InputStream is) {
        this(is, true);
    }

    /** encrypted false reads the stream as plain data. */
    public Attachment(InputStream is, boolean encrypted) {
        nativeContext = M.newAttachment(is, encrypted);
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            M.release(nativeContext);
        }
        nativeContext = 0;
    }
}
