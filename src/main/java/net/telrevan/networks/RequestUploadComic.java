/*
 * Delivers an upload's parsed response, errors and percent progress to a RequestUploadComic
 * subclass through UploadComicResultListener. The listener forwards each event to the comic field
 * and checks cancellation through comic.asyncTask.
 */
package net.telrevan.networks;

import com.raltanor.networks.ServerErrorTypes;

import java.io.InputStream;

import net.telrevan.net.listener.IRequestProgressResultListener;

@Deprecated
public abstract class RequestUploadComic<T, E> extends RequestJsonBaseBean<T, E> {

    protected RequestUploadComic() {
        // Context, response class, JSON body and URL are all null here.
        super(null, null, null, null);
    }

    protected abstract void onProgress(int progress);

    /**
     * comic must be set before any callback arrives. succeed also reads comic.asyncTask, so an
     * async load must have been started.
     */
    static class UploadComicResultListener implements IRequestProgressResultListener {
        RequestUploadComic comic;

        UploadComicResultListener() {
        }

        @Override
        public void succeed(Object data) {
            if (comic.asyncTask.isCancelled()) {
                return;
            }
            if (data != null) {
                try {
                    // parseStream returns null instead of throwing when decoding or parsing fails,
                    // so onResult can receive null here.
                    comic.onResult(comic.parseStream((InputStream) data));
                } catch (Exception e) {
                    e.printStackTrace();
                    comic.onServerError(ServerErrorTypes.ERROR_OTHER);
                    return;
                }
                return;
            }
            comic.onServerError(ServerErrorTypes.ERROR_OTHER);
        }

        @Override
        public void serverError(ServerErrorTypes type) {
            // Unlike succeed, this and progress forward the event without checking for
            // cancellation.
            comic.onServerError(type);
        }

        @Override
        public void progress(int percent) {
            comic.onProgress(percent);
        }
    }
}
