/*
 * Callbacks of DownloadZipService: progress in percent with the URL, then one outcome.
 */
package net.telrevan.aimee.downloadzip;

import java.io.File;

public interface ZipDownLoadFileListener {
    void onDownLoadSuccess(File zipfile);

    void onDownLoadPercent(double percent, String info);

    void onDownLoadFail(String error);
}
