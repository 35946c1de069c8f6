/*
 * Builds a cellular-data question on MaterialDialogUtils' builder and shows it. Each button stores
 * its answer under only_wifi_data_use before the caller's listener runs, so the listener already
 * sees the new value.
 */
package net.telrevan.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import net.telrevan.aimee.R;
import net.telrevan.config.SharedPreferencesManager;

public class CommonDialog {
    /**
     * asks whether downloads may use cellular data; the answer is kept as only_wifi_data_use
     */
    public static void showCellularDataDialog(Context context, final DialogInterface.OnClickListener listener) {
        MaterialDialogUtils.createBuilder(context)
                .setMessage(R.string.common_cellular_data_ask)
                .setNegativeButton(R.string.common_cellular_data_wifi_only, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button stores true, meaning downloads wait for wifi.
                        SharedPreferencesManager.getInstance().putBoolean("only_wifi_data_use", true);
                        // The listener may be null; the AlertDialog closes itself after the click
                        // either way.
                        if (listener != null) listener.onClick(dialog, which);
                    }
                })
                .setPositiveButton(R.string.common_cellular_data_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button stores false, which allows cellular data.
                        SharedPreferencesManager.getInstance().putBoolean("only_wifi_data_use", false);
                        if (listener != null) listener.onClick(dialog, which);
                    }
                })
                .show();
    }
}
