package net.telrevan.aimee.emoticon.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class CartoonSaveDialog2$30 implements Animation.AnimationListener {
    CartoonSaveDialog2 dialog;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.bottomPanel.setVisibility(View.VISIBLE);
        TranslateAnimation upAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        upAnim.setDuration(300);
        dialog.bottomPanel.startAnimation(upAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
