package net.telrevan.common.loading;

/**
 * Called once the loading dialog is on screen; the work that the dialog covers starts here.
 */
public interface OnLoadingShowCallback {
    void onLoadingShow(CommunityNotificationDialog dialog);
}
