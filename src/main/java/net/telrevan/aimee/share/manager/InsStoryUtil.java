/*
 * Hands an existing image file to the story-sharing activity for the intent action, returning true
 * only when one was started.
 */
package net.telrevan.aimee.share.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.telrevan.aimee.utils.Util;

public class InsStoryUtil {

    /**
     * A missing file returns false at once. The receiver gets read access only through the intent
     * flag, because there is no explicit grantUriPermission call.
     */
    public static boolean shareToInstagramStory(String pathName,  Activity ma) {
        File mediaFile=new File(pathName);
        if(!mediaFile.exists())
        {
            return false;
        }
        Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
        Uri fileUri = Util.getFileUriWithGrant(ma,intent,mediaFile);
        intent.setDataAndType(fileUri, "image/jpeg");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("content_url", "https://www.my-aweseome-app.com/p/BhzbIOUBval/");
        // Only start the activity if the implicit intent resolves
        if (ma.getPackageManager().resolveActivity(intent, 0) != null) {
            ma.startActivityForResult(intent,0);
            return true;
        }
        return false;
    }
}
