/*
 * Collects stateless helpers: file copy and save, stream-to-text reading with fastjson parsing on
 * top, wrappers around MCEncoder and MCDecoder, timestamp formatting, and Android density
 * conversions. Print relies on getFormatedTime to stamp each file record. The three codec wrappers
 * lock on Util.class, so only one of them runs at a time, and they report failure by returning
 * null rather than throwing. parseObject over a stream reads it fully with Stream2JsonStr first,
 * so a stream from readInSFromFile can be parsed in one call.
 */
package com.raltanor.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.raltanor.mcc.MCDecoder;
import com.raltanor.mcc.MCEncoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
    /**
     * Returns path2 even when the source is missing, so a non-null result does not prove a copy
     * happened; null means an exception was caught. An existing destination is overwritten, not
     * appended to.
     */
    public static String CopyFile(String path1, String path2) {
        try {
            File lastFile = new File(path1);
            if (lastFile.exists()) {
                InputStream inStream = new FileInputStream(path1); //读入原文件
                try {
                    FileOutputStream outStream = new FileOutputStream(path2);
                    try {
                        byte[] buffer = new byte[1024];
                        int byteread = 0;
                        while ((byteread = inStream.read(buffer)) != -1) {
                            outStream.write(buffer, 0, byteread);
                        }
                    } finally {
                        // The nested try/finally blocks close the output and then the input, even
                        // when a read or write throws.
                        outStream.close();
                    }
                } finally {
                    inStream.close();
                }
            }
            return path2;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Replaces the file's whole content with bytes. If the file cannot be created it returns
     * without writing; other I/O errors are printed and swallowed, so the caller gets no signal.
     */
    public static void SaveBytes(File f, byte[] bytes) {
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(bytes);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads to end of stream in 1024-byte chunks and decodes with the platform default charset. An
     * I/O error yields an empty string, not partial data. The stream is left open for the caller.
     */
    public static String Stream2JsonStr(InputStream inStream) {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        String resultData = "";
        try {
            while ((len = inStream.read(buffer, 0, 1024)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            byte[] data = outSteam.toByteArray();
            resultData = new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    public static byte[] compress(byte[] data) {
        // Shares the Util.class lock with both decompress methods. A null input and an
        // UnsatisfiedLinkError both return null, so callers cannot tell the two apart; other
        // errors propagate.
        synchronized (Util.class
                ) {
            if (data == null) {
                return null;
            }
            try {
                data = MCEncoder.encode(data);
            } catch (UnsatisfiedLinkError e) {
                data = null;
            }
            return data;
        }
    }

    public static byte[] decompress(InputStream input) {
        // Catches every Error and Exception, prints it and returns null; the stream is not closed
        // here.
        synchronized (Util.class) {
            byte[] decodedData = null;
            try {
                decodedData = MCDecoder.decode(input);
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return decodedData;
        }
    }

    public static byte[] decompressBytes(byte[] data) {
        // Byte-array counterpart of decompress, with the same lock and the same null-on-failure
        // contract.
        synchronized (Util.class) {
            byte[] decodedData = null;
            try {
                decodedData = MCDecoder.decode(data);
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return decodedData;
        }
    }

    public static String toJSONString(Object o) {
        return JSON.toJSONString(o);
    }

    public static <T> T parseObject(String str, Class<T> T) {
        return JSON.parseObject(str, T);
    }

    public static <T> T parseObject(InputStream inStream, Class<T> T) {
        return JSON.parseObject(Stream2JsonStr(inStream), T);
    }

    /**
     * Returns null for a null path or a missing file; otherwise it returns a stream with a 32 KB
     * buffer that the caller must close.
     */
    public static InputStream readInSFromFile(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(filePath), 1024 * 32);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 根据手机的分辨率从 dp 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 7 dp at density 1.5
        // gives 10.5 + 0.5 = 11.0, so 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getFormatedTime() {
        // SimpleDateFormat is not thread-safe, and creating one per call means threads never share
        // an instance. It uses the default locale and time zone: a four-digit year, month, day, an
        // underscore, then 24-hour hours, minutes and seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");// 设置日期格式
        return formatter.format(new Date());
    }

    public static String getFormatedTimeWithoutSeparators() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
        return formatter.format(new Date());
    }

    public static String getFormatedTimeWithSeparators() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        return formatter.format(new Date());
    }

    public static String getFormatedDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd.yyyy");// 设置日期格式
        return formatter.format(date);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 15 px at density 2.0 gives 7.5 + 0.5 = 8.0, so 8 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity also includes the user's font-size setting, so the same pixels map to
        // fewer sp when fonts are enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
