/*
 * Exports one emoticon as a GIF copied from a rendered cache file, a JPG of one decoded frame, or
 * an MP4 converted from a temporary GIF. The constructor resolves sourceGifPath (the GIF every
 * format starts from) and cachedPath (a thumbnail) once through initPaths. Each public save method
 * first sets timestamp, so all names written in that run share it. The work runs on new threads,
 * and results reach the bean through the main handler, except an MP4 failure, which is reported
 * directly. saveMp4 chains onto the GIF step and reads back the path that step stored in the bean,
 * and release cancels a running conversion.
 */
package net.telrevan.aimee.emoticon.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.common.utils.ImageUtil;
import net.telrevan.common.utils.SaveInfo;
import net.telrevan.common.utils.SaveUtil;
import net.telrevan.common.video.VideoConvert;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.renderutils.SSRenderCachPathUtil;

/**
 * Saves one emoticon as GIF, JPG or MP4 into Util.galleryDirPath and reports the result through
 * the bean's notifySaveSuccess or notifySaveFail.
 */
public class SSEmoticonSaveFormatUtil {

    SSEmoticonSaveBean saveBean;
    Context context = null;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    FileCacher fileCacher;
    /**
     * Path of the PNG thumbnail cached under cacheKey, or null when the cache does not hold it
     * yet; cacheFirstFrame fills it in that case.
     */
    String cachedPath;
    /**
     * Source for every output format; a null here makes saveGifAsync report failure, and
     * decodeFrames returns null.
     */
    String sourceGifPath;
    String renderCachePath;
    String cacheKey;
    /**
     * Shared by all output names of one save, including the MP4 name passed to the converter.
     */
    String timestamp = "";


    /**
     * An empty type is not "share", so the source GIF is looked up in the render cache.
     */
    public SSEmoticonSaveFormatUtil(Context context, SSEmoticonSaveBean saveBean) {
        this.context = context;
        this.saveBean = saveBean;
        initPaths("");
    }


    /**
     * Passing "share" takes the source GIF from the bean's save path instead of the render cache.
     */
    public SSEmoticonSaveFormatUtil(Context context, SSEmoticonSaveBean saveBean,String type) {
        this.context = context;
        this.saveBean = saveBean;
        initPaths(type);
    }

    /**
     * Copies the source GIF into the gallery as MojiPop_<timestamp>_<name>.gif, appends a SaveInfo
     * holding the emoticon name, and records the copy as the bean's save path. Below API 30 it
     * also needs cachedPath, which saveGifAsync makes sure of before calling.
     */
    private void writeGifFile(boolean toGallery) {
        String outputFileName = "MojiPop_" + timestamp + "_" + saveBean.getFileName() + ".gif";
        String outputFilePath = Util.galleryDirPath + outputFileName;
        File file = new File(Util.galleryDirPath);
        if (!file.exists()) file.mkdirs();
        Util.copyFile(sourceGifPath, outputFilePath);
        SaveInfo saveInfo = new SaveInfo();
        saveInfo.content = saveBean.getFileName();
        SaveUtil.appendToFile(outputFilePath, saveInfo);
        saveBean.setSavePath(outputFilePath);

        // From API 30 the GIF itself is the export path; below that the thumbnail is copied next
        // to it with an .icon extension.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            saveBean.setExportPath(outputFilePath);
        } else {
            // For example, MojiPop_T_cat.gif becomes MojiPop_T_cat.icon; lastIndexOf finds the
            // final dot, so dots inside the name are kept.
            String curExportFileName = outputFileName.substring(0, outputFileName.lastIndexOf(".")) + ".icon";
            String curPath = Util.galleryDirPath + curExportFileName;
            Util.copyFile(cachedPath, curPath);
            saveBean.setExportPath(curPath);
        }

        // The MP4 flow passes false here because this GIF is deleted after conversion.
        if (toGallery) {
            Util.scanMediaFile(outputFilePath, context);
            Util.scanMediaDir(Util.rootDirPath, context);
        }
    }

    /**
     * Both paths come from the emoticon GIF cache. The render key is built from the file name, the
     * keep-original and show-progress flags, and the negated subscription status.
     */
    private void initPaths(String type) {
        fileCacher = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);
        // when sharing, the bean already points at the gif to use
        if(type.equals("share")){
            sourceGifPath=saveBean.getSavePath();
        }else {
            renderCachePath = SSRenderCachPathUtil.INSTANCE.getFinalName(saveBean.getFileName(), saveBean.isKeepOriginal(), saveBean.isShowProgress(), false, !GoogleSubscriptionUtil.isSubscribed());
            sourceGifPath = fileCacher.getFilePathFromCache(renderCachePath);
        }
        // The thumbnail key depends only on the file name, so share and save instances use the
        // same thumbnail.
        cacheKey = SSRenderCachPathUtil.INSTANCE.getThumbName(saveBean.getFileName());
        cachedPath = fileCacher.getFilePathFromCache(cacheKey);
    }

    /**
     * Builds the thumbnail when it is missing. It decodes the source GIF, encodes one frame as
     * PNG, stores it under cacheKey, and re-reads cachedPath. It returns false when context is
     * null, decoding fails, the emoticon has no file info, or its animation is invalid.
     */
    private boolean cacheFirstFrame() {
        int keyFrame = 0;
        GIF.Frame[] frames = decodeFrames();
        if (context == null || frames == null)
            return false;
        FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context,
                "emoticon/", saveBean.getFileName(), false, false);
        String source = null;
        if (fileInfo == null || fileInfo.filePath == null || (source = fileInfo.filePath) == null)
            return false;

        final Animation anim = RenderManager.CreateAnim(context, source);
        if (anim == null || !anim.isValid())
            return false;

        // keyFrame is 0, so pos is 0 for any frame count: with 12 frames, 0 % 12 = 0. The
        // animation is opened only to read that count, then destroyed.
        final int pos = keyFrame % anim.getNumberOfFrames();
        anim.destroy();

        GIF.Frame frame = frames[pos];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG ignores the quality argument, so the frame is stored without loss.
        frame.image.compress(Bitmap.CompressFormat.PNG,100,outputStream);
        byte []bytes = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);

        fileCacher.saveIS(bis, cacheKey);
        cachedPath = fileCacher.getFilePathFromCache(cacheKey);
        // All decoded bitmaps are recycled once the PNG bytes exist; none of them may be used
        // after this.
        for (GIF.Frame frame1 : frames) {
            frame1.image.recycle();
        }
        return cachedPath != null;
    }

    /**
     * The listener is called on the new thread, so callers post to the main handler themselves. A
     * cached thumbnail lets the copy proceed at once; otherwise one is made first.
     */
    private void saveGifAsync(final boolean toGallery, final OnSaveGifListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Failure is reported when there is no source GIF.
                if (sourceGifPath == null) {
                    listener.onFailure();
                    return;
                }

                if (cachedPath != null) {
                    writeGifFile(toGallery);

                    listener.onSuccess();
                    return;
                }

                if (cacheFirstFrame()) {
                    writeGifFile(toGallery);

                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }

            }
        }).start();
    }


    /**
     * Writes the first frame of the source GIF as a quality-100 JPEG in the gallery, then appends
     * SaveInfo, runs media scans and recycles the frames. Failures are reported through the
     * listener on this worker thread.
     */
    private void saveJpgAsync(final OnSaveGifListener listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                int keyFrame = 0;
                GIF.Frame[] frames = decodeFrames();
                // Failure is reported when decoding fails.
                if (context == null || frames == null) {
                    listener.onFailure();
                    return;
                }
                String curOutputFileName = "MojiPop_" + timestamp + "_" + saveBean.getFileName() + ".jpg";
                String outputFilePath = Util.galleryDirPath + curOutputFileName;
                FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context,
                        "emoticon/", saveBean.getFileName(), false, false);
                String source = null;
                if (fileInfo == null || fileInfo.filePath == null || (source = fileInfo.filePath) == null) {
                    listener.onFailure();
                    return;
                }

                final Animation anim = RenderManager.CreateAnim(context, source);
                if (anim == null || !anim.isValid()) {
                    for (GIF.Frame frame1 : frames) {
                        frame1.image.recycle();
                    }
                    listener.onFailure();
                    return;
                }


                // Same first-frame choice as cacheFirstFrame: pos is always 0 here.
                final int pos = keyFrame % anim.getNumberOfFrames();
                anim.destroy();

                GIF.Frame frame = frames[pos];

                if (curOutputFileName == null || frame == null || frame.image == null) {
                    listener.onFailure();
                    return;
                }
                String curExportFileName = curOutputFileName.substring(0, curOutputFileName.lastIndexOf(".")) + ".icon";
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The frame goes through ImageUtil.addPaddingToBitmap with white before encoding,
                // and JPEG stores no alpha channel.
                ImageUtil.addPaddingToBitmap(frame.image, Color.WHITE).compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                byte[] bytes = outputStream.toByteArray();
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // From API 30 the bytes go through Util.saveImageToGallery, no .icon file is
                // written, and the JPG also serves as the export path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    Util.saveImageToGallery(context, bytes, Util.galleryDirPath, curOutputFileName);
                    saveBean.setSavePath(outputFilePath);
                    saveBean.setExportPath(outputFilePath);

                } else {
                    // The same bytes are written twice, as the ".icon" export and as the ".jpg".
                    // An IOException is printed and reported as a failure before either path is set.
                    try {
                        Util.saveBytesToDir(bytes, Util.galleryDirPath, curExportFileName);
                        Util.saveBytesToDir(bytes, Util.galleryDirPath, curOutputFileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onFailure();
                        return;
                    }
                    saveBean.setSavePath(outputFilePath);
                    saveBean.setExportPath(Util.galleryDirPath + curExportFileName);
                }
                Print.d("emoticonBean", "emoticonBean", outputFilePath + "    " + Util.galleryDirPath);
                SaveInfo saveInfo = new SaveInfo();
                saveInfo.content = saveBean.getFileName();
                // Runs after either branch, so the SaveInfo append targets the .jpg path on all
                // API levels.
                SaveUtil.appendToFile(outputFilePath, saveInfo);
                Util.scanMediaFile(outputFilePath, context);
                Util.scanMediaDir(Util.rootDirPath, context);
                for (GIF.Frame frame1 : frames) {
                    frame1.image.recycle();
                }
                listener.onSuccess();
            }
        }).start();


    }


    /**
     * Success carries the final MP4 path.
     */
    interface SaveMp4Listener {
        void onSuccess(String path);
        void onFailure();
    }


    /**
     * Replaced on each saveMp4 call, so release cancels only the latest conversion; null before
     * the first one.
     */
    VideoConvert videoConvert;

    public void release() {
        if (videoConvert != null) videoConvert.cancel();
    }


    public interface PlatformSaveListener {
        void saveSuccess();
        void saveFail();
    }

    /**
     * Three stages run in order. First the GIF is written without a media scan. Then a loading
     * dialog may be shown over the last entry of CrashApplicationLike.activityList. Finally a new
     * thread converts the GIF to MP4. The dialog is dismissed on completion and on GIF failure.
     */
    private void saveMp4Async(final boolean toShowLoading, final SaveMp4Listener listener) {

        videoConvert = new VideoConvert();

        // the gif is written first, then converted to mp4 and removed
        saveGifAsync(false, new OnSaveGifListener() {
            @Override
            public void onSuccess() {
                if (context == null) return;

                if (toShowLoading) {
                    UIUtil.getInstance().showLoadingWithText(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1),
                            context.getResources().getString(R.string.loading_save),
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });
                }


                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Read back from the bean because writeGifFile stored the gallery GIF path
                        // there just before onSuccess fired.
                        String gifPath = saveBean.getSavePath();
                        videoConvert.convertGifToMp4(gifPath, saveBean.getFileName(), timestamp, new VideoConvert.ConvertListener() {
                            @Override
                            public void onProgress(float progress) {

                            }

                            @Override
                            public void onComplete(String mp4Path) {
                                if (context != null) {
                                    if (listener != null) {
                                        // From here the bean points at the MP4, not the GIF.
                                        saveBean.updateSavePath(mp4Path);
                                        SaveInfo saveInfo = new SaveInfo();
                                        saveInfo.content = saveBean.getFileName();
                                        SaveUtil.appendToFile(mp4Path, saveInfo);
                                        Util.scanMediaFile(mp4Path, context);
                                        Util.scanMediaDir(Util.rootDirPath, context);
                                        listener.onSuccess(mp4Path);

                                        // The intermediate GIF is removed only after the listener
                                        // has received the MP4 path.
                                        Util.deleteFile(gifPath);
                                    }
                                }

                                // Dismissed even when context is null and the result was not
                                // reported.
                                UIUtil.getInstance().dismissDialog();
                            }
                        });

                    }
                }).start();

            }


            @Override
            public void onFailure() {
                UIUtil.getInstance().dismissDialog();
                if (listener != null)
                    listener.onFailure();
            }
        });
    }


    /**
     * Opens sourceGifPath and returns the frames straight from decodeGIF, so the parse callback
     * has nothing to do. A file that cannot be opened, including a null path, yields null.
     */
    public GIF.Frame[] decodeFrames() {

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(sourceGifPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputStream == null)
            return null;

        GifDecoder gifDecoder = new GifDecoder(new GifAction() {
            @Override
            public void parseOk(boolean parseStatus, int frameIndex) {
            }
        });

        return gifDecoder.decodeGIF(inputStream);
    }

    /**
     * Posts the result to the main thread. On success it stores 200 under ENTER_POR_CURRENT_TYPE
     * before notifying. Once context is null, nothing is reported.
     */
    public void saveGif() {
        timestamp = dateFormat.format(new Date());

        saveGifAsync(true, new OnSaveGifListener() {
            @Override
            public void onFailure() {
                if (context == null) return;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveBean.notifySaveFail();
                    }
                });


            }

            @Override
            public void onSuccess() {
                if (context == null) return;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                        saveBean.notifySaveSuccess();
                    }
                });


            }
        });
    }


    /**
     * Unlike saveGif, the preference is written on the worker thread before the context check, and
     * failure is posted even when context is null.
     */
    public void saveJpg() {
        timestamp = dateFormat.format(new Date());

        saveJpgAsync(new OnSaveGifListener() {
            @Override
            public void onFailure() {
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveBean.notifySaveFail();
                    }
                });


            }

            @Override
            public void onSuccess() {
                SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                if (context == null) return;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveBean.notifySaveSuccess();
                    }
                });


            }
        });
    }


    /**
     * Success is posted to the main thread. Failure calls notifySaveFail directly on the GIF
     * worker thread that reported it.
     */
    public void saveMp4(boolean toShowLoading) {
        timestamp = dateFormat.format(new Date());

        saveMp4Async(toShowLoading, new SaveMp4Listener() {
            @Override
            public void onSuccess(String path) {

                if (context == null) return;

                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                        saveBean.notifySaveSuccess();
                    }
                });
            }

            @Override
            public void onFailure() {
                saveBean.notifySaveFail();
            }
        });

    }


    /**
     * Called on the worker thread that performed the save; the JPG flow uses it as well.
     */
    interface OnSaveGifListener {
        void onFailure();
        void onSuccess();
    }
}
