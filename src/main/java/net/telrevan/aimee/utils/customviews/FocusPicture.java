/*
 * Lays out a ViewPager with a title, a tag area and a dot row, and shows URL images in it as an
 * endlessly looping banner. The constructor reads two styled attributes (whether to auto-play and
 * the dot drawable) and inflates the layout. A Handler runs auto-scrolling through numbered
 * messages. The page-change listener drives the Handler: it stops scrolling on a drag, restarts it
 * when idle, and syncs the current position so the timer advances from the page the user reached.
 * Image taps go to a single optional IClickListener.
 */
package net.telrevan.aimee.utils.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.view.CachedImageView;

public class FocusPicture extends RelativeLayout {
    private Context context;

    /**
     * Gap between automatic page advances, in milliseconds. It is static, so every instance shares
     * it.
     */
    protected static int delayMillis = 3000;

    private RelativeLayout tagLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private LinearLayout dotLayout;
    private List<String> imageUrls;

    private int dotResId;
    private int imageCount;
    private ImageView[] dotViews;
    private boolean autoPlay;
    /**
     * Raw pager index, not an image index. It grows without wrapping, and the adapter maps it back
     * with a modulo.
     */
    private int currentPosition = 0;

    public FocusPicture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusPicture(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.FocusPicture);
        // Attributes are read by index into R.styleable.FocusPicture: 0 is auto-play (default
        // false) and 1 is the dot drawable (default daopoint).
        autoPlay = ta.getBoolean(
                0, false);
        dotResId = ta.getResourceId(1, R.drawable.daopoint);
        ta.recycle();
        this.context = context;
        initView();
        initData();
        initListeners();
    }

    private void initView() {
        // The view is inflated with no parent and then added by addView, so the root's own layout
        // params from XML are not applied against this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.focus_picture,
                null);

        viewPager = (ViewPager) view.findViewById(R.id.focus_picture_viewpager);
        tagLayout = (RelativeLayout) view.findViewById(R.id.focus_picture_tag);
        titleView = (TextView) view.findViewById(R.id.focus_picture_title);
        dotLayout = (LinearLayout) view.findViewById(R.id.focus_picture_dot);

        addView(view);
    }

    private void initData() {
    }

    private void initListeners() {
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignore messages once the context has been cleared.
            if(context == null) return;
            switch (msg.what) {

                case 1:// move to the next picture
                    // Drop any pending advance first, so only one delayed advance is queued at a
                    // time.
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }

                    // Move one page forward and queue the next advance after delayMillis. This
                    // keeps the 3000 ms cycle running until a message 2 removes it.
                    currentPosition++;
                    viewPager.setCurrentItem(currentPosition);
                    handler.sendEmptyMessageDelayed(1, delayMillis);
                    break;
                case 2:// stop auto scrolling
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }

                    break;
                // Restart after idle by queueing an advance. It does not clear pending ones,
                // unlike case 1.
                case 3:
                    handler.sendEmptyMessageDelayed(1, delayMillis);
                    break;
                // Adopt the page index sent from onPageSelected, so the next advance continues
                // from a swiped-to page.
                case 4:
                    currentPosition = msg.arg1;
                    break;
            }
        }
    };

    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A huge count lets the pager scroll on with no end. instantiateItem wraps the index
            // onto the real list.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            final CachedImageView imageView = new CachedImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String imgUrl = null;
            // With no images, imgUrl stays null and the default picture is used. This also avoids
            // a modulo by zero.
            if (imageCount != 0) {
                // Example: imageCount 3 and position 7 gives 7 % 3 = 1, so the second URL is used.
                imgUrl = imageUrls.get(position % imageCount);
            }
            if (TextUtils.isEmpty(imgUrl)) {
                imageView.setImageResource(R.drawable.topic_default);
            } else {
                imageView.loadImage(imgUrl, R.drawable.topic_default, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean success) {
                        // On a failed load, fall back to the same default picture used for empty
                        // URLs.
                        if (!success)
                            imageView.setImageResource(R.drawable.topic_default);
                    }
                });
            }
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Taps are ignored while no listener is set.
                    if (mListener != null)
                        mListener.onImageClick();
                }
            });
            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }

    }

    class NoticeOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

            // States 0, 1 and 2 are ViewPager's idle, dragging and settling.
            switch (state) {
                case 0:// idle
                    // Resume auto-scrolling once the pager comes to rest.
                    handler.sendEmptyMessage(3);
                    break;
                case 1:// dragged by hand
                    // Stop auto-scrolling while the user drags.
                    handler.sendEmptyMessage(2);
                    break;
                case 2:// settling
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Every dot gets the same drawable. Only the enabled flag marks which one is current.
            for (int i = 0; i < dotViews.length; i++) {
                // Example: with 3 images and pos 5, dot 2 is enabled and dots 0 and 1 are
                // disabled.
                if (i == pos % imageCount) {
                    dotViews[i].setBackgroundResource(dotResId);
                    dotViews[i].setEnabled(true);
                } else {
                    dotViews[i].setBackgroundResource(dotResId);
                    dotViews[i].setEnabled(false);
                }
            }

            // Send the selected index through the Handler as arg1, where case 4 stores it as
            // currentPosition.
            handler.sendMessage(Message
                    .obtain(handler, 4, pos, 0));
        }

    }

    private IClickListener mListener;

    public void setmListener(IClickListener mListener) {
        this.mListener = mListener;
    }

    public interface IClickListener {
        void onImageClick();
    }

}
