/*
 * Callbacks for the merge step on the non-gif route: failure and success go to the owning
 * GifToVideoTask.
 */
package net.telrevan.aimee.acreategifs;

import VideoHandle.OnEditorListener;

import com.raltanor.utils.Print;

class GifToVideoMergeListener implements OnEditorListener {
    final GifToVideoFramesListener parent;

    GifToVideoMergeListener(GifToVideoFramesListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure() {
        Print.d("sqc", "ComicSaveHelper  onFailure: ");
        parent.task.showFailure();
    }

    @Override
    public void onSuccess() {
        // Posts 1.0 before success, so the loading indicator ends full after the 0.99 left by
        // frame extraction.
        parent.task.postProgress(new Float[]{Float.valueOf(1.0f)});
        parent.task.showSuccess();
    }

    @Override
    public void a(float v) {
        Print.d("sqc", "ComicSaveHelper  onProgress: " + v);
    }
}
