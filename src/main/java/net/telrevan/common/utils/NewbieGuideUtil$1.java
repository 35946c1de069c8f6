package net.telrevan.common.utils;

import android.view.View;

import net.telrevan.aimee.R;

final class NewbieGuideUtil$1 implements View.OnClickListener {
    int layoutId;

    @Override
    public void onClick(View v) {
        // guideDialog must be assigned before this listener can fire.
        NewbieGuideUtil.guideDialog.cancel();
        // Only the model change head layout clears the showing flag. Other layouts just close the
        // dialog.
        if (layoutId == R.layout.newbie_guide_model_change_head_anim) {
            NewbieGuideUtil.modelChangeHeadShowing = false;
        }
    }
}
