/*
 * Shows skin-tone swatches in a RecyclerView and reports taps on them. Each entry of colorList
 * becomes a bitmap drawn by the hosting NewDressingActivity from the colour's female icon RGB
 * value. A background marker shows only on the entry whose colorID equals the current head's
 * skinColorID. Taps on a swatch image go to the OnItemClickListener set by the caller, with the
 * holder and its position. The context must be a NewDressingActivity, because binding casts it to
 * one.
 */
package net.telrevan.aimee.newdressinglikebbmoji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.newdressinglikebbmoji.holder.ColorGridViewHolder;

public class SkinColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;


    /**
     * The list is held as passed, not copied, so getItemCount and binding always reflect the
     * caller's current contents.
     */
    List<ComicSkinColor> colorList;

    public List<ComicSkinColor> getColorList() {
        return colorList;
    }

    public SkinColorListAdapter(Context context, List<ComicSkinColor> colorList) {
        this.context = context;
        this.colorList = colorList;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ColorGridViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
       final ColorGridViewHolder holder1 = (ColorGridViewHolder) holder;
        // The listener is re-set on every bind, so the position it reports is the one captured
        // when this holder was last bound.
        holder1.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((ColorGridViewHolder) holder, position);
                }
            }
        });
        ComicSkinColor colorBean = colorList.get(position);

        // A null entry still keeps the click listener set above, but it leaves the image and the
        // background marker as they were last bound.
        if (colorBean == null) {
            return;
        } else {
            NewDressingActivity activity = (NewDressingActivity) context;
            HeadInfoBean headInfo = activity.headInfo;
            // The female icon colour is used for every head, whatever its gender.
            holder1.itemImage.setImageBitmap(activity.createColorBitmap(colorBean.genderColors.femaleColor.iconRGBColor, Util.dip2px(context, 16), Color.parseColor("#ffffff")));
            // The marker is hidden explicitly on non-matching rows so that a recycled holder does
            // not keep the marker from an earlier row.
            if (colorBean.colorID == headInfo.skinColorID) {
                holder1.itemBackgroundImage.setVisibility(View.VISIBLE);
            } else {
                holder1.itemBackgroundImage.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 绑定 gridview_item_color 布局
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_item_color, parent, false);
        // onBindViewHolder casts every holder to ColorGridViewHolder and relies on this type.
        return new ColorGridViewHolder(view);

    }
}
