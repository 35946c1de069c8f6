package net.telrevan.aimee.emoticon.dialog;

import com.raltanor.datas.DataFileDownloader;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.renders.RenderManager;

import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.data.DataManager;

class CartoonSaveDialog2$19 implements Runnable {
    CartoonSaveDialog2 dialog;

    String fileKey, fileUrl;

    @Override
    public void run() {

        FileCacher fileCacher = DataManager.Inst(this.dialog.activity).getFileCacherById(this.dialog.activity, "emoticon/", fileKey, false, false);
        String fileName = fileKey + "_b";

        RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (manager == null) {
            manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", this.dialog.activity, MCRenderClientProvider.renderClientProvider);
        }

        new DataFileDownloader(
                this.dialog.activity,
                fileUrl,
                fileName,
                0,
                fileCacher,
                false,
                30000,
                manager.clientProvider.getOkHttpClient(),
                new FileDownloader.OnFileDownloadListener() {
                    @Override
                    public void downloaded(String fileKey, String path) {

                        if (path == null) {
                            dialog.setupHeadChange(-1);
                            return;
                        }

                        FileInfo fileInfo = new FileInfo();
                        fileInfo.filePath = path;
                        fileInfo.isBuildin = false;
                        dialog.setupHeadChange(dialog.getHeadCount(fileInfo));

                    }

                    @Override
                    public void onDownloadSlow() {

                    }

                    @Override
                    public void onCanceled() {

                    }
                }
        ).startDownload(fileKey);
    }
}
