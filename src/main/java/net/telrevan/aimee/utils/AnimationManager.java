package net.telrevan.aimee.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The shared view animations of the editing screens: panels sliding in and out at the left and
 * right edges, and a view fading in (show) or out (hide). Callers set their own listeners.
 */
public class AnimationManager {
    private static final long DURATION = 300;
    private static AnimationManager instance;

    public final Animation rightEntryAnim = slide(1f, 0f);
    public final Animation rightOutAnim = slide(0f, 1f);
    public final Animation leftEntryAnim = slide(-1f, 0f);
    public final Animation leftOutAnim = slide(0f, -1f);
    public final Animation showAnimation = fade(0f, 1f);
    public final Animation hideAnimation = fade(1f, 0f);

    public static AnimationManager getInstance() {
        if (instance == null) {
            instance = new AnimationManager();
        }
        return instance;
    }

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
