// Stand-in for the native GIF codec in libmcc (com.raltanor.mcc.Q): decodes GIF frames and delays with
// Glide's served GIF decoder, writes GIFs with a plain encoder (216-colour palette, uncompressed LZW
// codes), and turns a GIF into an MP4 with the served jcodec encoder.
package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Q {
    static final GifDecoder.BitmapProvider PROVIDER = new GifDecoder.BitmapProvider() {
        public Bitmap obtain(int w, int h, Bitmap.Config c) { return Bitmap.createBitmap(w, h, c); }
        public void release(Bitmap b) { }
        public byte[] obtainByteArray(int n) { return new byte[n]; }
        public void release(byte[] b) { }
        public int[] obtainIntArray(int n) { return new int[n]; }
        public void release(int[] a) { }
    };

    /** Frames at index 0 and delays (ms) at index 1, or null when the data is no GIF. */
    public static Object[] a(InputStream is, Bitmap.Config config) {
        byte[] data = is == null ? null : M.readAll(is);
        if (data == null || data.length < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') return null;
        StandardGifDecoder dec = new StandardGifDecoder(PROVIDER);
        dec.setDefaultBitmapConfig(config);
        if (dec.read(data) != GifDecoder.STATUS_OK || dec.getFrameCount() == 0) return null;
        int n = dec.getFrameCount();
        Bitmap[] frames = new Bitmap[n]; int[] delays = new int[n];
        for (int i = 0; i < n; i++) {
            dec.advance();
            Bitmap f = dec.getNextFrame();
            frames[i] = f == null ? Bitmap.createBitmap(dec.getWidth(), dec.getHeight(), config) : f.copy(config, true);
            delays[i] = dec.getDelay(i);
        }
        return new Object[]{frames, delays};
    }

    /** {width, height, delays} of a GIF, or null. */
    static Object[] parse(byte[] data) {
        if (data.length < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') return null;
        StandardGifDecoder dec = new StandardGifDecoder(PROVIDER);
        if (dec.read(data) != GifDecoder.STATUS_OK || dec.getFrameCount() == 0) return null;
        int[] d = new int[dec.getFrameCount()];
        for (int i = 0; i < d.length; i++) d[i] = dec.getDelay(i);
        return new Object[]{dec.getWidth(), dec.getHeight(), d};
    }

    static void encode(Bitmap[] frames, int[] delays, OutputStream os) throws IOException {
        int w = frames[0].getWidth(), h = frames[0].getHeight();
        os.write("GIF89a".getBytes("US-ASCII"));
        short16(os, w); short16(os, h);
        os.write(0xF7); os.write(0); os.write(0);             // global table of 256 colours
        for (int i = 0; i < 256; i++) {
            int r = i < 216 ? i / 36 * 51 : 0, g = i < 216 ? i / 6 % 6 * 51 : 0, b = i < 216 ? i % 6 * 51 : 0;
            os.write(r); os.write(g); os.write(b);
        }
        os.write(new byte[]{0x21, (byte) 0xFF, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, 0, 0, 0});
        int[] px = new int[w * h];
        for (int f = 0; f < frames.length; f++) {
            os.write(new byte[]{0x21, (byte) 0xF9, 4, 9}); short16(os, Math.max(2, delays[f] / 10)); os.write(255); os.write(0);
            os.write(0x2C); short16(os, 0); short16(os, 0); short16(os, w); short16(os, h); os.write(0);
            os.write(8);
            frames[f].getPixels(px, 0, w, 0, 0, w, h);
            Bits bits = new Bits(os);
            for (int i = 0; i < px.length; i++) {
                if (i % 250 == 0) bits.put(256);
                int c = px[i];
                bits.put(Color.alpha(c) < 128 ? 255 : (Color.red(c) + 25) / 51 * 36 + (Color.green(c) + 25) / 51 * 6 + (Color.blue(c) + 25) / 51);
            }
            bits.put(257); bits.end();
        }
        os.write(0x3B);
    }

    static void short16(OutputStream os, int v) throws IOException { os.write(v & 0xff); os.write(v >> 8 & 0xff); }

    /** 9-bit codes packed low bit first into sub-blocks of at most 255 bytes. */
    static final class Bits {
        final OutputStream os; final byte[] block = new byte[255]; int n, acc, nb;
        Bits(OutputStream os) { this.os = os; }
        void put(int code) throws IOException { acc |= code << nb; nb += 9; while (nb >= 8) { byteOut(acc & 0xff); acc >>= 8; nb -= 8; } }
        void byteOut(int b) throws IOException { block[n++] = (byte) b; if (n == 255) flush(); }
        void flush() throws IOException { if (n > 0) { os.write(n); os.write(block, 0, n); n = 0; } }
        void end() throws IOException { if (nb > 0) byteOut(acc & 0xff); flush(); os.write(0); acc = nb = 0; }
    }

    static void toMp4(String gif, String mp4) {
        try (FileInputStream in = new FileInputStream(gif)) {
            Object[] d = a(in, Bitmap.Config.ARGB_8888);
            if (d == null) return;
            Bitmap[] frames = (Bitmap[]) d[0]; int[] delays = (int[]) d[1];
            int total = 0; for (int x : delays) total += Math.max(x, 10);
            int fps = Math.max(1, Math.round(frames.length * 1000f / Math.max(total, 1)));
            SequenceEncoder enc = SequenceEncoder.createSequenceEncoder(new File(mp4), fps);
            for (Bitmap b : frames) enc.encodeNativeFrame(toPicture(b));
            enc.finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static Picture toPicture(Bitmap b) {
        int w = b.getWidth() & ~1, h = b.getHeight() & ~1;
        Picture p = Picture.create(w, h, ColorSpace.RGB);
        byte[] d = p.getPlaneData(0); int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            d[3 * i] = (byte) (Color.red(px[i]) - 128); d[3 * i + 1] = (byte) (Color.green(px[i]) - 128); d[3 * i + 2] = (byte) (Color.blue(px[i]) - 128);
        }
        return p;
    }
}
