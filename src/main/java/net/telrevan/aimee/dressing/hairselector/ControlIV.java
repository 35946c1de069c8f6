package net.telrevan.aimee.dressing.hairselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The button that opens the hair colour picker.
 */
public class ControlIV extends ImageView {

    public ControlIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
