/*
 * Inserts a new, empty JPEG row into the external image collection and returns the content Uri
 * that points to it, or null if the insert fails. The row is named after the current time and
 * placed in a fixed subfolder of Pictures.
 */
package net.telrevan.aimee.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCutUtils {
    public static Uri lastImageUri;

    public static Uri createPictureUri(Activity context) {
        // The pattern yields 15 characters: eight date digits, an underscore and six time digits.
        // Two calls within the same second produce the same name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long timeStamp = System.currentTimeMillis();
        String time = simpleDateFormat.format(new Date(timeStamp));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, time);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, time);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/MojiPop_Emoticon/");
        Uri uri = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            //在图片媒体表中插入一行，获取指向该行的Uri
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // Insert errors are only printed, and the method then returns null, so callers must
            // check the result before writing to it.
            e.printStackTrace();
        }
        return uri;
    }
}
