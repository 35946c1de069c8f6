package net.telrevan.aimee.cache;

import android.view.View;

import com.raltanor.cache.FileCache.Callback;
import com.raltanor.cache.FileCache.FileCacheItem;

import net.telrevan.aimee.cache.FileCacheHelper.IGetDataCompleteListener;

/**
 * Passes a non-null item's data to the listener, then releases the item; a null result reports
 * nothing, and an exception reports code 0.
 */
class FileCacheHelper$2 implements Callback<FileCacheItem> {
    IGetDataCompleteListener val$listener;
    View val$view;

    @Override
    public void onResult(FileCacheItem result) {
        try {
            if (!(this.val$listener == null || result == null)) {
                this.val$listener.onCompleteData(this.val$view, result.getData());
            }
        } catch (Exception e) {
            if (this.val$listener != null) {
                this.val$listener.onCompleteCode(this.val$view, 0);
            }
        } finally {
            if (result != null) {
                result.release();
            }
        }
    }
}
