package net.telrevan.aimee.acreategifs;

import VideoHandle.EpEditor;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.listener.LoadingProcessInterface;

/**
 * Task behind saveAnimation. It writes one JPEG per frame in the background, then starts encoding
 * them into test.mp4 from onPostExecute. The output is reported only once the editor callbacks
 * finish.
 */
final class ComicSaveHelper$3
  extends AsyncTask<Void, Float, Boolean>
{
  final Bitmap bitmap;
  final float scale;
  final String fileName;
  final ComicSaveHelper.ComicSaveHelperListerner listerner;
  final LoadingProcessInterface lpi;
  final boolean isGif;
  final File outputFile;
  
  ComicSaveHelper$3(Bitmap bitmap, float scale, String fileName, ComicSaveHelper.ComicSaveHelperListerner listerner, LoadingProcessInterface lpi, boolean isGif, File outputFile)
  {
    this.bitmap = bitmap;
    this.scale = scale;
    this.fileName = fileName;
    this.listerner = listerner;
    this.lpi = lpi;
    this.isGif = isGif;
    this.outputFile = outputFile;
  }
  
  protected Boolean doInBackground(Void... params)
  {
    int frameCount = DrawControl.instance.getFrameCount();
    try
    {
      // Leftover frames and test.mp4 from an earlier run are removed first, so no stale frame
      // joins the encode.
      ComicSaveHelper.cleanTestFiles();
      ComicSaveHelper.cleanTestVideo();
      int i = 0;
      while ((i < frameCount) && (!isCancelled()))
      {
        if (i < frameCount - 1) {
          publishProgress(new Float[] { (float) (i + 1) / frameCount });
        }
        // Each frame is saved and recycled at once, so only one rendered frame is held in memory.
        Bitmap frame = ComicSaveHelper.drawScaled(this.bitmap, this.scale);
        String index = "";
        if (i < 10) {
          index = "0";
        }
        index = index + i;
        Util.saveBitmapAsJpeg(frame, ComicSaveHelper.getBaseDir() + File.separator + "test", "image" + index);
        frame.recycle();
        i += 1;
      }
      // 0.99 marks all frames written. 1.0 is reported only after the MP4 step.
      publishProgress(new Float[] { Float.valueOf(0.99F) });
    }
    catch (Exception e)
    {
      File file = new File(ComicSaveHelper.getBaseDir(), this.fileName);
      if (file.exists()) {
        file.delete();
      }
      return Boolean.valueOf(false);
    }
    return Boolean.valueOf(true);
  }
  
  protected void onCancelled()
  {
    ComicSaveHelper.saving = false;
    File file = new File(ComicSaveHelper.getBaseDir(), this.fileName);
    if (file.exists()) {
      file.delete();
    }
    ComicSaveHelper.notifyFailure(this.listerner, null);
  }
  
  protected void onProgressUpdate(Float... values)
  {
    if (this.lpi != null) {
      this.lpi.onProgress(values[0].floatValue());
    }
  }
  
  // Lets the editor callbacks publish progress on this task.
  void reportProgress(Float progress)
  {
    publishProgress(new Float[] { progress });
  }
  
  /**
   * Deletes the partial output and reports failure, which also clears saving, then removes the
   * temporary frames and video.
   */
  void onVideoFailed()
  {
    File file = new File(ComicSaveHelper.getBaseDir(), this.fileName);
    if (file.exists()) {
      file.delete();
    }
    ComicSaveHelper.notifyFailure(this.listerner, ComicSaveHelper.getStringRes(R.string.camera_texture_save_failed));
    ComicSaveHelper.cleanTestVideo();
    ComicSaveHelper.cleanTestFiles();
  }
  
  /**
   * Temporary frames and test.mp4 are removed before success is reported.
   */
  void onVideoSucceeded()
  {
    ComicSaveHelper.cleanTestVideo();
    ComicSaveHelper.cleanTestFiles();
    ComicSaveHelper.notifySuccess(this.listerner, new File(ComicSaveHelper.getBaseDir(), this.fileName).getAbsolutePath());
  }
  
  protected void onPostExecute(Boolean result)
  {
    // A frame loop that threw ends here without any encoding.
    if (!result.booleanValue())
    {
      onVideoFailed();
      return;
    }
    EpEditor.pic2video(ComicSaveHelper.getBaseDir() + File.separator + "test" + File.separator + "image%2d.jpg", new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath(), this.bitmap.getWidth(), this.bitmap.getHeight(), 10.0F, new ComicSaveHelper$3$1(this));
  }
}
