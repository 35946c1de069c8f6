/*
 * A toolbar with an edit and a share action from menu_title, set up from TitleView XML attributes.
 * Clicks go to one TitleOnClickListener. The constructor reads the attributes, then runs
 * initToolbar, which looks up both menu items before any setter uses them. Each action shows its
 * icon when one is given and its title otherwise. With no listener, the navigation button finishes
 * the hosting Activity.
 */
package net.telrevan.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import net.telrevan.aimee.R;

public class CustomToolbar extends Toolbar {
    /**
     * Values read from XML. A missing title falls back to the app-name string, and a missing icon
     * to 0, meaning use the title.
     */
    boolean rightVisible;
    int rightTitleRes;
    int rightIconRes;
    boolean shareVisible;
    int shareTitleRes;
    int shareIconRes;


    Context context;
    MenuItem shareItem;
    MenuItem editItem;
    public TitleOnClickListener listener;

    /**
     * When false, the toolbar keeps whatever background its style gives.
     */
    boolean useDefaultBackground = true;

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        rightVisible = attributes.getBoolean(R.styleable.TitleView_rightViewVisiable, false);
        rightTitleRes = attributes.getResourceId(R.styleable.TitleView_rightTitle, R.string.mojipop_app_name);
        rightIconRes = attributes.getResourceId(R.styleable.TitleView_rightIcon, 0);

        shareVisible = attributes.getBoolean(R.styleable.TitleView_shareViewVisiable, false);
        shareTitleRes = attributes.getResourceId(R.styleable.TitleView_shareTitle, R.string.mojipop_app_name);
        shareIconRes = attributes.getResourceId(R.styleable.TitleView_shareIcon, 0);

        useDefaultBackground = attributes.getBoolean(R.styleable.TitleView_use_default_background, true);
        attributes.recycle();

        initToolbar();
    }

    private void initListeners() {
        setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                // The click handlers read the listener field at click time, so setTitleListener
                // may be called after inflation. Every menu item click is reported as handled,
                // even for ids other than edit and share.
                if (id == R.id.action_edit) {
                    if (listener != null) {
                        listener.setRightViewListener();
                    }
                } else if (id == R.id.action_share) {
                    if (listener != null) {
                        listener.setRightViewShareListener();
                    }
                }

                return true;
            }
        });

        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the view's context is cast to Activity, so it must then be an
                // Activity or the cast throws.
                if (listener != null) {
                    listener.setLeftViewListener();
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void initToolbar() {
        if (useDefaultBackground) {
            //设置背景色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.setBackgroundResource(R.color.white);
                this.setElevation(getResources().getDimension(R.dimen.dimen_4_dip));
            } else {
                this.setBackgroundResource(R.drawable.navigation_bar);
            }
        }

        //设置右边图标
        inflateMenu(R.menu.menu_title);
        // Both items are cached here, and every setter below goes through them, so the setters
        // only work once initToolbar has run.
        shareItem = getMenu().findItem(R.id.action_share);
        editItem = getMenu().findItem(R.id.action_edit);

        //初始化监听事件
        initListeners();

        //初始化数据
        setRightViewVisiable(rightVisible);
        setRightViewShareVisiable(shareVisible);

        // An icon from XML wins over the title. For example, with rightIcon unset the item shows
        // the rightTitle text, or the app name if that is unset too.
        if (rightIconRes != 0) {
            setRightIcon(rightIconRes);
        } else {
            setRightContent(rightTitleRes);
        }

        if (shareIconRes != 0) {
            setRightIconShare(shareIconRes);
        } else {
            setRightContentShare(shareTitleRes);
        }
    }

    public void setRightContent(int res) {
        editItem.setTitle(res);
    }

    public void setRightContent(CharSequence res) {
        editItem.setTitle(res);
    }

    public void setRightContentShare(int res) {
        shareItem.setTitle(res);
    }

    public void setRightContentShare(CharSequence res) {
        shareItem.setTitle(res);
    }

    public void setRightIcon(int res) {
        editItem.setIcon(res);
    }

    public void setRightIconShare(int res) {
        shareItem.setIcon(res);
    }

    /**
     * Only View.VISIBLE shows the item; INVISIBLE, GONE and any other value hide it.
     */
    public void setRightViewShareVisiable(int visiable) {
        if (visiable == VISIBLE) {
            shareItem.setVisible(true);
        } else {
            shareItem.setVisible(false);
        }
    }

    public void setRightViewShareVisiable(boolean flag) {
        shareItem.setVisible(flag);
    }

    public void setRightViewVisiable(int visiable) {
        if (visiable == VISIBLE) {
            editItem.setVisible(true);
        } else {
            editItem.setVisible(false);
        }
    }

    public void setRightViewVisiable(boolean flag) {
        editItem.setVisible(flag);
    }

    public void setTitleListener(TitleOnClickListener listener) {
        this.listener = listener;
    }

    public interface TitleOnClickListener {
        void setRightViewShareListener();

        void setRightViewListener();

        void setLeftViewListener();
    }

}
