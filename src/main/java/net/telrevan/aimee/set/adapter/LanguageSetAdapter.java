/*
 * Shows a list of language names and marks the selected one with a drawable on the right. Rows
 * reuse a ViewHolder kept in the view tag, and setList replaces the content with a copy of the
 * caller's items.
 */
package net.telrevan.aimee.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.set.entity.local.LanguageBean;

public class LanguageSetAdapter extends BaseAdapter {

	public Context mContext;
	
	private LayoutInflater inflater;
	
	/**
	 * Owned by the adapter; setList copies into it rather than keeping the caller's list.
	 */
	private List<LanguageBean> Items = new ArrayList<LanguageBean>();
	
	public LanguageSetAdapter(Context context){
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public Object getItem(int position) {
		return Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.set_language_item, null);
			viewHolder.set_language_name = (TextView)convertView.findViewById(R.id.set_language_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LanguageBean languageBean = Items.get(position);
		viewHolder.set_language_name.setText(languageBean.languageName);
		// The else branch clears the drawable, so a recycled row that last showed the selection
		// does not keep it.
		if (languageBean.isCurrentSelected) {
			viewHolder.set_language_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.a_setup_language_selected, 0);
		} else {
			viewHolder.set_language_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
		}
		return convertView;
	}
	
	/**
	 * Clears the list, then copies in the given items; no change notification is sent here, so the
	 * view updates only after notifyDataSetChanged is called.
	 */
	public void setList(List<LanguageBean> Items) {
		this.Items.clear();
		this.Items.addAll(Items);
	}
	
	class ViewHolder{
		public TextView set_language_name;
	}
	
}
