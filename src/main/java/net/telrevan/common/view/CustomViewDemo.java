/*
 * A RelativeLayout that inflates the comic_render_goods layout and adds it as a child at
 * construction.
 */
package net.telrevan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import net.telrevan.aimee.R;

public class CustomViewDemo extends RelativeLayout {
    private Context context;

    public CustomViewDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        inflateGoodsView();
        setupListeners();
        setupViews();
    }

    private void setupViews() {
    }

    private void setupListeners() {
    }

    private void inflateGoodsView() {
        // Inflated with no parent, so the layout root's XML layout params are dropped and addView
        // gives it RelativeLayout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.comic_render_goods, null);
        addView(view);
    }
}
