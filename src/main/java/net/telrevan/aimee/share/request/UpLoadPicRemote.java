/*
 * Keeps upload state and a local JSON record of uploaded pictures. addPicBean reads the list from
 * UploadPicFileName under uploadDir, adds the bean with its local image path and writes the whole
 * list back. resolvePath turns relative server paths into full ones using a base path stored in
 * shared preferences. request is what the dialog cancel listener cancels, and cancelled is the
 * flag it sets.
 */
package net.telrevan.aimee.share.request;

import java.io.File;
import java.io.FileInputStream;

import net.telrevan.aimee.share.request.bean.GetPicBeans;
import net.telrevan.aimee.share.request.bean.GetPicList;
import net.telrevan.aimee.share.request.bean.SendBeans;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.utils.CommunityUtil;
import net.telrevan.config.SharedPreferencesManager;

public class UpLoadPicRemote {
    public interface OnLoadListner {
        void onSucceed(GetPicBeans picBeans);

        void onFailed();
    }

    private UpLoadPicRemote() {
    }

    /**
     * Computed once when the class loads, so a later change to Util.rootDirPath needs
     * resetUploadDir.
     */
    private static String uploadDir = Util.rootDirPath + "UploadPic";
    /**
     * Rebuilds the directory from Util.rootDirPath, so a changed base path takes effect.
     */
    public static void resetUploadDir() {
        uploadDir = Util.rootDirPath + "UploadPic";
    }

    /**
     * Boxed, so it stays null until the cancel listener sets it.
     */
    Boolean cancelled;
    ShareRequestBean<GetPicBeans, SendBeans> request;

    public enum upLoadType {
        im, sharepic
    }

    /**
     * null maps to null, "" to "", a full URL to itself, and "a/b.jpg" to the stored fb_oss_path
     * value followed by "a/b.jpg".
     */
    static String resolvePath(String path) {
        if (path == null) {
            return null;
        } else if (path.length() == 0) {
            return path;
        } else if (CommunityUtil.isFullUrl(path)) {
            return path;
        } else {
            // relative paths get the stored OSS base path in front
            return SharedPreferencesManager.getInstance().getString(
                    "fb_oss_path")
                    + path;

        }
    }

    final void addPicBean(GetPicBeans bean, String imgPath) {
        // A missing or unreadable file yields null, so the list restarts with only this bean and
        // the old file contents are overwritten.
        GetPicList picList = loadPicList();
        if (picList == null) {
            picList = new GetPicList();
        }
        bean.imagePath = imgPath;
        picList.picList.add(bean);
        savePicList(picList);
    }

    private GetPicList loadPicList() {
        GetPicList picList = null;
        try {
            picList = com.raltanor.utils.Util.parseObject(new FileInputStream(uploadDir
                    + "/UploadPicFileName"), GetPicList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return picList;
    }

    /**
     * Creates the directory and file as needed, then replaces the file with the serialized list;
     * failures are only printed.
     */
    private static void savePicList(GetPicList picList) {

        File myFile = new File(uploadDir);

        if (!myFile.exists()) {
            myFile.mkdirs();

        }

        File file = new File(myFile, "UploadPicFileName");
        try {
            if (!file.exists()) {
                file.createNewFile();

            }
            // The whole list is written each time, so the file grows with every upload and nothing
            // is removed.
            com.raltanor.utils.Util.SaveBytes(file, com.raltanor.utils.Util.toJSONString(picList).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
