/*
 * Reverses MCEncoder by gunzipping a stream or byte array and reading it fully through M.readAll;
 * input that is not gzip raises IOException.
 */
package com.raltanor.mcc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** Unpacks what MCEncoder packed. */
public class MCDecoder {
    public static byte[] decode(InputStream input) throws IOException {
        return M.readAll(new GZIPInputStream(input));
    }

    public static byte[] decode(byte[] data) throws IOException {
        return decode(new ByteArrayInputStream(data));
    }
}
