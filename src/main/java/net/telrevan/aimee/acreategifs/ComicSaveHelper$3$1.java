package net.telrevan.aimee.acreategifs;

import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Callback for the frame task's first encode. It picks the second step by isGif and routes that
 * step's outcome back to the task.
 */
class ComicSaveHelper$3$1
  implements OnEditorListener
{
  final ComicSaveHelper$3 frameTask;
  
  ComicSaveHelper$3$1(ComicSaveHelper$3 frameTask)
  {
    this.frameTask = frameTask;
  }
  
  public void onSuccess()
  {
    Log.d("GifSave", "onsuc");
    if (!this.frameTask.isGif)
    {
      // The same test.mp4 is listed three times and written to outputFile at the bitmap's size.
      ArrayList<EpVideo> videos = new ArrayList<EpVideo>();
      videos.add(new EpVideo(new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath()));
      videos.add(new EpVideo(new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath()));
      videos.add(new EpVideo(new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath()));
      EpEditor.OutputOption outputOption = new EpEditor.OutputOption(this.frameTask.outputFile.getAbsolutePath());
      outputOption.setWidth(this.frameTask.bitmap.getWidth());
      outputOption.setHeight(this.frameTask.bitmap.getHeight());
      outputOption.frameRate = 10;
      outputOption.bitRate = 10;
      EpEditor.merge(videos, outputOption, new ComicSaveHelper$3$1$1(this));
    }
    else
    {
      String path = new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath();
      // The value read from test.mp4 is used both as the -t limit and as the length passed to
      // executeFfmpeg.
      long duration = VideoUitls.getDuration(path);
      // Keeps the bitmap's ratio at 480 wide, e.g. 1080x1920 gives 853.
      int height = (int)(480.0F / (this.frameTask.bitmap.getWidth() * 1.0F / this.frameTask.bitmap.getHeight()));
      CmdList cmdList = new CmdList();
      cmdList.append("ffmpeg").append("-y").append("-i").append(path).append("-ss").append(0).append("-t").append(duration).append("-s").append("480x" + height).append("-f").append("gif").append(this.frameTask.outputFile.getAbsolutePath());
      ComicSaveHelper.executeFfmpeg(cmdList, duration, new ComicSaveHelper$3$1$2(this));
    }
  }
  
  public void onFailure()
  {
    Log.d("GifSave", "onFailure");
    this.frameTask.onVideoFailed();
  }
  
  public void onProgress(float progress)
  {
    Log.d("GifSave", "onProgress  " + progress);
  }
}
