/*
 * Lists locations grouped by the first char of each item's mCountryNameSortLetter, with a letter
 * header above the first item of each group. As a SectionIndexer, a section is that char taken as
 * an int. getPositionForSection finds a group's first item by a linear scan, so the list has to be
 * sorted by sort letter for headers and dividers to fall right. The phone code view is always
 * hidden here.
 */
package net.telrevan.aimee.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.set.entity.local.LocationBase;

public class CountryAdapter extends BaseAdapter implements SectionIndexer
{
	/**
	 * Replaced, not copied, by updateListView; each item needs a non-empty mCountryNameSortLetter,
	 * or the section lookups throw.
	 */
	public List<LocationBase> list = new ArrayList<LocationBase>();

	private Context mContext;
	
	public CountryAdapter(Context mContext)
	{
		super();
		this.mContext = mContext;
	}

	public void updateListView(List<LocationBase> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}
	
	public int getCount()
	{
		return this.list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2)
	{
		ViewHolder viewHolder = null;
		LocationBase locationBean = list.get(position);
		
		if (view == null) 
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.set_country_listview_item, null);
			
			viewHolder.country = (TextView) view.findViewById(R.id.country);			
			viewHolder.tel_code = (TextView) view.findViewById(R.id.tel_code);
			viewHolder.catalog_letter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.catalog_layout);
			viewHolder.ivLine = (ImageView) view.findViewById(R.id.iv_line);
			viewHolder.top_item_line = (ImageView) view.findViewById(R.id.top_item_line);

			view.setTag(viewHolder);
		} 
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		int section = getSectionForPosition(position);
		try {
			// Hides the divider under a row when the next row opens a new group. Example with sort
			// letters A, A, B: at position 1 the next row is the first B, so the divider is
			// hidden; at position 0 the next row is not a group start, so it shows.
			if(position + 1 < list.size() && (position + 1) == getPositionForSection(getSectionForPosition(position + 1))){
				viewHolder.ivLine.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.ivLine.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// The top line is hidden only on the first row; both branches are set because views are
		// recycled.
		if(position == 0){
			viewHolder.top_item_line.setVisibility(View.GONE);
		}else{
			viewHolder.top_item_line.setVisibility(View.VISIBLE);
		}
		// Shows the header only on the row where its group begins, using that row's sort letter.
		if(position == getPositionForSection(section))
		{
			viewHolder.linearLayout.setVisibility(View.VISIBLE);
			viewHolder.catalog_letter.setText(locationBean.mCountryNameSortLetter);
		} 
		else 
		{
			viewHolder.linearLayout.setVisibility(View.GONE);
		}
		viewHolder.country.setText(locationBean.name);
		viewHolder.tel_code.setVisibility(View.GONE);

		return view;
	}

	final static class ViewHolder
	{
		TextView country;		
		TextView tel_code;
		TextView catalog_letter;
		ImageView ivLine,top_item_line;
		LinearLayout linearLayout;
	}

	
	private String getAlpha(String str) 
	{
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) 
		{
			return sortStr;
		}
		else 
		{
			return "#";
		}
	}
	
	
	@Override
	public Object[] getSections()
	{
		// No section objects are provided; only the int mapping is implemented.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex)
	{
		for (int i = 0; i < getCount(); i++) 
		{
			String sortStr = list.get(i).mCountryNameSortLetter;
			char firstChar = sortStr.toUpperCase().charAt(0);
			// Compares the section with the uppercased first char and returns the first match, or
			// -1 when no item is in that section.
			if (firstChar == sectionIndex) 
			{
				return i;
			}
		}
		
		return -1;
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return list.get(position).mCountryNameSortLetter.charAt(0);
	}

}
