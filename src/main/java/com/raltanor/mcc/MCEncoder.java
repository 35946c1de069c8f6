/*
 * Gzips a byte array in memory and returns the compressed bytes.
 */
package com.raltanor.mcc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** Packs data for local storage (gzip). */
public class MCEncoder {
    public static byte[] encode(byte[] data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bos);
            gz.write(data);
            // Closing before toByteArray writes the gzip trailer; without it the output would be
            // incomplete.
            gz.close();
            return bos.toByteArray();
        } catch (IOException e) {
            // A write error gives null instead of an exception, so callers must check the result.
            return null;
        }
    }
}
