/*
 * Draws a dashed selection frame around one dressing part and hosts three handle images for flip,
 * rotate and delete on its corners. A caller passes four corner points (eight floats, image space)
 * with a matrix to setPartData or update. updatePath maps them into view coordinates for the
 * outline and optional label, then layoutHandles pushes a copy outward by half a handle width and
 * pins the handles there. The frame transforms nothing itself: flip and delete clicks,
 * rotate-handle drags and every touch on the frame go to the OperatorListener, which must be set
 * before any input arrives since none of these calls checks for null.
 */
package net.telrevan.aimee.changebody;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;

import net.telrevan.aimee.R;

public class DressingPartView extends RelativeLayout {
    /**
     * Padding in pixels added on each side of the label's text bounds to size its background box.
     */
    int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);

    /**
     * Dash pattern of 8 px on, 4 px off, shared by every instance.
     */
    final static PathEffect dashEffect = new DashPathEffect(new float[] {8, 4}, 1);
    /**
     * Static and shared by all instances, so drawSelection sets its style, color, width and dash
     * on every draw rather than once.
     */
    final static Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path outlinePath;
    private Path textPath;
    private RectF textRect;
    private TextPaint textPaint;
    private Paint backgroundPaint;
    private String text;
    private PointF handleVector;
    private PointF startPoint;
    private OperatorListener listener;
    private ImageView flipView;
    private ImageView rotateView;
    private ImageView deleteView;
    /**
     * Copy of the last corner points before mapping; layoutHandles turns it into outward-expanded
     * view coordinates used only to place the handles.
     */
    private float[] originalPoints;
    /**
     * The caller's corner array after being mapped in place into view coordinates; it anchors the
     * label and the rotate gesture.
     */
    private float[] mappedPoints;
    private Matrix matrix;
    private float rotation;
    /**
     * Label offsets along and across the text path, used both to draw the text and to place its
     * background box so the two stay aligned.
     */
    private int textHOffset = 66;
    private int textVOffset = 5;

    /**
     * Receives every gesture on the frame; positions passed to the rotate calls are in this view's
     * coordinates.
     */
    public interface OperatorListener {

        void onFlip();

        /**
         * x,y is corner 0, hx,hy the vector from corner 2 to corner 0, and the last two are the
         * finger position in this view's coordinates.
         */
        void onRotateStart(float x, float y, float hx, float hy, float xByLeftTop, float yByLeftTop);

        void onRotateEnd();

        boolean onFrameTouch(MotionEvent event);

        void onRotate(float x, float y, float hx, float hy, float xByLeftTop, float yByLeftTop);

        void onDelete();
    }

    public DressingPartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClickable(true);
        initViews();

    }

    public void setListener(OperatorListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        // A ViewGroup skips onDraw by default; clearing this flag lets drawSelection run.
        setWillNotDraw(false);

        textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimensionPixelOffset(
                R.dimen.dimen_12_dip));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.WHITE);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        // Black at about half opacity behind the label.
        backgroundPaint.setARGB(0x7f, 0x00, 0x00, 0x00);

        flipView = new ImageView(getContext());
        rotateView = new ImageView(getContext());
        deleteView = new ImageView(getContext());
        flipView.setImageResource(R.drawable.creation_flip);
        rotateView.setImageResource(R.drawable.creation_rotation);
        deleteView.setImageResource(R.drawable.creation_delete);
        flipView.setClickable(true);
        rotateView.setClickable(true);
        deleteView.setClickable(true);
        startPoint = new PointF();
        handleVector = new PointF();

        rotateView.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Before the first setPartData or update there are no corners to rotate about, so
                // the gesture is swallowed without reaching the listener.
                if (mappedPoints == null)
                    return true;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Corner 0 and the vector from corner 2 to it are captured once at
                        // touch-down and resent unchanged with each move, so the listener works
                        // relative to the frame as it was when the drag began.
                        startPoint.set(mappedPoints[0], mappedPoints[1]);
                        handleVector.set(mappedPoints[0] - mappedPoints[4], mappedPoints[1] - mappedPoints[5]);
                        // Event coordinates are relative to the handle, so adding its left and top
                        // turns them into this view's coordinates.
                        listener.onRotateStart(startPoint.x, startPoint.y, handleVector.x, handleVector.y, rotateView.getLeft() + event.getX(), rotateView.getTop()
                                + event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        listener.onRotate(startPoint.x, startPoint.y, handleVector.x, handleVector.y, rotateView.getLeft() + event.getX(), rotateView.getTop()
                                + event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        listener.onRotateEnd();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        flipView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onFlip();

            }
        });

        deleteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onDelete();
            }
        });
        // Flip and rotate share the same rules; their real positions come only from the margins
        // set in layoutHandles.
        LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        lp1.addRule(RelativeLayout.ALIGN_BOTTOM);
        lp1.addRule(RelativeLayout.ALIGN_LEFT);
        addView(flipView, lp1);

        LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        lp3.addRule(RelativeLayout.ALIGN_BOTTOM);
        lp3.addRule(RelativeLayout.ALIGN_LEFT);
        addView(rotateView, lp3);

        LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        lp2.addRule(RelativeLayout.ALIGN_TOP);
        lp2.addRule(RelativeLayout.ALIGN_LEFT);
        addView(deleteView, lp2);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Whether a touch on the frame is consumed is left entirely to the listener.
        return listener.onFrameTouch(event);

    }

    private void layoutHandles() {
        // Half the flip handle's width, truncated by integer division, is the offset for all three
        // handles; before the first layout pass getWidth returns 0 and the handles sit right on
        // the corners.
        float hw = flipView.getWidth() / 2;
        expandBounds(hw);

        LayoutParams lp = (LayoutParams) flipView.getLayoutParams();
        // Each handle's top-left is set half a width up and left of its expanded corner so the
        // handle is centred on it: flip on corner 1, rotate on corner 2, delete on corner 0.
        lp.leftMargin = (int) (originalPoints[2] - hw);
        lp.topMargin = (int) (originalPoints[3] - hw);
        flipView.setLayoutParams(lp);

        lp = (LayoutParams) rotateView.getLayoutParams();
        lp.rightMargin = -rotateView.getWidth();
        lp.leftMargin = (int) (originalPoints[4] - hw);
        lp.topMargin = (int) (originalPoints[5] - hw);
        rotateView.setLayoutParams(lp);

        lp = (LayoutParams) deleteView.getLayoutParams();
        lp.leftMargin = (int) (originalPoints[0] - hw);
        lp.topMargin = (int) (originalPoints[1] - hw);
        deleteView.setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSelection(canvas);
        super.onDraw(canvas);
    }

    private void drawSelection(Canvas canvas) {
        // Nothing is drawn until corners have been supplied.
        if (outlinePath == null) {
            return;
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.argb(255, 21, 125, 251));
        strokePaint.setStrokeWidth(2);
        strokePaint.setPathEffect(dashEffect);
        canvas.drawPath(outlinePath, strokePaint);
        if (text != null) {
            canvas.save();
            // The box is built axis-aligned at corner 0, so the canvas is turned about that corner
            // by the negated rotation for the box only; the text follows its own path along the
            // frame edge.
            canvas.rotate(-rotation, mappedPoints[0], mappedPoints[1]);
            canvas.drawRoundRect(textRect, 3, 3, backgroundPaint);
            canvas.restore();
            canvas.drawTextOnPath(text, textPath, textHOffset, textVOffset, textPaint);
        }

    }

    /**
     * Repositions the frame for a moved or resized part while keeping the current label and handle
     * visibility; the caller's imgPoints array is overwritten with view coordinates.
     */
    public void update(Matrix matrix, float[] imgPoints, float rotation) {
        if (imgPoints == null)
            return;

        // The matrix must be stored before updatePath and layoutHandles, since both map through
        // it.
        this.matrix = matrix;
        this.rotation = rotation;
        updatePath(imgPoints);
        layoutHandles();
        this.invalidate();
    }

    /**
     * Grows the corners outward in image space, then maps them to view coordinates. The view-space
     * size becomes an image-space distance through the inverse matrix: with a uniform scale of 2,
     * a 20 px half-handle becomes 10 units, which maps back to 20 px.
     */
    private void expandBounds(float expandSize) {
        Matrix invMatrix = new Matrix();
        matrix.invert(invMatrix);

        expandSize = invMatrix.mapRadius(expandSize);
        // The signs assume corner 0 has the smallest x and y, corner 1 small x and large y, corner
        // 2 the largest of both, and corner 3 large x and small y, so each corner moves away from
        // the others on both axes.
        originalPoints[0] -= expandSize;
        originalPoints[1] -= expandSize;

        originalPoints[2] -= expandSize;
        originalPoints[3] += expandSize;
        originalPoints[4] += expandSize;
        originalPoints[5] += expandSize;

        originalPoints[6] += expandSize;
        originalPoints[7] -= expandSize;
        matrix.mapPoints(originalPoints);
    }

    private void updatePath(float[] imgPoints) {
        // The copy must be taken before mapPoints rewrites imgPoints in place; the mapped array
        // itself, not a copy, is kept as mappedPoints.
        originalPoints = Arrays.copyOf(imgPoints, imgPoints.length);

        matrix.mapPoints(imgPoints);
        this.mappedPoints = imgPoints;
        outlinePath = new Path();
        outlinePath.moveTo(imgPoints[0], imgPoints[1]);
        outlinePath.lineTo(imgPoints[2], imgPoints[3]);
        outlinePath.lineTo(imgPoints[4], imgPoints[5]);
        outlinePath.lineTo(imgPoints[6], imgPoints[7]);
        outlinePath.lineTo(imgPoints[0], imgPoints[1]);

        // baseline for the label, running along the edge from point 0 towards point 3
        textPath = new Path();
        textPath.moveTo(imgPoints[0], imgPoints[1]);
        // The line is extended to ten times the edge vector because drawTextOnPath stops at the
        // path's end, so long labels would otherwise be cut off; corner 0 at (100,100) and corner
        // 3 at (300,100) give an end point of (2100,100).
        int textLineLen = (int) (imgPoints[6] - imgPoints[0]);
        int textLineHeight = (int) (imgPoints[7] - imgPoints[1]);
        textPath.lineTo(imgPoints[0] + (textLineLen * 10), imgPoints[1] + (textLineHeight * 10));

        Rect textBounds = new Rect();
        if (text != null) {
            // getTextBounds is relative to the baseline start, so its top is negative; the box
            // widens by padding on each side, shifts by the same offsets as the text, then moves
            // to corner 0. With null text, textRect keeps its old value, but drawSelection never
            // reads it then.
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            textRect = new RectF(textBounds);
            textRect.left += (textHOffset - padding);
            textRect.right += (textHOffset + padding);
            textRect.top += (textVOffset - padding);
            textRect.bottom += (textVOffset + padding);

            textRect.left += mappedPoints[0];
            textRect.right += mappedPoints[0];
            textRect.top += mappedPoints[1];
            textRect.bottom += mappedPoints[1];
        }
    }

    /**
     * Full setup for a newly chosen part: stores the label text before updatePath so its box can
     * be sized, then places the handles and shows only those requested. INVISIBLE keeps hidden
     * handles in the layout but they take no touches.
     */
    public void setPartData(Matrix imgMatrix, float[] imgPoints, String text, boolean showFlip, boolean showRotate, boolean showDelete, float imgRotation) {
        if (imgPoints == null) {
            return;
        }
        this.text = text;
        this.matrix = imgMatrix;

        this.rotation = imgRotation;
        updatePath(imgPoints);
        layoutHandles();
        if (showFlip) {
            flipView.setVisibility(VISIBLE);
        } else {
            flipView.setVisibility(View.INVISIBLE);
        }
        if (showRotate) {
            rotateView.setVisibility(VISIBLE);
        } else {
            rotateView.setVisibility(View.INVISIBLE);
        }
        if (showDelete) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(View.INVISIBLE);
        }
        this.invalidate();
    }
}
