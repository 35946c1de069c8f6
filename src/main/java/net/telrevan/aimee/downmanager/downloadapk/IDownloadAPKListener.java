package net.telrevan.aimee.downmanager.downloadapk;

import java.io.File;

public interface IDownloadAPKListener {
    /**
     * Called when the download has finished successfully.
     */
    void onDownloaded(File file);

    /**
     * Called for a non-200 response or an IOException during the download.
     */
    void fail();
}
