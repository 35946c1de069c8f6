/*
 * Converts a GIF file in stages: doInBackground decodes its frames and writes each one several
 * times as numbered JPEGs under galleryDir/test. onPostExecute then hands that sequence to
 * EpEditor with a GifToVideoFramesListener, whose follow-up step ends in showSuccess or
 * showFailure. postProgress lets those listeners publish through this task.
 */
package net.telrevan.aimee.acreategifs;

import VideoHandle.EpEditor;

import android.os.AsyncTask;

import com.raltanor.mcc.GIF;

import java.io.File;
import java.io.InputStream;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.listener.LoadingProcessInterface;

class GifToVideoTask extends AsyncTask<Void, Float, Boolean> {

    final String gifPath;
    final String fileName;
    final LoadingProcessInterface loadingProcess;
    final ComicSaveHelper.ComicSaveHelperListerner listener;
    final int width;
    final int height;
    final File outputFile;
    final boolean useGifRoute;


    GifToVideoTask(String gifPath, String fileName, ComicSaveHelper.ComicSaveHelperListerner listener, LoadingProcessInterface loadingProcess, int width, int height, boolean useGifRoute, File outputFile) {
        this.gifPath = gifPath;
        this.fileName = fileName;
        this.listener = listener;
        this.loadingProcess = loadingProcess;
        this.width = width;
        this.height = height;
        this.useGifRoute = useGifRoute;
        this.outputFile = outputFile;
    }

    /**
     * Reached from a false result in onPostExecute and from the failure callback of every editor
     * listener.
     */
    void showFailure() {
        File file = new File(Util.galleryDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        ComicSaveHelper.notifyFailure(listener, ComicSaveHelper.getStringRes(R.string.camera_texture_save_failed));
        ComicSaveHelper.clearTempFiles();
        ComicSaveHelper.clearTempDir();
    }

    void showSuccess() {
        ComicSaveHelper.clearTempFiles();
        ComicSaveHelper.clearTempDir();
        ComicSaveHelper.notifySuccess(listener, new File(Util.galleryDir, fileName).getAbsolutePath());
    }

    // Lets the editor callbacks report progress through this task
    void postProgress(Float... values) {
        publishProgress(values);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        InputStream inputStream = com.raltanor.utils.Util.readInSFromFile(gifPath);
        if (inputStream == null) {
            return false;
        }
        GIF.Frame[] frames = GIF.decodeGIF(inputStream);
        int frameCount = frames.length;
        try {
            int imageIndex = 0;
            ComicSaveHelper.clearTempDir();
            ComicSaveHelper.clearTempFiles();
            for (int i = 0; i < frameCount && !isCancelled(); i++) {
                // Every frame except the last reports (i+1)/frameCount, and 0.99 follows the loop,
                // e.g. 4 frames give 0.25, 0.5, 0.75, then 0.99.
                if (i < frameCount - 1) {
                    publishProgress(new Float[]{Float.valueOf(((float) (i + 1)) / ((float) frameCount))});
                }
                // Each frame is written duration/10*2 times, e.g. a duration of 70 gives 14
                // copies, while durations under 10 give none.
                int times = frames[i].duration / 10;
                int t = 0;
                int repeatCount = times * 2;
                while (t < repeatCount) {
                    // Indices below 10 get a leading zero, e.g. 7 becomes image07, while 10 and up
                    // are used as they are.
                    String index = "";
                    if (imageIndex < 10) {
                        index += "0";
                    }
                    index = index + imageIndex;
                    ++imageIndex;
                    Util.saveBitmapAsJpeg(frames[i].image, Util.galleryDir + File.separator + "test", "image" + index);
                    ++t;
                }
                frames[i].image.recycle();
            }
            publishProgress(new Float[]{Float.valueOf(0.99f)});
        } catch (Exception e) {
            File file = new File(Util.galleryDir, fileName);
            if (file.exists()) {
                file.delete();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        if (loadingProcess != null) {
            loadingProcess.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result == false) {
            showFailure();
        } else {
            // The resulting galleryDir/test.mp4 is what GifToVideoFramesListener converts next.
            EpEditor.c(Util.galleryDir + File.separator + "test" + File.separator + "image%2d.jpg",
                    new File(Util.galleryDir, "test.mp4").getAbsolutePath(),
                    width,
                    height,
                    10.0f, new GifToVideoFramesListener(this));
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation clears the shared saving flag and reports failure with an empty message
        // instead of running showFailure.
        ComicSaveHelper.saving = false;
        File file = new File(Util.galleryDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        ComicSaveHelper.notifyFailure(listener, "");
    }
}
