/*
 * RecyclerView adapter for the pay dialog's grid of emoticons. setItems copies a list into the
 * adapter's own list, each item's type becomes its view type, and only type 2 rows are bound.
 * Binding resets the cell, hides placeholder cells, and builds an EmoticonBean through
 * EmoticonDownloadManager. It shows a lock on paid items for users without a subscription and
 * starts the image load. When a row leaves the window, its pending request is cancelled by the key
 * stored at bind time.
 */
package net.telrevan.aimee.emoticon.adapter;

import android.app.Activity;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.holder.GridViewHolder;
import net.telrevan.aimee.emoticon.operate.ETransformUtil;
import net.telrevan.aimee.emoticon.operate.EmoticonDownloadManager;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;

public class PayDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Owned by the adapter; setItems copies into it rather than keeping the caller's list.
     */
    List<EmoticonItemBean> items = new ArrayList<>();

    public PayDialogAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout and GridViewHolder, which bindEmoticon relies on
        // when casting.
        GridViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View gridView = inflater.inflate(R.layout.emoticon_pay_grid_item, parent, false);
        holder = new GridViewHolder(gridView);
        return holder;
    }

    public void setItems(List<EmoticonItemBean> list) {
        // A null list is ignored and the current items stay.
        if (items != null && list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the internal list itself, and edits made through it show only after a notify call.
     */
    public List<EmoticonItemBean> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        EmoticonItemBean item = items.get(position);
        // A null item gets type 3, so it is never bound as an emoticon; an item with type 2 gets
        // 2.
        if (item == null) {
            return 3;
        }
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Rows of other types are not rebound and keep whatever the recycled holder last showed.
        if (getItemViewType(position) == 2) {//表情
            bindEmoticon((GridViewHolder) holder, position);
        }
    }

    private void bindEmoticon(GridViewHolder holder, int position) {
        GridViewHolder emoHolder = (GridViewHolder) holder;
        // The shared views are reset first because holders are recycled. If binding stops early,
        // the cell still shows no old lock.
        emoHolder.ssgifView.setBackgroundColor(Color.WHITE);
        emoHolder.lockIcon.setVisibility(View.INVISIBLE);

        EmoticonItemBean item = items.get(position);
        if (item == null) return;

        // INVISIBLE keeps the cell's space in the grid while hiding its content.
        if (item.emptyView) {
            emoHolder.contentLayout.setVisibility(View.INVISIBLE);
        } else {
            emoHolder.contentLayout.setVisibility(View.VISIBLE);
            EmoticonBean emoticonBean = EmoticonDownloadManager.copyOfPayDialogEmoticonBean(activity, item);
            if (emoticonBean == null) {
                return;
            }
            // The resId is kept as itemKey so the load can be cancelled when the view detaches.
            emoHolder.itemKey = emoticonBean.resID;

            //设置付费标识图片
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                // The lock shows only for users without a subscription whose item's isNeedPay
                // equals payCharge.
                if (emoticonBean.isNeedPay == ETransformUtil.payCharge)
                    emoHolder.lockIcon.setVisibility(View.VISIBLE);
                else
                    emoHolder.lockIcon.setVisibility(View.GONE);
            } else {
                emoHolder.lockIcon.setVisibility(View.GONE);
            }


            emoHolder.tipView.setVisibility(View.INVISIBLE);

            // The default icon stays until loadEmoticon replaces it.
            emoHolder.ssgifView.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_default_icon));

            boolean isLock = false;

            EmoticonDownloadManager.loadEmoticon(false, isLock, emoHolder, emoticonBean, activity);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        // Cancels by the itemKey set in bindEmoticon.
        if (viewHolder instanceof GridViewHolder) {
            CrashApplicationLike.getInstance().cancelHttpCall(((GridViewHolder) viewHolder).itemKey);
        }
    }
}
