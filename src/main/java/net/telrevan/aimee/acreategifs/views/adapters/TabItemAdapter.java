/*
 * Renders a row of theme tabs in a RecyclerView: the first theme uses a favourite/buy layout and
 * every other theme is an icon tab with an underline. selectedIndex chooses which tab draws in its
 * active state. setList replaces the themes and the selection with a full refresh, while
 * setCurrentId moves the selection and rebinds just two positions. A row tap reaches onItemClick
 * through the position stored in the row's tag, and a tap on the favourite icon goes to
 * onFavouriteClick instead.
 */
package net.telrevan.aimee.acreategifs.views.adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    /**
     * Set by setList and setCurrentId and compared against each bound position to choose the
     * active look.
     */
    public int selectedIndex;
    private Context context;
    private OnRecyclerViewItemClickListener itemClickListener;
    /**
     * Null until setList supplies a list, so setList has to run before the RecyclerView first
     * calls getItemCount.
     */
    private List<SSEmoticonThemeBean> themes;

    public interface OnRecyclerViewItemClickListener {
        void onFavouriteClick();

        void onItemClick(int i);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public CachedImageView image;
        public ImageView line;

        public MyViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.tab_imageView);
            this.line = view.findViewById(R.id.tab_line);
        }
    }

    class FavouriteAndBuyViewHolder extends RecyclerView.ViewHolder {
        public CachedImageView favouriteImage;
        public LinearLayout favouriteLayout;
        public ImageView favouriteLine;
        public LinearLayout mergeLayout;

        public FavouriteAndBuyViewHolder(View view) {
            super(view);
            this.mergeLayout = view.findViewById(R.id.tab_merge);
            this.favouriteLayout = view.findViewById(R.id.tab_favourite);
            this.favouriteImage = view.findViewById(R.id.tab_imageView_favourite);
            this.favouriteLine = view.findViewById(R.id.tab_line_favourite);
        }
    }

    public int getItemViewType(int i) {
        List<SSEmoticonThemeBean> list = this.themes;
        // Only position 0 of a non-empty list is type 1, the favourite/buy layout. Every other
        // position is type 0, and so is every position when themes is null or empty; with three
        // themes, positions 0, 1 and 2 give 1, 0 and 0.
        return (list == null || list.size() <= 0 || i >= 1) ? 0 : 1;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final SSEmoticonThemeBean sSEmoticonThemeBean = this.themes.get(i);
        int itemViewType = getItemViewType(i);
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                return;
            }
            FavouriteAndBuyViewHolder favouriteAndBuyViewHolder = (FavouriteAndBuyViewHolder) viewHolder;
            String valueOf = String.valueOf(this.themes.get(i).getId());
            if (this.selectedIndex == i) {
                // While selected, the underline stays hidden when the first theme's id is -5 and
                // shows otherwise; both cases use the active icon for key -2.
                if (valueOf.equals(String.valueOf(-5))) {
                    favouriteAndBuyViewHolder.favouriteLine.setVisibility(8);
                    favouriteAndBuyViewHolder.favouriteImage.setImageResource(LocalEmotionUtil.getEmotionIcon(String.valueOf(-2), true));
                } else {
                    favouriteAndBuyViewHolder.favouriteLine.setVisibility(0);
                    favouriteAndBuyViewHolder.favouriteImage.setImageResource(LocalEmotionUtil.getEmotionIcon(String.valueOf(-2), true));
                }
            } else {
                // setBackground is used when the SDK is newer than JELLY_BEAN and
                // setBackgroundDrawable otherwise; either way the merge area loses its background
                // when unselected.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    favouriteAndBuyViewHolder.mergeLayout.setBackground(null);
                } else {
                    favouriteAndBuyViewHolder.mergeLayout.setBackgroundDrawable(null);
                }
                favouriteAndBuyViewHolder.favouriteLine.setVisibility(8);
                favouriteAndBuyViewHolder.favouriteImage.setImageResource(R.drawable.a_emoji_collection_icon);
            }
            // This listener sits on the icon, so a tap on the icon goes to onFavouriteClick while
            // a tap elsewhere on the row reaches onClick.
            favouriteAndBuyViewHolder.favouriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TabItemAdapter.this.itemClickListener != null) {
                        TabItemAdapter.this.itemClickListener.onFavouriteClick();
                    }
                }
            });
            // The position stored as the tag is what onClick reads back when the row is tapped.
            favouriteAndBuyViewHolder.itemView.setTag(Integer.valueOf(i));
            return;
        }
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        // The placeholder is set first so that a recycled holder never keeps the previous theme's
        // icon; this relies on the context stored in onCreateViewHolder.
        myViewHolder.image.setImageDrawable(this.context.getResources().getDrawable(R.drawable.k_default_icon));
        if (this.selectedIndex == i) {
            myViewHolder.line.setVisibility(0);
        } else {
            myViewHolder.line.setVisibility(8);
        }
        String iconPath = sSEmoticonThemeBean.getIconPath();
        // The selected tab uses the active icon path in place of the normal one.
        if (this.selectedIndex == i) {
            iconPath = sSEmoticonThemeBean.getActiveIconPath();
        }
        String str = iconPath;
        boolean z = this.selectedIndex == i;
        String valueOf2 = String.valueOf(this.themes.get(i).getId());
        // The path only chooses the branch. A non-empty path is logged as a download path and
        // loadImage gets null as its first argument, the local icon resource and a callback that
        // does nothing. An empty path sets that local icon directly.
        if (!TextUtils.isEmpty(str)) {
            Print.i("themePath", "themePath", "themePath = " + ResPathUtil.INSTANCE.getDownloadPath(str));
            myViewHolder.image.loadImage(null, LocalEmotionUtil.getEmotionIcon(valueOf2, z), new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean z2) {
                }
            });
        } else {
            myViewHolder.image.setImageResource(LocalEmotionUtil.getEmotionIcon(valueOf2, z));
        }
        myViewHolder.itemView.setTag(Integer.valueOf(i));
    }

    @Override
    public void onClick(View view) {
        OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = this.itemClickListener;
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onItemClick(((Integer) view.getTag()).intValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // The Context kept here is the one onBindViewHolder uses to load the placeholder drawable.
        this.context = viewGroup.getContext();
        if (i == 0) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.all_emoticon_tab_item, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setOnClickListener(this);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.k_favourite_buy_item, viewGroup, false);
            viewHolder = new FavouriteAndBuyViewHolder(view);
            view.setOnClickListener(this);
        }
        return viewHolder;
    }

    /**
     * Takes the old position first and the new one second, and rebinds both so the old tab loses
     * its highlight and the new one gains it; for example, setCurrentId(2, 5) rebinds positions 2
     * and 5. Does nothing while themes is null.
     */
    public void setCurrentId(int i, int i2) {
        List<SSEmoticonThemeBean> list = this.themes;
        if (list != null) {
            this.selectedIndex = i2;
            notifyItemChanged(i);
            notifyItemChanged(this.selectedIndex);
        }
    }

    /**
     * A null list is ignored and leaves both the themes and the selection unchanged.
     */
    public void setList(List<SSEmoticonThemeBean> list, int i) {
        if (list != null) {
            this.themes = list;
            this.selectedIndex = i;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
