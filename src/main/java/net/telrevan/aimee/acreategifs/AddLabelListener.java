package net.telrevan.aimee.acreategifs;

import net.telrevan.aimee.emoticon.dialog.AddLabelDialog;

/**
 * Passes each label string from the dialog to insertTagStatic together with the held activity.
 */
public final class AddLabelListener implements AddLabelDialog.AddLabelDialogListerner {
    public final GifCreateShareAct activity;

    public AddLabelListener(GifCreateShareAct gifCreateShareAct) {
        this.activity = gifCreateShareAct;
    }

    @Override
    public final void onLabelAdded(String str) {
        GifCreateShareAct.insertTagStatic(this.activity, str);
    }
}
