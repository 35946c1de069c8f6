/*
 * Produces the same three WEBP outputs as ComicWebpProgressSaveTask, but without publishing
 * progress, and it writes the plain copy (fileName2) at quality 80 while the share-icon copy
 * (fileName3) and the watermarked copy (fileName) use 100. Package code sets the fields before
 * execute, and doInBackground reads them on the worker thread. If any step throws, all three files
 * are deleted, and the result or a cancellation reaches the listener through ComicSaveHelper's
 * static notify methods.
 */
package net.telrevan.aimee.acreategifs;

import android.app.Activity;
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

class ComicWebpSaveTask extends AsyncTask<Void, Float, Boolean> {// 生成带水印的图片

    String fileName, fileName2, fileName3;

    ComicSaveHelper.ComicSaveHelperListerner2 listener;
    Activity activity;


    Bitmap bitmap;

    /**
     * Applied to both the source bitmap and the share icon; exactly 1.0 skips both resampling
     * steps.
     */
    float scale;

    ComicWebpSaveTask() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Print.d("sqc", "ComicSaveHelper  doInBackground: start");
        Bitmap[] bitmaps = new Bitmap[DrawControl.instance.getFrameCount()];
        try {
            //生成底部二维码那张图
            File mainFile = ComicSaveHelper.createFile(ComicSaveHelper.saveDirPath, fileName);
            File mainFile2 = ComicSaveHelper.createFile(ComicSaveHelper.saveDirPath, fileName2);
            File three = ComicSaveHelper.createFile(ComicSaveHelper.saveDirPath, fileName3);

            Bitmap bitmapTemp = ComicSaveHelper.drawScaled(bitmap, 1.0f);
            // The crop rectangle is taken from the original bitmap's size, so bitmapTemp must be
            // at least that large; at scale 2 a 200x150 source becomes 400x300.
            if (scale != 1.0f) {
                int bitMapW = bitmap.getWidth();
                int bitMapH = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitMapW, bitMapH, matrix, true);
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mainFile2));
            // Quality 80 applies only to this plain copy; the other two outputs are compressed at
            // 100.
            bitmapTemp.compress(Bitmap.CompressFormat.WEBP, 80, bos);
            bos.close();
            //底部二维码
            Bitmap erweimaIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon_erweima_normal);
            Bitmap erweimaBitmap = ComicSaveHelper.drawScaled(erweimaIcon, 1.0f);
            if (scale != 1.0f) {
                int bitMapW = erweimaIcon.getWidth();
                int bitMapH = erweimaIcon.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                erweimaBitmap = Bitmap.createBitmap(erweimaBitmap, 0, 0, bitMapW, bitMapH, matrix, true);
            }
            Bitmap bitmap3 = Bitmap.createBitmap(bitmapTemp.getWidth(), bitmapTemp.getHeight(), bitmapTemp.getConfig());
            Canvas canvas = new Canvas(bitmap3);
            Matrix matrix = new Matrix();
            canvas.drawBitmap(bitmapTemp, matrix, null);
            // The icon is placed 20 px in from the right and bottom edges, e.g. a 60x60 icon on a
            // 500x700 image lands at (420, 620).
            canvas.drawBitmap(erweimaBitmap, bitmapTemp.getWidth() - erweimaBitmap.getWidth() - 20, bitmapTemp.getHeight() - erweimaBitmap.getHeight() - 20, null);

            bos = new BufferedOutputStream(new FileOutputStream(three));
            bitmap3.compress(Bitmap.CompressFormat.WEBP, 100, bos);
            bos.close();

            // This canvas draws into bitmapTemp itself, so the plain copy and bitmap3 must already
            // be written; done earlier, the watermark would appear in every output.
            android.graphics.Canvas canvas1 = new android.graphics.Canvas(bitmapTemp);

            InputStream shuiyinIn = CrashApplicationLike.getInstance().getAssets().open("mojipop_shuiyin_comic_icon.png");
            Bitmap bitmap1;
            try {
                bitmap1 = BitmapFactory.decodeStream(shuiyinIn);
            } finally {
                shuiyinIn.close();
            }
            // The watermark is sized to a third of the image width with a 3:1 aspect, e.g. a width
            // of 900 gives 297x99.
            int newWidth = (int) (bitmapTemp.getWidth() * 0.33f);
            int newHeight = newWidth / 3;
            Matrix matrix1 = new Matrix();

            matrix1.postScale(((float) newWidth) / bitmap1.getWidth(), ((float) newHeight) / bitmap1.getHeight(), 0, 0);

            // Only a y translation is applied, so the watermark stays at x 0 with its bottom on
            // the image's bottom edge, e.g. a 1200-high image puts its top at y 1101.
            matrix1.postTranslate(0, bitmapTemp.getHeight() - newHeight - 0);

            Paint pant = new Paint();
            pant.setFilterBitmap(true);
            canvas1.drawBitmap(bitmap1, matrix1, pant);

            bos = new BufferedOutputStream(new FileOutputStream(mainFile));
            bitmapTemp.compress(Bitmap.CompressFormat.WEBP, 100, bos);
            bos.close();

        } catch (Exception e) {
            File file = new File(ComicSaveHelper.saveDirPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            File file2 = new File(ComicSaveHelper.saveDirPath, fileName2);
            if (file2.exists()) {
                file2.delete();
            }
            File file3 = new File(ComicSaveHelper.saveDirPath, fileName3);
            if (file3.exists()) {
                file3.delete();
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
            File file = new File(ComicSaveHelper.saveDirPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            ComicSaveHelper.notifyFailure(listener, ComicSaveHelper.getStringRes(R.string.camera_texture_save_failed));
        } else {
            ComicSaveHelper.notifySuccess(listener, new File(ComicSaveHelper.saveDirPath, fileName).getAbsolutePath(), new File(ComicSaveHelper.saveDirPath, fileName2).getAbsolutePath(), new File(ComicSaveHelper.saveDirPath, fileName3).getAbsolutePath());

        }
    }

    @Override
    protected void onCancelled() {
        // Clears the shared saving flag, removes the watermarked output and reports failure with
        // an empty message.
        ComicSaveHelper.saving = false;
        File file = new File(ComicSaveHelper.saveDirPath, fileName);
        if (file.exists()) {
            file.delete();
        }
        ComicSaveHelper.notifyFailure(listener, "");
    }
}
