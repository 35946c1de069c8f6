/*
 * RecyclerView adapter that shows a caller-owned list of emoticon items as grid cells for
 * EmoticonSearchActivity. Every view type gets a GridViewHolder, but only items of type 2 are
 * bound; null items report type 3 and, like any other type, stay unbound. Binding converts each
 * item into an EmoticonBean, starts its async image load through EmoticonDownloadManager and lets
 * the activity wire the like button. Clicks on the image go to the EmoticonButtonListener. The
 * holder's resID links a bound cell to the resource that is released when the cell leaves the
 * window.
 */
package net.telrevan.keyboard.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.holder.GridViewHolder;
import net.telrevan.aimee.emoticon.listenerinterface.EmoticonButtonListener;
import net.telrevan.aimee.emoticon.operate.EmoticonDownloadManager;

public class KeyboardPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EmoticonSearchActivity activity;

    private EmoticonButtonListener buttonListener;

    /**
     * Held by reference rather than copied, so changes the caller makes appear once it notifies
     * the adapter.
     */
    List<EmoticonItemBean> items;

    public KeyboardPreviewAdapter(EmoticonSearchActivity activity, List<EmoticonItemBean> items, EmoticonButtonListener buttonListener) {
        this.activity = activity;
        this.items = items;
        this.buttonListener = buttonListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.emoticon_grid_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

        EmoticonItemBean item = items.get(position);

        if (item == null) {
            return 3;
        }

        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 2: {
                final GridViewHolder h = (GridViewHolder) holder;


                // 初始隐藏或显示
                h.progressView.setVisibility(View.INVISIBLE);
                h.markView.setVisibility(View.INVISIBLE);

                EmoticonItemBean item = items.get(position);
                if (item == null) {
                    return;
                }
                // Placeholder items keep their slot in the grid but draw nothing.
                if(item.emptyView){
                    h.itemLayout.setVisibility(View.INVISIBLE);
                    return;
                }else{
                    h.itemLayout.setVisibility(View.VISIBLE);
                }

                final EmoticonBean emoticon = EmoticonDownloadManager.copyOfSearchEmoticonBean(activity, item);

                // When no bean can be built, the click listener is cleared so a recycled holder
                // cannot fire for its previous emoticon.
                if (emoticon == null) {
                    h.imageView.setOnClickListener(null);
                    h.imageView.setImageResource(R.drawable.app_default_icon);
                    return;
                }

                final View stateView = h.stateView;

                h.resID = emoticon.resID;

                h.favoriteView.setVisibility(View.GONE);

                // 根据Emoticon的状态显示对应的stateView
                if (emoticon.state == 1) {
                    stateView.setVisibility(View.VISIBLE);
                }
                else
                {
                    stateView.setVisibility(View.INVISIBLE);
                }

                h.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonListener != null) {
                            buttonListener.onEmoticonClick(v, stateView, emoticon,item);
                        }
                    }
                });

                // Placeholder first, so a recycled cell does not show the previous image while
                // loadEmoticon fills in this one.
                h.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_default_icon));
                EmoticonDownloadManager.loadEmoticon(false, true, h, emoticon, activity);


                h.lockView.setVisibility(View.GONE);
                h.likeView.setVisibility(View.VISIBLE);
                // The like view carries its holder as tag before the activity binds it.
                h.likeView.setTag(h);
                activity.bindLikeView(h.likeView,item,emoticon);

                break;
            }
            default:
                return;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof GridViewHolder) {
            GridViewHolder h = (GridViewHolder) holder;
            // Releases the resource whose id was recorded on the holder at bind time.
            CrashApplicationLike.getInstance().releaseResource(h.resID);
        }
    }


}
