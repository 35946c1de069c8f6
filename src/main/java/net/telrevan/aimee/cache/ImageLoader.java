/*
 * An ImageView that decodes a local image file on a background AsyncTask and displays the result.
 * The decode reads the file's bounds first, picks a sample size from either the view size or a
 * 4000 by 4000 limit, then decodes the pixels and rotates them by the angle
 * BitmapUtils.readPictureDegree gives for the path. An optional ImageBitmapChange hook can replace
 * the bitmap before it is shown. The shown bitmap is kept in a field so the view can recycle it
 * when it leaves the window. The inner task reaches the view's private settings through its loader
 * field.
 */
package net.telrevan.aimee.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.telrevan.aimee.utils.BitmapUtils;

public class ImageLoader extends ImageView{
    /**
     * Only the bitmap recorded by onPostExecute is recycled here. The drawable is cleared right
     * after recycling so the view never tries to draw a recycled bitmap.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap!=null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
            ImageLoader.this.setImageBitmap(null);
        }
    }

    public  Context context = null;
    private DecodeBitmapTask decodeTask = null;
    private Boolean sizeToView = true;
    private String imagePath = null;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private ImageBitmapChange bitmapChange = null;
    private Bitmap bitmap=null;

    public ImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ImageLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Both path and loader must be assigned before execute. doInBackground and onPostExecute
     * dereference loader without a null check, and path is decoded directly.
     */
    public class DecodeBitmapTask extends AsyncTask<Void, Integer, Bitmap> {

        String path;
        ImageLoader loader;

        @Override
        protected Bitmap doInBackground(Void... params) {
            // First pass: with inJustDecodeBounds set, decodeFile fills only outWidth and
            // outHeight and allocates no pixels, so the sample size can be chosen before the real
            // decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // When sizeToView is true the view's viewWidth and viewHeight are the target bounds.
            // Otherwise the fixed 4000 by 4000 bound limits very large files.
            if (loader.sizeToView) {
                options.inSampleSize = BitmapUtils
                        .calculateInSampleSize(options, loader.viewWidth,
                                loader.viewHeight);
            } else {
                options.inSampleSize = BitmapUtils
                        .calculateInSampleSize(options, 4000, 4000);
            }
            int degress = 0;
            // inJustDecodeBounds must be reset, or the second decodeFile would again return no
            // pixels.
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap resultBitmap = BitmapFactory.decodeFile(path, options);
            if (resultBitmap == null) {
                return null;
            }
            if (path != null && path != "" && !path.isEmpty()) {
                degress = BitmapUtils.readPictureDegree(path);
            }
            // The rotation is about the bitmap's centre, for example (200, 150) for a 400 by 300
            // bitmap. A 90 or 270 degree turn swaps the output's width and height.
            if (degress != 0) {
                int height = resultBitmap.getHeight();
                int width = resultBitmap.getWidth();
                Matrix matrix = new Matrix();
                matrix.postRotate(degress, width / 2, height / 2);
                Bitmap temp = Bitmap.createBitmap(resultBitmap, 0, 0, width,
                        height, matrix, true);
                // createBitmap may return the source itself when the matrix leaves it unchanged.
                // Recycling only a distinct source avoids recycling the bitmap that is about to be
                // returned.
                if (temp != resultBitmap) {
                    resultBitmap.recycle();
                    resultBitmap = temp;
                }
            }

            return resultBitmap;
        }

        @Override
        protected void onCancelled(Bitmap result) {
            if (result != null) {
                if( !result.isRecycled()){
                    result.recycle();
                    result=null;
                }

            }
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (loader.bitmapChange != null) {
                result = loader.bitmapChange.transform(result);
            }
            loader.setImageBitmap(result);
            loader.bitmap=result;
        }

    }

    /**
     * Hook for replacing the decoded bitmap on the main thread before display.
     */
    public interface ImageBitmapChange {
        public Bitmap transform(Bitmap bitmap);
    }
}
