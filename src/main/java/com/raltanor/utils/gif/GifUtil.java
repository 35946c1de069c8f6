/*
 * Reads a packaged animation from a stream laid out as a 4-byte little-endian length, then a UTF-8
 * JSON config of that length parsed into GifPackageBean, then each item's bytes back to back in
 * the config's item order. readGifFrames decodes every chunk into a Bitmap, while readGifDataItems
 * keeps the raw bytes. Both close the stream before returning and give null when the config is
 * empty or anything throws. Durations are kept in 10 ms units, which getTotalDuring turns back
 * into milliseconds.
 */
package com.raltanor.utils.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.mcc.GIF;
import com.raltanor.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class GifUtil {

    /**
     * Consumes the header and the JSON config, leaving the stream positioned at the first item's
     * bytes.
     */
    private static GifPackageBean getGifConfig(InputStream inputStream) throws IOException {

        byte[] lengthByte = new byte[4];
        byte[] headerBytes = readBytes(inputStream, lengthByte.length);
        // readBytes may return fewer than 4 bytes if the stream ends early, so the header is
        // copied into a zeroed array and missing bytes count as 0.
        System.arraycopy(headerBytes, 0, lengthByte, 0, headerBytes.length);

        // Little-endian: header bytes 0x10, 0x02, 0x00, 0x00 give 0x0210 = 528. A top byte of 0x80
        // or more makes the value negative, and readBytes then throws.
        int configLength = (((int) lengthByte[3]) & 0xff) << 24
                | (((int) lengthByte[2]) & 0xff) << 16
                | (((int) lengthByte[1]) & 0xff) << 8
                | ((int) lengthByte[0]) & 0xff;

        byte[] jsonBytes = readBytes(inputStream, configLength);

        String jsonStr = new String(jsonBytes, "UTF-8");
        return Util.parseObject(jsonStr, GifPackageBean.class);
    }

    /**
     * Reads in chunks of at most 8192 bytes until length bytes are read or the stream ends, so the
     * result can be shorter than length; a length of 0 gives an empty array.
     */
    private static byte[] readBytes(InputStream inputStream, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        byte[] buffer = new byte[8192];
        // The initial capacity is capped at the buffer size so a huge declared length does not
        // allocate up front.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        while (remaining > 0) {
            int count = inputStream.read(buffer, 0, Math.min(buffer.length, remaining));
            if (count < 0) {
                break;
            }
            out.write(buffer, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    public static GIF.Frame[] readGifFrames(InputStream inputStream) throws IOException {
        try {
            GifPackageBean packageBean = getGifConfig(inputStream);
            if (packageBean == null || packageBean.Items.isEmpty()) {
                return null;
            }

            GIF.Frame[] frames = new GIF.Frame[packageBean.Items.size()];

            int index = 0;
            // Item i's bytes are read right after item i-1's, so the config order must match the
            // data order.
            for (GifPackageItem item : packageBean.Items) {
                int size = item.Length;
                byte[] data = readBytes(inputStream, size);
                // If a chunk is not a decodable image, decodeByteArray returns null and the frame
                // keeps a null image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                GIF.Frame frame = new GIF.Frame();
                frame.image = bitmap;
                frame.duration = item.Interval / 10; //转换为10毫秒为单位
                frames[index] = frame;
                index++;
            }

            return frames;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, including the early null return, so callers must not reuse the
            // stream.
            inputStream.close();
        }

        return null;
    }

    public static GifFrameDataItem[] readGifDataItems(InputStream inputStream) throws IOException {
        try {
            GifPackageBean packageBean = getGifConfig(inputStream);
            if (packageBean == null || packageBean.Items.isEmpty()) {
                return null;
            }
            GifFrameDataItem[] gifDataItems = new GifFrameDataItem[packageBean.Items.size()];

            int index = 0;
            for (GifPackageItem item : packageBean.Items) {
                int size = item.Length;
                byte[] data = readBytes(inputStream, size);
                GifFrameDataItem dataItem = new GifFrameDataItem();
                dataItem.gifData = data;
                dataItem.gifDuring = item.Interval / 10; //转换为10毫秒为单位
                gifDataItems[index] = dataItem;
                index++;
            }

            return gifDataItems;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            inputStream.close();
        }
        return null;
    }

    /**
     * Example: durations 12 and 8 sum to 20 and return 200 ms; a null array returns 0.
     */
    public static int getTotalDuring(GIF.Frame[] frames) {
        if (frames == null)
            return 0;

        int totalDuring = 0;
        for (GIF.Frame frame : frames) {
            totalDuring += frame.duration * 10;
        }
        return totalDuring;
    }

    /**
     * gifDuring is in 10 ms units and gifData is one item's undecoded bytes.
     */
    public static class GifFrameDataItem {
        public int gifDuring;
        public byte[] gifData;
    }
}
