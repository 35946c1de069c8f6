/*
 * Paged carousel on a ViewPager. populate inflates one page per Info layout id. In cycle mode with
 * two or more infos it also adds a copy of the last page in front and a copy of the first page at
 * the end. onPageSelected maps a copy to its real page, and onPageScrollStateChanged jumps there
 * without animation once scrolling is idle. Auto-play runs through autoScrollTask and the handler:
 * the task sends advanceWhat or restartWhat, and each message reposts the task after delay.
 * Attaching starts the task and detaching cancels it.
 */
package net.telrevan.aimee.emoticon.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;

public class CycleViewPager extends FrameLayout implements
        ViewPager.OnPageChangeListener {
    private List<Info> infos;
    private ImageCycleViewListener listener;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private Context context;
    private int advanceWhat = 100;//自动播放消息What
    private int restartWhat = 101;//重新播放消息What
    private Handler handler;//消息处理

    private List<View> pageViews = new ArrayList<>();//页面列表
    private boolean scrolling = false;//滚动中
    private boolean cycleEnabled = true;//是否循环
    private boolean wheelEnabled = true;//是否自动播放
    private int delay = 4000;//自动播放停留毫秒
    private int currentPosition = 0;//当前停留页
    /**
     * Set on each auto-advance and whenever scrolling goes idle; autoScrollTask compares against
     * it so a recent user scroll postpones the next advance.
     */
    private long lastScrollTime = 0;
    /**
     * First page view that holds a view with id rlt_loading, or null when none does; set in
     * populate.
     */
    RelativeLayout loadingLayout;

    public CycleViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    //初始化view
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_cycle_view, this,
                true);
        viewPager = (ViewPager) findViewById(R.id.cycle_view_pager);

        // Built without a Looper argument, so it handles messages on the thread that constructs
        // this view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == advanceWhat && CycleViewPager.this.pageViews.size() > 0) {
                    if (!CycleViewPager.this.scrolling) {
                        // Next index, wrapped with modulo. With infos A, B, C the pages are [C, A,
                        // B, C, A]. From page 3 it goes to page 4, which onPageSelected maps back
                        // to page 1.
                        int position = (CycleViewPager.this.currentPosition + 1) % CycleViewPager.this.pageViews.size();
                        viewPager.setCurrentItem(position, true);
                    }
                    // Runs even while the user drags: the page change is skipped, but the timer is
                    // still reset and reposted.
                    lastScrollTime = System.currentTimeMillis();
                    // Removing first drops any pending copy, so this repost replaces it rather
                    // than adding a second one.
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, CycleViewPager.this.delay);
                } else if (msg.what == restartWhat && CycleViewPager.this.pageViews.size() > 0) {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, CycleViewPager.this.delay);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-play on reattach only when it is enabled and pages exist.
        if (wheelEnabled && pageViews.size() > 0) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the pending task and both message kinds so nothing fires while detached.
        handler.removeCallbacks(autoScrollTask);
        handler.removeMessages(advanceWhat);
        handler.removeMessages(restartWhat);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // While dragging, advance messages leave the page alone but still reschedule the task.
            scrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            lastScrollTime = System.currentTimeMillis();
            // Without animation, swaps a copy page for the real page chosen in onPageSelected; on
            // a real page this is already the current item, so nothing moves.
            viewPager.setCurrentItem(currentPosition, false);
            scrolling = false;
        } else {
            scrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        int newPosition = pageViews.size() - 1;
        this.currentPosition = position;
        if (cycleEnabled) {
            // With two infos the pages are [B, A, B, A]: page 0 maps to page 2 and page 3 maps to
            // page 1. The size check keeps a single page, which is both first and last, at 0.
            if (position == 0) {
                if (pageViews.size() > 1) {
                    currentPosition = newPosition - 1;
                }
            } else if (position == newPosition) {
                currentPosition = 1;
            }
        }
    }

    public void populate(List<Info> newInfos, int newCurrentPosition) {
        // Null or empty input hides the view and returns before clearing, so the previous pages
        // stay in place.
        if (null == newInfos || newInfos.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        pageViews.clear();

        this.infos = newInfos;
        // A single info gets no copies even in cycle mode, so pageViews then holds one entry.
        if (cycleEnabled && newInfos.size() > 1) {
            View view;
            view = LayoutInflater.from(context).inflate(
                    infos.get(infos.size() - 1).getValue(), CycleViewPager.this, false);
            pageViews.add(view);

            for (int i = 0; i < infos.size(); i++) {
                pageViews.add(LayoutInflater.from(context).inflate(
                        infos.get(i).getValue(), CycleViewPager.this, false));
            }
            pageViews.add(LayoutInflater.from(context).inflate(
                    infos.get(0).getValue(), CycleViewPager.this, false));

            // Page 1 is the first real page, after the leading copy.
            currentPosition = 1;
        } else {
            currentPosition = 0;
            for (int i = 0; i < infos.size(); i++) {
                pageViews.add(LayoutInflater.from(context).inflate(
                        infos.get(i).getValue(), CycleViewPager.this, false));
            }
        }

        if (null == pageViews || pageViews.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < pageViews.size(); i++) {
            loadingLayout = (RelativeLayout) pageViews.get(i).findViewById(R.id.rlt_loading);
            if (loadingLayout != null)
                break;
        }

        adapter = new ViewPagerAdapter();
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);

        // The start index is checked against pageViews.size(), then moved past the leading copy in
        // cycle mode. With infos A, B, C, a request for 2 shows page 3, which is C.
        if (newCurrentPosition < 0 || newCurrentPosition >= pageViews.size()) {
            newCurrentPosition = 0;
        }
        if (cycleEnabled) {
            newCurrentPosition++;
        }

        viewPager.setCurrentItem(newCurrentPosition);
        // Starts auto-play after every populate, even if setWheel(false) was called earlier.
        setWheel(true);
    }

    public void setCycle(boolean cycle) {
        // Read by populate when it shapes the page list, and later by onPageSelected and the click
        // handler, so set it before setData or populate.
        this.cycleEnabled = cycle;
    }

    //直接关联list
    public void setData(List<Info> newInfos) {
        populate(newInfos, 0);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * This leaves cycleEnabled as set by setCycle; populate itself calls setWheel at the end.
     */
    public void setWheel(boolean wheel) {
        this.wheelEnabled = wheel;
        if (wheel) {
            // With false nothing is posted; a task already pending does nothing when it runs,
            // since run checks wheelEnabled.
            handler.postDelayed(autoScrollTask, delay);
        }
    }

    final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (context == null)
                return;
            if (wheelEnabled) {
                // With the default delay of 4000 the threshold is 3500 ms. If scrolling went idle
                // 1000 ms ago, 1000 is not above 3500, so restartWhat reposts the task instead of
                // advancing.
                if (System.currentTimeMillis() - lastScrollTime > delay - 500) {
                    handler.sendEmptyMessage(advanceWhat);
                } else {
                    handler.sendEmptyMessage(restartWhat);
                }
            }
        }
    };

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Only removes the view from the pager; pageViews keeps it, so instantiateItem can add
            // the same instance again.
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a
            // change.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            // Clicks report currentPosition, not this view's own page. In cycle mode with several
            // infos the leading copy offsets pages by one, e.g. page 2 reports infos[1]. Otherwise
            // the index is used directly.
            if (null != listener) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cycleEnabled && infos.size() > 1) {
                            listener.onItemClick(infos.get(currentPosition - 1), currentPosition - 1);
                        } else {
                            listener.onItemClick(infos.get(currentPosition), currentPosition);
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

    }

    public void setmImageCycleViewListener(ImageCycleViewListener listener) {
        // Read only when pages are instantiated, so it must be set before populate for clicks to
        // be wired.
        this.listener = listener;
    }

    public interface ImageCycleViewListener {

        void onItemClick(CycleViewPager.Info info, int position);
    }

    /**
     * 封装滚动页面的布局信息
     *
     */
    public static class Info {
        /**
         * Layout resource id that populate inflates as one page.
         */
        private int value = 0;

        public Info(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
