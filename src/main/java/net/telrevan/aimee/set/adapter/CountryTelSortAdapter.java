/*
 * Lists countries with their phone codes, grouped by the first char of mCountryNameSortLetter,
 * with a letter header above each group's first item. A section is that char taken as an int.
 * getPositionForSection scans from the top for the first item whose uppercased sort char matches,
 * so the list has to be sorted for headers and dividers to appear once per group. The entry type
 * given at construction decides whether the phone code is shown.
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
import net.telrevan.aimee.set.entity.local.CountryBean;
import net.telrevan.aimee.set.util.CommonUti;

public class CountryTelSortAdapter extends BaseAdapter implements SectionIndexer
{
	public List<CountryBean> list = new ArrayList<CountryBean>();

	private Context mContext;

	/**
	 * Compared in getView with CommonUti.ADDRESS_COUNTRY_CODE; it has to be non-null because
	 * equals is called on it.
	 */
	private String entryType;
	
	public CountryTelSortAdapter(Context mContext,String type)
	{
		super();
		this.mContext = mContext;
		this.entryType = type;
	}

	public void updateListView(List<CountryBean> list)
	{
		// Keeps the given list itself, so later changes to it show after the next
		// notifyDataSetChanged.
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
		CountryBean countryBean = list.get(position);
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
			// Example with sort letters B, C, C: at position 0 the next row is the first C, so the
			// divider is hidden and the header separates the groups; at position 1 the divider
			// stays visible.
			if(position + 1 < list.size() && (position + 1) == getPositionForSection(getSectionForPosition(position + 1))){
				viewHolder.ivLine.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.ivLine.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// An exception from the divider check is only printed, and the divider keeps whatever
			// visibility the recycled view had.
			e.printStackTrace();
		}

		if(position == 0){
			viewHolder.top_item_line.setVisibility(View.GONE);
		}else{
			viewHolder.top_item_line.setVisibility(View.VISIBLE);
		}

		// The header appears on each group's first row only and carries that row's sort letter.
		if(position == getPositionForSection(section))
		{
			viewHolder.linearLayout.setVisibility(View.VISIBLE);
			viewHolder.catalog_letter.setText(countryBean.mCountryNameSortLetter);
		} 
		else 
		{
			viewHolder.linearLayout.setVisibility(View.GONE);
		}
		viewHolder.country.setText(countryBean.countryName);
		viewHolder.tel_code.setText(countryBean.telCode);

		// The phone code is hidden for ADDRESS_COUNTRY_CODE and shown for any other entry type;
		// both branches are set because views are recycled.
		if(entryType.equals(CommonUti.ADDRESS_COUNTRY_CODE)){
			viewHolder.tel_code.setVisibility(View.GONE);
		}else {
			viewHolder.tel_code.setVisibility(View.VISIBLE);
		}
		return view;
	}

	final static class ViewHolder
	{
		TextView country;		
		TextView tel_code;
		TextView catalog_letter;
		LinearLayout linearLayout;
		ImageView ivLine,top_item_line;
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
		// Returns null; only the int section mapping is provided.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex)
	{
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = list.get(i).mCountryNameSortLetter;
			char firstChar = sortStr.toUpperCase().charAt(0);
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
