/*
 * Shows a head image made of named parts, turns touches into part selection, and can pulse an
 * overlay image over one part at a time. On touch-down, selectPartAt composes each part's matrix
 * with the size and show matrices and inverts that to carry the touch into the part's local space.
 * hitTestPart then checks whether the point falls in an area the part is tagged with; the first
 * hit becomes the selected and focused part and the listener is told. On touch-up, commitSelection
 * maps a fixed local rectangle of that part to view coordinates, reports it and clears the
 * selection. Moves and extra fingers with no selected part fall through to ShowView, and each
 * handled touch stops the pulse and fades the overlay.
 */
package net.telrevan.aimee.changebody.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.telrevan.aimee.changebody.operators.CartoonHeadAreas;
import net.telrevan.aimee.utils.Util;

public class ChangeHeadView extends ShowView {

    /**
     * Display name per part key; insertion order sets which part the pulse visits on each cycle.
     */
    public LinkedHashMap<String, String> partNames;
    public boolean dirty;
    /**
     * Part hit on the current touch-down; cleared after each commit and by a second finger.
     */
    protected String selectedPart;
    private ChangeHeadViewListener listener;
    private String resId;
    private float renderScale;
    private float renderDx;

    private float renderDy;

    /**
     * Area tags per part for hitTestPart; a part with no entry counts as one plain head.
     */
    private Map<String, List<String>> partTags;
    /**
     * Per-part local transform, composed with sizeMatrix then showMatrix to reach view
     * coordinates; selectPartAt iterates it under its lock.
     */
    private final HashMap<String, Matrix> partMatrices = new HashMap<String, Matrix>();
    /**
     * Part focused by the last hit; it persists across gestures so a repeat touch on it can be
     * told from a first one.
     */
    private String focusedPart;
    private final PointF touchDown = new PointF();
    private boolean moved = false;
    private Matrix sizeMatrix = new Matrix();
    private Matrix showMatrix = new Matrix();

    private Bitmap cachedBitmap;
    private HeadBoderImageView headBorderView;
    public enum HeadBoaderType {Comic, Ecommerce};

    private Matrix labelMatrix;
    private Matrix tempMatrix;
    private int baseWidth;
    private int baseHeight;
    private Bitmap bitmap;
    private Paint alphaPaint;
    private Matrix displayMatrix;
    private boolean overlayVisible = false;
    /**
     * animFrame runs 1 to 36 per cycle at 50 ms a frame; alpha keeps the last value the pulse set,
     * which startFade fades down from.
     */
    private int animFrame = 1;
    private int frameStep = 20;
    private int alpha = 0;
    // fades the overlay in and out, moving to the next part after every cycle
    private Runnable pulseRunnable = new Runnable() {

        private int cycle = 0;


        @Override
        public void run() {
            // Frames 1-5 ramp alpha 20, 40 … 100, frames 6-30 hold 255, and frames 31-36 drop 100,
            // 80 … 0, so each part shows for 36 frames, about 1.8 s.
            if (animFrame < 6)
            {
                alpha = frameStep * animFrame;
            }
            else if (animFrame > 30)
            {
                alpha = frameStep * (36 - animFrame);
            }
            else
            {
                alpha = 255;
            }
            alphaPaint.setAlpha(alpha);

            // The post-increment tests the frame just drawn: after frame 36 the counter wraps to 1
            // and the next part is chosen.
            if (animFrame++ >= 36)
            {
                animFrame = 1;
                cycle++;

            }
            try
            {
                // A LinkedHashMap has no index access, so the iterator is walked to position cycle
                // modulo the part count; an empty map makes the modulo throw, which the catch
                // reports, and the skipped re-post ends the pulse.
                Set<String> keys = partNames.keySet();
                Iterator<String> iterator = keys.iterator();
                int index = cycle % keys.size();
                String key = null;

                for (int i = 0; i < keys.size(); i++)
                {
                    key = iterator.next();

                    if (index == i)
                    {
                        break;
                    }
                }

                Matrix toHeadMatrix= new Matrix(partMatrices.get(key));
                displayMatrix.reset();

                displayMatrix.postConcat(toHeadMatrix);

                displayMatrix.postConcat(sizeMatrix);
                displayMatrix.postConcat(showMatrix);
                // The chosen part's local point (-60,-80) is carried to view coordinates; the
                // overlay is then placed unscaled at that point shifted by (-136,-45), so only its
                // anchor follows the part.
                float[] pos = new float[2];
                pos[0] = -60;
                pos[1] = -80;
                displayMatrix.mapPoints(pos);

                displayMatrix.reset();
                displayMatrix.postTranslate(-136, -45);
                displayMatrix.postTranslate(pos[0],pos[1]);


                // The re-post sits inside the try, so any failure in a frame ends the loop.
                postDelayed(this, 50);

                invalidate();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    };
    private int fadeFrame = 0;
    private int fadeStep = 20;
    /**
     * Six-step fade from the pulse's last alpha: with alpha 255, fadeStep is 42 and the steps draw
     * 210, 168, 126, 84, 42, 0 before the seventh run hides the overlay.
     */
    private Runnable fadeRunnable = new Runnable() {

        @Override
        public void run() {
            if (fadeFrame++ >= 6)
            {
                // No redraw is needed, since the last drawn frame already used alpha 0.
                overlayVisible = false;
            }
            else
            {
                alphaPaint.setAlpha(fadeStep * (6 - fadeFrame));
                invalidate();
                postDelayed(this, 50);
            }
        }
    };


    public ChangeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClickable(true);

        labelMatrix = new Matrix();
        tempMatrix = new Matrix();
        dirty = false;
        partTags = new HashMap<String, List<String>>();
        partNames = new LinkedHashMap<String, String>();
    }

    public void setResID(String resId) {
        this.resId = resId;
    }

    public void setRenderScale(float renderScale) {
        this.renderScale = renderScale;
    }

    public float getRenderScale() {
        return renderScale;
    }

    public float getRenderDx() {
        return renderDx;
    }

    public float getRenderDy() {
        return renderDy;
    }

    public void setAdjustSizeMatrix(Matrix sizeMatrix) {
        // Matrix.set copies the values, so later changes to the caller's matrix have no effect
        // here.
        this.sizeMatrix.set(sizeMatrix);
    }

    public void setAdjustShowMatrix(Matrix showMatrix) {
        this.showMatrix.set(showMatrix);
    }

    /**
     * Returns the live instance; changing it also moves hit-testing and overlay placement.
     */
    public Matrix getAdjustShowMatrix() {
        return showMatrix;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Without a listener, or while it refuses interaction, the event is not consumed and
        // ShowView never sees it.
        if (listener == null || !listener.canInteract()) {
            return handled;
        }

        handled = true;
        // Every handled event, moves included, stops the pulse and restarts the fade from frame 0.
        startFade();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown.x = event.getX();
                touchDown.y = event.getY();
                moved = false;
                // Selection is cleared before hit-testing, so a touch that misses every part
                // leaves nothing to commit.
                selectedPart = null;
                selectPartAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                commitSelection(moved);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    // Movement past 25 px on either axis marks a drag; the flag only latches on
                    // and resets at the next touch-down.
                    if (Math.abs(event.getX() - touchDown.x) > 25) {
                        moved = true;
                    }
                    if (Math.abs(event.getY() - touchDown.y) > 25) {
                        moved = true;
                    }
                }
                // Without a selected part the drag goes to ShowView's own handling; with one,
                // moves are only tracked.
                if (!hasSelectedPart()) {
                    handled = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!hasSelectedPart()) {
                    handled = super.onTouchEvent(event);
                    break;
                }
                // A second finger on a selected part cancels it, so the later lift reports no
                // part.
                selectedPart = null;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public boolean hasSelectedPart() {
        return selectedPart != null;
    }

    public void commitSelection(boolean moved) {
        // poly stays null when nothing is selected; the listener is still called, with a null part
        // name and a display name looked up for the null key.
        float[] poly = null;
        if (selectedPart != null && partMatrices != null) {
            Matrix m = new Matrix(partMatrices.get(selectedPart));
            poly = new float[8];
            // Rectangle in the part's local space with corners (-200,450), (200,450), (200,0),
            // (-200,0), taken through the part, size and show matrices into view coordinates.
            poly[0] = -200;
            poly[1] = 450;
            poly[2] = 200;
            poly[3] = 450;
            poly[4] = 200;
            poly[5] = 0;
            poly[6] = -200;
            poly[7] = 0;

            m.postConcat(sizeMatrix);
            m.postConcat(showMatrix);
            m.mapPoints(poly);
            if (listener != null && partNames != null) {
                listener.onPartSelected(this,
                        resId, selectedPart,
                        partNames.get(selectedPart), poly,
                        moved);
            }
        } else {
            if (listener != null && partNames != null) {
                listener.onPartSelected(this,
                        resId, selectedPart,
                        partNames.get(selectedPart), poly,
                        moved);
            }

        }
        // Cleared so the same selection is never committed twice.
        selectedPart = null;
    }

    public boolean selectPartAt(float x, float y) {
        boolean selected = false;
        Matrix m;
        boolean test;
        // Returned as true only when the touch lands again on the focused part in an area other
        // than "head"; onTouchEvent ignores it.
        boolean longClick = false;
        String partName;
        if (partMatrices == null) {
            return selected;
        }
        synchronized (partMatrices) {
            // HashMap order is unspecified, so where parts overlap, the winner is not set by
            // insertion order; the loop stops at the first hit.
            for (Iterator<String> iter = partMatrices.keySet().iterator(); iter.hasNext(); ) {
                partName = iter.next();
                m = new Matrix(partMatrices.get(partName));
                labelMatrix.reset();
                tempMatrix.reset();
                // labelMatrix shifts the border image by -baseWidth/2 and -220 - baseHeight/2 in
                // local space before the full transform; both halves use integer division.
                labelMatrix.postTranslate(-baseWidth / 2, -220 - baseHeight / 2);
                tempMatrix.postConcat(m);
                tempMatrix.postConcat(sizeMatrix);
                tempMatrix.postConcat(showMatrix);
                labelMatrix.postConcat(tempMatrix);
                Matrix invMatrix = new Matrix();
                // If the matrix can't be inverted, invert returns false and leaves invMatrix as
                // identity, so the raw view touch is tested.
                tempMatrix.invert(invMatrix);
                float[] mappedTouch = new float[]{x, y};
                invMatrix.mapPoints(mappedTouch);

                String hitArea = hitTestPart(mappedTouch, partName);
                test = hitArea != null;
                if (test) {

                    // headBorderView and listener are used unchecked, so both must be set before a
                    // touch hits a part.
                    headBorderView.setImageMatrix(labelMatrix);
                    if (Util.headBorderEnabled) {
                        headBorderView.updateBorder(partName, baseWidth, baseHeight);
                    }

                    selectedPart = partName;
                    // A touch on the focused part is not announced again; a new part is reported
                    // with its local origin mapped to view coordinates.
                    if (focusedPart != null && focusedPart.equals(partName)) {
                        if (!hitArea.equals("head")) {
                            longClick = true;
                        }
                    } else {
                        float[] zp = new float[]{0, 0};
                        labelMatrix.mapPoints(zp);
                        listener.onPartTouched(this, resId, partName,
                                partNames.get(partName), zp[0], zp[1]);
                    }

                    // The previously focused part hears it lost focus only after the new one is
                    // announced.
                    if (focusedPart != null && !focusedPart.equals(selectedPart)) {
                        listener.onPartDeselected(focusedPart);
                    }
                    focusedPart = selectedPart;
                    selected = true;
                    break;
                }
            }
        }

        // A touch that misses every part drops focus and tells the listener which part was
        // cleared.
        if (!selected && focusedPart != null) {
            listener.onPartCleared(focusedPart);
            focusedPart = null;
        }

        return longClick;
    }

    protected String hitTestPart(float[] mappedTouch, String partName) {
        // Negates y in the caller's array before the area lookup, so the array is changed after
        // the call.
        mappedTouch[1] *= -1;
        ArrayList<String> pointAreas = CartoonHeadAreas.getAreasAt(mappedTouch[0], mappedTouch[1]);

        List<String> tags = partTags.get(partName);

        if (tags == null) {
            // Without tags for this part, any touch inside a head area counts as "head"
            return pointAreas.isEmpty() ? null : "head";
        }

        // Checks run from specific areas down to head; the first area both under the touch and
        // tagged on the part wins, and a tagged part with no common area is not hit.
        if (pointAreas.contains("earring") && tags.contains("earring")) {
            return "earring";
        }
        if (pointAreas.contains("accessories") && tags.contains("accessories")) {
            return "accessories";
        }
        if (pointAreas.contains("eyebows") && tags.contains("eyebows")) {
            return "eyebows";
        }
        if (pointAreas.contains("beard") && tags.contains("beard")) {
            return "beard";
        }
        if (pointAreas.contains("hair") && tags.contains("hair")) {
            return "hair";
        }
        if (pointAreas.contains("glasses") && tags.contains("glasses")) {
            return "glasses";
        }
        if (pointAreas.contains("eyes") && tags.contains("eyes")) {
            return "eyes";
        }
        if (pointAreas.contains("expression") && tags.contains("expression")) {
            return "expression";
        }
        if (pointAreas.contains("face") && tags.contains("face")) {
            return "face";
        }
        if (pointAreas.contains("head") && tags.contains("head")) {
            return "head";
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // bitmap, displayMatrix and alphaPaint are drawn without checks, so they must be ready
        // whenever overlayVisible is true.
        if (overlayVisible)
        {
            canvas.drawBitmap(bitmap, displayMatrix, alphaPaint);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycling frees cachedBitmap's pixels, so it must not be drawn after detaching.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        super.onDetachedFromWindow();
    }

    public void startFade() {
        removeCallbacks(pulseRunnable);
        invalidate();
        fadeFrame = 0;
        // Spreads the current alpha over six steps, so the first drawn step is already five sixths
        // of it.
        fadeStep = alpha / 6;
        // The pulse is stopped either way; the fade is only posted while the overlay shows.
        if (overlayVisible)
        {
            post(fadeRunnable);
        }
    }

    /**
     * Receives part events; canInteract gates all touch handling.
     */
    public interface ChangeHeadViewListener {

        void onPartTouched(ChangeHeadView view, String resId, String partName, String partDisplayName,
                           float x, float y);

        void onPartSelected(ChangeHeadView view, String resId, String partName,
                            String partDisplayName, float[] poly, boolean moved
        );

        void onPartCleared(String partName);

        boolean canInteract();

        void onPartDeselected(String focusedPart);

    }

}
