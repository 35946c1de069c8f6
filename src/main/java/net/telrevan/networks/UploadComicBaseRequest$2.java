package net.telrevan.networks;

import net.telrevan.net.listener.IRequestProgressResultListener;

/**
 * Passes progress to listener unchanged; listener must be set first.
 */
class UploadComicBaseRequest$2 implements ProgressListener {
    IRequestProgressResultListener listener;

    UploadComicBaseRequest$2() {
    }

    @Override
    public void update(int progress) {
        listener.progress(progress);
    }
}
