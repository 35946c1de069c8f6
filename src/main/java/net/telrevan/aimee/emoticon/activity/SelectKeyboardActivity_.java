/*
 * Generated subclass that connects SelectKeyboardActivity to its layout. onCreate installs a
 * notifier, registers this class with it and restores the previous one, and only then sets the
 * content view. Every setContentView overload fires that notifier, and onViewChanged then looks up
 * views by ID into the parent's fields, routes their clicks to the parent's onClick and finally
 * calls initPages. Because binding happens only in setContentView, the fields are still null while
 * the parent and BaseActivity run their own onCreate.
 */
package net.telrevan.aimee.emoticon.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telrevan.aimee.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectKeyboardActivity_
    extends SelectKeyboardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the listener registered in init_ is attached to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerOnViewChangedListener in init_ attach
        // to it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, which binds the views and runs initPages before
        // onStart and onResume.
        setContentView(R.layout.activity_select_keyboard);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload rebinds after the content changes, so replacing the content looks up the
        // fields again, rewires the clicks and rebuilds the pages.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout IDs differ from field names, for example backImage comes from k_back,
        // indicatorDot1 from point1 and guideViewPager from viewpager; onClick switches on these
        // IDs.
        keyboardSelectGuide1 = hasViews.findViewById(R.id.keyboard_select_guide1);
        keyboardSelectGuide2 = hasViews.findViewById(R.id.keyboard_select_guide2);
        keyboardSelectGuide3 = hasViews.findViewById(R.id.keyboard_select_guide3);
        openKeyboardGuide1 = hasViews.findViewById(R.id.open_keyboard_guide1);
        openKeyboardGuide2 = hasViews.findViewById(R.id.open_keyboard_guide2);
        openKeyboardGuide3 = hasViews.findViewById(R.id.open_keyboard_guide3);
        backImage = hasViews.findViewById(R.id.k_back);
        indicatorDot1 = hasViews.findViewById(R.id.point1);
        indicatorDot2 = hasViews.findViewById(R.id.point2);
        indicatorDot3 = hasViews.findViewById(R.id.point3);
        selectKeyboardButton = hasViews.findViewById(R.id.select_keyboard);
        openKeyboardButton = hasViews.findViewById(R.id.open_keyboard);
        guideViewPager = hasViews.findViewById(R.id.viewpager);
        courseLayout = hasViews.findViewById(R.id.layout_course);
        // A view missing from the layout is left null and gets no listener.
        if (selectKeyboardButton!= null) {
            selectKeyboardButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectKeyboardActivity_.this.onClick(view);
                }

            }
            );
        }
        if (openKeyboardButton!= null) {
            openKeyboardButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectKeyboardActivity_.this.onClick(view);
                }

            }
            );
        }
        if (backImage!= null) {
            backImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectKeyboardActivity_.this.onClick(view);
                }

            }
            );
        }
        // Taps on the overlay containers match no case in onClick and fall to default; having a
        // listener still makes them clickable, so they take touches that would reach views
        // beneath.
        if (keyboardSelectGuide1!= null) {
            keyboardSelectGuide1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectKeyboardActivity_.this.onClick(view);
                }

            }
            );
        }
        if (keyboardSelectGuide2!= null) {
            keyboardSelectGuide2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectKeyboardActivity_.this.onClick(view);
                }

            }
            );
        }
        if (keyboardSelectGuide3!= null) {
            keyboardSelectGuide3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectKeyboardActivity_.this.onClick(view);
                }

            }
            );
        }
        if (openKeyboardGuide1!= null) {
            openKeyboardGuide1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectKeyboardActivity_.this.onClick(view);
                }

            }
            );
        }
        if (openKeyboardGuide2!= null) {
            openKeyboardGuide2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectKeyboardActivity_.this.onClick(view);
                }

            }
            );
        }
        if (openKeyboardGuide3!= null) {
            openKeyboardGuide3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectKeyboardActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs after every field is assigned, so initPages can use guideViewPager and the
        // indicator dots.
        initPages();
    }

    /**
     * Intent builder for this activity, adding no options of its own.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectKeyboardActivity_ .IntentBuilder_>
    {
    }

}
