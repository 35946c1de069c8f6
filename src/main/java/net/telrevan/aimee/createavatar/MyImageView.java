/*
 * Image view that reports its measured width and height to an optional listener after each measure
 * pass.
 */
package net.telrevan.aimee.createavatar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

//用于在图片onMeasure时同步获取到图片的宽度和高度
public class MyImageView extends ImageView{

    private OnMeasureListener measureListener;

    public interface OnMeasureListener{
        void onMeasured(int width,int height);
    }

    public void setOnMeasureListener(OnMeasureListener listener){
        this.measureListener=listener;
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Called after super.onMeasure, so the sizes are final for this pass; layout can measure
        // more than once, so the listener may fire repeatedly.
        if(measureListener!=null)
            measureListener.onMeasured(getMeasuredWidth(),getMeasuredHeight());
    }

}
