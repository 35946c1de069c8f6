/*
 * Connects a priority thread pool to listener callbacks so that files can be downloaded over HTTP.
 * A LoaderProvider supplies a priority. When a loader is requested, the provider records the token
 * in the shared loaderTokens map under its key and returns either the existing loader or its
 * Downloader. Downloader.start stores the path and callback and submits its CacheDownloadTask.
 * That task downloads the file, then reports 0 for success, 1 for failure and 2 for a cancelled
 * future. The result callbacks pass the cache item's data, or code 0, to the listener and then
 * release the item.
 */
package net.telrevan.aimee.cache;

import android.view.View;

import com.raltanor.cache.FileCache.Callback;
import com.raltanor.cache.FileCache.FileCacheItem;
import com.raltanor.cache.FileCache.Loader;
import com.raltanor.cache.FileCache.LoaderProvider;
import com.raltanor.cache.FileCache.LoaderToken;
import com.raltanor.cache.PrioritiedRunnable;
import com.raltanor.cache.PrioritiedThreadPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Future;

import net.telrevan.aimee.utils.GetPhoneInfo;

public class FileCacheHelper {
    /**
     * Static, so this one pool and the loaderTokens map are shared by every FileCacheHelper
     * instance.
     */
    static PrioritiedThreadPool threadPool = new PrioritiedThreadPool(4);
    /**
     * Maps a cache key to the latest token passed to createLoader; a later call for the same key
     * replaces the earlier entry.
     */
    public static final HashMap<String, LoaderToken> loaderTokens = new HashMap<>();

    /**
     * Needs pool and task set before start. Future stays null until start returns from submit. The
     * task sets done once its run begins.
     */
    static class Downloader implements Loader {
        PrioritiedThreadPool pool;
        PrioritiedRunnable task;
        String url;
        Future<?> future;
        Callback<Integer> callback;
        boolean done;

        @Override
        public boolean start(String url, Callback<Integer> callback) {
            this.url = url;
            this.callback = callback;
            // cancel and isRunning read this future, so they must follow start. start returns true
            // in every case.
            this.future = pool.submit(task);
            return true;
        }

        // Saves downloadUrl to the file at path: 1000 on success, 2100 on 404, 2000 on other HTTP codes, 2200 on error
        int download(String path, String downloadUrl) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                connection.setRequestMethod("GET");
                // Connecting may take up to 10 s and each read up to 30 s. A timeout throws and
                // ends as 2200.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("Referer", "http://www.photoapp.example/");
                int code = connection.getResponseCode();
                // Only 200 writes the file. Any other code, including other 2xx codes, returns
                // without touching the path.
                if (code == 200) {
                    try (BufferedInputStream is = new BufferedInputStream(connection.getInputStream());
                         BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(new File(path)))) {
                        byte[] buf = new byte[8192];
                        while (true) {
                            int read = is.read(buf);
                            if (read == -1) {
                                break;
                            }
                            os.write(buf, 0, read);
                        }
                    }
                    return 1000;
                } else if (code == 404) {
                    return 2100;
                } else {
                    return 2000;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2200;
            } finally {
                // Runs on every path, including after the early returns inside the try.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        public boolean isRunning() {
            // True whenever the future is not cancelled, including after a finished run. Once it
            // is cancelled, the result is done, which is true if run had already started.
            return !future.isCancelled() || done;
        }

        @Override
        public void cancel() {
            // Passing false means a run already in progress is not interrupted.
            future.cancel(false);
        }

        @Override
        public void setPriority(int priority) {
            task.setPriority(priority);
            // The new priority is set first, so that the pool can reorder the queued task by it.
            pool.reschedule(task);
        }
    }

    /**
     * The handlers in this class pass code 0 to onCompleteCode when no data can be delivered.
     */
    public interface IGetDataCompleteListener {
        void onCompleteCode(View view, int code);

        void onCompleteData(View view, String data);
    }

    /**
     * Handlers check for this subtype and call the Tag variants with their stored tag.
     * CacheDownloadTask calls onCompleteView before downloading, but only when the network is
     * available.
     */
    public interface ICompleteListener extends IGetDataCompleteListener {
        void onCompleteView(View view);

        void onCompleteCodeTag(View view, int code, String tag);

        void onCompleteDataTag(View view, String data, String tag);
    }

    public FileCacheHelper() {
    }

    /**
     * Inner class bound to an enclosing FileCacheHelper. A non-null item delivers its data, while
     * a null item or an exception delivers code 0.
     */
    class FileCacheHandler implements Callback<FileCacheItem> {
        private IGetDataCompleteListener listener;
        private View view;
        private String tag;

        @Override
        public void onResult(FileCacheItem item) {
            try {
                if (item != null) {
                    if (listener != null) {
                        if (listener instanceof ICompleteListener) {
                            ((ICompleteListener) listener).onCompleteDataTag(view, item.getData(), tag);
                        } else {
                            listener.onCompleteData(view, item.getData());
                        }
                    }
                } else if (listener != null) {
                    if (listener instanceof ICompleteListener) {
                        ((ICompleteListener) listener).onCompleteCodeTag(view, 0, tag);
                    } else {
                        listener.onCompleteCode(view, 0);
                    }
                }
            } catch (Exception e) {
                // getData or the listener's own data callback may throw, so a listener can receive
                // data first and then code 0.
                e.printStackTrace();
                if (listener != null) {
                    if (listener instanceof ICompleteListener) {
                        ((ICompleteListener) listener).onCompleteCodeTag(view, 0, tag);
                    } else {
                        listener.onCompleteCode(view, 0);
                    }
                }
            } finally {
                // The item is released only after the listener has read its data, or failed to.
                if (item != null)
                    item.release();
            }
        }
    }

    /**
     * Takes both key and priority from holder, which must be set before nextPriority or
     * createLoader is called.
     */
    static class HolderLoaderProvider implements LoaderProvider {
        FileCacheDownloadDataHolder holder;
        Downloader downloader;

        @Override
        public int nextPriority() {
            return this.holder.getPriority();
        }

        @Override
        public Loader createLoader(Loader current, LoaderToken token) {
            // The token is recorded on every call, even when an existing loader is reused.
            FileCacheHelper.loaderTokens.put(this.holder.getKey(), token);
            // For example, a null current returns downloader, and a non-null current is returned
            // unchanged.
            return current == null ? this.downloader : current;
        }
    }

    /**
     * Unlike FileCacheHandler, a null result or null listener triggers no listener call, and the
     * Tag variants are never used.
     */
    static class ListenerDataCallback implements Callback<FileCacheItem> {
        IGetDataCompleteListener listener;
        View view;

        @Override
        public void onResult(FileCacheItem result) {
            try {
                if (!(this.listener == null || result == null)) {
                    this.listener.onCompleteData(this.view, result.getData());
                }
            } catch (Exception e) {
                // The exception is not printed and becomes code 0.
                if (this.listener != null) {
                    this.listener.onCompleteCode(this.view, 0);
                }
            } finally {
                if (result != null) {
                    result.release();
                }
            }
        }
    }

    /**
     * Behaves like HolderLoaderProvider, but keeps key and priority in its own fields.
     */
    static class KeyLoaderProvider implements LoaderProvider {
        int priority;
        String key;
        Downloader downloader;

        @Override
        public int nextPriority() {
            return this.priority;
        }

        @Override
        public Loader createLoader(Loader current, LoaderToken token) {
            FileCacheHelper.loaderTokens.put(this.key, token);
            return current == null ? this.downloader : current;
        }
    }

    /**
     * Maps download outcomes to callback values: 0 for success, 1 for an HTTP error, an exception
     * or no network, and 2 for an already cancelled future.
     */
    static class CacheDownloadTask extends PrioritiedRunnable {
        Downloader downloader;
        IGetDataCompleteListener listener;
        String downloadUrl;
        View view;

        @Override
        public void run() {
            // A null future means start has not stored it yet, so the download still proceeds.
            if (this.downloader.future == null || !this.downloader.future.isCancelled()) {
                // Set before downloading, so isRunning stays true even if the future is cancelled
                // mid-download.
                this.downloader.done = true;
                try {
                    // With no network, the switch is skipped and 1 is reported below.
                    if (GetPhoneInfo.isNetworkAvailable()) {
                        if (!(this.listener == null || !(this.listener instanceof ICompleteListener))) {
                            ((ICompleteListener) this.listener).onCompleteView(this.view);
                        }
                        // downloader.url holds the local file path given to start, not the remote
                        // address.
                        int downloadCode = this.downloader.download(this.downloader.url, this.downloadUrl);
                        // 1000 maps to 0, and 2000, 2100 and 2200 all map to 1, so the callback
                        // cannot tell a 404 from a timeout.
                        switch (downloadCode) {
                            case 1000:
                                this.downloader.callback.onResult(Integer.valueOf(0));
                                return;
                            case 2000:
                                this.downloader.callback.onResult(Integer.valueOf(1));
                                return;
                            case 2100:
                                this.downloader.callback.onResult(Integer.valueOf(1));
                                return;
                            case 2200:
                                this.downloader.callback.onResult(Integer.valueOf(1));
                                return;
                            // download returns only the four codes above, so this branch is never
                            // reached.
                            default:
                                return;
                        }
                    }
                    this.downloader.callback.onResult(Integer.valueOf(1));
                } catch (Exception e) {
                    // Throws from onCompleteView or from the callback also land here, so the
                    // callback can be called a second time with 1.
                    this.downloader.callback.onResult(Integer.valueOf(1));
                }
            } else {
                // Reached only when future was already set and cancelled before run began.
                this.downloader.callback.onResult(Integer.valueOf(2));
            }
        }
    }
}
