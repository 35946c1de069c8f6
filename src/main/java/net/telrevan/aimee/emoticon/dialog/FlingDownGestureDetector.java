/*
 * Reports a downward drag by measuring it in onScroll rather than onFling. onDown returns true so
 * the GestureDetector keeps sending the rest of the gesture here.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingDownGestureDetector implements GestureDetector.OnGestureListener {
   FlingListener flingListener;
   public interface FlingListener{
        void onFlingDown();
    }

    FlingDownGestureDetector(FlingListener flingListener){
        this.flingListener = flingListener;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false here would make the detector ignore the rest of the gesture, so onScroll
        // would never run.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float v, float v1) {
        // e1 is the gesture's down event, so this is the total drag distance in pixels. For
        // example, a down at y=200 and a move to y=320 gives 120, which is over 100 and fires.
        int offsetY = (int)(e2.getY() - e1.getY());
        // Each later scroll event beyond the threshold fires again, so one drag can call the
        // listener many times.
        if( offsetY > 100){
            if( null != flingListener ){
                flingListener.onFlingDown();
            }
        }
        // Returning false leaves the scroll unconsumed for other handlers.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }
}
