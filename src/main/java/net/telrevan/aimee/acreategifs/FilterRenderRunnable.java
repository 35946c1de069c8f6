package net.telrevan.aimee.acreategifs;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.ImageFilter;

import net.telrevan.common.loading.UIUtil;

/**
 * Renders filter filterIndex onto bgBitmap off the UI thread, then swaps the preview and
 * background on the UI thread. activity and filterIndex must be set before it runs. filterIndex
 * must be a valid index into activity.filterItems. Any exception is printed and the loading
 * dialog is dismissed.
 */
class FilterRenderRunnable implements Runnable {
    int filterIndex;
    GifCreateActivity activity;

    @Override
    public void run() {
        try {
            SurfaceTexture surfaceTexture = new SurfaceTexture(activity.maxCount);
            GLContext gLContext = new GLContext();
            Bitmap[] intermediateBitmaps = new Bitmap[10];
            Bitmap newFilterBitmap;
            try {
                newFilterBitmap = ImageFilter.processImage(activity.bgBitmap, intermediateBitmaps, 0, activity.filterItems.get(filterIndex).filterId);
            } finally {
                surfaceTexture.release();
                gLContext.destroy();
            }
            // The preview is stored before the UI update is posted, so the posted runnable reads
            // the new bitmap.
            activity.filterItems.get(filterIndex).previewBitmap = newFilterBitmap;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.getInstance().dismissDialog();
                    activity.filterAdapter.notifyDataSetChanged();
                    GifCreateActivity.currentBitmap = activity.filterItems.get(filterIndex).previewBitmap;
                    activity.bgImageView.setImageBitmap(GifCreateActivity.currentBitmap);
                }
            });
            // free the intermediate bitmaps the filter left in the array
            for (int i = 0; i < 10; i++) {
                // The loop bound must match the array size of 10.
                Bitmap bitmap = intermediateBitmaps[i];
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.getInstance().dismissDialog();
                }
            });
        }
    }
}
