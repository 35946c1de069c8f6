/*
 * RecyclerView adapter that draws one icon per HairColor, marks the colour whose colorID equals
 * selectedId, and passes a tapped colour's id to the listener. The caller assigns colors and
 * selectedId directly. A tap does not change selectedId, so the caller must set it and call a
 * notify method to move the marker. createHolder takes the activity from the parent, and
 * bindHolder later draws the icons with it.
 */
package net.telrevan.aimee.dressing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.utils.Util;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.dressing.activity.DressingActivity;

public class HairSelectAdapter extends RecyclerView.Adapter {

    /**
     * Has no initial value, so it must be assigned before the adapter is attached, because
     * getItemCount reads its size.
     */
    public List<HairColor> colors;
    public int selectedId;
    private DressingActivity activity;
    private HairColorClickListener listener;

    public interface HairColorClickListener {
        void onColorClick(int colorId);
    }

    public HairSelectAdapter(HairColorClickListener listener) {
        this.listener = listener;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        // The cast throws ClassCastException if the list is hosted in any other context.
        activity = (DressingActivity) parent.getContext();
        View itemView = LayoutInflater.from(activity).inflate(R.layout.dress_hair_select_item, parent, false);
        return new MyViewHolder(itemView);
    }

    public void bindHolder(MyViewHolder holder, int position) {
        final HairColor item = colors.get(position);

        holder.colorView.setImageBitmap(activity.createColorIcon(
                item.iconRGBColor, Util.dip2px(activity, 40.0F), -1));

        // Both branches are needed because holders are recycled, and a reused row would otherwise
        // keep the marker from its previous colour. If no colorID equals selectedId, no row is
        // marked.
        if (selectedId == item.colorID) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        // Copied into a final local so the click handler reports this row's colour; each rebind
        // installs a new handler.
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
