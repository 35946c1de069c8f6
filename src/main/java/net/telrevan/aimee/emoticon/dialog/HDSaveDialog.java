/*
 * Offers ways to share one saved image file. shareImage sends it with ACTION_SEND and lets the
 * system choose the receiving app. shareToApp sends it to one package picked from an icon row
 * built by HDShareAdapter over appInfos. Small listener classes, each holding its own HDSaveDialog
 * reference, route close, share, dismiss and cancel events back to these methods.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.dialog.BaseDialog;

public class HDSaveDialog {
    private Activity activity;
    public BaseDialog dialog;
    /**
     * The adapter reads this list directly, so its size is the item count and each position maps
     * to one entry.
     */
    List<AppInfoBean> appInfos;
    /**
     * Both share methods build their File from this path, so it must be set before either one
     * runs.
     */
    String filePath;

    public void releaseDialog() {
        dialog = null;
    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void shareImage(){
        // No package is set, so the system decides which app receives the image.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        File file = new File(filePath);
        Uri uri = Util.getFileUriWithGrant(activity, intent, file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(intent);
    }

    void shareToApp(AppInfoBean app){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        File file = new File(filePath);
        Uri uri = Util.getFileUriWithGrant(activity, intent, file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Limits delivery to the chosen app. startActivity throws ActivityNotFoundException if
        // that package has no matching activity.
        intent.setPackage(app.packageName);
        activity.startActivity(intent);
    }

    class AppInfoBean {
        Drawable icon;
        String packageName;
    }


    class HDShareAdapter extends RecyclerView.Adapter<HDShareHolder> {
        HDSaveDialog dialog;

        @Override
        public HDShareHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hd_share_li, viewGroup, false);
            // HDShareHolder is an inner, non-static class, so it needs an enclosing HDSaveDialog
            // instance; the adapter's dialog field supplies it.
            return dialog.new HDShareHolder(view);
        }

        @Override
        public void onBindViewHolder(HDShareHolder hdShareHolder, final int i) {
            // The click uses position i as bound, so it shares whatever entry is at that index
            // when the tap happens.
            hdShareHolder.imageView.setBackground(dialog.appInfos.get(i).icon);
            hdShareHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.shareToApp(dialog.appInfos.get(i));
                }
            });
        }

        @Override
        public int getItemCount() {
            return dialog.appInfos.size();
        }
    }

    class HDShareHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public HDShareHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Each of these static listeners calls through its own dialog field, which must be set before
     * the event arrives.
     */
    static class CloseClickListener implements View.OnClickListener {
        HDSaveDialog dialog;

        @Override
        public void onClick(View view) {
            this.dialog.dismissDialog();
        }
    }

    /**
     * Runs after the dialog is already gone, so it only drops the reference.
     */
    static class ReleaseOnDismissListener implements DialogInterface.OnDismissListener {
        HDSaveDialog dialog;

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            this.dialog.releaseDialog();
        }
    }

    static class ReleaseOnCancelListener implements DialogInterface.OnCancelListener {
        HDSaveDialog dialog;

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            this.dialog.releaseDialog();
        }
    }

    static class ShareClickListener implements View.OnClickListener {
        HDSaveDialog dialog;

        @Override
        public void onClick(View view) {
            this.dialog.shareImage();
        }
    }
}
