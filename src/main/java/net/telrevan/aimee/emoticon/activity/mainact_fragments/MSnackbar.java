/*
 * A custom BaseTransientBottomBar that takes caller-supplied content and a ContentViewCallback and
 * uses fragment_vip_bottom_parent as its outer layout. The constructor is protected, so instances
 * are made through subclasses such as VipSnackbar or from within this package.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import net.telrevan.aimee.R;

public class MSnackbar extends BaseTransientBottomBar<MSnackbar> {
    protected MSnackbar(@NonNull ViewGroup parent, @NonNull View content, @NonNull com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    @Override
    protected int getSnackbarBaseLayoutResId(){
       return R.layout.fragment_vip_bottom_parent;
    }
}
