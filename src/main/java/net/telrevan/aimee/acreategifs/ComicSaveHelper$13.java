package net.telrevan.aimee.acreategifs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.Util;

/**
 * Saves the bitmap once, as a JPEG under Util.galleryDirPath, scaled but without a watermark.
 */
class ComicSaveHelper$13 extends AsyncTask<Void, Float, Boolean> {

    String fileName;
    ComicSaveHelper.ComicSaveHelperListerner2 listener;
    Bitmap bitmap;

    float scale;

    ComicSaveHelper$13() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Print.d("sqc", "ComicSaveHelper  doInBackground: start");
        Bitmap[] bitmaps = new Bitmap[DrawControl.instance.getFrameCount()];
        try {
            File mainFile = ComicSaveHelper.createFile(Util.galleryDirPath, fileName);

            Bitmap bitmapTemp = ComicSaveHelper.drawScaled(bitmap, 1.0f);
            int bitMapW = bitmap.getWidth();
            int bitMapH = bitmap.getHeight();
            // Unlike the watermark task, the scale is applied even at 1.0, so the bitmap is always
            // resampled. At 0.5, a 600x800 source becomes 300x400.
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitMapW, bitMapH, matrix, true);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mainFile));
            bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();

        } catch (Exception e) {
            // Removes the partly written file so a failed save leaves no truncated JPEG.
            File file = new File(Util.galleryDirPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            for (int i = 0, length = bitmaps.length; i < length; i++) {
                Bitmap b = bitmaps[i];
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Float... values) {
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result == false) {
            File file = new File(Util.galleryDirPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            ComicSaveHelper.notifyFailed2(listener, ComicSaveHelper.getStringRes(R.string.camera_texture_save_failed));
        } else {
            // The path goes in the second slot, the slot the plain image also uses in the
            // three-file tasks.
            ComicSaveHelper.notifySuccess2(listener, "", new File(Util.galleryDirPath, fileName).getAbsolutePath(), "");
        }
    }

    @Override
    protected void onCancelled() {
        // Only cancellation clears isSaving here. The success and failure paths leave it as it is.
        ComicSaveHelper.saving = false;
        File file = new File(Util.galleryDirPath, fileName);
        if (file.exists()) {
            file.delete();
        }
        ComicSaveHelper.notifyFailed2(listener, "");
    }
}
