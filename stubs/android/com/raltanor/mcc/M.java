// Stand-in for the native renderer in libmcc (the JNI methods of com.raltanor.mcc.M): keeps every
// object (context, render target, surface, animation, head, attachment, tint) in a handle table and
// draws plainly: the background colour, then each visible layer of the animation as a solid shape
// in its colour, then each linked head as an oval in its tint with its hair as a cap over its top and its other
// attachments as smaller shapes.
// Animation data is read as JSON when it is JSON ({"width","height","frames":[ms..],"heads":[..],
// "layers":[{"name","color":"#rrggbb","rect":[l,t,r,b] (0..1),"shape":"oval"|"rect"}],"extra":{..}}),
// as a GIF when it is one (size, frames and delays from the file), else as one 256x256 frame whose
// single layer takes its colour from the bytes.
package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class M {
    static final class Anim { int w = 256, h = 256; int[] durations = {100}; String[] heads = {"0"};
        List<Layer> layers = new ArrayList<>(); Set<String> hidden = new HashSet<>();
        Map<String, Long> links = new LinkedHashMap<>(); long tint; }
    static final class Layer { String name; int color; RectF rect; boolean oval; }
    static final class Target { Bitmap bitmap; }
    static final class Surf { Surface surface; int w, h; float[] bg = {0, 0, 0, 0}; Bitmap shown; }
    static final class HeadObj { Map<String, Long> atts = new LinkedHashMap<>(); Map<String, float[]> trans = new HashMap<>(); long tint; }
    static final class Att { int color; int size; }
    static final class TintObj { Map<String, float[]> colors = new LinkedHashMap<>(); }

    private static final Map<Long, Object> table = new HashMap<>();
    private static long next = 1;

    static synchronized long put(Object o) { long h = next++; table.put(h, o); return h; }
    static synchronized <T> T get(long h, Class<T> c) { Object o = table.get(h); return c.isInstance(o) ? c.cast(o) : null; }
    public static synchronized void release(long h) { table.remove(h); }
    public static synchronized boolean valid(long h) { return h != 0 && table.containsKey(h); }

    static byte[] readAll(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try { for (int n; (n = is.read(buf)) > 0; ) bos.write(buf, 0, n); } catch (IOException e) { return null; }
        return bos.toByteArray();
    }

    /** A colour from the bytes: mean of three interleaved byte streams, kept away from black and white. */
    static int colorOf(byte[] data) {
        long r = 0, g = 0, b = 0; int n = 0;
        for (int i = 0; i + 2 < data.length; i += 3, n++) { r += data[i] & 0xff; g += data[i + 1] & 0xff; b += data[i + 2] & 0xff; }
        if (n == 0) return Color.GRAY;
        return Color.rgb(40 + (int) (r / n) * 3 / 4, 40 + (int) (g / n) * 3 / 4, 40 + (int) (b / n) * 3 / 4);
    }

    static int parseColor(String s, int dflt) { try { return Color.parseColor(s); } catch (Exception e) { return dflt; } }

    static int argb(float[] c) {
        if (c == null || c.length < 3) return Color.TRANSPARENT;
        float a = c.length > 3 ? c[3] : 1f;
        return Color.argb(Math.round(a * 255), Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255));
    }

    // ---- animation (the calls of Animation) ----
    public static long a(InputStream is, Object[] extra) {
        byte[] data = is == null ? null : readAll(is);
        if (data == null || data.length == 0) return 0;
        Anim an = new Anim();
        if (data[0] == '{') {
            try {
                JSONObject o = new JSONObject(new String(data, "UTF-8"));
                an.w = o.optInt("width", 256); an.h = o.optInt("height", 256);
                JSONArray fr = o.optJSONArray("frames");
                if (fr != null && fr.length() > 0) { an.durations = new int[fr.length()]; for (int i = 0; i < fr.length(); i++) an.durations[i] = fr.optInt(i, 100); }
                JSONArray hs = o.optJSONArray("heads");
                if (hs != null) { an.heads = new String[hs.length()]; for (int i = 0; i < hs.length(); i++) an.heads[i] = hs.optString(i); }
                JSONArray ls = o.optJSONArray("layers");
                for (int i = 0; ls != null && i < ls.length(); i++) {
                    JSONObject lo = ls.getJSONObject(i); Layer l = new Layer();
                    l.name = lo.optString("name", "layer" + i); l.color = parseColor(lo.optString("color"), Color.GRAY);
                    JSONArray r = lo.optJSONArray("rect");
                    l.rect = r == null ? new RectF(0, 0, 1, 1) : new RectF((float) r.optDouble(0), (float) r.optDouble(1), (float) r.optDouble(2), (float) r.optDouble(3));
                    l.oval = "oval".equals(lo.optString("shape")); an.layers.add(l);
                }
                if (extra != null && extra.length > 0) extra[0] = o.optJSONObject("extra");
                return put(an);
            } catch (Exception e) { return 0; }
        }
        Object[] gif = Q.parse(data);
        if (gif != null) { an.w = (Integer) gif[0]; an.h = (Integer) gif[1]; an.durations = (int[]) gif[2]; }
        Layer l = new Layer(); l.name = "body"; l.color = colorOf(data); l.rect = new RectF(0.2f, 0.45f, 0.8f, 1f);
        an.layers.add(l);
        return put(an);
    }

    public static int b(long h) { Anim a = get(h, Anim.class); return a == null ? 0 : a.w; }
    public static int c(long h) { Anim a = get(h, Anim.class); return a == null ? 0 : a.h; }
    public static int d(long h) { Anim a = get(h, Anim.class); return a == null ? 0 : a.durations.length; }
    public static int e(long h, int frame) { Anim a = get(h, Anim.class); return a == null || frame < 0 || frame >= a.durations.length ? 0 : a.durations[frame]; }
    public static String[] i(long h) { Anim a = get(h, Anim.class); return a == null ? null : a.heads.clone(); }
    public static String[] j(long h, int frame) { return i(h); }
    public static void f(long h, String name, long head) { Anim a = get(h, Anim.class); if (a != null) a.links.put(name, head); }
    public static void g(long h) { }
    public static void n(long h, String name, boolean show) { Anim a = get(h, Anim.class); if (a == null) return; if (show) a.hidden.remove(name); else a.hidden.add(name); }
    public static void o(long h, long tint) { Anim a = get(h, Anim.class); if (a != null) a.tint = tint; }
    public static void z(long h) { release(h); }

    /** The head slot k of n: a square in the upper part, side by side. */
    static float[] headSlot(Anim a, int k) {
        int n = Math.max(1, a.heads.length); float side = Math.min(a.w / (float) n, a.h * 0.5f) * 0.9f;
        float cx = a.w * (k + 0.5f) / n, cy = a.h * 0.3f;
        return new float[]{1, 0, cx - side / 2, 0, 1, cy - side / 2, side, 0, 0};
    }

    public static boolean h(long h, int frame, String name, float[] out) {
        Anim a = get(h, Anim.class);
        int k = -1;
        for (int x = 0; a != null && x < a.heads.length; x++) if (a.heads[x].equals(name)) k = x;
        float[] s = k < 0 ? new float[]{1, 0, 0, 0, 1, 0, 0, 0, 0} : headSlot(a, k);
        System.arraycopy(new float[]{s[0], s[1], s[2], s[3], s[4], s[5], 0, 0, 1}, 0, out, 0, 9);
        return k >= 0;
    }

    static Canvas frameCanvas(Anim a, Target t) {
        if (t.bitmap == null || t.bitmap.getWidth() != a.w || t.bitmap.getHeight() != a.h) t.bitmap = Bitmap.createBitmap(a.w, a.h, Bitmap.Config.ARGB_8888);
        return new Canvas(t.bitmap);
    }

    static void drawFrame(Anim a, int frame, int bg, float[] tint, Target t) {
        Canvas cv = frameCanvas(a, t);
        cv.drawColor(bg, android.graphics.PorterDuff.Mode.SRC);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        float shift = a.durations.length > 1 ? (frame % a.durations.length) * a.w * 0.02f : 0;
        TintObj animTint = get(a.tint, TintObj.class);
        for (Layer l : a.layers) {
            if (a.hidden.contains(l.name)) continue;
            float[] tc = animTint == null ? null : animTint.colors.get(l.name);
            p.setColor(tc != null ? argb(tc) : l.color);
            RectF r = new RectF(l.rect.left * a.w + shift, l.rect.top * a.h, l.rect.right * a.w + shift, l.rect.bottom * a.h);
            if (l.oval) cv.drawOval(r, p); else cv.drawRect(r, p);
        }
        for (int k = 0; k < a.heads.length; k++) {
            Long hh = a.links.get(a.heads[k]);
            HeadObj head = hh == null ? null : get(hh, HeadObj.class);
            if (head == null) continue;
            float[] s = headSlot(a, k); float side = s[6];
            RectF box = new RectF(s[2] + shift, s[5], s[2] + shift + side, s[5] + side);
            TintObj ht = get(head.tint, TintObj.class);
            float[] skin = ht == null || ht.colors.isEmpty() ? tint : ht.colors.values().iterator().next();
            p.setColor(skin != null && skin.length >= 3 ? argb(new float[]{skin[0], skin[1], skin[2], 1}) : Color.rgb(255, 216, 193));
            cv.drawOval(box, p);
            int idx = 0;
            for (Map.Entry<String, Long> e : head.atts.entrySet()) {
                Att at = get(e.getValue(), Att.class);
                if (at == null) continue;
                p.setColor(at.color);
                if (e.getKey().equals("hair")) { cv.drawArc(new RectF(box.left - side * 0.05f, box.top - side * 0.08f, box.right + side * 0.05f, box.top + side * 0.3f), 180, 180, true, p); continue; }
                float[] m = head.trans.get(e.getKey());
                float dx = m == null ? 0 : m[2] * side / 512f, dy = m == null ? 0 : m[5] * side / 512f;
                float cx = box.left + side * (0.2f + 0.15f * (idx % 5)) + dx, cy = box.top + side * (0.25f + 0.2f * (idx / 5 % 4)) + dy;
                cv.drawCircle(cx, cy, side * 0.08f, p);
                idx++;
            }
        }
    }

    public static boolean k(long h, long ctx, int frame, float[] color, float[] matrix, long target) {
        Anim a = get(h, Anim.class); Target t = get(target, Target.class);
        if (a == null || t == null || !valid(ctx)) return false;
        drawFrame(a, frame, argb(color), matrix, t);
        return true;
    }

    /** Challenge for the client's key exchange: the closing challenge of case 0 (its own constant), which ends the client's loop; the stand-in holds no key. */
    public static int m(long response) { return (int) (0x42L * 224149L); }

    static boolean write(long h, long ctx, float[] bg, long target, OutputStream os, Bitmap logo, int kind, int duration) {
        Anim a = get(h, Anim.class); Target t = get(target, Target.class);
        if (a == null || t == null || os == null) return false;
        try {
            if (kind == 0) {
                Bitmap[] frames = new Bitmap[a.durations.length];
                for (int f = 0; f < frames.length; f++) { drawFrame(a, f, argb(bg), null, t); frames[f] = withLogo(t.bitmap, logo); }
                Q.encode(frames, a.durations, os);
            } else {
                drawFrame(a, 0, argb(bg), null, t);
                withLogo(t.bitmap, logo).compress(kind == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.WEBP, 100, os);
            }
            os.flush();
            return true;
        } catch (IOException e) { return false; }
    }

    static Bitmap withLogo(Bitmap src, Bitmap logo) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null && !logo.isRecycled()) new Canvas(out).drawBitmap(logo, out.getWidth() - logo.getWidth(), out.getHeight() - logo.getHeight(), null);
        return out;
    }

    public static boolean savedAsGIFwithLogo(long h, long ctx, float[] bg, float[] scale, long target, OutputStream os, boolean q, Bitmap logo, boolean booth) { return write(h, ctx, bg, target, os, logo, 0, 0); }
    public static boolean savedAsPNGwithLogoOpt(long h, long ctx, float[] bg, float[] scale, long target, OutputStream os, boolean q, Bitmap logo, boolean booth) { return write(h, ctx, bg, target, os, logo, 1, 0); }
    public static boolean savedAsWebpwithLogoOpt(long h, long ctx, float[] bg, float[] scale, long target, OutputStream os, boolean q, Bitmap logo, int duration, boolean booth) { return write(h, ctx, bg, target, os, logo, 2, duration); }

    /** Pastes src into dst at rect {x, y, w, h} and returns dst. */
    public static Object p(long ctx, Bitmap src, Bitmap dst, int[] rect, Bitmap.Config config) { return pm(ctx, src, dst, null, rect, config); }
    public static Object pm(long ctx, Bitmap src, Bitmap dst, Bitmap mask, int[] rect, Bitmap.Config config) {
        Bitmap out = dst.copy(config, true);
        RectF r = new RectF(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
        new Canvas(out).drawBitmap(src, null, r, null);
        return out;
    }

    public static void convertGIF2MP4(String gif, String mp4, int scale, int quality) { Q.toMp4(gif, mp4); }

    // ---- GL objects, heads, attachments, tints (the wrappers' calls) ----
    public static long newContext() { return put(new Object()); }
    public static long newTarget(long ctx) { return valid(ctx) ? put(new Target()) : 0; }
    public static Bitmap targetBitmap(long target) {
        Target t = get(target, Target.class);
        if (t == null) return null;
        if (t.bitmap == null) t.bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        return t.bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
    public static long newSurface(long ctx, Surface s, int w, int h) { Surf sf = new Surf(); sf.surface = s; sf.w = w; sf.h = h; return put(sf); }
    public static void surfaceBackground(long h, float r, float g, float b, float a) { Surf s = get(h, Surf.class); if (s != null) s.bg = new float[]{r, g, b, a}; }
    /** Shows the target on the surface: the target's picture placed by the matrix (target pixels to surface pixels). */
    public static void present(long h, long target, boolean clear, float[] m) {
        Surf s = get(h, Surf.class); Target t = get(target, Target.class);
        if (s == null || t == null || t.bitmap == null) return;
        Bitmap out = Bitmap.createBitmap(Math.max(1, s.w), Math.max(1, s.h), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(out);
        if (clear) cv.drawColor(argb(s.bg));
        Matrix mx = new Matrix(); if (m != null) mx.setValues(m);
        cv.drawBitmap(t.bitmap, mx, null);
        s.shown = out;
        try { Canvas sc = s.surface.lockCanvas(null); sc.drawBitmap(out, 0, 0, null); s.surface.unlockCanvasAndPost(sc); } catch (Exception ignored) { }
    }
    public static Bitmap surfaceBitmap(long h) { Surf s = get(h, Surf.class); return s == null ? null : s.shown; }

    public static long newHead() { return put(new HeadObj()); }
    public static void headAttachment(long h, String name, long att) { HeadObj o = get(h, HeadObj.class); if (o != null) { if (att == 0) o.atts.remove(name); else o.atts.put(name, att); } }
    public static void headClear(long h) { HeadObj o = get(h, HeadObj.class); if (o != null) o.atts.clear(); }
    public static void headTransform(long h, String name, float[] m) { HeadObj o = get(h, HeadObj.class); if (o != null) o.trans.put(name, m); }
    public static void headTint(long h, long tint) { HeadObj o = get(h, HeadObj.class); if (o != null) o.tint = tint; }

    /** An attachment from its data: the colour of the picture when it decodes as one, else from its bytes. */
    public static long newAttachment(InputStream is, boolean encrypted) {
        byte[] data = is == null ? null : readAll(is);
        if (data == null || data.length == 0) return 0;
        Att at = new Att(); at.size = data.length;
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bm != null) { Bitmap one = Bitmap.createScaledBitmap(bm, 1, 1, true); at.color = one.getPixel(0, 0) | 0xff000000; }
        else at.color = colorOf(data);
        return put(at);
    }
    public static long newAttachment(int color) { Att at = new Att(); at.color = color; return put(at); }

    public static long newTint() { return put(new TintObj()); }
    public static void tintSet(long h, String name, float[] c) { TintObj t = get(h, TintObj.class); if (t != null) t.colors.put(name, c); }
}
