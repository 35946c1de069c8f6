/*
 * Uploads a user photo to the URL stored under "sendUserPhotos" in shared preferences, using an
 * anonymous RequestUpload. getData supplies one entry, the bitmap encoded as JPEG under the key
 * "user_photo_length". success only logs the response Description, while fail and progress do
 * nothing. startGetBean is called right after construction, so the caller gets no handle on the
 * request.
 */
package net.telrevan.aimee.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

import net.telrevan.aimee.changebody.rpc.RequestUpload;
import net.telrevan.config.SharedPreferencesManager;

public class SendInfoHelper {

    public static void sendUserPhoto(Activity activity, final Bitmap bitmap) {
        // The null default means the request gets a null URL when the key is absent.
        String url = SharedPreferencesManager.getInstance().getString("sendUserPhotos", null);
        new RequestUpload<ServerBaseBean>(activity, ServerBaseBean.class,
                bitmap, url,
                RequestUpload.RequestType.SEND_PHOTO) {

            @Override
            protected void success(ServerBaseBean bean) {
                printDescription(bean);
            }

            protected void printDescription(ServerBaseBean bean) {
                // A null bean would throw here, since Description is read directly.
                Print.e("SendInfoHelper", "sendUserPhoto", bean.Description);
            }

            @Override
            protected LinkedHashMap<String, byte[]> getData() {
                LinkedHashMap<String, byte[]> temp = new LinkedHashMap<>();
                temp.put("user_photo_length", toJpegBytes(bitmap));
                return temp;
            }

            @Override
            protected void fail(ServerErrorTypes type) {

            }

            @Override
            protected void progress(int num) {

            }
        }.startGetBean();


    }


    /**
     * Quality 100 is the highest JPEG setting, and closing a ByteArrayOutputStream has no effect,
     * so the bytes are already complete before close.
     */
    private static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] temp = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }
}
