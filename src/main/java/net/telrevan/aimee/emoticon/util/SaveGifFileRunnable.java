/*
 * Saves an emoticon as a GIF in the MojiPop_Emoticon folder under the root directory, together
 * with a PNG .icon of its key frame. It copies the cached GIF to the output path and loads the
 * resource's animation only to get its frame count. It then picks the key frame from the supplied
 * frames and writes the icon. Next it marks and records the bean, optionally scans media, recycles
 * the frame bitmaps and reports to the listener. A missing context or frame array returns
 * silently; later failures report to the listener and stop.
 */
package net.telrevan.aimee.emoticon.util;

import android.graphics.Bitmap;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.utils.SaveInfo;
import net.telrevan.common.utils.SaveUtil;

/**
 * 将表情gif保存到本地
 */

class SaveGifFileRunnable implements Runnable {
    EmoticonSaveFormatUtil formatUtil;
    GIF.Frame[] frames;
    /**
     * withSuffix adds a t after the resource id in the cache key; shouldScan decides whether the
     * GIF and the root folder are media-scanned.
     */
    boolean withSuffix;
    boolean shouldScan;
    EmoticonSaveFormatUtil.OnSaveGifListener listener;
    EmoticonBean emoticonBean;

    @Override
    public void run() {
        // A missing context or frame array returns without calling the listener.
        if (formatUtil.context == null || frames == null) {
            return;
        }

        // With fileName x the GIF is MojiPop_x.gif, and the icon built below is MojiPop_x.icon.
        String fileName = "MojiPop_" + formatUtil.fileName + ".gif";
        String saveFilePath;
        saveFilePath = Util.rootDirPath + "MojiPop_Emoticon" + File.separator + fileName;
        int v = emoticonBean.version;
        // The cache key is the resource id, an optional t, an underscore and the version: resource
        // id abc, withSuffix true and version 3 give abct_3.
        String key = emoticonBean.resID + (withSuffix ? "t" : "") + "_" + v;
        String gifPath = FileCacher.getInstance(EmoticonGifCache.class, formatUtil.context, MCClientProvider.instance).getFilePathFromCache(key);
        File emoFolder = new File(Util.rootDirPath + "MojiPop_Emoticon");
        if (!emoFolder.exists())
            emoFolder.mkdirs();
        // The GIF is copied before any of the checks below, so it stays on disk even when a later
        // step reports failure.
        Util.copyFile(gifPath, saveFilePath);
        FileInfo fileInfo = DataManager.Inst(formatUtil.context).getFileInfoById(formatUtil.context, "emoticon/", emoticonBean.resID, false, false);
        if (fileInfo == null || fileInfo.filePath == null) {
            listener.onSaveFail();
            return;
        }
        gifPath = fileInfo.filePath;
        // The animation is created only for its frame count and is destroyed right after.
        Animation anim = RenderManager.CreateAnim(formatUtil.context, gifPath);
        if (anim == null || !anim.isValid()) {
            listener.onSaveFail();
            return;
        }

        int keyFrameIndex = ((MaterialBean) emoticonBean).keyFrameIndex;
        // Wraps the key frame index by the frame count: index 7 with 5 frames picks frame 2. The
        // frames array is indexed with the result, so it needs at least as many entries as the
        // animation has frames.
        keyFrameIndex = keyFrameIndex % anim.getNumberOfFrames();

        anim.destroy();

        GIF.Frame frame = frames[keyFrameIndex];

        if (fileName == null || frame == null || frame.image == null || emoticonBean == null || listener == null) {
            listener.onSaveFail();
            return;
        }

        // lastIndexOf finds the dot of the appended .gif, so only that extension is replaced.
        int dotPos = fileName.lastIndexOf(".");
        String iconName = fileName.substring(0, dotPos) + ".icon";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        frame.image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] overlayData = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException io) {
            io.printStackTrace();
        }
        try {
            Util.saveBytesToRootDir(overlayData, "MojiPop_Emoticon", iconName);
        } catch (IOException io) {
            io.printStackTrace();
            listener.onSaveFail();
            return;
        }

        // These bean fields are set only after the icon has been written.
        emoticonBean.savePath = saveFilePath;
        emoticonBean.savePathIcon = Util.rootDirPath + "MojiPop_Emoticon" + File.separator + iconName;
        emoticonBean.saved = true;
        Print.d("emoticonBean", "emoticonBean", saveFilePath + "    MojiPop_Emoticon");
        SaveInfo saveInfo = new SaveInfo();
        saveInfo.content = emoticonBean.resID;
        SaveUtil.appendToFile(saveFilePath, saveInfo);
        if (shouldScan) {
            Util.scanMediaFile(saveFilePath, formatUtil.context);
            Util.scanMediaDir(Util.rootDirPath, formatUtil.context);
        }

        if (frames != null) {
            // The frame bitmaps are recycled after the icon bytes have been taken, so callers must
            // not use the frames afterwards.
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
