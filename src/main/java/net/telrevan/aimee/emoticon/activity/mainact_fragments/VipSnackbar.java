/*
 * Builds a bottom bar that stays until it is dismissed, with content inflated from
 * fragment_vip_bottom. The caller's listener handles taps on llt_bb, and the img_bbclose image
 * dismisses the bar and records that the user closed it.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import net.telrevan.aimee.R;

public class VipSnackbar extends MSnackbar {

    /**
     * Set to true only by the close button, and nothing shown here resets it.
     */
    boolean isVipClosedByUser = false;

    @SuppressLint("WrongConstant")
    public static VipSnackbar makeBar(ViewGroup parent, View.OnClickListener onClickListener) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_vip_bottom, null);
        contentView.findViewById(R.id.llt_bb).setOnClickListener(onClickListener);
        // bar is final so the close listener below can capture it. The content callback's animate
        // methods do nothing.
        final VipSnackbar bar = new VipSnackbar(parent, contentView, new com.google.android.material.snackbar.ContentViewCallback() {
            @Override
            public void animateContentIn(int delay, int duration) {
            }

            @Override
            public void animateContentOut(int delay, int duration) {
            }
        });

        // LENGTH_INDEFINITE keeps the bar showing until dismiss is called, for example by the
        // close button.
        bar.setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE);
        ImageView bbclose = contentView.findViewById(R.id.img_bbclose);
        bbclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar.dismiss();
                bar.isVipClosedByUser = true;
            }
        });
        return bar;
    }

    protected VipSnackbar(@NonNull ViewGroup parent, @NonNull View content, @NonNull com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    @Override
    protected int getSnackbarBaseLayoutResId() {
        return R.layout.fragment_vip_bottom_parent;
    }
}
