package net.telrevan.aimee.acreategifs;

import VideoHandle.OnEditorListener;

/**
 * Final callback for the GIF path. Unlike the MP4 path, it reports no final progress before
 * finishing the task.
 */
class ComicSaveHelper$3$1$2
  implements OnEditorListener
{
  final ComicSaveHelper$3$1 parent;
  
  ComicSaveHelper$3$1$2(ComicSaveHelper$3$1 parent)
  {
    this.parent = parent;
  }
  
  public void onSuccess()
  {
    this.parent.frameTask.onVideoSucceeded();
  }
  
  public void onFailure()
  {
    this.parent.frameTask.onVideoFailed();
  }
  
  public void onProgress(float progress) {}
}
