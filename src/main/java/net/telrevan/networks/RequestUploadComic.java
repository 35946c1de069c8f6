package net.telrevan.networks;

@Deprecated
public abstract class RequestUploadComic<T, E> extends RequestJsonBaseBean<T, E> {

    /**
     * Every base field starts null, so responseClass must be set before any response is parsed.
     */
    protected RequestUploadComic() {
        super(null, null, null, null);
    }

    protected abstract void onProgress(int progress);
}
