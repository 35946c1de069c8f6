/*
 * Shows a list of SSEmoticonThemeBean as tab items, each an icon with an underline that appears
 * only on the selected index. setList replaces the list and the selection and redraws every item,
 * while setCurrentId moves the selection and redraws just the old and new items. The adapter is
 * the click listener for every item view, and it reports the position that binding stored in the
 * view's tag to the registered OnRecyclerViewItemClickListener.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.utils.Print;

import java.util.ArrayList;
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
     * Holds the list object passed to setList. It starts empty, so getItemCount returns 0 before
     * setList is first called.
     */
    private List<SSEmoticonThemeBean> themeBeans;
    /**
     * Selected position. The setters turn negative values into 0 but do not cap large ones, so an
     * index of 5 in a 3-item list leaves no item underlined.
     */
    private int currentIndex;
    private final int OTHER_ITEM = 0;

    /**
     * Null until setOnItemClickListener is called, and onClick ignores clicks while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    class MyViewHolder extends RecyclerView.ViewHolder {

        public CachedImageView tab_imageView;
        public ImageView tab_line;

        public MyViewHolder(View itemView) {
            super(itemView);
            tab_imageView = itemView.findViewById(R.id.tab_imageView);
            tab_line = itemView.findViewById(R.id.tab_line);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public TabItemAdapter(Context context) {
        themeBeans = new ArrayList<>();
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return themeBeans.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SSEmoticonThemeBean bean = themeBeans.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tab_imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.k_default_icon));

        if (currentIndex == position) {
            myViewHolder.tab_line.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tab_line.setVisibility(View.GONE);
        }

        // themePath only chooses the branch and feeds the log. In both branches the icon comes
        // from LocalEmotionUtil.getEmotionIcon, using the bean id and whether the item is
        // selected. For example, with currentIndex 2 and position 2, the active path is used and
        // isCurrentItem is true.
        String themePath = bean.getIconPath();
        if (currentIndex == position)
            themePath = bean.getActiveIconPath();
        boolean isCurrentItem;


        isCurrentItem = (currentIndex == position) ? true : false;


        String emotionId = String.valueOf(themeBeans.get(position).getId());

        if (!TextUtils.isEmpty(themePath)) {
            String tagID = "themePath";
            Print.i(tagID, tagID, "themePath = " + ResPathUtil.INSTANCE.getDownloadPath(themePath));
            myViewHolder.tab_imageView.loadImage(null, LocalEmotionUtil.getEmotionIcon(emotionId, isCurrentItem), new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean isFinished) {

                }
            });

        } else {
            myViewHolder.tab_imageView.setImageResource(LocalEmotionUtil.getEmotionIcon(emotionId, isCurrentItem));
        }

        // Setting the tag again on each bind means a recycled view reports its current position
        // when clicked.
        holder.itemView.setTag(position);

    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick((Integer) v.getTag());
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_emoticon_tab_item4mainact, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        // The single adapter instance listens on every item view, and it reads the position from
        // the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;

    }

    public void setCurrentId(int lastIndex, int currentIndex) {
        if (themeBeans != null) {
            // Negative indices become 0 before the notify calls. For example, setCurrentId(-1, 3)
            // redraws items 0 and 3, and because currentIndex is already updated, the old item
            // loses the underline and the new one gains it.
            if (lastIndex < 0) {
                lastIndex = 0;
            }
            this.currentIndex = currentIndex;
            if (currentIndex < 0) {
                this.currentIndex = 0;
            }

            notifyItemChanged(lastIndex);
            notifyItemChanged(this.currentIndex);
        }

    }

    public void setList(List<SSEmoticonThemeBean> emoticons, int currentIndex) {
        // A null list is ignored, so the old list and selection stay. Otherwise the index is
        // clamped as in setCurrentId and the whole list is redrawn.
        if (emoticons != null) {
            this.themeBeans = emoticons;
            this.currentIndex = currentIndex;
            if (this.currentIndex < 0) {
                this.currentIndex = 0;
            }
            notifyDataSetChanged();
        }

    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
