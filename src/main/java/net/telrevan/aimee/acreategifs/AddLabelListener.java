package net.telrevan.aimee.acreategifs;

import net.telrevan.aimee.emoticon.dialog.AddLabelDialog;

/**
 * Passes each label string from the dialog to the held activity's insertTagAndRefresh.
 */
public final class AddLabelListener implements AddLabelDialog.AddLabelDialogListerner {
    public final GifCreateShareAct activity;

    public AddLabelListener(GifCreateShareAct gifCreateShareAct) {
        this.activity = gifCreateShareAct;
    }

    @Override
    public final void onLabelAdded(String str) {
        this.activity.insertTagAndRefresh(str);
    }
}
