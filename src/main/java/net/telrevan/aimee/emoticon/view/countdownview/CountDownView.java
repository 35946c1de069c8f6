/*
 * Inflates R.layout.countdownview into itself and shows a CountDownUtil.CountDownTime as six
 * single-character text views: tens and units of hours, minutes and seconds. Both constructors
 * pass through initViews, so the views are found before setTime can run. setTime changes views and
 * so belongs on the UI thread, which CountDownUtil reaches by posting through its Handler.
 */
package net.telrevan.aimee.emoticon.view.countdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telrevan.aimee.R;

public class CountDownView extends RelativeLayout {

    TextView hourTensView;
    TextView hourUnitsView;
    TextView minuteTensView;
    TextView minuteUnitsView;
    TextView secondTensView;
    TextView secondUnitsView;

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each id must name a TextView in the inflated layout; a missing one leaves its field null and
     * setTime then throws.
     */
    void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.countdownview, this);
        hourTensView = (TextView) findViewById(R.id.tv_h1);
        hourUnitsView = (TextView) findViewById(R.id.tv_h2);
        minuteTensView = (TextView) findViewById(R.id.tv_m1);
        minuteUnitsView = (TextView) findViewById(R.id.tv_m2);
        secondTensView = (TextView) findViewById(R.id.tv_s1);
        secondUnitsView = (TextView) findViewById(R.id.tv_s2);
    }

    public void setTime(CountDownUtil.CountDownTime time){
        hourTensView.setText(time.hourTens);
        hourUnitsView.setText(time.hourUnits);
        minuteTensView.setText(time.minuteTens);
        minuteUnitsView.setText(time.minuteUnits);
        secondTensView.setText(time.secondTens);
        secondUnitsView.setText(time.secondUnits);
    }
}
