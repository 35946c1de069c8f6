package net.telrevan.aimee.set.util;

import android.app.Activity;
import android.content.Intent;

import net.telrevan.aimee.R;
import net.telrevan.aimee.set.activity.SetHeadCropActivity;
import net.telrevan.aimee.set.listener.UpdateHeadListener;
import net.telrevan.common.dialog.MaterialDialogUtils;

/**
 * Changing the user's head image: asks for camera or album, then SetHeadCropActivity crops and
 * uploads the picture and reports it to updateHeadListener.
 */
public class ImageUtil {
    public static UpdateHeadListener updateHeadListener;

    /**
     * Keeps the listener and opens SetHeadCropActivity with "selectImage" 1 for the camera or 2 for
     * the album.
     */
    public static void updateHeadDialog(final Activity activity, UpdateHeadListener listener) {
        updateHeadListener = listener;
        String[] items = {activity.getString(R.string.set_head_take_photo), activity.getString(R.string.set_head_from_album)};
        MaterialDialogUtils.createBuilder(activity)
                .setItems(items, (dialog, which) -> {
                    Intent intent = new Intent(activity, SetHeadCropActivity.class);
                    intent.putExtra("selectImage", which == 0 ? 1 : 2);
                    activity.startActivity(intent);
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }
}
