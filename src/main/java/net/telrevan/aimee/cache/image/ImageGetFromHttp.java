/*
 * Downloads images over HTTP with a fresh Apache HttpClient per call, using FirebasePerfHttpClient
 * to run the request. fetchBitmap decodes the response body straight into a Bitmap. download saves
 * the body into an ImageCacher under the given url as key, then deletes the saved file when its
 * size differs from Content-Length. Both paths return quietly (null or nothing) on a bad URL, a
 * non-200 status or any exception, abort the request on failure and always shut down the client's
 * connection manager. Both run on the calling thread.
 */
package net.telrevan.aimee.cache.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.raltanor.networks.BaseRequestClient;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.utils.Util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ImageGetFromHttp {

    /**
     * A timeout of -1 leaves the HttpClient defaults in place.
     */
    public static Bitmap fetchBitmap(String url) {
        return fetchBitmap(url, -1);
    }

    public static Bitmap fetchBitmap(String url, int timeOutTime) {
        BasicHttpParams params = new BasicHttpParams();
        // The same value in milliseconds sets both the connect timeout and the socket read
        // timeout. Zero or a negative value sets neither.
        if (timeOutTime > 0) {
            HttpConnectionParams.setSoTimeout(params, timeOutTime);
            HttpConnectionParams.setConnectionTimeout(params, timeOutTime);
        }

        final HttpClient client = new DefaultHttpClient(
                params);
        final HttpGet getRequest;
        try {
            // The final URL comes from BaseRequestClient.serverUrl. Any exception while building
            // the request returns null before any connection is made. Unlike saveToCache, this
            // request carries no Lang or Platform header.
            getRequest = new HttpGet(BaseRequestClient.serverUrl(url));
        } catch (Exception e) {
            return null;
        }
        try {
            HttpResponse response = FirebasePerfHttpClient.execute(client,
                    getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // The body is wrapped in FlushedInputStream so that skips the decoder requests
                    // are not cut short by a skip that returns 0.
                    return BitmapFactory
                            .decodeStream(new FlushedInputStream(inputStream));
                } finally {
                    // The stream is closed and the entity consumed even when decoding throws, so
                    // the connection is released before the outer finally shuts the client down.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            // All three catch blocks do the same thing: abort the request and fall through to
            // return null.
            getRequest.abort();
        } catch (IllegalStateException e) {
            getRequest.abort();
        } catch (Exception e) {
            getRequest.abort();
        } finally {
            // Each call builds its own client, so shutting down its connection manager here frees
            // that call's connections only.
            client.getConnectionManager().shutdown();
        }
        return null;
    }


    /**
     * The cache key is the url exactly as passed, not the string serverUrl builds from it. Callers
     * must later look the image up with that same url.
     */
    private static void saveToCache(final String url, int timeOutTime,
                                    final ImageCacher cacher) {

        BasicHttpParams params = new BasicHttpParams();
        if (timeOutTime > 0) {
            HttpConnectionParams.setSoTimeout(params, timeOutTime);
            HttpConnectionParams.setConnectionTimeout(params, timeOutTime);
        }

        final HttpClient client = new DefaultHttpClient(
                params);
        final HttpGet getRequest;
        try {
            getRequest = new HttpGet(BaseRequestClient.serverUrl(url));
            // These headers are sent only on downloads to the cache. They carry the current
            // language name and the app version name.
            getRequest.setHeader("Lang", LanguageManager.getLanguageName());
            getRequest.setHeader("Platform", "android:" + Util.getVersionName());
        } catch (Exception e) {
            return;
        }
        try {
            HttpResponse response = FirebasePerfHttpClient.execute(client,
                    getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                return;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    // getContentLength is negative when the length is unknown. In that case the
                    // size check below never matches, and the saved file is deleted.
                    long l = entity.getContentLength();
                    inputStream = entity.getContent();
                    // saveStream reads the stream to its end but does not close it. The finally
                    // block below closes it.
                    cacher.saveStream(inputStream, url);
                    // When saveStream skipped writing, getFilePath returns null and new File(null)
                    // throws. The generic catch then aborts the request, so the size check is not
                    // reached.
                    String path = cacher.getFilePath(url);
                    File f = new File(path);
                    long fSize = f.length();
                    // 文件大小与Content-Length不一致则删除缓存文件
                    if (l != fSize) {
                        // A size mismatch means a short or overlong body, for example 40,000 bytes
                        // saved against a Content-Length of 52,000. Deleting the file means such a
                        // partial image is never served from the cache.
                        f.delete();
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            getRequest.abort();
        } catch (IllegalStateException e) {
            getRequest.abort();
        } catch (Exception e) {
            getRequest.abort();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return;
    }

    /**
     * The download has no timeout and blocks the calling thread until it completes or fails.
     */
    public static void download(final String url, final ImageCacher cacher) {
        saveToCache(url, -1, cacher);
    }

    // skip() 返回 0 时改为读取一个字节，保证能够继续跳过
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        /**
         * The result is the number of bytes actually passed over, which is less than n only at end
         * of stream. For example, with n = 100, if the inner skip returns 60 and then 0, one byte
         * is read (61), and the loop asks for the remaining 39.
         */
        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    // read returning -1 means end of stream, so the loop stops instead of spinning
                    // on zero-length skips.
                    if (b < 0) {
                        break;
                    } else {
                        bytesSkipped = 1;
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

}
