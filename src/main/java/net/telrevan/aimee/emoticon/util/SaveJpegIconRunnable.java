/*
 * Saves an emoticon's key frame as a JPEG in the MojiPop_Emoticon folder under the root directory.
 * The frame is padded with white and compressed once, and the same bytes are written both as the
 * .jpg file and as the matching .icon file. It then marks the bean saved, records the resource id
 * with the file and media-scans it and the root folder. Finally it recycles the frame bitmaps and
 * reports to the listener.
 */
package net.telrevan.aimee.emoticon.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.utils.ImageUtil;
import net.telrevan.common.utils.SaveInfo;
import net.telrevan.common.utils.SaveUtil;

/**
 * 保存jpeg格式图标
 */

class SaveJpegIconRunnable implements Runnable {
    EmoticonSaveFormatUtil formatUtil;
    GIF.Frame[] frames;
    EmoticonSaveFormatUtil.OnSaveGifListener listener;
    EmoticonBean emoticonBean;

    @Override
    public void run() {
        // A missing context or frame array returns without calling the listener.
        if (formatUtil.context == null || frames == null) {
            return;
        }
        // With fileName x this gives MojiPop_x.jpg, and the icon becomes MojiPop_x.icon.
        String fileName = "MojiPop_" + formatUtil.fileName + ".jpg";
        String saveFilePath;
        saveFilePath = Util.rootDirPath + "MojiPop_Emoticon" + File.separator + fileName;
        FileInfo fileInfo = DataManager.Inst(formatUtil.context).getFileInfoById(formatUtil.context, "emoticon/", emoticonBean.resID, false, false);
        if (fileInfo == null || fileInfo.filePath == null) {
            listener.onSaveFail();
            return;
        }
        String gifPath = fileInfo.filePath;
        // The animation only supplies the frame count and is destroyed before the frame is read.
        Animation anim = RenderManager.CreateAnim(formatUtil.context, gifPath);
        if (anim == null || !anim.isValid()) {
            listener.onSaveFail();
            return;
        }

        int keyFrameIndex = ((MaterialBean) emoticonBean).keyFrameIndex;
        // The key frame index wraps by the frame count: 12 with 5 frames picks frame 2.
        keyFrameIndex = keyFrameIndex % anim.getNumberOfFrames();

        anim.destroy();

        GIF.Frame frame = frames[keyFrameIndex];

        if (fileName == null || frame == null || frame.image == null || emoticonBean == null || listener == null) {
            listener.onSaveFail();
            return;
        }

        int dotPos = fileName.lastIndexOf(".");
        String iconName = fileName.substring(0, dotPos) + ".icon";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // ImageUtil adds white padding before encoding, and JPEG has no alpha channel to keep.
        Bitmap bitmap = ImageUtil.addPaddingToBitmap(frame.image, Color.WHITE);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] overlayData = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException io) {
            io.printStackTrace();
        }
        // A failed write is printed and reported as a failure. The bean is not marked saved.
        try {
            // The icon is written first, so if the .jpg write then throws, the icon stays on disk.
            Util.saveBytesToRootDir(overlayData, "MojiPop_Emoticon", iconName);
            Util.saveBytesToRootDir(overlayData, "MojiPop_Emoticon", fileName);
        } catch (IOException io) {
            io.printStackTrace();
            listener.onSaveFail();
            return;
        }

        emoticonBean.savePath = saveFilePath;
        emoticonBean.savePathIcon = Util.rootDirPath + "MojiPop_Emoticon" + File.separator + iconName;
        emoticonBean.saved = true;
        Print.d("emoticonBean", "emoticonBean", saveFilePath + "    MojiPop_Emoticon");
        SaveInfo saveInfo = new SaveInfo();
        saveInfo.content = emoticonBean.resID;
        SaveUtil.appendToFile(saveFilePath, saveInfo);

        // Media scanning always runs here; this runnable has no flag to turn it off.
        Util.scanMediaFile(saveFilePath, formatUtil.context);
        Util.scanMediaDir(Util.rootDirPath, formatUtil.context);
        if (frames != null) {
            // The frame bitmaps are recycled before the listener is called, so callers must not
            // use the frames afterwards.
            for (GIF.Frame pzFrame : frames) {
                pzFrame.image.recycle();
            }
        }
        if (emoticonBean != null) {
            listener.onSaveSuccess(emoticonBean);
        } else {
            listener.onSaveFail();
        }
    }
}
