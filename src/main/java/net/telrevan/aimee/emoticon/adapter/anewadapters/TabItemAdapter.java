/*
 * Feeds a RecyclerView of emoticon theme tabs from a list of SSEmoticonThemeBean. Position 0 gets
 * a combined two-icon row (view type 1) and every later position gets a single-icon row (view type
 * 0). onCreateViewHolder picks the layout by type, and onBindViewHolder fills it, highlighting the
 * row at selectedPosition. The view tag that binding sets on each row is what this adapter, as
 * every row's click listener, later passes to onItemClick.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.utils.Print;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.view.CachedImageView;
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil;

public class TabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
	private List<SSEmoticonThemeBean> themes;
	private Context context;
	/**
	 * Row drawn as selected; as an int field it starts at 0, the first row.
	 */
	private int selectedPosition;

	@Override
	public int getItemCount()
	{
		// A null list counts as empty, so no rows are bound.
		return themes == null ? 0 : themes.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// Only position 0 of a non-empty list is type 1; for example, positions 0, 1 and 2 map to
		// types 1, 0 and 0.
		if (themes != null && themes.size() > 0)
		{
			if (position < 1)
				return 1;
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The bean is read before the switch, so position must lie within themes for both types.
		SSEmoticonThemeBean bean = themes.get(position);
		boolean selected;
		switch (getItemViewType(position))
		{
			case 0:
				MyViewHolder myHolder = (MyViewHolder) holder;

				// Reset the recycled holder to the default icon before the real icon is set below.
				myHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.k_default_icon));

				if (selectedPosition == position)
					myHolder.lineView.setVisibility(View.VISIBLE);
				else
					myHolder.lineView.setVisibility(View.GONE);


				String iconPath = bean.getIconPath();

				// The selected row switches to the active path. The path only decides whether
				// loadImage or setImageResource is used; the image itself comes from
				// LocalEmotionUtil by id and selected state.
				if (selectedPosition == position)
					iconPath = bean.getActiveIconPath();
				selected = selectedPosition == position;
				String id = String.valueOf(themes.get(position).getId());

				if (!TextUtils.isEmpty(iconPath))
				{
					Print.i("themePath", "themePath", "themePath = " + ResPathUtil.INSTANCE.getDownloadPath(iconPath));
					// The load result is ignored.
					myHolder.iconView.loadImage(null, LocalEmotionUtil.getEmotionIcon(id, selected), new CacheViewOperator.CachedImageViewListener()
					{
						@Override
						public void onFinished(boolean param)
						{

						}
					});
				} else
				{
					myHolder.iconView.setImageResource(LocalEmotionUtil.getEmotionIcon(id, selected));
				}

				// The tag is position plus one, so position 3 reports 4. Icon rows start at
				// position 1, so their tags begin at 2 and never clash with the 0 or 1 the first
				// row uses.
				myHolder.itemView.setTag(position + 1);
				break;
			case 1:
				FavouriteViewHolder favouriteViewHolder = (FavouriteViewHolder) holder;
				String themeID = String.valueOf(themes.get(position).getId());
				int tag = 1;
				if (selectedPosition == position)
				{
					// The background is set only when none is present, so an existing one is kept
					// on rebind.
					if (favouriteViewHolder.mergeLayout.getBackground() == null)
						favouriteViewHolder.mergeLayout.setBackgroundResource(R.drawable.keyboard_classification_bg);

					favouriteViewHolder.buyLayout.setVisibility(View.VISIBLE);
					// The id is compared as text. A match with -7 shows the buy line and the
					// active -7 icon and keeps tag 1; otherwise the favourite line and the active
					// -2 icon show and the tag becomes 0.
					if (themeID.equals(String.valueOf(-7)))
					{
						favouriteViewHolder.favLine.setVisibility(View.GONE);
						favouriteViewHolder.buyLine.setVisibility(View.VISIBLE);

						favouriteViewHolder.favCImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-7", true));
						favouriteViewHolder.favEImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", false));
					} else
					{
						favouriteViewHolder.favLine.setVisibility(View.VISIBLE);
						favouriteViewHolder.buyLine.setVisibility(View.GONE);

						tag = 0;
						favouriteViewHolder.favCImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-7", false));
						favouriteViewHolder.favEImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", true));
					}
				} else
				{
					// setBackground is used above JELLY_BEAN and setBackgroundDrawable on older
					// versions; either one clears the highlight.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
						favouriteViewHolder.mergeLayout.setBackground(null);
					else
						favouriteViewHolder.mergeLayout.setBackgroundDrawable(null);

					// Unselected: the buy part and both lines hide, and the favourite icon shows
					// a_my.
					favouriteViewHolder.buyLayout.setVisibility(View.GONE);

					favouriteViewHolder.favLine.setVisibility(View.GONE);
					favouriteViewHolder.buyLine.setVisibility(View.GONE);

					favouriteViewHolder.favEImage.setImageResource(R.drawable.a_my);
					tag = 0;
				}

				// These listeners are replaced on every bind. The null check lets a tap do nothing
				// when no listener was given.
				favouriteViewHolder.favCImage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (itemClickListener != null)
							itemClickListener.onFavouriteClick();
					}
				});

				favouriteViewHolder.favEImage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (itemClickListener != null)
							itemClickListener.onMyClick();
					}
				});
				// The tag is 1 only when this row is selected with theme id -7, and 0 otherwise.
				favouriteViewHolder.itemView.setTag(tag);
				break;
			default:
				break;
		}
	}

	/**
	 * Tap callbacks: the first row's two icons call onFavouriteClick and onMyClick, and whole-row
	 * taps call onItemClick with the row's tag.
	 */
	public interface OnRecyclerViewItemClickListener
	{
		void onFavouriteClick();

		void onMyClick();

		void onItemClick(int tag);
	}

	private OnRecyclerViewItemClickListener itemClickListener;

	/**
	 * The list is stored as passed, not copied.
	 */
	public TabItemAdapter(Context context, List<SSEmoticonThemeBean> themes, OnRecyclerViewItemClickListener itemClickListener)
	{
		this.context = context;
		this.themes = themes;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View v)
	{
		// The tag is cast to Integer; every bind path sets an int tag, so a bound row yields
		// position plus one for icon rows, or 0 or 1 for the first row.
		if (itemClickListener != null)
			itemClickListener.onItemClick((Integer) v.getTag());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder viewHolder;
		View itemView;
		// Type 0 gets the icon layout, and any other type gets the favourite layout; both route
		// row clicks to this adapter's onClick.
		switch (viewType)
		{
			case 0:
				itemView = LayoutInflater.from(context).inflate(R.layout.all_emoticon_tab_item4mainact, parent, false);
				viewHolder = new MyViewHolder(itemView);
				itemView.setOnClickListener(this);
				break;
			default:
				itemView = LayoutInflater.from(context).inflate(R.layout.k_favourite_ec_item, parent, false);
				viewHolder = new FavouriteViewHolder(itemView);
				itemView.setOnClickListener(this);
				break;
		}
		return viewHolder;
	}

	/**
	 * Holds the icon and underline of a single theme row.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder
	{
		public CachedImageView iconView;
		public ImageView lineView;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			iconView = itemView.findViewById(R.id.tab_imageView);
			lineView = itemView.findViewById(R.id.tab_line);
		}
	}

	/**
	 * Holds the first row's two halves inside mergeLayout: the favourite part with favEImage and
	 * favLine, and the buy part with favCImage and buyLine.
	 */
	class FavouriteViewHolder extends RecyclerView.ViewHolder
	{
		public LinearLayout mergeLayout;

		public RelativeLayout favouriteLayout;
		public CachedImageView favEImage;
		public ImageView favLine;

		public RelativeLayout buyLayout;
		public CachedImageView favCImage;
		public ImageView buyLine;

		public FavouriteViewHolder(View itemView)
		{
			super(itemView);
			mergeLayout = itemView.findViewById(R.id.tab_merge);
			favouriteLayout = itemView.findViewById(R.id.tab_favourite);
			favEImage = itemView.findViewById(R.id.tab_imageView_fav_e);
			favLine = itemView.findViewById(R.id.tab_line_favourite);

			buyLayout = itemView.findViewById(R.id.tab_buy);
			favCImage = itemView.findViewById(R.id.tab_imageView_fav_c);
			buyLine = itemView.findViewById(R.id.tab_line_buy);
		}
	}
}
