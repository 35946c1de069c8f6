/*
 * Forwards gestures from the part editing frame to its ComicChangeBodyView. Touches, flips and
 * rotations change the selected part, and after each change the frame is redrawn with the part's
 * new matrix, area and drawing angle. Delete only reports the selected head and part to the view's
 * listener.
 */
package net.telrevan.aimee.changebody;

import android.view.MotionEvent;

import net.telrevan.aimee.changebody.operators.CartoonHeadAreas;

class ComicChangeBodyOperatorListener implements DressingPartView.OperatorListener {
    /**
     * Must be set before any callback fires, because every method uses it without a check.
     */
    ComicChangeBodyView view;
    @Override
    public boolean onFrameTouch(MotionEvent event) {
        boolean isTouched = view.touchPart(event);
        if(isTouched){
            // The frame is redrawn only when the view took the touch, so a miss leaves the frame
            // where it was.
            view.partView.update(view.computePartMatrix(view.selectedPart), CartoonHeadAreas.getPartArea(view.selectedPart), view.getPartDrawRotate());
        }
        return isTouched;
    }

    @Override
    public void onFlip() {
        view.flipSelected();
        view.partView.update(view.computePartMatrix(view.selectedPart), CartoonHeadAreas.getPartArea(view.selectedPart), view.getPartDrawRotate());
        view.listener.onFlipped();
    }

    @Override
    public void onRotateStart(float x0, float y0, float x1, float y1, float x2, float y2) {
        view.rotateStart(x0, y0, x1, y1, x2, y2);
    }

    @Override
    public void onRotateEnd() {
        view.listener.onTransformEnd();
    }

    @Override
    public void onRotate(float x0, float y0, float x1, float y1, float x2, float y2) {
        view.rotateUpdate(x0, y0, x1, y1, x2, y2);
        view.partView.update(view.computePartMatrix(view.selectedPart), CartoonHeadAreas.getPartArea(view.selectedPart), view.getPartDrawRotate());
    }

    @Override
    public void onDelete() {
        if(view.selectHead != null && view.selectedPart != null){
            view.listener.onPartChange(view.selectHead, view.selectedPart);
        }
    }
}
