/*
 * Binds SortModel entries to rows showing a photo and a name, with a letter header shown only on
 * the first row of each letter group. A section is the char code of an entry's first sort letter,
 * and getPositionForSection finds the first entry whose uppercased first letter equals it. Headers
 * and dividers depend on these two lookups, so entries must be ordered by sort letter for each
 * header to appear once. getCount and getView use sortModels and context directly, so both must be
 * set before the list asks for rows.
 */
package net.telrevan.aimee.share.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import net.telrevan.aimee.R;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	public List<SortModel> sortModels = null;

	private Context context;

	@Override
	public int getCount() {
		return this.sortModels.size();
	}

	@Override
	public Object getItem(int position) {
		return sortModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final SortModel mContent = sortModels.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.indexable_listview_item, parent, false);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
			viewHolder.catalogLayout = (LinearLayout) convertView.findViewById(R.id.catalog_layout);
			viewHolder.ivLine = (ImageView) convertView.findViewById(R.id.iv_line);
			viewHolder.topItemLine = (ImageView) convertView.findViewById(R.id.top_item_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each entry needs a non-empty sort letter string, or charAt(0) here throws.
		int section = getSectionForPosition(position);
		try {
			// Hides the divider when the next row opens a new group. With letters A, A, B at
			// position 1, the next row's section is 'B', whose first position is 2, equal to
			// position + 1, so the line is hidden.
			if ((position + 1 < sortModels.size()) && (((position + 1) == getPositionForSection(getSectionForPosition(position + 1))))) {
				viewHolder.ivLine.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.ivLine.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The row at the top of the list gets no line above it.
		if (position == 0) {
			viewHolder.topItemLine.setVisibility(View.GONE);
		} else {
			viewHolder.topItemLine.setVisibility(View.VISIBLE);
		}

		// 根据position获取分类的首字母的Char ascii值
		if (position == getPositionForSection(section)) {
			// A header shows only when this row is the first with its letter. With A, A, B, rows 0
			// and 2 get headers and row 1 does not.
			viewHolder.catalogLayout.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(mContent.getSortLetters());
		} else {
			viewHolder.catalogLayout.setVisibility(View.GONE);
		}

		// Photo and name are set on every bind because row views are reused for other positions.
		viewHolder.photo.setImageBitmap(sortModels.get(position).getPhoto());
		viewHolder.name.setText(sortModels.get(position).getName());
		return convertView;
	}

	final static class ViewHolder {
		TextView name;
		TextView catalog;
		LinearLayout catalogLayout;
		ImageView photo;
		ImageView ivLine;
		ImageView topItemLine;

	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first letter, so 'B' gives 66, the value
		// getPositionForSection expects.
		return sortModels.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortModels.get(i).getSortLetters().toUpperCase(Locale.getDefault());
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 when no entry starts with that letter.
		return -1;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object[] getSections() {
		// Returning null gives the list no section labels to show while fast scrolling.
		return null;
	}
}
