/*
 * Shows one swatch per hair colour and marks the swatch whose colour code matches the last two
 * characters of the head's current hair code. Every bind reads headInfo from the hosting
 * NewDressingActivity and draws the swatch with that activity's createColorBitmap. Clicks go to
 * the registered listener with the holder and its bound position.
 */
package net.telrevan.aimee.newdressinglikebbmoji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIHairColor;
import net.telrevan.aimee.newdressinglikebbmoji.holder.ColorGridViewHolder;

public class HairColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    List<UIHairColor> colors;
    /**
     * The context must be a NewDressingActivity, because onBindViewHolder casts it to read
     * headInfo and to draw swatches. getColors returns this same list reference.
     */
    public HairColorListAdapter(Context context, List<UIHairColor> colors){
        this.context = context;
        this.colors = colors;
    }

    public List<UIHairColor> getColors() {
        return colors;
    }
    private OnItemClickListener itemClickListener ;
    public interface OnItemClickListener{
        void onItemClick(ColorGridViewHolder holder,int position);
    }
    /**
     * This replaces any earlier listener. Until one is set, taps on a swatch do nothing.
     */
    public void setOnItemClickListener(@NonNull OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener ;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ColorGridViewHolder myHolder = (ColorGridViewHolder) holder;
        //设置监听
        myHolder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null) itemClickListener.onItemClick(myHolder, position);
            }
        });
        UIHairColor uiHairColor = colors.get(position);
        // A null entry leaves the holder untouched, including any selection mark left over from
        // its previous use.
        if(uiHairColor!=null) {
            HeadInfoBean loginHeadInfoBean = ((NewDressingActivity) context).headInfo;
            // Passes createColorBitmap the colour's hex value, 16dp converted to pixels, and the
            // colour #fafafa.
            myHolder.colorView.setImageBitmap(((NewDressingActivity) context).createColorBitmap(uiHairColor.getColorHex(), Util.dip2px(context, 16), Color.parseColor("#fafafa")));
            // Neither headInfo nor its attachmentMap is checked for null, so both must be set
            // before the list is bound.
            String hairCode = loginHeadInfoBean.attachmentMap.get("hair");
            // The stored hair code ends in a two-character colour code. For example, a code ending
            // "03" selects the colour whose code is "03". A hair entry, when present, must have at
            // least two characters.
            String code = hairCode == null ? null : hairCode.substring(hairCode.length() - 2);
            if (code != null && code.equals(uiHairColor.getColorCode())) {
                // Non-matching swatches use GONE, which also clears a mark left on a recycled
                // holder.
                myHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                myHolder.selectedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_color,parent,false);
        return new ColorGridViewHolder(convertView);
    }

}
