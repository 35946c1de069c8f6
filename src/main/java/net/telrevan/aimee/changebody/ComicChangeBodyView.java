/*
 * Displays rendered cartoon heads and turns touches into two kinds of edit: panning and pinch zoom
 * of the whole view through transformMatrix, and moving, scaling, rotating or flipping parts of
 * one head through RenderManager. A screen point is taken back through transformMatrix, then
 * renderDx, renderDy and renderScale, then the head transform, to reach the head coordinates where
 * CartoonHeadAreas hit-tests; computePartMatrix and partBounds apply those layers forward.
 * activeParts decides which parts an edit reaches, and hit testing or the edit call sets it first.
 * The listener gates editing, supplies the head list and receives every event.
 */
package net.telrevan.aimee.changebody;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.raltanor.renders.RenderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.CartoonHeadAreas;

public class ComicChangeBodyView extends TextureView implements TextureView.SurfaceTextureListener{


    /**
     * Pixel distance a pointer must pass on one axis before the gesture counts as moved; a move of
     * exactly 4 still counts as a tap.
     */
    private static int touchSlop = 4;
    /**
     * Divisor for part drags, read from a dimension resource on the first drag; -1 means not yet
     * read. It is static, so every instance shares the first value read.
     */
    private static int dragUnit = -1;

    private PointF dragStart = new PointF();
    private PointF dragPoint = new PointF();

    /**
     * Part-drag state for touchPart: a touch-down that hits the selected part sets MODE_DRAG, and
     * any pointer going up sets MODE_NONE again.
     */
    private enum DragModes{
        MODE_NONE,
        MODE_DRAG,
        MODE_ZOOM
    }

    private DragModes dragMode = DragModes.MODE_NONE;

    /**
     * Whole-view gesture state for onTouchEvent: MODE_DRAG pans, MODE_ZOOM pinches, and MODE_NONE
     * ignores moves.
     */
    private enum DragViewModes{
        MODE_NONE,
        MODE_DRAG,
        MODE_ZOOM
    }

    private DragViewModes viewMode = DragViewModes.MODE_NONE;
    /**
     * Shared by two gestures: pointer spacing in screen pixels for pinch zoom, and the
     * first-to-third point distance in render units for part rotation.
     */
    private float startLength = 0f;
    /**
     * Angle in degrees of the last rotate sample; rotateUpdate moves it forward each call so
     * rotation is applied in small steps.
     */
    private float startAngle = 0f;

    /**
     * partMatrix, headParts, activeParts, renderManager and partView must be non-null before touch
     * or selection handling, or the first use throws.
     */
    private PointF touchDown = new PointF();
    /**
     * Screen point of the part touch-down, used only for the slop test in touchPart.
     */
    private final PointF partTouchDown = new PointF();
    private PointF midPoint = new PointF();
    private final PointF touchStart = new PointF();
    /**
     * Set per gesture once the slop is passed; moved drives tap-versus-drag for heads and
     * partMoved does the same for parts.
     */
    private boolean moved = false;
    private boolean partMoved = false;

    /**
     * transformMatrix is the view-level pan and zoom given to setTransform; savedMatrix is the
     * snapshot each gesture step starts from.
     */
    private Matrix transformMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    /**
     * Null until onSurfaceTextureAvailable, and centerTransform writes into it, so no pan or zoom
     * can run before the surface exists.
     */
    private RectF viewBounds;
    /**
     * Upper limit on the view zoom; the lower limit of 1 is fixed in constrainScale.
     */
    private float maxScale = 2.2f;
    /**
     * A pinch with fingers 10 pixels or less apart is ignored, which keeps the zoom ratio from
     * dividing by a tiny spacing.
     */
    private final float minZoomDistance = 10F;

    private int viewWidth, viewHeight;
    private RenderManager renderManager;
    /**
     * Package-private because ComicChangeBodyOperatorListener reads both directly.
     */
    String selectHead;
    String selectedPart;

    private float[] partValues = new float[9];
    private Matrix headInverse = new Matrix();
    /**
     * Set by hitTestHeads when a touch-down lands on a head, read by mapToHead, and set back to
     * null by notifyHeadTouched at the end of the gesture.
     */
    protected String hitHead;
    ComicChangeBodyViewListener listener;

    /**
     * Render space maps to view pixels as view = render * renderScale + renderDx (or renderDy for
     * y); every mapping in this class uses that form or its inverse.
     */
    private float renderScale;
    private float renderDx;
    private float renderDy;
    /**
     * Scratch matrix that partBounds and computePartMatrix overwrite with the part's target matrix
     * plus its vertical offset.
     */
    private Matrix partMatrix;

    /**
     * headParts lists the parts each head has, for hitTestPart. activeParts maps a part name to
     * whether the next move, scale, rotate or flip applies to it; clearActiveParts sets entries to
     * false instead of removing them.
     */
    private Map<String, List<String>> headParts;
    private Map<String, Boolean> activeParts;
    DressingPartView partView;
    // Reused buffers to avoid allocations during touch handling
    private Matrix inverseMatrix = new Matrix();
    /**
     * Reused by onTouchEvent for the touch point with transformMatrix undone, and by the getters
     * for matrix entries.
     */
    float[] touchPoint = new float[2];
    float[] matrixValues = new float[9];

    // Maps a render-space point into the local space of the hit head
    private float[] mapToHead(float x, float y){
        // Uses hitHead, not selectHead, as the head whose transform is undone, and returns a new
        // array each call.
        float[] tmp = new float[]{x, y};
        Matrix headTrans = renderManager.getHeadTrans(hitHead);
        // Reset first: when the head transform cannot be inverted, invert leaves the target
        // untouched, so the point passes through unchanged instead of through an old inverse.
        headInverse.reset();
        headTrans.invert(headInverse);
        headInverse.mapPoints(tmp);
        // Adds back the 220 that computePartMatrix and partBounds subtract before the head
        // transform, so drag and scale centres use the same coordinates those methods start from.
        tmp[1] += 220f;
        return tmp;
    }

    public ComicChangeBodyView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        setClickable(true);

        setSurfaceTextureListener(this);
        // A non-opaque texture lets whatever is behind the view show where nothing is drawn.
        setOpaque(false);
    }

    /**
     * Works out the on-screen angle of the selected part. It offsets the target matrix as
     * computePartMatrix does (80 for beard, 220 for others), undoes a flip for the listed parts,
     * combines the result with the head transform and takes atan2 of entries 1 and 0. For a pure
     * rotation, the postRotate angle comes out negated: postRotate(30) gives -30. selectedPart and
     * selectHead must be non-null.
     */
    final float getPartDrawRotate(){
        Matrix mat = renderManager.getTargetMatrix(selectedPart, selectHead);
        Matrix matHead = renderManager.getHeadTrans(selectHead);
        Matrix tmpMat = new Matrix(mat);
        if(selectedPart.equals("beard")) {
            tmpMat.postTranslate(0, 80);
        }else{
            tmpMat.postTranslate(0, 220);
        }
        tmpMat.getValues(partValues);
        // A negative scale-x means the part was flipped. Post-scaling x by -1 removes the mirror
        // so the angle comes from the unflipped shape; face, eyes and head are not listed and keep
        // their sign.
        if(selectedPart.equals("hair") && partValues[0] < 0){
            tmpMat.postScale(-1, 1);
        }
        if(selectedPart.equals("expression") && partValues[0] < 0){
            tmpMat.postScale(-1, 1);
        }
        if(selectedPart.equals("glasses") && partValues[0] < 0){
            tmpMat.postScale(-1, 1);
        }
        if(selectedPart.equals("beard") && partValues[0] < 0){
            tmpMat.postScale(-1, 1);
        }
        if(selectedPart.equals("eyebows") && partValues[0] < 0){
            tmpMat.postScale(-1, 1);
        }
        if(selectedPart.equals("accessories") && partValues[0] < 0){
            tmpMat.postScale(-1, 1);
        }
        if(selectedPart.equals("earring") && partValues[0] < 0){
            tmpMat.postScale(-1, 1);
        }
        Matrix drawMat = new Matrix(matHead);
        drawMat.postConcat(tmpMat);
        drawMat.getValues(partValues);

        float x = partValues[0];
        // For hair alone, a negative x after combining with the head is made positive, so x -1
        // with entry 1 at 0 gives 0 degrees instead of 180.
        if(selectedPart.equals("hair") && partValues[0] < 0){
            x = Math.abs(x);
        }
        // 57.29577951308232 is 180 divided by pi, which turns radians into degrees.
        return (float) (Math.atan2(partValues[1], (double)x) * 57.29577951308232D);
    }

    public String getSelectHead(){
        return selectHead;
    }

    public void setSelectHead(String selectHead){
        this.selectHead = selectHead;
    }

    public void setRenderScale(float scale){
        renderScale = scale;
    }

    public float getRenderScale(){
        return renderScale;
    }

    public float getRenderDx(){
        return renderDx;
    }

    public float getRenderDy(){
        return renderDy;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Sets viewBounds for the first time; centerTransform needs it before any pan or zoom
        // step.
        viewBounds = new RectF(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;
        if(listener != null){
            listener.onSurfaceReady(ComicChangeBodyView.this, surface, width, height);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // When the listener is missing or editing is off, the default view handling runs and
        // nothing is hit-tested.
        if(listener != null && listener.isEditable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Each new gesture starts as a tap; touchDown is the start point for pan steps
                    // and is moved forward after each applied step.
                    moved = false;
                    touchDown.set(event.getX(), event.getY());
                    touchStart.x = event.getX();
                    touchStart.y = event.getY();
                    try {
                        inverseMatrix.reset();
                        // The touch is taken back through transformMatrix so the hit test sees the
                        // point as if the view had no pan or zoom.
                        transformMatrix.invert(inverseMatrix);
                        touchPoint[0] = event.getX();
                        touchPoint[1] = event.getY();
                        inverseMatrix.mapPoints(touchPoint);
                        viewMode = DragViewModes.MODE_DRAG;
                        // hitTestHeads removes the render offset, render scale and head transform
                        // itself, and records the result in hitHead and listener callbacks.
                        hitTestHeads(event, touchPoint[0], touchPoint[1]);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger starts a pinch only if the first two pointers are more than
                    // 10 pixels apart; otherwise the mode stays as it was.
                    if (event.getPointerCount() >= 2) {
                        startLength = spacing(event);
                        if (startLength > minZoomDistance) {
                            // Every zoom step rescales from this snapshot, so the step scale is
                            // current spacing divided by startLength and not a ratio to the last
                            // step.
                            savedMatrix.set(transformMatrix);
                            setMidPoint(event);
                            viewMode = DragViewModes.MODE_ZOOM;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted. A count of 2 leaves
                // one finger, so pan and zoom stop and the current transform is kept. A count of 3
                // or more leaves two, so zoom goes on. A count of 1 ends the gesture, and only
                // then is the head touch reported.
                if (event.getPointerCount() == 2) {
                    viewMode = DragViewModes.MODE_NONE;
                    savedMatrix.set(transformMatrix);
                } else if (event.getPointerCount() >= 3) {
                    viewMode = DragViewModes.MODE_ZOOM;
                } else {
                    viewMode = DragViewModes.MODE_NONE;
                    notifyHeadTouched(moved, hitHead, event);
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    // Once either axis passes touchSlop the gesture stays moved, so onMoveStart
                    // fires at most once per touch-down.
                    if (!moved) {
                        if (Math.abs(event.getX() - touchStart.x) > touchSlop) {
                            moved = true;
                        } else if (Math.abs(event.getY() - touchStart.y) > touchSlop) {
                            moved = true;
                        }
                        if (moved) {
                            listener.onMoveStart();
                        }
                    }
                    switch (viewMode) {
                        case MODE_DRAG:
                            // Pans in steps: the pointer must pass the dimen_5_dip radius from
                            // touchDown, the view moves by that step, and touchDown moves to the
                            // pointer. Jitter inside the radius never pans.
                            if (isDragBeyondSlop(event)) {
                                viewMode = DragViewModes.MODE_DRAG;
                                savedMatrix.set(transformMatrix);
                                applyGesture(event);
                                touchDown.set(event.getX(), event.getY());
                            }
                            break;
                        case MODE_ZOOM:
                            // A zoom step needs at least two pointers, because spacing reads
                            // pointers 0 and 1.
                            if (event.getPointerCount() >= 2) {
                                applyGesture(event);
                            }
                            break;
                    }
                }
                break;
            }
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    /**
     * Records the start of a part rotate or scale gesture. The points come in view pixels and are
     * taken into render space by removing renderDx or renderDy and dividing by renderScale;
     * transformMatrix is not removed here. For example, x 300 with renderDx 100 and renderScale 2
     * becomes 100. The length runs from the first point to the third, and the angle from the
     * second point to the third.
     */
    final void rotateStart(float x, float y, float rightx, float righty, float bottomx, float bottomy){
        x = (x - renderDx) / renderScale;
        rightx = (rightx - renderDx) / renderScale;
        bottomx = (bottomx - renderDx) / renderScale;
        y = (y - renderDy) / renderScale;
        righty = (righty - renderDy) / renderScale;
        bottomy = (bottomy - renderDy) / renderScale;
        startLength = distance(x, y, bottomx, bottomy);
        startAngle = angleDeg(rightx, righty, bottomx, bottomy);
    }

    final void rotateUpdate(float x,  float y, float rightx, float righty, float bottomx, float bottomy){
        if(selectHead == null || selectedPart == null){
            return;
        }
        x = (x - renderDx) / renderScale;
        rightx = (rightx - renderDx) / renderScale;
        bottomx = (bottomx - renderDx) / renderScale;
        y = (y - renderDy) / renderScale;
        righty = (righty - renderDy) / renderScale;
        bottomy = (bottomy - renderDy) / renderScale;
        float newLength = distance(x, y, bottomx, bottomy);
        float newAngle = angleDeg(rightx, righty, bottomx, bottomy);
        float rot = newAngle - startAngle;
        // Applies only the change since the last sample. For example, a start length of 100 and a
        // new length of 120 give a scale of 1.2 now; the next call, still at 120, gives 1.0. A
        // zero baseline would make this ratio infinite.
        float scale = newLength / startLength;
        // The scale centre is the midpoint of the first and third points, taken into head space by
        // mapToHead.
        float[] center = mapToHead((x - bottomx)/2f + bottomx, (y - bottomy)/2f + bottomy);
        // Limits the edit to the selected part, because scaleParts and rotateParts act on every
        // active entry.
        activeParts.clear();
        activeParts.put(selectedPart, true);
        scaleParts(scale, scale, center[0], center[1], selectHead);
        // The pivot is 0,0 here because rotateParts adds the part's own translation, so the part
        // turns about its own origin.
        rotateParts(rot, 0, 0, selectHead);
        // Moves the baselines to this sample so the next call measures only its own change.
        startLength = distance(x, y, bottomx, bottomy);
        startAngle = angleDeg(rightx, righty, bottomx, bottomy);
        listener.onChanged();
        listener.onPartSelected(selectHead);
    }

    final void flipSelected(){
        // The flip reaches only the selected part, whatever hit testing marked before.
        activeParts.clear();
        activeParts.put(selectedPart, true);
        flipParts(selectHead);
        listener.onChanged();
        listener.onPartSelected(selectHead);
    }


    /**
     * Drags the selected part with one finger. It returns false, leaving the event to others, when
     * editing is off, nothing is selected, or a touch-down misses the selected part; otherwise it
     * returns true for the rest of the stream. Each move takes the point into head space, divides
     * the change by dragUnit, moves the active parts, and then uses the current point as the next
     * start.
     */
    public boolean touchPart(MotionEvent event){
        if(listener == null || !listener.isEditable() || selectedPart == null){
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                partTouchDown.x = event.getX();
                partTouchDown.y = event.getY();
                partMoved = false;
                boolean hit;
                try {
                    Matrix tmpMatrix = new Matrix();
                    transformMatrix.invert(tmpMatrix);
                    float[] newPts = new float[]{event.getX(), event.getY()};
                    tmpMatrix.mapPoints(newPts);
                    // The same layers onTouchEvent uses, in order: remove transformMatrix, then
                    // the render offset and scale, then, inside mapToHead, the head transform.
                    float[] headPts = mapToHead((newPts[0] - renderDx) / renderScale, (newPts[1] - renderDy) / renderScale);
                    dragStart.set(headPts[0], headPts[1]);

                    dragMode = DragModes.MODE_DRAG;
                    // Cleared so only parts under this touch can become active; hitSelectedPart
                    // then keeps the selected part alone if it was among them.
                    activeParts.clear();
                    hit = hitSelectedPart(newPts[0], newPts[1]);
                }catch (Exception e){
                    e.printStackTrace();
                    hit = false;
                }
                if (!hit) {
                    return false;
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                // Any pointer going up, including a second finger, ends the drag and reports
                // whether the finger passed the slop.
                dragMode = DragModes.MODE_NONE;
                notifyPartTouched(partMoved, selectHead);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (!partMoved) {
                    if (Math.abs(event.getX() - partTouchDown.x) > touchSlop) {
                        partMoved = true;
                    }
                    if (Math.abs(event.getY() - partTouchDown.y) > touchSlop) {
                        partMoved = true;
                    }
                }

                switch (dragMode) {
                    case MODE_DRAG:
                        // Without a selected head there is nothing to move, and the touch is still
                        // consumed.
                        if (selectHead == null) {
                            break;
                        }
                        Matrix tmpMatrix = new Matrix();
                        transformMatrix.invert(tmpMatrix);
                        float[] newPts = new float[]{event.getX(), event.getY()};
                        tmpMatrix.mapPoints(newPts);
                        newPts = mapToHead((newPts[0] - renderDx) / renderScale, (newPts[1] - renderDy) / renderScale);
                        dragPoint.set(newPts[0], newPts[1]);
                        float dx = dragPoint.x - dragStart.x;
                        float dy = dragPoint.y - dragStart.y;
                        // Read once on the first drag and kept in the static field for later
                        // drags.
                        if (dragUnit <= 0) {
                            dragUnit = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
                        }
                        // The head-space change is counted in dragUnit steps: with a dragUnit of
                        // 9, a change of 27 moves the parts by 3.
                        dx = dx / dragUnit;
                        dy = dy / dragUnit;
                        moveParts(dx, dy, selectHead);
                        // Moves the start forward so each move event applies only its own change.
                        dragStart.set(dragPoint);
                        listener.onChanged();
                        break;
                }
            }
            break;
        }
        return true;
    }

    /**
     * Walks the heads in listener order and stops at the first whose areas contain the point; the
     * point must already have transformMatrix removed. The hit head is reported with its origin in
     * view pixels, and the previously selected head is reported when another head is hit. When no
     * head is hit, the selected head is reported released. It returns false on every path, so
     * callers learn the result only through hitHead and the listener.
     */
    public boolean hitTestHeads(MotionEvent event, float x, float y){
        String[] heads = listener.getHeads();
        if(heads == null){
            return false;
        }
        for(String head : heads){
            Matrix headTrans = renderManager.getHeadTrans(head);
            Matrix invMatrix = new Matrix();
            headTrans.invert(invMatrix);
            float[] pts = new float[2];
            // Removes the render offset and scale, then the head transform, to get head-local
            // coordinates.
            pts[0] = (x - renderDx) / renderScale;
            pts[1] = (y - renderDy) / renderScale;
            invMatrix.mapPoints(pts);
            String part = hitTestPart(pts, head);
            if(part != null){
                this.hitHead = head;
                // Reuses the buffer to map the head's local origin forward. For example, an origin
                // at render (50, 40) with renderScale 2, renderDx 10 and renderDy 0 becomes (110,
                // 80).
                pts[0] = 0;
                pts[1] = 0;
                headTrans.mapPoints(pts);
                pts[0] *= renderScale;
                pts[1] *= renderScale;
                pts[0] += renderDx;
                pts[1] += renderDy;
                listener.onHeadHit(head, pts[0], pts[1], event);
                if(selectHead != null && selectHead != this.hitHead){
                    listener.onHeadChanged(selectHead);
                }
                return false;
            }
        }
        if(selectHead != null){
            listener.onHeadReleased(selectHead);
        }
        return false;
    }

    /**
     * Returns true only when the point, given like hitTestHeads's x and y, lands on an area of the
     * selected head and hitTestPart marked the selected part among the hits. On success,
     * activeParts is cut down to that one part. A null head list returns false before any test.
     */
    public boolean hitSelectedPart(float x, float y){
        String[] heads = listener.getHeads();
        if(heads == null) {
            return false;
        }
        if(selectHead != null){
            Matrix headTrans = renderManager.getHeadTrans(selectHead);
            Matrix invMatrix = new Matrix();
            headTrans.invert(invMatrix);
            float[] pts = new float[2];
            pts[0] = (x - renderDx) / renderScale;
            pts[1] = (y - renderDy) / renderScale;
            invMatrix.mapPoints(pts);
            String part = hitTestPart(pts, selectHead);
            // hitTestPart has just set every old entry to false, so only parts under this point
            // can read true.
            Boolean isPartSelected = activeParts.get(selectedPart);
            if(part != null && isPartSelected != null && isPartSelected){
                activeParts.clear();
                activeParts.put(selectedPart, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Gap between the first two pointers. If reading a pointer throws, the exception is printed
     * and any gap not yet read counts as 0, which is below minZoomDistance.
     */
    private float spacing(MotionEvent event) {
        float x = 0f;
        float y = 0f;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }catch(Exception e){
            e.printStackTrace();
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The pinch pivot is fixed where the two fingers started, not moved with them.
     */
    private void setMidPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        midPoint.set(x / 2f, y / 2f);
    }

    /**
     * Straight-line distance from touchDown compared with the dimen_5_dip pixel offset, read on
     * each call; a move of (3, 4) has distance 5.
     */
    private boolean isDragBeyondSlop(MotionEvent event) {
        return Math.pow(Math.pow(event.getX() - touchDown.x, 2.0) +
                Math.pow(event.getY() - touchDown.y, 2.0), 0.5)
                > getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
    }

    /**
     * Rebuilds transformMatrix from savedMatrix, limits it, gives it to the TextureView with
     * setTransform, and calls selectPart so the editing frame follows the content.
     */
    private void applyGesture(MotionEvent event) {
        switch (viewMode) {
            case MODE_DRAG:
                transformMatrix.set(savedMatrix);
                transformMatrix.postTranslate(event.getX() - touchDown.x,
                        event.getY() - touchDown.y);
                constrainScale();
                setTransform(transformMatrix);
                invalidate();
                selectPart(selectedPart);
                break;
            case MODE_ZOOM:
                float newLength = spacing(event);
                if (newLength > minZoomDistance) {

                    transformMatrix.set(savedMatrix);

                    // Scales relative to the pinch start, capped so the saved scale times the step
                    // is at most maxScale. For example, a saved scale of 2.0 and fingers spread
                    // 1.5 times ask for 3.0, so the step is cut to 2.2 / 2.0 = 1.1.
                    float newScale = newLength / startLength;
                    final float currentScale = getSavedScale();
                    if (newScale * currentScale >= maxScale) {
                        newScale = maxScale / currentScale;
                    }
                    transformMatrix.postScale(newScale, newScale,
                            midPoint.x, midPoint.y);
                    constrainScale();
                    setTransform(transformMatrix);
                    invalidate();
                    selectPart(selectedPart);
                    listener.onScaleChanged(getCurrentScale());
                }
                break;
        }
    }

    /**
     * Only in zoom mode, a scale below 1 or above maxScale resets the matrix to that scale alone,
     * dropping all translation; centerTransform then places the content again. Panning never
     * changes the scale.
     */
    private void constrainScale() {

        final float scale = getCurrentScale();
        if (viewMode == DragViewModes.MODE_ZOOM) {

            if (scale < 1.0F) {
                transformMatrix.setScale(1.0F, 1.0F);
            }

            if (scale > maxScale) {
                transformMatrix.setScale(maxScale, maxScale);
            }

        }
        centerTransform();
    }

    /**
     * Maps the view rectangle through transformMatrix and shifts it. On each axis, content no
     * larger than the view is centred, and larger content is pulled so no gap shows at either
     * edge.
     */
    private void centerTransform() {

        viewBounds.set(0, 0, getWidth(), getHeight());
        transformMatrix.mapRect(viewBounds);

        float translationX = 0f;
        float translationY = 0f;

        float width = viewBounds.width();
        float height = viewBounds.height();

        if (width <= viewWidth) {
            // Centring example: content 800 wide in a 1000-wide view with its left at 50 moves by
            // 500 - 400 - 50 = 50, so it spans 100 to 900.
            translationX = viewWidth / 2 - width / 2f - viewBounds.left;
        } else if (viewBounds.left > 0) {
            translationX = -viewBounds.left;
        } else if (viewBounds.right < viewWidth) {
            translationX = viewWidth - viewBounds.right;
        }

        if (height <= viewHeight) {
            translationY = viewHeight / 2 - height / 2f - viewBounds.top;
        } else if (viewBounds.top > 0) {
            translationY = -viewBounds.top;
        } else if (viewBounds.bottom < viewHeight) {
            translationY = viewHeight - viewBounds.bottom;
        }

        transformMatrix.postTranslate(translationX, translationY);

    }

    /**
     * transformMatrix only ever gets scale and translation, so entry 0 is its uniform scale.
     */
    public float getCurrentScale() {
        transformMatrix.getValues(matrixValues);
        return matrixValues[0];
    }

    /**
     * Both translation getters overwrite the shared matrixValues buffer.
     */
    public float translationX(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[2];
    }

    public float translationY(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[5];
    }

    private float getSavedScale() {
        savedMatrix.getValues(matrixValues);
        return matrixValues[0];
    }

    private float distance(float x1, float y1, float x2, float y2){
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x*x + y*y);
    }

    /**
     * The angle of the segment from the first to the second point, in -180..180. For example,
     * equal rise and run give 45. A vertical segment gives ±90, and two equal points give 0.
     */
    private float angleDeg(float x1, float y1, float x2, float y2){
        float deg = (float) Math.toDegrees(Math.atan2((double) (y2 - y1), (double) (x2 - x1)));
        return deg;
    }

    /**
     * All active flags are set to false before the listener hears about the part touch.
     */
    public void notifyPartTouched(boolean moved, String selectHead){
        clearActiveParts();
        listener.onPartTouched(selectHead, moved);
    }

    /**
     * Only a tap changes the selection, to the hit head, which is null when the touch-down missed
     * every head. hitHead is then cleared for the next gesture.
     */
    public void notifyHeadTouched(boolean moved, String hitHead, MotionEvent event){
        clearActiveParts();
        if(!moved){
            this.selectHead = hitHead;
        }
        listener.onHeadTouched(hitHead, moved, event);
        this.hitHead = null;
    }

    /**
     * Rotates each active part that CartoonHeadAreas marks as rotatable. The pivot is the part's
     * translation plus (px, py), with 220 added to y as in the other part mappings. The matrix is
     * read for selectHead, while the rotation is sent for head.
     */
    public void rotateParts(float degrees, float px, float py, String head){
        for (String part : activeParts.keySet()) {
            if (isRotatablePart(part)) {
                Boolean active = activeParts.get(part);
                if (active != null && active) {
                    Matrix mat = renderManager.getTargetMatrix(part, selectHead);
                    renderManager.postRotate(part, degrees, translationX(mat) + px, 220.0f + (translationY(mat) + py), head);
                }
            }
        }
    }

    private boolean isRotatablePart(String part){
        return CartoonHeadAreas.isRotatable(part);
    }

    /**
     * Moves only entries set to true; entries that clearActiveParts set to false are skipped.
     */
    public void moveParts(float dx, float dy, String head){
        Set<String> drawParts = activeParts.keySet();
        for(String part : drawParts){
            Boolean active = activeParts.get(part);
            if(active != null && active){
                renderManager.postMove(part, dx, dy, head);
            }
        }
    }

    /**
     * newScale is passed as the x factor and newScaleR as the y factor, both about (px, py).
     */
    public void scaleParts(float newScale, float newScaleR, float px, float py, String head){
        Set<String> drawParts = activeParts.keySet();
        for(String part : drawParts){
            Boolean active = activeParts.get(part);
            if(active != null && active){
                renderManager.postScale(part, newScale, newScaleR, px, py, head);
            }
        }
    }

    public void flipParts(String head){
        Set<String> drawParts = activeParts.keySet();
        for(String part : drawParts){
            Boolean active = activeParts.get(part);
            if(active != null && active){
                renderManager.postFlip(part, head);
            }
        }
    }

    /**
     * Flips y in the caller's array, asks CartoonHeadAreas for the areas at the point, and marks
     * active each hit area the head actually has. The last match in the order below wins. For
     * example, a point over both hair and face, on a head with both, marks both and returns face.
     * With no part list, any hit returns head and marks nothing, and no hit returns null.
     */
    protected String hitTestPart(float[] pt, String sourceImg){
        clearActiveParts();
        pt[1] *= -1;
        String part = null;
        float x = pt[0];
        float y = pt[1];
        ArrayList<String> hitPoints = CartoonHeadAreas.findAreasAt(x, y);
        List<String> parts = headParts.get(sourceImg);

        if(parts == null && !hitPoints.isEmpty()){
            return "head";
        }
        if(hitPoints.contains("earring")) {
            if(parts.contains("earring")) {
                activeParts.put("earring", true);
                part = "earring";
            }
        }
        if(hitPoints.contains("accessories")) {
            if(parts.contains("accessories")) {
                activeParts.put("accessories", true);
                part = "accessories";
            }
        }
        if(hitPoints.contains("eyebows")) {
            if(parts.contains("eyebows")) {
                activeParts.put("eyebows", true);
                part = "eyebows";
            }
        }
        if(hitPoints.contains("beard")) {
            if(parts.contains("beard")) {
                activeParts.put("beard", true);
                part = "beard";
            }
        }
        if(hitPoints.contains("hair")) {
            if(parts.contains("hair")) {
                activeParts.put("hair", true);
                part = "hair";
            }
        }
        if(hitPoints.contains("glasses")) {
            if(parts.contains("glasses")) {
                activeParts.put("glasses", true);
                part = "glasses";
            }
        }
        if(hitPoints.contains("eyes")) {
            if(parts.contains("eyes")) {
                activeParts.put("eyes", true);
                part = "eyes";
            }
        }
        if(hitPoints.contains("expression")) {
            if(parts.contains("expression")) {
                activeParts.put("expression", true);
                part = "expression";
            }
        }
        if(hitPoints.contains("face")) {
            if(parts.contains("face")) {
                activeParts.put("face", true);
                part =  "face";
            }
        }
        if(hitPoints.contains("head")) {
            if(parts.contains("head")) {
                activeParts.put("head", true);
                part = "head";
            }
        }
        return part;
    }

    /**
     * Keys are kept and set to false, so later code can tell a known but inactive part from one
     * never seen.
     */
    private void clearActiveParts(){
        for(String part : activeParts.keySet()){
            activeParts.put(part, false);
        }
    }

    /**
     * Finds the part's area on the selected head in final view pixels, using the same layers as
     * computePartMatrix but on the area's points. It returns null when the part has no area or
     * anything throws, and it also sets selectedPart. selectPart uses only the null check.
     */
    private float[] partBounds(String part){
        float[] partArea = null;
        try {
            partArea = CartoonHeadAreas.getPartArea(part);
            if (partArea == null) {
                return partArea;
            }
            Matrix mat = renderManager.getTargetMatrix(part, selectHead);
            if(mat != null) {
                partMatrix.set(mat);
                if(part.equals("beard")) {
                    partMatrix.postTranslate(0, 80);
                }else{
                    partMatrix.postTranslate(0, 220);
                }
                partMatrix.mapPoints(partArea);
                // The face's corners are never reordered; other flipped parts have their corner
                // order reversed by mirrorQuad.
                if (!part.equals("face")) {
                    if (matrixScale(partMatrix) < 0) {
                        mirrorQuad(partArea);
                    }
                }
            }

            Matrix matHead = renderManager.getHeadTrans(selectHead);
            selectedPart = part;
            // Subtracts 220 from each y before the head transform, for every part, including
            // beard, whose offset above was 80.
            for (int i = 1; i < partArea.length ; i += 2){
                partArea[i] -= 220;
            }
            matHead.mapPoints(partArea);

            for(int i = 0; i < partArea.length ; i += 2){
                partArea[i] *= renderScale;
                partArea[i+1] *= renderScale;
                partArea[i] += renderDx;
                partArea[i+1] += renderDy;
            }


            transformMatrix.mapPoints(partArea);
            return partArea;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the matrix that carries a part's area to view pixels, in this order: part target
     * matrix, vertical offset (80 for beard, 220 for others), an x mirror when flipped (except
     * face), -220 in y, head transform, render scale and offset, and last transformMatrix. Without
     * a target matrix, the part steps are skipped. It also sets selectedPart and overwrites the
     * partMatrix field.
     */
    final Matrix computePartMatrix(String selectedPart){
        // This local matrix hides the field; the field is used only as scratch below.
        Matrix partMatrix = new Matrix();
        try {
            Matrix matPart = renderManager.getTargetMatrix(selectedPart, selectHead);
            if(matPart != null) {
                this.partMatrix.set(matPart);
                if (selectedPart.equals("beard")) {
                    this.partMatrix.postTranslate(0, 80);
                } else {
                    this.partMatrix.postTranslate(0, 220);
                }
                partMatrix.postConcat(this.partMatrix);
                if (!selectedPart.equals("face")) {
                    if (matrixScale(this.partMatrix) < 0) {
                        partMatrix.postScale(-1, 1);
                    }
                }
                if(selectedPart.equals("accessories")) {
                    if (matrixScale(this.partMatrix) < 0) {
                        // A flipped accessory also gets a rotation of twice the value from
                        // getPartDrawRotate.
                        partMatrix.postRotate(getPartDrawRotate() * 2);
                    }
                }
            }
            Matrix matHead = renderManager.getHeadTrans(selectHead);
            this.selectedPart = selectedPart;
            partMatrix.postTranslate(0, -220);
            partMatrix.postConcat(matHead);
            partMatrix.postScale(renderScale, renderScale);
            partMatrix.postTranslate(renderDx, renderDy);
            partMatrix.postConcat(transformMatrix);
        }catch (Exception e){
            e.printStackTrace();
        }
        return partMatrix;
    }

    // Reverses the order of the four corner points of a quad
    private void mirrorQuad(float[] pts){
        // Arrays shorter than eight values are left as they are.
        if(pts != null && pts.length >= 8){
            float x1 = pts[0];
            float y1 = pts[1];
            float x2 = pts[2];
            float y2 = pts[3];
            float x3 = pts[4];
            float y3 = pts[5];
            float x4 = pts[6];
            float y4 = pts[7];
            pts[0] = x4;
            pts[1] = y4;
            pts[2] = x3;
            pts[3] = y3;
            pts[4] = x2;
            pts[5] = y2;
            pts[6] = x1;
            pts[7] = y1;
        }
    }

    /**
     * Entry 0, which turns negative after a flip.
     */
    private float matrixScale(Matrix mat) {
        mat.getValues(matrixValues);
        return matrixValues[0];
    }

    /**
     * Shows the editing frame for a part of the selected head, falling back to the first listed
     * head when none is selected. cheek is drawn as face, while for face the attach map is checked
     * under cheek. The frame is hidden when the head has no attach map or lacks the part, except
     * skin. When partBounds returns null, the method returns and the frame stays as it was.
     */
    public void selectPart(String partName){
        if(renderManager == null || partName == null){
            return;
        }
        if(partName.equals("cheek")){
            partName = "face";
        }
        String head = selectHead;
        if (head == null) {
            String[] heads = listener.getHeads();
            if (heads != null && heads.length > 0)
                head = heads[0];
        }
        selectHead = head;
        if (selectHead == null || partBounds(partName) == null) {
            return;
        }
        String attachName = partName;
        if (partName.equals("face")) {
            attachName = "cheek";
        }
        Map<String, String> attachMaps = renderManager.getAttachMaps(selectHead);
        if (attachMaps == null) {
            partView.setVisibility(INVISIBLE);
            return;
        }
        if (!attachName.equals("skin") && attachMaps.get(attachName) == null) {
            partView.setVisibility(INVISIBLE);
            return;
        }
        String tips = null;
        if (partName.equals("accessories")) {
            tips = getResources().getString(R.string.hairaccessory_style);
        } else if (partName.equals("beard")) {
            tips = getResources().getString(R.string.mustache_style);
        } else if (partName.equals("skin")) {
            tips = getResources().getString(R.string.skin_style);
        } else if (partName.equals("earring")) {
            tips = getResources().getString(R.string.earrings_style);
        } else if (partName.equals("expression")) {
            tips = getResources().getString(R.string.expression_style);
        } else if (partName.equals("eyebows")) {
            tips = getResources().getString(R.string.eyebow_style);
        } else if (partName.equals("cheek")) {
            tips = getResources().getString(R.string.face_style);
        } else if (partName.equals("face")) {
            tips = getResources().getString(R.string.face_style);
        } else if (partName.equals("glasses")) {
            tips = getResources().getString(R.string.glass_style);
        } else if (partName.equals("eyes")) {
            tips = getResources().getString(R.string.pupil_style);
        } else if (partName.equals("hair")) {
            tips = getResources().getString(R.string.hair_style);
        }

        // Passes the part's matrix, its area from CartoonHeadAreas, the tip text (null for parts
        // not listed, such as head), the flip, scale and delete abilities, and the drawing angle.
        partView.setPartData(computePartMatrix(partName),
                CartoonHeadAreas.getPartArea(partName),
                tips,
                CartoonHeadAreas.canFlip(partName),
                CartoonHeadAreas.canScale(partName),
                CartoonHeadAreas.canDelete(partName),
                getPartDrawRotate());
        // Shown only after all the checks pass, so a hidden frame never shows old data.
        if (partView.getVisibility() != VISIBLE) {
            partView.setVisibility(VISIBLE);
        }
    }

    /**
     * Callbacks for edit permission, the head list and every hit, selection and change. getHeads
     * may return null, which the view treats as no heads.
     */
    public interface ComicChangeBodyViewListener{
        boolean isEditable();
        String[] getHeads();
        void onPartSelected(String sourceImg);
        void onHeadChanged(String sourceImg);
        void onScaleChanged(float scale);
        void onHeadHit(String sourceImg, float px, float py, MotionEvent event);
        void onHeadReleased(String sourceImg);
        void onFlipped();
        void onPartTouched(String sourceImg, boolean moved);
        void onPartChange(String head, String part);
        void onHeadTouched(String sourceImg, boolean moved, MotionEvent event);
        void onMoveStart();
        void onChanged();
        void onSurfaceReady(ComicChangeBodyView comicChangeBodyView, SurfaceTexture surface, int width, int height);
        void onTransformEnd();
    }

}
