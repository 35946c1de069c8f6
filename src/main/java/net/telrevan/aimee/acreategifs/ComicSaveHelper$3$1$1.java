package net.telrevan.aimee.acreategifs;

import VideoHandle.OnEditorListener;

import com.raltanor.utils.Print;

/**
 * Final callback for the MP4 path. It reports full progress and then finishes the task as
 * succeeded; the other callback finishes it as failed.
 */
class ComicSaveHelper$3$1$1
  implements OnEditorListener
{
  final ComicSaveHelper$3$1 parent;
  
  ComicSaveHelper$3$1$1(ComicSaveHelper$3$1 parent)
  {
    this.parent = parent;
  }
  
  public void onSuccess()
  {
    this.parent.frameTask.reportProgress(Float.valueOf(1.0F));
    this.parent.frameTask.onVideoSucceeded();
  }
  
  public void onFailure()
  {
    Print.d("GifSave", "ComicSaveHelper  onFailure: ");
    this.parent.frameTask.onVideoFailed();
  }
  
  public void onProgress(float progress)
  {
    Print.d("GifSave", "ComicSaveHelper  onProgress: " + progress);
  }
}
