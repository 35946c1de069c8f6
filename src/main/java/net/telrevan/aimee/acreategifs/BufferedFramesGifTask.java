/*
 * Renders the drawing's frames into bitmaps off the main thread, writes them as numbered JPEGs
 * into a test folder under the base directory, and has EpEditor encode them into test.mp4 at 10
 * frames a second. Once encoding succeeds, the editor callbacks merge three copies of test.mp4
 * into the output file. After that merge succeeds, ffmpeg converts test.mp4 into a GIF named
 * outputName. The callbacks share their outcome through a one-element array, and doInBackground
 * returns whatever that array holds when it reaches its end. onPostExecute passes the outcome to
 * the listener through ComicSaveHelper's notify methods.
 */
package net.telrevan.aimee.acreategifs;

import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.raltanor.utils.Print;

import java.io.File;
import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.listener.LoadingProcessInterface;

final class BufferedFramesGifTask
  extends AsyncTask<Void, Float, Boolean>
{
  /**
   * Name of the file created under the base directory at the start; it is deleted on failure or
   * cancel, and its path is reported on success.
   */
  String fileName;
  Bitmap bitmap;
  /**
   * Factor handed to drawScaled for every frame.
   */
  float scale;
  /**
   * Name of the GIF that ffmpeg writes under the base directory.
   */
  String outputName;
  ComicSaveHelper.ComicSaveHelperListerner listener;
  LoadingProcessInterface progressListener;
  
  protected Boolean doInBackground(Void... params)
  {
    int frameCount = DrawControl.instance.getFrameCount();
    Bitmap[] bitmaps = new Bitmap[frameCount];
    // An array rather than a local boolean, so the anonymous listeners can set it; every failure
    // callback sets it to false.
    final boolean[] result = new boolean[1];
    result[0] = true;
    try
    {
      // createFile replaces any existing file with an empty one, and the merge writes into it
      // later.
      final File outputFile = ComicSaveHelper.createFile(ComicSaveHelper.getBaseDir(), this.fileName);
      int i = 0;
      // Cancelling ends the loop early and leaves the later slots null; the finally block skips
      // null slots.
      while ((i < frameCount) && (!isCancelled()))
      {
        // Every frame but the last publishes (i+1)/frameCount, so 4 frames give 0.25, 0.5 and
        // 0.75; 0.99 is published after the JPEGs are written.
        if (i < frameCount - 1) {
          publishProgress(new Float[] { (float) (i + 1) / frameCount });
        }
        int next = i + 1;
        if (next % frameCount == 0) {
          DrawControl.instance.getFrameCount();
        }
        bitmaps[i] = ComicSaveHelper.drawScaled(this.bitmap, this.scale);
        i = next;
      }
      // Frames and video left by an earlier save are removed before the new ones are written.
      File testDir = new File(ComicSaveHelper.getBaseDir() + File.separator + "test");
      if (testDir.exists()) {
        Util.deleteRecursively(testDir);
      }
      File testVideo = new File(ComicSaveHelper.getBaseDir(), "test.mp4");
      if (testVideo.exists()) {
        testVideo.delete();
      }
      for (i = 0; i < bitmaps.length; i++)
      {
        // Indexes below 10 get a leading zero, so the frames are named image00 to image09, then
        // image10 and so on.
        String index = "";
        if (i < 10) {
          index = "0";
        }
        index = index + i;
        Util.saveBitmapAsJpeg(bitmaps[i], ComicSaveHelper.getBaseDir() + File.separator + "test", "image" + index);
      }
      publishProgress(new Float[] { Float.valueOf(0.99F) });
      // Encodes at 10 frames a second at the source bitmap's size, which every frame shares
      // because drawScaled keeps the size of its input.
      EpEditor.pic2video(ComicSaveHelper.getBaseDir() + File.separator + "test" + File.separator + "image%2d.jpg", new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath(), this.bitmap.getWidth(), this.bitmap.getHeight(), 10.0F, new OnEditorListener()
      {
        public void onSuccess()
        {
          Log.d("GifSave", "onsuc");
          // The frame JPEGs are no longer needed once test.mp4 exists.
          File testFolder = new File(ComicSaveHelper.getBaseDir() + File.separator + "test");
          if (testFolder.exists()) {
            Util.deleteRecursively(testFolder);
          }
          // The same clip is listed three times, so the merged output plays it three times in a
          // row.
          ArrayList<EpVideo> videos = new ArrayList<EpVideo>();
          videos.add(new EpVideo(new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath()));
          videos.add(new EpVideo(new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath()));
          videos.add(new EpVideo(new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath()));
          EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputFile.getAbsolutePath());
          outputOption.setWidth(BufferedFramesGifTask.this.bitmap.getWidth());
          outputOption.setHeight(BufferedFramesGifTask.this.bitmap.getHeight());
          outputOption.frameRate = 10;
          outputOption.bitRate = 10;
          EpEditor.merge(videos, outputOption, new OnEditorListener()
          {
            public void onSuccess()
            {
              String path = new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath();
              long duration = VideoUitls.getDuration(path);
              // Keeps the bitmap's aspect ratio at a width of 480: 1080x1920 gives 480 / 0.5625 =
              // 853.33, which is cut to 853.
              int height = (int)(480.0F / (BufferedFramesGifTask.this.bitmap.getWidth() * 1.0F / BufferedFramesGifTask.this.bitmap.getHeight()));
              CmdList cmdList = new CmdList();
              // -y lets ffmpeg overwrite an existing GIF, and -ss 0 -t duration takes the whole
              // clip.
              cmdList.append("ffmpeg").append("-y").append("-i").append(path).append("-ss").append(0).append("-t").append(duration).append("-s").append("480x" + height).append("-f").append("gif").append(new File(ComicSaveHelper.getBaseDir(), BufferedFramesGifTask.this.outputName).getAbsolutePath());
              ComicSaveHelper.executeFfmpeg(cmdList, duration, new OnEditorListener()
              {
                public void onSuccess()
                {
                  // test.mp4 is removed only after the GIF has been written.
                  File mp4File = new File(ComicSaveHelper.getBaseDir(), "test.mp4");
                  if (mp4File.exists()) {
                    mp4File.delete();
                  }
                }
                
                public void onProgress(float progress) {}
                
                public void onFailure()
                {
                  result[0] = false;
                }
              });
              // Runs as soon as executeFfmpeg returns, not from its success callback.
              BufferedFramesGifTask.this.publishProgress(new Float[] { Float.valueOf(1.0F) });
            }
            
            public void onFailure()
            {
              Print.d("GifSave", "ComicSaveHelper  onFailure: ");
              result[0] = false;
            }
            
            public void onProgress(float progress)
            {
              Print.d("GifSave", "ComicSaveHelper  onProgress: " + progress);
            }
          });
        }
        
        public void onFailure()
        {
          Log.d("GifSave", "onFailure");
          result[0] = false;
        }
        
        public void onProgress(float progress)
        {
          Log.d("GifSave", "onProgress  " + progress);
        }
      });
    }
    catch (Exception e)
    {
      // Any exception before encoding starts deletes the half-made output file and fails the save.
      File file = new File(ComicSaveHelper.getBaseDir(), this.fileName);
      if (file.exists()) {
        file.delete();
      }
      return Boolean.valueOf(false);
    }
    finally
    {
      // Frames are recycled here even on success, since their JPEGs are already on disk.
      for (Bitmap frame : bitmaps)
      {
        if ((frame != null) && (!frame.isRecycled())) {
          frame.recycle();
        }
      }
    }
    return Boolean.valueOf(result[0]);
  }
  
  protected void onCancelled()
  {
    // AsyncTask calls this instead of onPostExecute after a cancel; the failure carries a null
    // message.
    ComicSaveHelper.saving = false;
    File file = new File(ComicSaveHelper.getBaseDir(), this.fileName);
    if (file.exists()) {
      file.delete();
    }
    ComicSaveHelper.notifyFailure(this.listener, null);
  }
  
  protected void onProgressUpdate(Float... values)
  {
    if (this.progressListener != null) {
      this.progressListener.onProgress(values[0].floatValue());
    }
  }
  
  protected void onPostExecute(Boolean result)
  {
    // On failure the output file is deleted and the listener gets camera_texture_save_failed; on
    // success it gets the output's absolute path.
    if (!result.booleanValue())
    {
      File file = new File(ComicSaveHelper.getBaseDir(), this.fileName);
      if (file.exists()) {
        file.delete();
      }
      ComicSaveHelper.notifyFailure(this.listener, ComicSaveHelper.getStringRes(R.string.camera_texture_save_failed));
      return;
    }
    ComicSaveHelper.notifySuccess(this.listener, new File(ComicSaveHelper.getBaseDir(), this.fileName).getAbsolutePath());
  }
}
