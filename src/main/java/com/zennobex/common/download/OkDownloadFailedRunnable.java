/*
 * Failure callback base. Its error code is set within the package before run, and subclasses read
 * it through getOkDownloadErrorCode.
 */
package com.zennobex.common.download;

public abstract class OkDownloadFailedRunnable implements Runnable {

    private int okDownloadErrorCode;

    @Override
    public void run(){}

    protected int getOkDownloadErrorCode() {
        return okDownloadErrorCode;
    }

    void setOkDownloadErrorCode(int code) {
        okDownloadErrorCode = code;
    }
}
