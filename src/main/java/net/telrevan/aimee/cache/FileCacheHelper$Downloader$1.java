package net.telrevan.aimee.cache;

import android.view.View;

import com.raltanor.cache.PrioritiedRunnable;

import net.telrevan.aimee.cache.FileCacheHelper.Downloader;
import net.telrevan.aimee.cache.FileCacheHelper.ICompleteListener;
import net.telrevan.aimee.cache.FileCacheHelper.IGetDataCompleteListener;
import net.telrevan.aimee.utils.GetPhoneInfo;

/**
 * Maps download outcomes to callback values: 0 when the file is saved, 1 on failure or no network,
 * 2 when cancelled before running.
 */
class FileCacheHelper$Downloader$1 extends PrioritiedRunnable {
    Downloader val$downloader;
    IGetDataCompleteListener val$listener;
    String val$downloadUrl;
    View val$view;

    @Override
    public void run() {
        // A null future means start has not stored it yet, so the download still proceeds.
        if (this.val$downloader.future == null || !this.val$downloader.future.isCancelled()) {
            this.val$downloader.done = true;
            try {
                if (GetPhoneInfo.isNetworkAvailable()) {
                    // onCompleteView fires only for an ICompleteListener, and only before the
                    // download starts.
                    if (!(this.val$listener == null || !(this.val$listener instanceof ICompleteListener))) {
                        ((ICompleteListener) this.val$listener).onCompleteView(this.val$view);
                    }
                    // downloader.url holds the local file path given to start, not the remote
                    // address.
                    int downloadCode = this.val$downloader.download(this.val$downloader.url, this.val$downloadUrl);
                    switch (downloadCode) {
                        case 1000:
                            this.val$downloader.callback.onResult(Integer.valueOf(0));
                            return;
                        case 2000:
                            this.val$downloader.callback.onResult(Integer.valueOf(1));
                            return;
                        case 2100:
                            this.val$downloader.callback.onResult(Integer.valueOf(1));
                            return;
                        case 2200:
                            this.val$downloader.callback.onResult(Integer.valueOf(1));
                            return;
                        // download returns only the four codes above, so this branch is never
                        // taken.
                        default:
                            return;
                    }
                }
                this.val$downloader.callback.onResult(Integer.valueOf(1));
            } catch (Exception e) {
                this.val$downloader.callback.onResult(Integer.valueOf(1));
            }
        } else {
            this.val$downloader.callback.onResult(Integer.valueOf(2));
        }
    }
}
