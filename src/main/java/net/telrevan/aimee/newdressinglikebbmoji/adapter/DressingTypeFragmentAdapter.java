/*
 * Supplies a view pager with fragments from a list it is given, and builds a tab view for each
 * page that shows only an icon. getTabView inflates a tab and styles it through setTabImage.
 * Because setTabImage is public, it can restyle an existing tab view when the selection changes.
 */
package net.telrevan.aimee.newdressinglikebbmoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.view.CachedImageView;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIDressingCate;

public class DressingTypeFragmentAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Fragment>fragments;
    /**
     * The empty list is only a starting value: the constructor always replaces it with the
     * caller's list.
     */
    private  List<UIDressingCate>cates=new ArrayList<>();
    public DressingTypeFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<UIDressingCate>cates) {
        super(fm);
        this.context=context;
        this.fragments=fragments;
        this.cates=cates;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page gets a text title. Tab content comes from the views that getTabView builds.
        return null;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, not the category list. Positions with no
        // category are handled by the size check in setTabImage.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    public View getTabView(int position,int currentPosition){
        // The layout is inflated with no parent, so its root layout parameters take effect only
        // once the tab layout attaches the view.
        View v= LayoutInflater.from(context).inflate(R.layout.dressing_type_tablayout_item,null);
        boolean isCurrent=(currentPosition==position);
        setTabImage(position, isCurrent, false, v);
        return v;
    }
    public void setTabImage(int position, boolean isCurrent, boolean isRed, View v) {
        final CachedImageView iv = (CachedImageView) v.findViewById(R.id.tab_imageView);
        final ImageView red = (ImageView) v.findViewById(R.id.tab_redpoint);
        // Positions at or past the end of cates leave the view as inflated. For example, with 3
        // categories, position 3 keeps the layout's default icon and red-dot state.
        if (cates.size() > position) {
            UIDressingCate cate = cates.get(position);
            // The red dot shows only for state 1; any other state hides it.
            if(cate.getState()==1){
                red.setVisibility(View.VISIBLE);
            } else
            red.setVisibility(View.GONE);
            // The selected tab uses the category's click icon, and every other tab uses its normal
            // icon.
            if (isCurrent) {
                iv.setImageResource(cate.getClickIcon());
            } else {
                iv.setImageResource(cate.getNormalIcon());
            }
        }
    }
}
