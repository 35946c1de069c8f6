/*
 * Draws a dashed, optionally labelled frame around a selected part and places delete, flip and
 * rotate buttons on its corners. showPart and updatePart take a matrix and eight floats, the
 * part's four corners in its own space. updateOutline maps these to view space for the outline and
 * label, and layoutButtons pushes a copy outward by half a button so the buttons sit just outside
 * the frame. Button clicks, rotate drags and touches on the frame go to the OperatorListener,
 * which must be set before any touch or click.
 */
package net.telrevan.aimee.changebody.customview;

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

// UI上的一个选中部件的选择框
public class DressingPartView extends RelativeLayout {
    private String label;
    private ImageView flipView, rotateView, deleteView;
    private Matrix viewMatrix;
    /**
     * The label box is drawn rotated by the negative of this angle about corner 0 so it lines up
     * with the text path.
     */
    private float rotationDegrees;
    /**
     * basePoints starts as a copy of the part-space corners and is expanded and mapped in place
     * for button placement; cornerPoints is the caller's array after mapping to view space.
     */
    private float basePoints[], cornerPoints[];
    private Path outlinePath, textPath;
    private RectF labelBounds;
    /**
     * Corner and direction captured when a rotate drag starts and reused for every move of that
     * drag.
     */
    private PointF cornerPoint, directionPoint;
    private OperatorListener operatorListener;
    /**
     * Pixel offsets of the label along and across the text path; the label box uses the same
     * offsets.
     */
    private int labelOffsetX = 66, labelOffsetY = 5;


    /**
     * Dashes are 16 pixels long with 8-pixel gaps. The outline paint is static, shared by all
     * instances and reconfigured on every draw.
     */
    static final PathEffect dashEffect = new DashPathEffect(new float[]{16, 8},1);
    static final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backgroundPaint;
    private TextPaint textPaint;
    /**
     * Field initializers run after the RelativeLayout constructor returns and before initViews, so
     * resources are available here.
     */
    int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);



    public void setListener(OperatorListener _operatorListener) {
        this.operatorListener = _operatorListener;
    }

    public DressingPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        initViews();
    }

    /**
     * The points are copied first because mapPoints rewrites the caller's array in place, and that
     * same array is kept as cornerPoints. The outline joins the corners in the order 0-1-2-3-0.
     */
    private void updateOutline(float newPoints[]) {
        basePoints = Arrays.copyOf(newPoints, newPoints.length);
        viewMatrix.mapPoints(newPoints);
        cornerPoints = newPoints;
        outlinePath = new Path();
        outlinePath.moveTo(newPoints[0], newPoints[1]);
        outlinePath.lineTo(newPoints[2], newPoints[3]);
        outlinePath.lineTo(newPoints[4], newPoints[5]);
        outlinePath.lineTo(newPoints[6], newPoints[7]);
        outlinePath.lineTo(newPoints[0], newPoints[1]);
        textPath = new Path();
        textPath.moveTo(newPoints[0], newPoints[1]);
        // The text path runs from corner 0 along the edge toward corner 3, extended tenfold so a
        // long label is not cut off at the corner; the deltas are truncated to whole pixels.
        int dx = (int) (newPoints[6] - newPoints[0]);
        int dy = (int) (newPoints[7] - newPoints[1]);
        textPath.lineTo(newPoints[0] + 10*dx, newPoints[1] + 10*dy);
        final Rect lineBounds = new Rect();
        if (label != null) {
            // Text bounds are relative to the start of the baseline. With bounds (0, -20, 60, 4)
            // and padding 10, the box becomes (56, -25, 136, 19) and then shifts by corner 0; it
            // stays axis-aligned and is rotated only when drawn.
            textPaint.getTextBounds(label, 0, label.length(), lineBounds);
            labelBounds = new RectF(lineBounds);
            labelBounds.left += labelOffsetX-padding;
            labelBounds.right += labelOffsetX+padding;
            labelBounds.top += labelOffsetY-padding;
            labelBounds.bottom += labelOffsetY + padding;
            labelBounds.left += cornerPoints[0];labelBounds.right += cornerPoints[0];
            labelBounds.top += cornerPoints[1];labelBounds.bottom += cornerPoints[1];
        }
    }

    private void drawOutline(Canvas canvas) {
        // Nothing is drawn until the first showPart or updatePart.
        if (outlinePath == null)
            return;
        Paint paint = outlinePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(255, 21, 125, 251));
        paint.setStrokeWidth(5);
        paint.setPathEffect(dashEffect);
        canvas.drawPath(outlinePath, paint);
        if (label != null) {
            // save and restore limit the rotation to the label box; the text follows its path
            // without it.
            canvas.save();
            canvas.rotate(-rotationDegrees, cornerPoints[0], cornerPoints[1]);
            canvas.drawRoundRect(labelBounds, 3, 3, backgroundPaint);
            canvas.restore();
            canvas.drawTextOnPath(label, textPath, labelOffsetX, labelOffsetY, textPaint);
        }
    }

    private void initViews() {
        // ViewGroups skip onDraw by default; this turns it back on so the outline is drawn.
        this.setWillNotDraw(false);
        textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.dimen_12_dip));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.WHITE);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setARGB(127, 0, 0, 0);

        flipView = new ImageView(getContext());
        rotateView = new ImageView(getContext());
        deleteView = new ImageView(getContext());
        flipView.setImageResource(R.drawable.creation_flip);
        rotateView.setImageResource(R.drawable.creation_rotation);
        deleteView.setImageResource(R.drawable.creation_delete);
        flipView.setClickable(true);
        rotateView.setClickable(true);
        deleteView.setClickable(true);
        cornerPoint = new PointF();
        directionPoint = new PointF();

        rotateView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Before any part is shown, the touch is consumed but ignored.
                if (cornerPoints == null)
                    return true;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The direction is the diagonal from corner 2 to corner 0 in view space,
                        // and the finger is shifted by the button's position into this view's
                        // coordinates.
                        cornerPoint.set(cornerPoints[0], cornerPoints[1]);
                        directionPoint.set(cornerPoints[0] - cornerPoints[4], cornerPoints[1] - cornerPoints[5]);
                        operatorListener.onRotateStart(cornerPoint.x, cornerPoint.y,
                                directionPoint.x, directionPoint.y,
                                event.getX() + rotateView.getLeft(), event.getY() + rotateView.getTop());
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        operatorListener.onRotateMove(cornerPoint.x, cornerPoint.y,
                                directionPoint.x, directionPoint.y,
                                event.getX() + rotateView.getLeft(), event.getY() + rotateView.getTop());
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        operatorListener.onRotateEnd();
                    }
                }
                // Returning true keeps the rest of the drag coming to this button.
                return true;
            }
        });

        flipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                operatorListener.onFlip();
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                operatorListener.onDelete();
            }
        });

        // The buttons' real positions come from the margins set in layoutButtons.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_BOTTOM);
        params2.addRule(RelativeLayout.ALIGN_LEFT);
        addView(flipView, params2);

        params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_BOTTOM);
        params2.addRule(RelativeLayout.ALIGN_LEFT);
        addView(rotateView, params2);

        params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_TOP);
        params2.addRule(RelativeLayout.ALIGN_LEFT);
        addView(deleteView, params2);
    }

    private void layoutButtons() {
        // All buttons are assumed to be as wide as the flip button; before the first layout that
        // width is 0, so the corners are not expanded. Delete sits on corner 0, flip on corner 1
        // and rotate on corner 2, each centered by subtracting the half size.
        float halfsize = flipView.getWidth() / 2;
        expandPoints(halfsize);
        android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) flipView.getLayoutParams();
        lp.leftMargin = (int) (basePoints[2] - halfsize);
        lp.topMargin = (int) (basePoints[3] - halfsize);
        flipView.setLayoutParams(lp);
        lp = (android.widget.RelativeLayout.LayoutParams) rotateView.getLayoutParams();
        lp.rightMargin = -rotateView.getWidth();
        lp.leftMargin = (int) (basePoints[4] - halfsize);
        lp.topMargin = (int) (basePoints[5] - halfsize);
        rotateView.setLayoutParams(lp);
        lp = (android.widget.RelativeLayout.LayoutParams) deleteView.getLayoutParams();
        lp.leftMargin = (int) (basePoints[0] - halfsize);
        lp.topMargin = (int) (basePoints[1] - halfsize);
        deleteView.setLayoutParams(lp);
    }

    /**
     * Requires basePoints from updateOutline. The pad is in view pixels, so it is first converted
     * to part space with the inverse matrix, and the corners then move outward assuming 0 is
     * top-left, 1 bottom-left, 2 bottom-right and 3 top-right. With a pure scale of 2 and a half
     * size of 24, the pad becomes 12, and corner 0 at (0, 0) ends at (-24, -24) on screen. A
     * singular matrix leaves the inverse at identity.
     */
    private void expandPoints(float pad) {
        Matrix inverse = new Matrix();
        viewMatrix.invert(inverse);
        pad = inverse.mapRadius(pad);
        basePoints[0] -= pad;
        basePoints[1] -= pad;
        basePoints[2] -= pad;
        basePoints[3] += pad;
        basePoints[4] += pad;
        basePoints[5] += pad;
        basePoints[6] += pad;
        basePoints[7] -= pad;
        viewMatrix.mapPoints(basePoints);
    }

    /**
     * null points leave the view unchanged. Label and matrix are stored before updateOutline,
     * which reads them, and updateOutline must run before layoutButtons, which uses basePoints.
     * Hidden buttons are made INVISIBLE, so they still take layout space.
     */
    public void showPart(Matrix iconMatrix, float points[], String label,
                         boolean flipState, boolean rotateState, boolean deleteState,
                         float rotationDeg) {
        if (points == null)
            return;
        this.label = label;
        this.viewMatrix = iconMatrix;
        this.rotationDegrees = rotationDeg;
        updateOutline(points);
        layoutButtons();

        if (flipState)
            flipView.setVisibility(View.VISIBLE);
        else
            flipView.setVisibility(View.INVISIBLE);

        if (rotateState)
            rotateView.setVisibility(View.VISIBLE);
        else
            rotateView.setVisibility(View.INVISIBLE);

        if (deleteState)
            deleteView.setVisibility(View.VISIBLE);
        else
            deleteView.setVisibility(View.INVISIBLE);
        this.invalidate();
    }

    /**
     * Same as showPart, but keeps the label and button visibility, for updates while a part is
     * being transformed.
     */
    public void updatePart(Matrix iconMatrix, float points[], float rotationDeg) {
        if (points == null)
            return;
        this.viewMatrix = iconMatrix;
        this.rotationDegrees = rotationDeg;
        updateOutline(points);
        layoutButtons();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children draw after onDraw, so the buttons appear on top of the outline.
        drawOutline(canvas);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the frame outside the buttons go to the listener, whose return value decides
        // whether they are consumed.
        return operatorListener.onFrameTouch(event);
    }

    public interface OperatorListener {
        void onFlip();

        void onDelete();

        /**
         * x, y is corner 0 and dx, dy is the diagonal from corner 2 to corner 0, both in view
         * space; px, py is the finger in this view's coordinates.
         */
        void onRotateStart(float x, float y, float dx, float dy, float px, float py);

        void onRotateMove(float x, float y, float dx, float dy, float px, float py);

        void onRotateEnd();

        boolean onFrameTouch(MotionEvent event);
    }

}
