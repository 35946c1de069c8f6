/*
 * Closes the shared loading dialog when a data-path lookup returns null or fails, adding the
 * data-error toast on failure; non-null paths and slow-download notices change nothing.
 */
package net.telrevan.aimee.newdressinglikebbmoji.holder;

import com.raltanor.datas.listeners.OnGetDataPathListener;

import net.telrevan.common.loading.UIUtil;

class DismissLoadingDataPathListener implements OnGetDataPathListener {

    @Override
    public void OnSuccess(String filePath) {
        if (filePath == null) {
            UIUtil.getInstance().dismissDialog();
        }
    }

    @Override
    public void OnFaild() {
        UIUtil.getInstance().dismissDialog();
        UIUtil.showDataErrorToast();
    }

    @Override
    public void onDownloadSlow() {
    }
}
