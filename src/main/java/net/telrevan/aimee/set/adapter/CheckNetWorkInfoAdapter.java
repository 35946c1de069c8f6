/*
 * Shows a numbered list of network check results. Each row has a name, a normal or abnormal icon,
 * and a divider under it, except the last row. Rows reuse views through a ViewHolder stored as the
 * view tag. The data list is replaced by setLists or extended by addLists, and each of these then
 * refreshes the list.
 */
package net.telrevan.aimee.set.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.set.entity.local.CheckNetWorkInfoBean;

public class CheckNetWorkInfoAdapter extends BaseAdapter{
	
	public static final String TAG = "CheckNetWorkInfoAdapter";
	
	private Activity context;
	private List<CheckNetWorkInfoBean> itemLists;
	
	public CheckNetWorkInfoAdapter(Activity context){
		this.context = context;
		itemLists = new ArrayList<CheckNetWorkInfoBean>();
	}

	@Override
	public int getCount() {
		int size = 0;
		if(itemLists != null){
			size =  itemLists.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; the beans can be reached only through getItemLists.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		
		ViewHolder vh = null;
		
		if(convertView == null){
			
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.check_net_work_info_item, parent,false);
			vh.check_net_work_info_sort = (TextView) convertView.findViewById(R.id.check_net_work_info_sort);
			vh.check_net_work_info_name = (TextView) convertView.findViewById(R.id.check_net_work_info_name);
			vh.check_net_work_info_state = (ImageView) convertView.findViewById(R.id.check_net_work_info_state);
			vh.line =  convertView.findViewById(R.id.line);

			convertView.setTag(vh);
			
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		CheckNetWorkInfoBean bean = itemLists.get(position);
		
		// Rows are numbered from 1, so position 0 shows "1".
		vh.check_net_work_info_sort.setText(""+(position+1));
		vh.check_net_work_info_name.setText(bean.getName());
		if(bean.isState()){
			vh.check_net_work_info_state.setImageResource(R.drawable.networktest_normal);
		}else{
			vh.check_net_work_info_state.setImageResource(R.drawable.networktest_abnormal);
		}
		// Hides the divider on the last row only; the else branch restores it on recycled views
		// that last showed the final row.
		if(position==getCount()-1){
			vh.line.setVisibility(View.GONE);
		}else{
			vh.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	public class ViewHolder{
		public TextView check_net_work_info_sort;
		public TextView check_net_work_info_name;
		public ImageView check_net_work_info_state;
		public View line;
	}

	/**
	 * Returns the live list, so changes made through it show after the next notifyDataSetChanged.
	 */
	public List<CheckNetWorkInfoBean> getItemLists() {
		return itemLists;
	}

	public void setLists(List<CheckNetWorkInfoBean> itemLists) {
		
		// A null list is ignored and the current rows are kept, but the view is still refreshed.
		if(itemLists != null){
			this.itemLists = itemLists;
		}
		notifyDataSetChanged();
	}
	public void addLists(List<CheckNetWorkInfoBean> itemLists) {
		if(this.itemLists != null){
			this.itemLists.addAll(itemLists);
		}
		notifyDataSetChanged();
	}
}
