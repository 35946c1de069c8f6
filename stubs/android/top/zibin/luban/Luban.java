// Stand-in for Luban image compression (top.zibin.luban), which is not served: a small working replacement.
// Like Luban it scales the picture down by a power-of-two sample size picked from its longer side and
// writes it as JPEG (quality 60) into the target folder; files at or below ignoreBy KB, and paths the
// filter rejects, are handed back unchanged.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final Builder builder;

    private Luban(Builder builder) { this.builder = builder; }

    public static Builder with(Context context) { return new Builder(context); }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) { this.context = context; }

        public Builder load(String path) { paths.add(path); return this; }

        public Builder load(File file) { paths.add(file.getAbsolutePath()); return this; }

        public <T> Builder load(List<T> list) {
            for (T t : list) {
                if (t instanceof File) paths.add(((File) t).getAbsolutePath());
                else if (t instanceof Uri) paths.add(((Uri) t).getPath());
                else if (t != null) paths.add(t.toString());
            }
            return this;
        }

        public Builder ignoreBy(int kb) { ignoreKb = kb; return this; }

        public Builder setTargetDir(String dir) { targetDir = dir; return this; }

        public Builder filter(CompressionPredicate predicate) { this.predicate = predicate; return this; }

        public Builder setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }

        /** Compresses on a worker thread; the listener hears onStart, then onSuccess or onError per file, on the main thread. */
        public void launch() { new Luban(this).launch(); }

        /** Compresses on the calling thread. */
        public List<File> get() throws IOException { return new Luban(this).get(); }
    }

    private void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final OnCompressListener l = builder.listener;
        for (final String path : builder.paths) {
            if (l != null) main.post(l::onStart);
            new Thread(() -> {
                try {
                    final File out = compress(path);
                    if (l != null) main.post(() -> l.onSuccess(out));
                } catch (final IOException | RuntimeException e) {
                    if (l != null) main.post(() -> l.onError(e));
                }
            }, "luban").start();
        }
    }

    private List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : builder.paths) files.add(compress(path));
        return files;
    }

    private File compress(String path) throws IOException {
        File src = new File(path);
        if (!src.exists()) throw new IOException("no such file: " + path);
        if ((builder.predicate != null && !builder.predicate.apply(path)) || src.length() <= builder.ignoreKb * 1024L) {
            return src;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return src;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) throw new IOException("cannot decode " + path);
        File dir = builder.targetDir != null ? new File(builder.targetDir) : builder.context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /** Luban's rule of thumb: keep the longer side near 1280 px. */
    private static int sampleSize(int width, int height) {
        int longSide = Math.max(width, height);
        int size = 1;
        while (longSide / (size * 2) >= 1280) size *= 2;
        return size;
    }
}
