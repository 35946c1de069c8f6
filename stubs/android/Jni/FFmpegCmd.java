// Stand-in for EpMedia (VideoHandle.*, Jni.*), which is not served: the ffmpeg runner. It runs the few
// command lines the app and EpEditor build: inputs ("-i") are numbered pictures (a printf pattern) or MP4
// videos, taken one after another; "-r" sets the frame rate, "-s WxH" the size, "-f gif" (or a .gif name)
// makes a looping GIF; the output is the last word. MP4 is written with jcodec (H.264), GIF with a fixed
// 252-colour palette. Runs on the calling thread and reports through the listener.
package Jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        List<String> inputs = new ArrayList<>();
        float rate = 0;
        int w = 0, h = 0;
        boolean gif = false;
        for (int i = 1; i < cmds.length - 1; i++) {
            switch (cmds[i]) {
                case "-i": inputs.add(cmds[++i]); break;
                case "-r": rate = Float.parseFloat(cmds[++i]); break;
                case "-f": gif |= "gif".equals(cmds[++i]); break;
                case "-s":
                    String[] size = cmds[++i].split("x");
                    w = Integer.parseInt(size[0]);
                    h = Integer.parseInt(size[1]);
                    break;
                // Any other option, such as a codec, a filter or -y, is skipped here, whereas
                // ffmpeg applies it.
                default: break;
            }
        }
        String output = cmds[cmds.length - 1];
        gif |= output.endsWith(".gif");
        try {
            List<Bitmap> frames = new ArrayList<>();
            // Frames from all inputs are joined end to end here; ffmpeg without a concat filter
            // instead picks a single video stream from the inputs for the output.
            for (String input : inputs) {
                float sourceRate = input.contains("%") ? readPictures(input, frames) : readVideo(input, frames);
                if (rate <= 0) {
                    rate = sourceRate;
                }
            }
            if (frames.isEmpty()) {
                throw new IOException("no frames in " + inputs);
            }
            if (rate <= 0) {
                // With no -r and only picture inputs the rate ends at 10, whereas ffmpeg reads an
                // image sequence at 25 frames per second by default.
                rate = 10;
            }
            if (w <= 0 || h <= 0) {
                w = frames.get(0).getWidth();
                h = frames.get(0).getHeight();
            }
            if (!gif) {
                // H.264 wants even sides
                w &= ~1;
                h &= ~1;
            }
            File out = new File(output);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            if (gif) {
                writeGif(frames, w, h, Math.max(2, Math.round(100 / rate)), out, listener);
            } else {
                writeMp4(frames, w, h, Math.max(1, Math.round(rate)), out, listener);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            listener.onFailure();
            return;
        }
        listener.onSuccess();
    }

    /** Reads name-0, name-1... (ffmpeg zero-pads "%Nd") until one is missing. */
    private static float readPictures(String pattern, List<Bitmap> frames) {
        String format = pattern.replaceAll("%(\\d+)d", "%0$1d");
        for (int i = 0; ; i++) {
            String path = String.format(format, i);
            if (!new File(path).exists()) {
                // ffmpeg searches for the first existing index from 0 to 4, but this stops once 0
                // and 1 are both missing. It then adds no frames, where ffmpeg would fail on that
                // input.
                if (i == 0) {
                    continue; // ffmpeg also starts at 1 when there is no 0
                }
                break;
            }
            Bitmap b = BitmapFactory.decodeFile(path);
            if (b != null) {
                frames.add(b);
            }
        }
        return 0;
    }

    private static float readVideo(String path, List<Bitmap> frames) throws Exception {
        float rate = 0;
        try (SeekableByteChannel ch = NIOUtils.readableChannel(new File(path))) {
            DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(ch).getVideoTrack().getMeta();
            if (meta.getTotalDuration() > 0) {
                rate = (float) (meta.getTotalFrames() / meta.getTotalDuration());
            }
        }
        try (SeekableByteChannel ch = NIOUtils.readableChannel(new File(path))) {
            FrameGrab grab = FrameGrab.createFrameGrab(ch);
            Picture p;
            while ((p = grab.getNativeFrame()) != null) {
                Picture rgb = Picture.create(p.getWidth(), p.getHeight(), ColorSpace.RGB);
                ColorUtil.getTransform(p.getColor(), ColorSpace.RGB).transform(p, rgb);
                int fw = p.getCroppedWidth(), fh = p.getCroppedHeight(), stride = p.getWidth();
                byte[] d = rgb.getPlaneData(0);
                int[] px = new int[fw * fh];
                for (int y = 0; y < fh; y++) {
                    for (int x = 0; x < fw; x++) {
                        int o = 3 * (y * stride + x);
                        px[y * fw + x] = 0xff000000 | ((d[o] + 128) << 16) | ((d[o + 1] + 128) << 8) | (d[o + 2] + 128);
                    }
                }
                frames.add(Bitmap.createBitmap(px, fw, fh, Bitmap.Config.ARGB_8888));
            }
        }
        return rate;
    }

    private static int[] pixels(Bitmap frame, int w, int h) {
        Bitmap b = frame.getWidth() == w && frame.getHeight() == h ? frame : Bitmap.createScaledBitmap(frame, w, h, true);
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    private static void writeMp4(List<Bitmap> frames, int w, int h, int fps, File out, OnEditorListener listener) throws IOException {
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(out, fps);
        for (int i = 0; i < frames.size(); i++) {
            int[] px = pixels(frames.get(i), w, h);
            Picture pic = Picture.create(w, h, ColorSpace.RGB);
            byte[] d = pic.getPlaneData(0);
            for (int j = 0; j < px.length; j++) {
                d[3 * j] = (byte) (((px[j] >> 16) & 0xff) - 128);
                d[3 * j + 1] = (byte) (((px[j] >> 8) & 0xff) - 128);
                d[3 * j + 2] = (byte) ((px[j] & 0xff) - 128);
            }
            encoder.encodeNativeFrame(pic);
            listener.onProgress((i + 1f) / frames.size());
        }
        encoder.finish();
    }

    /** Looping GIF89a; colours are cut to 6 reds x 7 greens x 6 blues. delay in 1/100 s. */
    private static void writeGif(List<Bitmap> frames, int w, int h, int delay, File file, OnEditorListener listener) throws IOException {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write("GIF89a".getBytes("US-ASCII"));
            short16(out, w);
            short16(out, h);
            out.write(new byte[]{(byte) 0xF7, 0, 0});
            for (int i = 0; i < 256; i++) {
                boolean used = i < 252;
                out.write(used ? i / 42 * 255 / 5 : 0);
                out.write(used ? i / 6 % 7 * 255 / 6 : 0);
                out.write(used ? i % 6 * 255 / 5 : 0);
            }
            out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1, 0, 0, 0});
            for (int f = 0; f < frames.size(); f++) {
                out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
                short16(out, delay);
                out.write(new byte[]{0, 0, 0x2C, 0, 0, 0, 0});
                short16(out, w);
                short16(out, h);
                out.write(0);
                int[] px = pixels(frames.get(f), w, h);
                byte[] index = new byte[px.length];
                for (int i = 0; i < px.length; i++) {
                    int c = px[i];
                    index[i] = (byte) (((c >> 16) & 0xff) * 6 / 256 * 42 + ((c >> 8) & 0xff) * 7 / 256 * 6 + (c & 0xff) * 6 / 256);
                }
                lzw(out, index);
                listener.onProgress((f + 1f) / frames.size());
            }
            out.write(0x3B);
        }
    }

    private static void short16(OutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    /** GIF LZW with 8-bit pixels: clear 256, end 257, codes up to 12 bits, packed in 255-byte blocks. */
    private static void lzw(OutputStream out, byte[] index) throws IOException {
        BitPacker packer = new BitPacker();
        Map<Integer, Integer> table = new HashMap<>();
        int size = 9, next = 258;
        packer.put(256, size);
        int prefix = index[0] & 0xff;
        for (int i = 1; i < index.length; i++) {
            int k = index[i] & 0xff;
            Integer known = table.get((prefix << 8) | k);
            if (known != null) {
                prefix = known;
                continue;
            }
            packer.put(prefix, size);
            if (next < 4096) {
                if (next == (1 << size)) {
                    size++;
                }
                table.put((prefix << 8) | k, next++);
            } else {
                packer.put(256, size);
                table.clear();
                size = 9;
                next = 258;
            }
            prefix = k;
        }
        packer.put(prefix, size);
        packer.put(257, size);
        byte[] bytes = packer.finish();
        out.write(8);
        for (int off = 0; off < bytes.length; off += 255) {
            int n = Math.min(255, bytes.length - off);
            out.write(n);
            out.write(bytes, off, n);
        }
        out.write(0);
    }

    /** Codes in, least significant bit first. */
    private static class BitPacker {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int bits, count;

        void put(int code, int size) {
            bits |= code << count;
            count += size;
            while (count >= 8) {
                data.write(bits & 0xff);
                bits >>>= 8;
                count -= 8;
            }
        }

        byte[] finish() {
            if (count > 0) {
                data.write(bits & 0xff);
            }
            return data.toByteArray();
        }
    }
}
