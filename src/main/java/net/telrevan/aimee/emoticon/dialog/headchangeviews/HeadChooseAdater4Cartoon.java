/*
 * Shows up to five head icons in a RecyclerView, each drawn over a background that marks whether
 * it falls among the first mainAvatarCount positions. Each icon is fetched from HeadManager by its
 * bean's headUID. When enabled is false, only a single item is listed. Tapping an icon only clears
 * its pressed state and reports nothing.
 */
package net.telrevan.aimee.emoticon.dialog.headchangeviews;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.set.util.CircleImageViewNew;

public class HeadChooseAdater4Cartoon extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;


    List<HeadInfoBean> headList;
    /**
     * Read by getItemCount. Setting it to false shrinks the list to one item, and the RecyclerView
     * shows the change only after the adapter is notified.
     */
    public boolean enabled = true;



    int mainAvatarCount = 0;

    public HeadChooseAdater4Cartoon(Context context, List<HeadInfoBean> headList,int mainAvatarCount) {
        this.context = context;
        this.mainAvatarCount = mainAvatarCount;
        this.headList = headList;
    }




    @Override
    public int getItemCount() {
        // The count is 1 when the adapter is disabled, and otherwise the list size capped at 5.
        // For example, a list of 8 gives 5, a list of 3 gives 3, and an empty enabled list gives
        // 0.
        return !enabled?1:headList.size()>5?5:headList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MHolder cartoonHolder = (MHolder)holder;
        // Positions below mainAvatarCount get the main-avatar background and the rest get the
        // other one. With mainAvatarCount 2, positions 0 and 1 are main and position 2 onward are
        // not.
        if(position<mainAvatarCount){
            cartoonHolder.backgroundImage.setImageResource(R.drawable.a_management_mainavatar);
        }else{
            cartoonHolder.backgroundImage.setImageResource(R.drawable.a_management_writeavatar);
        }
        // Both the inner fill and the border are set to fully transparent, so only the head bitmap
        // shows.
        cartoonHolder.headImage.setmCircleInColor(Color.parseColor("#00000000"));
        cartoonHolder.headImage.setBorderColor(Color.parseColor("#00000000"));
        cartoonHolder.headImage.setImageBitmap(HeadManager.getInstance().GetHeadIcon(headList.get(position).headUID));
        cartoonHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only resets the pressed look and redraws the view; nothing is selected
                // or reported.
                cartoonHolder.headImage.setPressed(false);
                cartoonHolder.headImage.invalidate();
            }
        });
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.headitem4tmpchange,parent,false);
        MHolder holder = new MHolder(view);
        return holder;
    }

    class MHolder extends RecyclerView.ViewHolder{

        CircleImageViewNew headImage;
        ImageView backgroundImage;


        public MHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.headimg);
            backgroundImage = itemView.findViewById(R.id.imgbg);
        }
    }


}
