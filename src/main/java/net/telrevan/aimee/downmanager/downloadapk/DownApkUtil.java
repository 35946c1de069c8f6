/*
 * Decides from saved preferences whether to offer an app update and, if so, shows a dialog that
 * cannot be cancelled; its update button starts DownloadAPKService. A saved download-in-progress
 * flag or an empty "Update" value skips the check. AppVersion above zero marks a forced update;
 * otherwise CheckVersion above the cached version code marks an optional one. Both cases set
 * static flags on Util, and the dialog's cancel button reads them later.
 */
package net.telrevan.aimee.downmanager.downloadapk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.GetPackageInfo;
import net.telrevan.aimee.utils.PermissionHelper;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.config.SharedPreferencesManager;

public class DownApkUtil
{

    /**
     * Returns true only when the dialog is shown. The preferences must already be filled. A
     * non-numeric AppVersion or CheckVersion throws NumberFormatException from parseInt.
     */
    public static boolean checkAndShowUpdate(final Activity activity)
    {


        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
        if (sharedPreferencesManager.getBoolean("apk_is_downloading_or_not"))
            return false;

        new GetPackageInfo();

        String update = sharedPreferencesManager.getString("Update");


        if (update == null || update.length() <= 0)
            return false;

        String appVersionStr = sharedPreferencesManager.getString("AppVersion");
        String checkVersionStr = sharedPreferencesManager.getString("CheckVersion");

        // AppVersion above 0 forces the update; a CheckVersion above the installed version only offers it
        if (appVersionStr != null && appVersionStr.trim().length() > 0 && Integer.parseInt(appVersionStr.trim().toString()) > 0)
        {

            Util.hasNewVersion = true;

            Util.isForceUpdate = true;

        }

        else if (checkVersionStr != null && checkVersionStr.trim().length() > 0 && Integer.parseInt(checkVersionStr.trim().toString()) > Util.getCachedVersionCode())
        {

            Util.hasNewVersion = true;
            Util.isForceUpdate = false;
        }
        // Util.hasNewVersion is not reset in this method, so a true value from an earlier call
        // keeps this check passing even when neither branch above matches.
        if (!Util.hasNewVersion)
            return false;

        StringBuffer sb = new StringBuffer();
        // Splits the saved text on "--" and puts each piece on its own line, so "Fixes--Faster"
        // becomes "Fixes\nFaster\n". A missing or empty text gives an empty message.
        String text = sharedPreferencesManager.getString("Text");
        if (text != null && text.length() > 0)
        {
            String[] sbs = text.split("--");
            int s = sbs.length;
            for (int i = 0; i < s; i++)
            {
                sb.append(sbs[i]);

                sb.append("\n");
            }


        }

        AlertDialog.Builder builder = MaterialDialogUtils.createBuilder(activity).setMessage(sb.toString());

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                // Cancel closes the calling activity only for a forced update; for an optional one
                // it just dismisses the dialog.
                if (Util.isForceUpdate)
                {

                    activity.finish();

                }

            }
        });

        builder.setPositiveButton(R.string.btn_updata, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                // Becomes true when a permission request is made instead of starting the download.
                boolean isFix = false;
                // On Marshmallow or later without write-storage permission, the request is made
                // only when the rationale should be shown. In the other case isFix stays false and
                // the download starts anyway.
                if (PermissionHelper.getInstance().isMarshmallowOrLater()
                        && !PermissionHelper.getInstance().hasPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {

                    boolean shouldShow = PermissionHelper
                            .getInstance().shouldShowRationale(
                                    activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (shouldShow)
                    {
                        PermissionHelper.getInstance()
                                .requestStoragePermission(activity);

                        isFix = true;
                    }
                }

                if (!isFix)
                {

                    startDownloadService(activity);
                }

            }
        });
        // Back presses and outside taps cannot dismiss the dialog, so one of the two buttons must
        // be chosen.
        builder.setCancelable(false);

        builder.show();

        return true;
    }


    private static void startDownloadService(Context c)
    {
        // Started as a plain service with no extras; DownloadAPKService reads its own inputs.
        Intent dIntent = new Intent(c, DownloadAPKService.class);
        c.startService(dIntent);
    }
}
