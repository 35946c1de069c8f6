package net.telrevan.aimee.downloadzip;

/**
 * Told by DownloadZipService when a download ends: type is DownloadZipService.SUCCESS (obj the zip
 * file) or DownloadZipService.FAIL (obj the error text).
 */
public interface CallBackListener {
    void CallBack(int type, Object obj);
}
