package com.raltanor.datas.listeners;

/**
 * Result of looking up a resource's local data file, downloading it when missing. onDownloadSlow
 * tells that a download is taking long.
 */
public interface OnGetDataPathListener {
    void OnSuccess(String path);

    void OnFaild();

    void onDownloadSlow();
}
