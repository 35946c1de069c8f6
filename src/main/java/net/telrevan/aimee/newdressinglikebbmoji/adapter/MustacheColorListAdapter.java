/*
 * Shows one swatch per beard colour. It marks the swatch whose code matches the last two
 * characters of the head's beard code, or of its hair code when the beard entry is empty. Every
 * bind reads headInfo from the hosting NewDressingActivity, draws the swatch with that activity's
 * createColorBitmap, and sends clicks with the holder and its bound position to the registered
 * listener.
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

import org.jcodec.common.StringUtils;

public class MustacheColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    List<UIHairColor> colors;
    /**
     * The context must be a NewDressingActivity, because each bind casts it.
     */
    public MustacheColorListAdapter(Context context, List<UIHairColor> colors){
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
        // The cast and the read happen on every bind, before the null check on the colour.
        HeadInfoBean loginHeadInfoBean = ((NewDressingActivity) context).headInfo;
        UIHairColor uiHairColor = colors.get(position);
        //设置监听
        myHolder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null) itemClickListener.onItemClick(myHolder, position);
            }
        });
        if(uiHairColor!=null) {
            // Passes createColorBitmap the colour's hex value, 16dp converted to pixels, and the
            // colour #fafafa.
            myHolder.colorView.setImageBitmap(((NewDressingActivity) context).createColorBitmap(uiHairColor.getColorHex(), Util.dip2px(context, 16), Color.parseColor("#fafafa")));
            String beardCode = loginHeadInfoBean.attachmentMap.get("beard");
            // A non-empty beard code decides the selection, so a worn beard's colour wins over the
            // hair colour.
            if(!StringUtils.isEmpty(beardCode)) {
                // For example, a stored beard code ending "07" yields "07", which must equal a
                // swatch's colour code. The code must have at least two characters.
                String code = beardCode.substring(beardCode.length() - 2);
                if (code.equals(uiHairColor.getColorCode())) {
                    myHolder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    // GONE also clears a mark left on a recycled holder.
                    myHolder.selectedView.setVisibility(View.GONE);
                }
            }else {
                // Otherwise the hair code's suffix picks the selection, so the list follows the
                // current hair colour. A hair entry, when present, must have at least two characters.
                String hairCode = loginHeadInfoBean.attachmentMap.get("hair");
                String code = StringUtils.isEmpty(hairCode) ? null : hairCode.substring(hairCode.length() - 2);
                if (code != null && code.equals(uiHairColor.getColorCode())) {
                    myHolder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    myHolder.selectedView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_color,parent,false);
        return new ColorGridViewHolder(convertView);
    }
}
