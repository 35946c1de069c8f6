/*
 * A single-action title toolbar. It reads the edit item's visibility, title and icon from
 * TitleView attributes and always sets a colorPrimary background. Edit and navigation clicks go to
 * its own TitleOnClickListener. The constructor reads the attributes, then runs initToolbar, which
 * caches the edit item that every setter uses.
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

public class CustomToolbarFeed extends Toolbar {
    boolean rightVisible;
    int rightTitleRes;
    int rightIconRes;


    Context context;
    MenuItem editItem;
    public TitleOnClickListener listener;

    public CustomToolbarFeed(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public CustomToolbarFeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        // A missing title falls back to the app-name string; a missing icon is 0, which makes
        // initToolbar use the title.
        rightVisible = attributes.getBoolean(R.styleable.TitleView_rightViewVisiable, false);
        rightTitleRes = attributes.getResourceId(R.styleable.TitleView_rightTitle, R.string.mojipop_app_name);
        rightIconRes = attributes.getResourceId(R.styleable.TitleView_rightIcon, 0);
        attributes.recycle();

        initToolbar();
    }

    private void initListeners() {
        setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                // Only the edit item calls back, and the listener is read at click time. Clicks on
                // any other item are still reported as handled.
                if (id == R.id.action_edit) {
                    if (listener != null) {
                        listener.setRightViewListener();
                    }
                }

                return true;
            }
        });

        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the context is cast to Activity and finished, so it must then
                // be an Activity.
                if (listener != null) {
                    listener.setLeftViewListener();
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void initToolbar() {
        //设置背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setBackgroundResource(R.color.colorPrimary);
            this.setElevation(getResources().getDimension(R.dimen.dimen_4_dip));
        } else {
            this.setBackgroundResource(R.drawable.navigation_bar);
        }

        //设置右边图标
        inflateMenu(R.menu.menu_title);
        editItem = getMenu().findItem(R.id.action_edit);

        //初始化监听事件
        initListeners();

        //初始化数据
        setRightViewVisiable(rightVisible);

        if (rightIconRes != 0) {
            setRightIcon(rightIconRes);
        } else {
            setRightContent(rightTitleRes);
        }
    }

    public void setRightContent(int res) {
        editItem.setTitle(res);
    }

    public void setRightContent(CharSequence res) {
        editItem.setTitle(res);
    }

    public void setRightIcon(int res) {
        editItem.setIcon(res);
    }

    /**
     * Only View.VISIBLE shows the item; INVISIBLE, GONE and any other value hide it.
     */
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
        void setRightViewListener();

        void setLeftViewListener();
    }

}
