package net.telrevan.aimee.createavatar.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.raltanor.utils.MCThreadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads a photo file from the device off the main thread, scaled down to about the size of the
 * view that shows it, and hands it with its path to the callback on the main thread. cancel drops
 * the load in progress.
 */
public class NativeImageLoader {
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);

    public interface NativeImageCallBack {
        void onBitmapLoaded(Bitmap bitmap, String path);
    }

    private Future<?> task;
    private volatile boolean cancelled;
    private volatile int generation;

    /** fullSize true decodes the whole picture; otherwise it is sampled down toward size. */
    public void load(final boolean fullSize, final String path, final Point size, final NativeImageCallBack callBack) {
        cancel();
        cancelled = false;
        final int gen = generation;
        task = pool.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, fullSize ? null : size);
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && gen == generation && callBack != null) {
                            callBack.onBitmapLoaded(bitmap, path);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
        generation++;
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private static Bitmap decode(String path, Point size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (size != null && size.x > 0 && size.y > 0) {
            while (options.outWidth / (sample * 2) >= size.x && options.outHeight / (sample * 2) >= size.y) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
