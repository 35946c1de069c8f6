/*
 * Walks the user through two steps, first enabling this app's input method in system settings and
 * then picking it as the current keyboard, with a three-page swipeable intro above the buttons.
 * initPages builds the pages once the views are bound. refreshGuideState works out from two checks
 * which of three guide overlays to show and how both buttons look: whether an enabled input method
 * belongs to this package, and whether the app is the default. It runs on every resume, once
 * picker polling sees the app selected, and after some clicks. Setting the "SHOW_SELECT_KEY_GUIDE"
 * preference hides every overlay; the third guide's click sets it, and so does onDestroy.
 */
package net.telrevan.aimee.emoticon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class SelectKeyboardActivity extends BaseActivity {

    /**
     * Overlays; refreshGuideState shows at most one of them at a time.
     */
    @ViewById
    View keyboardSelectGuide1, keyboardSelectGuide2, keyboardSelectGuide3;
    @ViewById
    View openKeyboardGuide1, openKeyboardGuide2, openKeyboardGuide3;
    @ViewById
    ImageView backImage;

    @ViewById
    ImageView indicatorDot1, indicatorDot2, indicatorDot3;
    @ViewById
    TextView selectKeyboardButton, openKeyboardButton;
    @ViewById
    ViewPager guideViewPager;
    @ViewById
    LinearLayout courseLayout;
    List<View> pageViews;
    /**
     * These are parallel arrays indexed by page; initPages loops over the length of this one, so
     * the other two must be at least as long, and the indicator handling covers only three pages.
     */
    String[] pageBackgroundColors = {"#c5fcff", "#fffcc9", "#dafcdd"};

    int[] pageImageResIds = {R.drawable.k_guidepage2, R.drawable.k_guidepage1, R.drawable.k_guidepage3};

    int[] pageTextResIds = {R.string.kb_info_3, R.string.kb_info_5, R.string.kb_info_6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from the generated onViewChanged, after the fields are bound, so guideViewPager and
     * the dots are non-null here when the layout has them.
     */
    @AfterViews
    void initPages() {
        pageViews = new ArrayList<View>();
        for (int i = 0; i < pageBackgroundColors.length; i++) {
            // Inflated with no parent so that the pager attaches each view itself in
            // instantiateItem.
            View view = LayoutInflater.from(this).inflate(R.layout.k_select_keyboard_item,
                    null);
            LinearLayout item_bg = view.findViewById(R.id.item_bg);
            ImageView item_image = view.findViewById(R.id.item_image);
            TextView item_content = view.findViewById(R.id.item_content);
            // Color.parseColor throws IllegalArgumentException on a malformed color string.
            item_bg.setBackgroundColor(Color.parseColor(pageBackgroundColors[i]));
            item_image.setImageResource(pageImageResIds[i]);
            item_content.setText(getString(pageTextResIds[i]));
            pageViews.add(view);
        }
        guideViewPager.setAdapter(new MyPagerAdapter(pageViews));
        guideViewPager.setCurrentItem(0);
        guideViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        // All three dots are reset first, then only the selected one is
                        // highlighted; for example, swiping to page 1 lights indicatorDot2, and a
                        // position above 2 would leave none lit.
                        indicatorDot1.setImageResource(R.drawable.k_spot);
                        indicatorDot2.setImageResource(R.drawable.k_spot);
                        indicatorDot3.setImageResource(R.drawable.k_spot);
                        switch (arg0) {
                            case 0:
                                indicatorDot1.setImageResource(R.drawable.k_spot_click);
                                break;
                            case 1:
                                indicatorDot2.setImageResource(R.drawable.k_spot_click);
                                break;
                            case 2:
                                indicatorDot3.setImageResource(R.drawable.k_spot_click);
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
    }

    /**
     * One handler for every wired view, dispatched by view ID; the IDs are the layout IDs bound in
     * the generated subclass, not the field names.
     */
    @Click
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_keyboard:
                // The picker is opened only when the input method is enabled but not yet the
                // default; otherwise the click does nothing and logs nothing.
                if (isKeyboardEnabled() && !isKeyboardSelected()) {
                    FBEvent.logEvent(FBEventTypes.Keyboad_WelcomePage_GetAiMee);
                    showKeyboardPicker();
                }
                break;
            case R.id.k_back:
                FBEvent.logEvent(FBEventTypes.Keyboad_WelcomePage_Back);
                finish();
                break;
            case R.id.open_keyboard:
                openInputMethodSettings();
                break;
            case R.id.open_keyboard_guide1:
                openInputMethodSettings();
                break;
            case R.id.open_keyboard_guide2:
                showKeyboardPicker();
                // This runs as soon as the picker opens, before the user chooses; the polling in
                // showKeyboardPicker refreshes again once the choice takes effect.
                refreshGuideState();
                break;
            case R.id.open_keyboard_guide3:
                // Once this flag is set, every refresh hides all overlays; the caller receives
                // RESULT_CANCELED.
                SharedPreferencesManager.getInstance().putBoolean("SHOW_SELECT_KEY_GUIDE", true);
                refreshGuideState();
                this.setResult(RESULT_CANCELED);
                finish();
            default:
                break;
        }

    }


    //	触发打开按键配置列表
    public void openInputMethodSettings() {
        // The user enables the keyboard on a system screen, and the new state is picked up by
        // refreshGuideState in onResume on return.
        Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
        startActivity(intent);
    }

    //选择出入法
    public void showKeyboardPicker() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();

        // Polls on the UI thread through the button's handler, first after 500 ms and then every
        // 500 ms, rescheduling itself until isKeyboardSelected returns true.
        selectKeyboardButton.postDelayed( new Runnable(){
            @Override
            public void run() {
                //如果输入法已经选择，则刷新引导
                if(isKeyboardSelected()){
                    refreshGuideState();
                }else{
                    //否则500毫秒后再检查
                    selectKeyboardButton.postDelayed (this, 500 );
                }
            }
        },500);
    }

    /**
     * Returns true if any enabled input method's package equals this app's package; the loop has
     * no early exit, but that does not change the result.
     */
    public boolean isKeyboardEnabled() {
        boolean isEnabled = false;
        String packageName = getPackageName();
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = im.getEnabledInputMethodList();
        for (final InputMethodInfo info : list) {
            if (info.getPackageName().equals(packageName)) {
                isEnabled = true;
            }
        }
        return isEnabled;
    }

    public boolean isKeyboardSelected() {
        boolean result = Util.isDefaultInputMethod(SelectKeyboardActivity.this);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Print.i("BaseActivity", "BaseActivity", "onResume");
        refreshGuideState();
    }

    private void refreshGuideState() {
        // All overlays are hidden first so at most one shows: flag set gives none, not enabled
        // gives guide 1, enabled but not default gives guide 2, enabled and default gives guide 3.
        keyboardSelectGuide1.setVisibility(View.GONE);
        keyboardSelectGuide2.setVisibility(View.GONE);
        keyboardSelectGuide3.setVisibility(View.GONE);
        boolean hasSeenGuide = SharedPreferencesManager.getInstance().getBoolean("SHOW_SELECT_KEY_GUIDE");
        if(!hasSeenGuide){
            if(isKeyboardEnabled()){
                if(isKeyboardSelected()){
                    //显示第三个引导
                    keyboardSelectGuide3.setVisibility(View.VISIBLE);
                }else{
                    keyboardSelectGuide2.setVisibility(View.VISIBLE);
                }
            }else {
                keyboardSelectGuide1.setVisibility(View.VISIBLE);
            }
        }


        // k_button1 with a "done" text marks a finished step; the select button shows done only
        // when the keyboard is both enabled and default.
        if (isKeyboardEnabled()) {
            openKeyboardButton.setBackgroundResource(R.drawable.k_button1);
            openKeyboardButton.setText(R.string.btn_choose_kb_done);

            selectKeyboardButton.setText(R.string.btn_choose_kb2);
            if (isKeyboardSelected()) {
                selectKeyboardButton.setBackgroundResource(R.drawable.k_button1);
                selectKeyboardButton.setText(R.string.btn_choose_kb2_done);
            } else {
                selectKeyboardButton.setBackgroundResource(R.drawable.k_button);
            }
        } else {
            openKeyboardButton.setText(R.string.btn_choose_kb1);
            selectKeyboardButton.setText(R.string.btn_choose_kb2);
            openKeyboardButton.setBackgroundResource(R.drawable.k_button);
            selectKeyboardButton.setBackgroundResource(R.drawable.k_button);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Print.i("BaseActivity", "BaseActivity", "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Print.i("BaseActivity", "BaseActivity", "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag on destroy too means any later refresh that reads it shows no overlays,
        // even if the third guide was never tapped.
        SharedPreferencesManager.getInstance().putBoolean("SHOW_SELECT_KEY_GUIDE", true);
    }


    /**
     * Pager adapter over a fixed list of prebuilt views; each page's key object is the view
     * itself, so isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public MyPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view, and destroyItem removes that same instance, so a page can be
            // detached and added again as the pager scrolls.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }
}
