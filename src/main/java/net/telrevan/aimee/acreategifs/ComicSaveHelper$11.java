package net.telrevan.aimee.acreategifs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.Util;

/**
 * Saves the bitmap once, as a JPEG under Util.galleryDirPath, with a watermark in the bottom-left
 * corner.
 */
class ComicSaveHelper$11 extends AsyncTask<Void, Float, Boolean> {// 生成带水印的图片

    String fileName;
    ComicSaveHelper.ComicSaveHelperListerner2 listener;
    Bitmap bitmap;

    float scale;

    ComicSaveHelper$11() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Print.d("sqc", "ComicSaveHelper  doInBackground: start");
        Bitmap[] bitmaps = new Bitmap[DrawControl.instance.getFrameCount()];
        try {
            File mainFile = ComicSaveHelper.createFile(Util.galleryDirPath, fileName);

            Bitmap bitmapTemp = ComicSaveHelper.drawScaled(bitmap, 1.0f);
            // Resampling is skipped at 1.0. Otherwise the output takes the scaled size, so 600x800
            // at 0.5 gives 300x400.
            if (scale != 1.0f) {
                int bitMapW = bitmap.getWidth();
                int bitMapH = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitMapW, bitMapH, matrix, true);
            }
            // The watermark is drawn into bitmapTemp in place, so bitmapTemp must be mutable. If
            // it is not, Canvas throws and the catch reports failure.
            Canvas canvas1 = new Canvas(bitmapTemp);
            //shuiyin
            InputStream watermarkIn = CrashApplicationLike.getInstance().getAssets().open("mojipop_shuiyin_comic_icon.png");
            Bitmap bitmap1 = BitmapFactory.decodeStream(watermarkIn);
            watermarkIn.close();
            // The watermark box is 33% of the image width and a third of that high. A 900 px wide
            // image gets a 297x99 box.
            int newWidth = (int) (bitmapTemp.getWidth() * 0.33f);
            int newHeight = newWidth / 3;
            Matrix matrix = new Matrix();
            // The scale is applied about the origin first. The shift then lines the box's bottom
            // edge up with the image's bottom edge at x 0.
            matrix.postScale((float) newWidth / bitmap1.getWidth(), (float) newHeight / bitmap1.getHeight(), 0, 0);
            matrix.postTranslate(0, bitmapTemp.getHeight() - newHeight - 0);
            Paint pant = new Paint();
            pant.setFilterBitmap(true);
            canvas1.drawBitmap(bitmap1, matrix, pant);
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
            // The path goes in the first slot, the slot the watermarked image also uses in the
            // three-file tasks.
            ComicSaveHelper.notifySuccess2(listener, new File(Util.galleryDirPath, fileName).getAbsolutePath(), "", "");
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
