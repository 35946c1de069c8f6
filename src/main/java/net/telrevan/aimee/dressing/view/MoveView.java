/*
 * Drags a view by rewriting its left and top margins with the finger's movement, clamping the left
 * margin to the screen width while the finger moves. On release or cancel it pulls the view back
 * inside its parent, then copies the final margins into static fields on DressingActivity. Every
 * event of a gesture must pass through handleTouch, because each move measures its distance from
 * the point stored by the previous down or move event.
 */
package net.telrevan.aimee.dressing.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.utils.bases.ScreenConstants;

import net.telrevan.aimee.dressing.DressingActivity;

/**
 * Lets the user drag a view by its margins, remembers where it was left and keeps it on screen.
 */
public class MoveView {
    /**
     * Read once when the object is built, so a later change in screen width is not seen by this
     * instance.
     */
    private int screenWidth = ScreenConstants.getScreenWidth();
    private float lastX;
    private float lastY;

    public void handleTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // Raw coordinates are screen-relative, so the delta stays correct while the view
                // moves under the finger; a finger going from x 100 to 130 adds 30 to the left
                // margin.
                lp.leftMargin += (int) (event.getRawX() - lastX);
                lp.topMargin += (int) (event.getRawY() - lastY);
                // With a 1080 px screen and a 200 px wide view, a left margin of 950 is cut to 880
                // and a margin of -15 becomes 0.
                lp.leftMargin = Math.max(0, Math.min(lp.leftMargin, screenWidth - v.getWidth()));
                v.setLayoutParams(lp);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Fixing comes before saving so the stored margins are the corrected ones.
                fixPosition(v);
                savePosition(v);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the dressing screen's head icon where the user left it.
     */
    public void savePosition(View v) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        DressingActivity.savedIconX = lp.leftMargin;
        DressingActivity.savedIconY = lp.topMargin;
    }

    /**
     * Moves the view back inside its parent when it stands partly outside.
     */
    public static void fixPosition(View v) {
        // A view with no View parent has no bounds to fit, so it is left where it is.
        if (!(v.getParent() instanceof View)) {
            return;
        }
        View parent = (View) v.getParent();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Zero floor: a view wider than its parent gets a bound of 0, which pins its margin to 0.
        int maxX = Math.max(0, parent.getWidth() - v.getWidth());
        int maxY = Math.max(0, parent.getHeight() - v.getHeight());
        lp.leftMargin = Math.max(0, Math.min(lp.leftMargin, maxX));
        lp.topMargin = Math.max(0, Math.min(lp.topMargin, maxY));
        v.setLayoutParams(lp);
    }
}
