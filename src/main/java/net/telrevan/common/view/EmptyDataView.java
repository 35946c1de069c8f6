/*
 * A FrameLayout showing an icon and a tip from the empty_no_data_view layout, which the empty_icon
 * and empty_tip XML attributes can replace. The attributes are read before initView, so it can
 * apply them when it inflates the layout.
 */
package net.telrevan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.telrevan.aimee.R;

public class EmptyDataView extends FrameLayout {

    private int iconRes;
    private int tipRes;

    public EmptyDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EmptyDataView);
        // 0 when unset; initView then keeps the icon and text that the layout defines.
        iconRes = attributes.getResourceId(R.styleable.EmptyDataView_empty_icon, 0);
        tipRes = attributes.getResourceId(R.styleable.EmptyDataView_empty_tip, 0);
        attributes.recycle();

        initView(context);
    }

    private ImageView iconView;
    private TextView tipView;

    private void initView(Context context) {
        // Inflated with no parent, so the root's XML layout params are dropped and addView applies
        // FrameLayout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_no_data_view, null);

        iconView = (ImageView) view.findViewById(R.id.empty_no_data_icon);
        tipView = (TextView) view.findViewById(R.id.empty_no_data_tip);

        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
        }
        if (tipRes > 0) {
            tipView.setText(tipRes);
        }

        addView(view);
    }

}
