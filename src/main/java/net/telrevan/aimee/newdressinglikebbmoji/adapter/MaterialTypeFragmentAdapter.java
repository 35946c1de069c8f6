/*
 * Supplies a view pager with fragments from a list it is given, and builds text tabs that show
 * each category's description. getTabView inflates a tab and styles it through setTabImage. The
 * selected tab uses colour C9 and the others a fixed translucent black, and setTabImage can
 * restyle a tab when the selection changes.
 */
package net.telrevan.aimee.newdressinglikebbmoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIDressingCate;

public class MaterialTypeFragmentAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Fragment>fragments;
    /**
     * This has no default value, so the caller must pass a non-null list: setTabImage reads its
     * size.
     */
    private  List<UIDressingCate>cates;
    public MaterialTypeFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<UIDressingCate>cates) {
        super(fm);
        this.context=context;
        this.fragments=fragments;
        this.cates=cates;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page gets a text title. Tab content comes from getTabView.
        return null;
    }

    @Override
    public int getCount() {
        // The page count follows the fragments, not the categories.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    public View getTabView(int position,int currentPosition){
        // The layout is inflated with no parent, so its root layout parameters apply only after
        // the tab layout attaches the view.
        View v= LayoutInflater.from(context).inflate(R.layout.material_type_tablayout_item,null);
        boolean isCurrent=(currentPosition==position);
        setTabImage(position, isCurrent, false, v);
        return v;
    }
    public void setTabImage(int position, boolean isCurrent, boolean isRed, View v) {
        final TextView tv_name = (TextView) v.findViewById(R.id.tab_name);
        // Positions past the end of cates keep the layout's default text and colour.
        if (cates.size() > position) {
            UIDressingCate cate = cates.get(position);
            tv_name.setText(cate.getDescription());
            if (isCurrent) {
                tv_name.setTextColor(context.getResources().getColor(R.color.C9));
            } else {
                // This is an ARGB colour: black with alpha 0x61, roughly 38% opaque.
                tv_name.setTextColor(0x61000000);
            }
        }
    }
}
