// Stand-in for the native hair-signature calls in libmcc (com.raltanor.mcc.SN): a signature is the
// bytes of its stream.
package com.raltanor.mcc;

import java.io.InputStream;

public class SN {
    public static long a(InputStream is) {
        byte[] d = is == null ? null : M.readAll(is);
        return d == null || d.length == 0 ? 0 : M.put(d);
    }

    public static void z(long h) { M.release(h); }
}
