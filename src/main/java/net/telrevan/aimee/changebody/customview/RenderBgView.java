package net.telrevan.aimee.changebody.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import net.telrevan.aimee.changebody.constanst.PositionConstanst;

/**
 * The background behind the rendered avatar. Callers fit it by editing bgMatrix and passing it to
 * setImageMatrix.
 */
public class RenderBgView extends AppCompatImageView {
    public final Matrix bgMatrix = new Matrix();

    public RenderBgView(Context context) {
        this(context, null);
    }

    public RenderBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * The high-grade scene shows on the beige background, the others on white.
     */
    public void setColor(boolean highGrade) {
        setBackgroundColor(highGrade ? PositionConstanst.beigeColor : Color.WHITE);
    }
}
