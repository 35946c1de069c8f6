/*
 * RecyclerView adapter that draws one circle icon per HairColor, marks the colour whose colorID
 * equals selectedColorId, and passes a tapped colour's id to the listener. setColors loads a list
 * and a selection, and select moves the selection. Both work out selectedPosition with positionOf
 * and redraw every row with notifyDataSetChanged. A tap only calls the listener, and the marker
 * moves once the caller calls select.
 */
package net.telrevan.aimee.dressing.hairselector;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.dressing.DressingActivity;

public class HairSelectAdapter extends RecyclerView.Adapter {

    private DressingActivity activity;
    /**
     * Starts empty so getItemCount returns 0 before setColors is called.
     */
    public List<HairColor> colors = new ArrayList<>();
    public int selectedColorId;
    /**
     * Index of selectedColorId in colors, or -1 when absent; with ids [3, 4, 7], id 7 gives 2 and
     * id 9 gives -1.
     */
    public int selectedPosition;
    private HairColorClickListener listener;

    public HairSelectAdapter(DressingActivity activity, HairColorClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setColors(List<HairColor> colors, int selectedId) {
        // A null list is ignored, keeping the old list and selection. Otherwise the caller's list
        // object itself is stored, so later edits to it show on the next redraw.
        if (colors != null) {
            this.colors = colors;
            this.selectedColorId = selectedId;
            // Must run after colors is assigned, since positionOf scans this.colors.
            this.selectedPosition = positionOf(selectedId);
            notifyDataSetChanged();
        }
    }

    /**
     * Moves the marker from the swatch at lastPosition to the colour colorId.
     */
    public void select(int lastPosition, int colorId) {
        selectedColorId = colorId;
        selectedPosition = positionOf(colorId);
        // Every row is rebound, so the old marker is hidden and the new one shown.
        notifyDataSetChanged();
    }

    private int positionOf(int colorId) {
        for (int i = 0; i < colors.size(); i++) {
            // The first match wins, so duplicate ids resolve to the lowest index.
            if (colors.get(i).colorID == colorId) {
                return i;
            }
        }
        return -1;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity given to the constructor rather than the parent's context.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.dress_hair_select_item, parent, false);
        return new MyViewHolder(itemView);
    }

    public void bindHolder(MyViewHolder holder, int position) {
        final HairColor item = colors.get(position);

        holder.colorView.setImageBitmap(activity.createCircleIcon(
                item.iconRGBColor, Util.dip2px(activity, 40.0F), -1));

        // The marker matches on colorID, not on position. If selectedColorId fits no colour, no swatch
        // is marked.
        if (selectedColorId == item.colorID) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        final int colorId = item.colorID;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorClick(colorId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns MyViewHolder, so this cast holds.
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface HairColorClickListener {
        void onColorClick(int colorId);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public ImageView selectedView;
        public FrameLayout itemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = (FrameLayout) itemView.findViewById(R.id.color_item);
            colorView = (ImageView) itemView.findViewById(R.id.hair_color);
            selectedView = (ImageView) itemView.findViewById(R.id.hair_selected);
        }
    }
}
