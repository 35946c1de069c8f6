/*
 * Loads an image from a URL or local path into one ImageView. Each load shows the placeholder
 * resource and cancels any running DownLoader. It then either shows a bitmap ImageCacher already
 * holds or runs a new DownLoader on ImageCacher's executor, which finds or downloads the file,
 * decodes it off the main thread and posts the view update and listener callbacks to the main
 * handler. The field dl tracks the running task and is cleared by those posted callbacks.
 * Listeners set by earlier calls stay in place for later loads. Load calls touch the view
 * directly, so they belong on the main thread.
 */
package net.telrevan.aimee.cache.operator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.raltanor.mcc.GIF;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.utils.gif.GifDecoder;

import java.io.File;

import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.image.ImageGetFromHttp;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.utils.CommunityUtil;

public class CacheViewOperator {
    private CachedImageViewBitmapListener bitmapListener;
    private DownLoader dl;
    /**
     * Assigned only when DownLoader starts a GIF animation; otherwise it stays null.
     */
    public GifAnimUtil.GifPlayAsyncTask gifPlayTask;

    private String currentUrl;
    private ImageCacher cacher;
    /**
     * Fixed cacher type passed to ImageCacher.getInstance both here and in
     * DownLoader.onPreExecute.
     */
    private final ImageCacher.CACHER_TYPE cacherType=ImageCacher.CACHER_TYPE.IMAGE_VIEW;

    private ImageView imageview;
    private CachedImageViewListener imageViewListener;

    public CacheViewOperator(ImageView mImageView) {
        imageview = mImageView;
        gifPlayTask = null;
    }
    /**
     * Returns null when the file cannot be decoded or decoding throws; the exception is only
     * printed.
     */
    public static Bitmap decodeFile(String f) {
        try {
            return BitmapFactory.decodeFile(f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    public void loadImage(String url) {
        loadImageDefault(url);

    }

    public void loadImageWithResourceAndBitmapListener(String url, int resourceId, CachedImageViewBitmapListener listener) {
        this.bitmapListener = listener;
        loadImageInternal(url, resourceId);
    }

    public void loadImageWithResourceAndListener(String url, int resourceId, CachedImageViewListener listener) {
        this.imageViewListener = listener;
        loadImageInternal(url, resourceId);
    }

    public void loadImageWithBitmapListener(String url, CachedImageViewBitmapListener listener) {
        // 0 is passed as the placeholder resource, as loadImageDefault does.
        loadImageWithResourceAndBitmapListener(url, 0, listener);
    }

    public void loadImageWithListener(String url, CachedImageViewListener listener) {
        this.imageViewListener = listener;
        loadImageDefault(url);
    }

    /**
     * Values come from CommunityUtil.detectImageType on a file header; UNKNOW matches none of
     * DownLoader's cases and ends in the default branch.
     */
    public enum ImageType {
        JPEG,PNG, GIF, UNKNOW
    }

    private void loadImageDefault(String url) {
        loadImageInternal(url, 0);
    }

    private void loadImageInternal(String url, int resourceId) {
        // Created lazily from the view's context and reused for later loads.
        if(cacher==null){
            cacher=ImageCacher.getInstance(cacherType,imageview.getContext());
        }
        if (url != null) {
            cacher.getFilePath(url);
        }
        // A null URL only resets the view: it clears currentUrl, shows the placeholder and cancels
        // a running task; when no task is running, only bitmapListener hears a failure.
        if(url == null) {
            currentUrl = null;
            if(dl != null) {
                imageview.setImageResource(resourceId);
                dl.cancel(true);
            } else {
                if(bitmapListener != null) {
                    bitmapListener.onFinished(false, null);
                    imageview.setImageResource(resourceId);
                } else {
                    imageview.setImageResource(resourceId);
                }
            }
            return;
        }
        // Cancelling the earlier task makes its isCancelled checks stop later result posts for the
        // old URL.
        if(dl != null) {
            imageview.setImageResource(resourceId);
            dl.cancel(true);
        } else {
            imageview.setImageResource(resourceId);
        }
        dl = null;
        currentUrl = url;
        // A hit is delivered synchronously on the calling thread: listeners first, then the view.
        Bitmap bitmap = cacher.getBitmap(url);
        if(bitmap != null) {
            if(imageViewListener !=null) {
                imageViewListener.onFinished(true);
            }
            if (bitmapListener != null) {
                bitmapListener.onFinished(true, bitmap);
            }
            imageview.setImageBitmap(bitmap);
            dl = null;
        } else {
            dl = new DownLoader(false);
            try {
                // If the executor refuses the task, both listeners hear a failure at once and the
                // placeholder stays.
                dl.executeOnExecutor(ImageCacher.getExecutor(), new String[]{currentUrl});
            } catch (Exception e) {
                e.printStackTrace();
                if(imageViewListener != null) {
                    imageViewListener.onFinished(false);
                }
                if(bitmapListener != null) {
                    bitmapListener.onFinished(false, null);
                }
            }
        }
    }

    /**
     * Receives true or false, from the main handler for downloads and directly on the caller's
     * thread for cache hits and start failures.
     */
    public interface CachedImageViewListener {
        public void onFinished(final boolean success);
    }

    public interface CachedImageViewBitmapListener {
        public void onFinished(final boolean success, Bitmap bitmap);
    }

    /**
     * Background load for one URL: doInBackground picks the file and decodes it, then posts every
     * view change and callback to the main handler, since it runs on a worker thread.
     * loadImageInternal creates it with isGif false, so loads started there take the bitmap path.
     */
    class DownLoader extends AsyncTask<String, Integer, String> {
        private GIF.Frame[] gif;
        private boolean isGif;
        private Bitmap bmp;
        private DownLoader(boolean isDownloadingGif){
            this.isGif = isDownloadingGif;
            gif = null;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String filePath;
            // a local file is used directly, otherwise the cached copy, downloading it if missing
            if(new File(url).exists()){
                filePath = url;
            }else {
                filePath = cacher.getFilePath(url);
                if (filePath == null) {
                    // Downloading stores the file through cacher; the second lookup may still
                    // return null, which leads to the failure callback.
                    ImageGetFromHttp.download(url, cacher);
                    filePath = cacher.getFilePath(url);
                }
            }
            if(isGif) {
                if(filePath != null) {
                    // Reads only the header bytes needed to detect the type.
                    byte[] temp = Util.readFileRange(filePath, 0, 10);
                    if(temp != null) {
                        ImageType type = CommunityUtil.detectImageType(temp);
                        if (type == ImageType.GIF) {
                            GifDecoder gifDecoder = new GifDecoder(new GifAction() {

                                @Override
                                public void parseOk(final boolean parseStatus,
                                                    final int frameIndex) {
                                }
                            });
                            // Decodes the file's frames into gif; parseOk is left empty, so
                            // decoding reports nothing back.
                            gif = gifDecoder.decodeGIF(com.raltanor.utils.Util.readInSFromFile(filePath));
                        }
                    }
                }
            } else {
                if(filePath != null) {
                    bmp = decodeFile(filePath);
                    // A cached copy that will not decode is deleted; a path the caller gave
                    // directly (filePath equals url) is left alone.
                    if(bmp == null && !filePath.equals(url)){
                        try {
                            new File(filePath).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if(this.isGif){
                final String localPath;
                if(new File(url).exists()){
                    localPath = url;
                }else {
                    localPath = cacher.getFilePath(url);
                }

                // Cancellation is checked between slow steps so a replaced load stops before
                // touching the view.
                if(isCancelled()) {
                    return null;
                }

                if(localPath != null){
                    final Bitmap bitmap = decodeFile(localPath);

                    if(isCancelled()) {
                        return null;
                    }

                    if(gif != null) {
                        // The first frame is shown at once, then GifAnimUtil plays the file on the
                        // view; runGifAnim is called from this worker thread.
                        final Bitmap bitmap2 = gif[0].image;
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap2 != null && !bitmap2.isRecycled()) {
                                    imageview.setImageBitmap(bitmap2);
                                }
                            }
                        });
                        gifPlayTask = GifAnimUtil.runGifAnim(imageview, localPath, -1);
                    } else {
                        byte[] temp = Util.readFileRange(localPath, 0, 10);
                        if(temp == null){
                            return null;
                        }
                        ImageType type = CommunityUtil.detectImageType(temp);
                        // Without decoded frames the header decides: PNG and JPEG show the decoded
                        // bitmap, GIF starts the animation, anything else shows nothing.
                        switch(type){
                            case PNG:
                            case JPEG:
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            imageview.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                                break;
                            case GIF:
                                gifPlayTask = GifAnimUtil.runGifAnim(imageview, localPath, -1);
                                break;
                            default:
                                break;
                        }
                    }

                    if(isCancelled()) {
                        return null;
                    }

                    // Success is reported whenever a local path exists, and the bitmap from
                    // decodeFile is passed along.
                    MCThreadManager.getMainHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            dl = null;
                            if(imageViewListener != null) {
                                imageViewListener.onFinished(true);
                            }
                            if(bitmapListener != null) {
                                bitmapListener.onFinished(true, bitmap);
                            }
                        }
                    });
                } else {
                    // No local file: both listeners hear failure and dl is cleared.
                    if(isCancelled()) {
                        return null;
                    }

                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(imageViewListener != null) {

                                imageViewListener.onFinished(false);
                            }
                            if(bitmapListener != null) {
                                bitmapListener.onFinished(false, null);
                            }
                            dl = null;
                        }
                    });
                }
            }else
            if(bmp!=null){
                if(!isCancelled()) {
                    // The bitmap moves to a local and the field is emptied, so onCancelled, which
                    // recycles bmp, cannot recycle a bitmap already handed to the view.
                    final Bitmap b = bmp;
                    bmp = null;
                    // Listeners run before the view update; both posts recheck isCancelled because
                    // a newer load may cancel this task before they run.
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isCancelled()) {
                                return;
                            }
                            if (imageViewListener != null) {
                                imageViewListener.onFinished(b != null);
                            }
                            if (bitmapListener != null) {
                                bitmapListener.onFinished(b != null, b);
                            }
                            dl = null;
                        }
                    });
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCancelled() && b != null && !b.isRecycled()){
                                imageview.setImageBitmap(b);
                            }
                        }
                    });
                }
            }else{
                // Decode failed or no file was found: bmp is null here, so the listeners receive
                // false and null.
                MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isCancelled()) {
                                return;
                            }
                            if (imageViewListener != null) {
                                imageViewListener.onFinished(bmp != null);
                            }
                            if (bitmapListener != null) {
                                bitmapListener.onFinished(bmp != null, bmp);
                            }
                            dl = null;
                        }
                    });
            }
            // The returned url goes to onPostExecute, which does nothing with it.
            return url;
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {
            // After cancel, AsyncTask calls this on the main thread instead of onPostExecute; it
            // recycles a bitmap that was decoded but not yet handed off.
            if(bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so cacher is ready for the worker.
            if(cacher==null){
                cacher=ImageCacher.getInstance(cacherType,imageview.getContext());
            }
        }


    }

    /**
     * Cancels with interruption and forgets the task; the view keeps its current image and no
     * listener is told.
     */
    public void cancelLoading() {
        if(dl != null) {
            dl.cancel(true);
        }
        dl = null;
    }
}
