/*
 * Appends one record to a file. The SaveInfo is turned into JSON and compressed, then written
 * followed by its compressed length as four little-endian bytes, so each record ends with its own
 * size.
 */
package net.telrevan.common.utils;

import com.raltanor.utils.Util;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class SaveUtil {
    /**
     * Opens the file in append mode and closes the stream in finally, even when writing fails; a
     * null info writes nothing. Any I/O error is printed and swallowed, so the caller gets no
     * signal.
     */
    public static void appendToFile(String path, SaveInfo info) {
        try {
            OutputStream os = new FileOutputStream(path,true);
            try {
                if (info != null) {
                    byte[] datas = encodeWithLength(info);
                    os.write(datas);
                }
            } finally {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Data comes first and the length last. For example, 300 compressed bytes give a 304-byte
     * array ending 2C 01 00 00. Returns null when serialization or compression throws.
     */
    private static byte[] encodeWithLength(SaveInfo info){
        try{
            byte[] datas = Util.compress(Util.toJSONString(info).getBytes());
            byte b[] = new byte[datas.length + 4];
            System.arraycopy(datas, 0, b, 0, datas.length);
            byte lengnth[] = intToBytes(datas.length);
            System.arraycopy(lengnth, 0, b, datas.length, lengnth.length);
            return b;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Little-endian: byte 0 holds the lowest 8 bits and byte 3 the highest.
     */
    private static byte[] intToBytes(int value)
    {
        byte[] src = new byte[4];
        src[0] =  (byte) (value & 0xFF);
        src[1] =  (byte) ((value & 0xFF00) >> 8);
        src[2] =  (byte) ((value & 0xFF0000) >> 16);
        src[3] =  (byte) ((value & 0xFF000000) >> 24);
        return src;
    }
}
