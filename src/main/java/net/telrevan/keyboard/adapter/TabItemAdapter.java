/*
 * Builds the emoticon theme tab strip. Position 0 is a merged favourite/buy tab and every later
 * position is a theme icon tab. selectedPosition, which is set from outside, decides which tab
 * shows its underline and active icon. For position 0 it also decides whether the tab expands into
 * separate favourite and buy buttons. Whole-tab clicks go through the adapter's own onClick, which
 * reads the position stored in the item view's tag, while the favourite and buy buttons report
 * through their own listener methods.
 */
package net.telrevan.keyboard.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.utils.Print;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.aimee.cache.view.CachedImageView;
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil;

public class TabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Public and assigned directly by callers; tabs redraw only after the adapter is notified of a
     * change.
     */
    public int selectedPosition;
    private List<SSEmoticonThemeBean> themes;

    private OnRecyclerViewItemClickListener itemClickListener;

    public TabItemAdapter(Context context, List<SSEmoticonThemeBean> themes, OnRecyclerViewItemClickListener itemClickListener) {
        this.context = context;
        this.themes = themes;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of a non-empty list is type 1; for example, with five themes, positions
        // 1 to 4 are type 0.
        int dt = 0;

        if (themes != null && themes.size() > 0) {
            //第一个位置为Buy按钮
            if (position < 1) {
                dt = 1;
            }
        }

        return dt;
    }

    // 重写方法，给holder中的控件赋值
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SSEmoticonThemeBean theme = themes.get(position);
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                // The default icon is reset first because the holder may still show another
                // theme's icon.
                myViewHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.k_default_icon));
                if (selectedPosition == position) {
                    myViewHolder.line.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.line.setVisibility(View.GONE);
                }


                // The selected tab uses the theme's active icon path instead of the normal one.
                String themePath = theme.getIconPath();
                if (selectedPosition == position) {
                    themePath = theme.getActiveIconPath();
                }


                boolean themeSelected = selectedPosition == position;
                String id = String.valueOf(themes.get(position).getId());
                // The path only chooses how the icon is applied, and is otherwise just logged.
                // Both branches use LocalEmotionUtil.getEmotionIcon for this theme id and
                // selection state: a non-empty path sends it through loadImage, and an empty one
                // sets it as a resource directly.
                if (!TextUtils.isEmpty(themePath)) {
                    Print.i("themePath", "themePath", "themePath = " + ResPathUtil.INSTANCE.getDownloadPath(themePath));
                    myViewHolder.image.loadImage(null,
                            LocalEmotionUtil.getEmotionIcon(id, themeSelected),
                            new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean isSuccess) {
                                }
                            });
                } else {
                    myViewHolder.image.setImageResource(LocalEmotionUtil.getEmotionIcon(id, themeSelected));
                }


                // onClick reads this tag back as the tab's position.
                myViewHolder.itemView.setTag(position);
                break;
            case 1:
                FavouriteAndBuyViewHolder favouriteAndBuyViewHolder = (FavouriteAndBuyViewHolder) holder;
                // The id of the theme at position 0 decides which half of the merged tab is
                // active.
                String themeId = String.valueOf(themes.get(position).getId());

                if (selectedPosition == position) {
                    //先展开
                    if (favouriteAndBuyViewHolder.mergeLayout.getBackground() == null) {
                        favouriteAndBuyViewHolder.mergeLayout.setBackgroundResource(R.drawable.keyboard_classification_bg);
                    }
                    favouriteAndBuyViewHolder.buyLayout.setVisibility(View.VISIBLE);

                    // Theme id -5 makes the buy half active, giving buy its underline and active
                    // icon and favourite its inactive "-2" icon. Any other id makes favourite the
                    // active half instead.
                    if (themeId.equals(String.valueOf(-5))) {
                        favouriteAndBuyViewHolder.favouriteLine.setVisibility(View.GONE);
                        favouriteAndBuyViewHolder.buyLine.setVisibility(View.VISIBLE);
                        favouriteAndBuyViewHolder.buyImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-5", true));
                        favouriteAndBuyViewHolder.favouriteImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", false));
                    } else {
                        favouriteAndBuyViewHolder.favouriteLine.setVisibility(View.VISIBLE);
                        favouriteAndBuyViewHolder.buyLine.setVisibility(View.GONE);
                        favouriteAndBuyViewHolder.buyImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-5", false));
                        favouriteAndBuyViewHolder.favouriteImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", true));
                    }
                } else {
                    // setBackground exists from API 16 (JELLY_BEAN); because the check uses >,
                    // level 16 itself takes setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        favouriteAndBuyViewHolder.mergeLayout.setBackground(null);
                    } else {
                        favouriteAndBuyViewHolder.mergeLayout.setBackgroundDrawable(null);
                    }
                    // When collapsed, the buy half is hidden, both underlines go away, and the
                    // favourite half shows the merged icon.
                    favouriteAndBuyViewHolder.buyLayout.setVisibility(View.GONE);
                    favouriteAndBuyViewHolder.favouriteLine.setVisibility(View.GONE);
                    favouriteAndBuyViewHolder.buyLine.setVisibility(View.GONE);
                    favouriteAndBuyViewHolder.favouriteImage.setImageResource(R.drawable.k_merge_icon);
                }

                // Button listeners are set again on each bind and override the tab-level click for
                // taps on the buttons themselves.
                favouriteAndBuyViewHolder.buyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onBuyClick();
                        }
                    }
                });
                favouriteAndBuyViewHolder.favouriteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onFavouriteClick();
                        }
                    }
                });


                favouriteAndBuyViewHolder.itemView.setTag(position);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The tag is the position saved the last time this view was bound.
            itemClickListener.onItemClick((int) view.getTag());
        }
    }

    // 重写的方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// 把xml布局转换成view对象
        RecyclerView.ViewHolder holder = null;

        // Every non-zero type builds the favourite/buy holder, and both kinds of item view send
        // whole-tab clicks to this adapter.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.all_emoticon_tab_item, parent, false);
            holder = new MyViewHolder(view);
            view.setOnClickListener(this);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.k_favourite_buy_item, parent, false);
            holder = new FavouriteAndBuyViewHolder(view);
            view.setOnClickListener(this);

        }

        return holder;
    }

    /**
     * Holds the icon and underline of one theme tab.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public CachedImageView image;
        public ImageView line;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (CachedImageView) itemView.findViewById(R.id.tab_imageView);
            line = (ImageView) itemView.findViewById(R.id.tab_line);
        }
    }

    /**
     * Holds the merged container of the position-0 tab, plus the icon and underline of its
     * favourite half and its buy half.
     */
    class FavouriteAndBuyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mergeLayout;
        public FrameLayout favouriteLayout;
        public CachedImageView favouriteImage;
        public ImageView favouriteLine;
        public FrameLayout buyLayout;
        public CachedImageView buyImage;
        public ImageView buyLine;

        public FavouriteAndBuyViewHolder(View itemView) {
            super(itemView);
            mergeLayout = (LinearLayout) itemView.findViewById(R.id.tab_merge);
            favouriteLayout = (FrameLayout) itemView.findViewById(R.id.tab_favourite);
            favouriteImage = (CachedImageView) itemView.findViewById(R.id.tab_imageView_favourite);
            favouriteLine = (ImageView) itemView.findViewById(R.id.tab_line_favourite);
            buyLayout = (FrameLayout) itemView.findViewById(R.id.tab_buy);
            buyImage = (CachedImageView) itemView.findViewById(R.id.tab_imageView_buy);
            buyLine = (ImageView) itemView.findViewById(R.id.tab_line_buy);
        }
    }


    /**
     * onItemClick receives the tapped tab's position; the other two methods fire from the buttons
     * inside the position-0 tab.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int tag);

        void onFavouriteClick();

        void onBuyClick();
    }
}
