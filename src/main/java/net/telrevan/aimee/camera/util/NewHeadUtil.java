package net.telrevan.aimee.camera.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.raltanor.renders.local.HeadInfoBean;

import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;

/**
 * Makes the head's "new" (deformed, headType 2) face from its saved head photo, with the makeup
 * layers given as local files (blusher, eyes, eye shadow; "" for none) painted over the photo
 * first. The face is built by the head manager that owns the head, off the UI thread; onSuccess
 * then runs on the UI thread unless the listener reports cancelled. The skin colour is applied by
 * the renderer's tint when the head is drawn, so skinColorID does not change the face made here.
 */
public class NewHeadUtil {

    public interface NewHeadRequestListerner {
        void onSuccess();

        boolean isCancelled();
    }

    public static void requestNewHead(Activity activity, HeadInfoBean headInfo, int skinColorID, String blusherPath,
                                      boolean isFirst, NewHeadRequestListerner listener) {
        requestNewHead(activity, headInfo, skinColorID, blusherPath, "", "", isFirst, listener);
    }

    /**
     * With isFirst the new face starts from the placement (transforms, hair and glasses offsets)
     * of the head made from the photo.
     */
    public static void requestNewHead(final Activity activity, final HeadInfoBean headInfo, int skinColorID,
                                      final String blusherPath, final String eyesPath, final String eyeShadowPath,
                                      final boolean isFirst, final NewHeadRequestListerner listener) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null && listener.isCancelled()) return;
                if (!makeNewHead(headInfo, isFirst, blusherPath, eyesPath, eyeShadowPath)) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !listener.isCancelled()) listener.onSuccess();
                    }
                });
            }
        });
    }

    private static synchronized boolean makeNewHead(HeadInfoBean headInfo, boolean isFirst, String... makeupPaths) {
        String photoPath = headInfo.getSaveheadPhotoPath();
        int lastHeadType = headInfo.headType;
        float[] eyeMouthPos = headInfo.eyeMouthPos == null ? null : headInfo.eyeMouthPos.clone();
        File makeupPhoto = null;
        try {
            makeupPhoto = paintMakeup(photoPath, makeupPaths);
            if (makeupPhoto != null) headInfo.setSaveheadPhotoPath(makeupPhoto.getAbsolutePath());
            headInfo.headType = 2;
            if (isFirst) {
                headInfo.transMap_Deform = new LinkedHashMap<>(headInfo.transMap);
                headInfo.hairAdaptPoints_Deform = headInfo.hairAdaptPoints;
                headInfo.glassAdaptPoints_Deform = headInfo.glassAdaptPoints;
            }
            if (headInfo.headBelong == 1) {
                HeadManager.getInstance().addHead(headInfo, true);
            } else {
                HeadManagerContacts.getInstance().addHead(headInfo, true);
            }
            return headInfo.attachementPathC_Deform != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // addHead maps the eye and mouth points in place; the photo's own points are kept.
            headInfo.eyeMouthPos = eyeMouthPos;
            headInfo.headType = lastHeadType;
            headInfo.setSaveheadPhotoPath(photoPath);
            if (makeupPhoto != null) makeupPhoto.delete();
        }
    }

    /**
     * The photo with every makeup layer that decodes drawn over it, stretched to the photo's size,
     * as a PNG beside the photo; null when there is no layer to draw.
     */
    private static File paintMakeup(String photoPath, String... makeupPaths) throws Exception {
        Bitmap photo = null;
        Canvas canvas = null;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (String path : makeupPaths) {
            if (TextUtils.isEmpty(path) || !new File(path).isFile()) continue;
            Bitmap layer = BitmapFactory.decodeFile(path);
            if (layer == null) continue;
            if (photo == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inMutable = true;
                photo = BitmapFactory.decodeFile(photoPath, options);
                if (photo == null) return null;
                canvas = new Canvas(photo);
            }
            canvas.drawBitmap(layer, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()), paint);
            layer.recycle();
        }
        if (photo == null) return null;
        File out = new File(photoPath + "_makeup");
        FileOutputStream os = new FileOutputStream(out);
        try {
            photo.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
            photo.recycle();
        }
        return out;
    }
}
