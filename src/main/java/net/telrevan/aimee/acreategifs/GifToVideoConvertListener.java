package net.telrevan.aimee.acreategifs;

import VideoHandle.OnEditorListener;

/**
 * Final callbacks for the gif-route ffmpeg command started by GifToVideoFramesListener: failure
 * and success go to the owning GifToVideoTask, and a(float) does nothing.
 */
class GifToVideoConvertListener implements OnEditorListener {
    final GifToVideoFramesListener parent;

    GifToVideoConvertListener(GifToVideoFramesListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure() {
        parent.task.showFailure();
    }

    @Override
    public void onSuccess() {
        parent.task.showSuccess();
    }

    @Override
    public void a(float v) {
    }
}
