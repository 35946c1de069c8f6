/*
 * ClassTitleAdapter fills a ClassTitleView's list with ClassTitleBean titles. getView reuses rows
 * through a ViewHolder. It gives the row at titleView.selectedPosition a grey background and
 * records it as selectedView. It shows each bean's new tip and places that tip to match the
 * measured width of the title. setData replaces the contents of the adapter's own list and then
 * refreshes the list. replaceItems alone does not refresh it.
 */
package net.telrevan.aimee.dressing.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.dressing.bean.ClassTitleBean;
import net.telrevan.aimee.dressing.view.ClassTitleView;

public class ClassTitleAdapter extends BaseAdapter {
	/**
	 * Built from the ClassTitleView's context and used to inflate each row.
	 */
	private LayoutInflater Inflater;

	/**
	 * The adapter owns this list: replaceItems copies into it instead of keeping the caller's
	 * list.
	 */
	public List<ClassTitleBean> items;

	/**
	 * Holds the most recently bound row whose position matched the selection.
	 */
	private View selectedView;

	private ClassTitleView titleView;

	public ClassTitleAdapter(ClassTitleView titleView) {
		this.titleView = titleView;
		this.Inflater = LayoutInflater.from(titleView.getContext());
		this.items = new ArrayList<ClassTitleBean>();
	}

	/**
	 * Shows these titles in place of the ones before.
	 */
	public void setData(List<ClassTitleBean> datas) {
		replaceItems(datas);
		notifyDataSetChanged();
	}

	public List<ClassTitleBean> getItems() {
		return items;
	}

	public void setSelectedView(View view) {
		this.selectedView = view;
	}


	/**
	 * 根据标题文字宽度调整“新”标记的位置
	 */
	private void alignTipToText(TextView title, ImageView newTip) {

		float tvTitleWidth = title.getPaint().measureText(title.getText().toString());
		float tvTitleSize = title.getTextSize();
		float sz1 = CrashApplicationLike.getAppContext().getResources().getDimension(R.dimen.dimen_1_dip);
		// sz1 is the pixel size of 1dp. With sz1 = 3, the maximum title width is 240px and the row
		// height is 105px. A 42px text size then gives a top margin of (105 − 42) / 2 − 12 = 19.5,
		// which becomes 19.
		int tvTitleMaxWidth = (int) (80 * sz1);
		int itemHeight = (int) (35 * sz1); //35dp
		float newTipMargin = (itemHeight - tvTitleSize) / 2.0F - 4 * sz1; //new标写该在的位置

		// This centres the tip next to short titles. With sz1 = 3 and a text width of 100, the
		// margin is (240 − 100) / 2 − 18 = 52. Titles wider than 204px (85% of 240) get a fixed
		// margin of 15 instead.
		float MarginRight = (tvTitleMaxWidth - tvTitleWidth) / 2.0F - 6 * sz1;
		if (tvTitleWidth > tvTitleMaxWidth * 0.85) {
			MarginRight = 5 * sz1;
		}

		// The cast requires the tip's parent in the row layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newTip.getLayoutParams();
		lp.rightMargin = (int) MarginRight;
		lp.topMargin = (int) newTipMargin;
		newTip.setLayoutParams(lp);
	}

	class ViewHolder {
		private TextView title;
		private ImageView newTip;
		private View divider;
		private View dividerRight;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean, so callers must read items themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position must be below items.size(), otherwise get throws.
		ClassTitleBean item = items.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = Inflater.inflate(R.layout.h_change_body_title_gallery_item, parent, false);

			holder.title = (TextView) convertView.findViewById(R.id.tv_change_body_gallery_item);
			holder.newTip = (ImageView) convertView.findViewById(R.id.iv_show_new_tip);
			holder.divider = convertView.findViewById(R.id.tv_change_body_gallery_item_div);
			holder.dividerRight = convertView.findViewById(R.id.tv_change_body_gallery_item_div_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows may hold any earlier state, so every visible property is set again on each
		// bind.
		holder.divider.setVisibility(View.VISIBLE);
		holder.dividerRight.setVisibility(View.VISIBLE);
		// Both branches set a colour, because a recycled row may still carry the previous
		// selection's grey.
		if (titleView.selectedPosition == position)
		{
			holder.title.setBackgroundColor(Color.parseColor("#e9e9e9"));
		}
		else
		{
			holder.title.setBackgroundColor(0xffffffff);
		}
		if (item.hasNewTip) {
			holder.newTip.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the tip's space, so the layout does not shift between rows with and
			// without the tip.
			holder.newTip.setVisibility(View.INVISIBLE);
		}

		holder.title.setVisibility(View.VISIBLE);
		holder.title.setText(item.title);

		// Must run after setText, since the tip position depends on the width of the current text.
		alignTipToText(holder.title, holder.newTip);


		if (titleView.selectedPosition == position) {
			setSelectedView(convertView);
		}

		return convertView;
	}

	/**
	 * Clears first, so duplicate titles come only from tempList. A null tempList makes addAll
	 * throw after the list has already been emptied.
	 */
	public void replaceItems(List<ClassTitleBean> tempList) {
		items.clear();
		items.addAll(tempList);
	}
}
