/*
 * Turns a list of HeadInfoBean into a RecyclerView of round head icons and reports a tapped head
 * to the HeadClickLister passed in. The list is held by reference, so the item count and each
 * bound icon follow whatever the caller's list holds at bind time.
 */
package net.telrevan.aimee.start.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.set.util.CircleImageViewNew;

public class WelHeadChooseAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<HeadInfoBean> headInfos;
    HeadClickLister clickListener;

    List<String> selectedIds = new ArrayList<>();

    public WelHeadChooseAdater(Context context, List<HeadInfoBean> headInfos, HeadClickLister clickListener) {
        this.context = context;
        this.headInfos = headInfos;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return headInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MHolder mHolder = (MHolder) holder;
        mHolder.headImage.setmCircleInColor(Color.parseColor("#e9e9e9"));
        // The bitmap is looked up by headUID from HeadManager on every bind rather than kept in
        // the holder.
        Bitmap source = HeadManager.getInstance().GetHeadIcon(headInfos.get(position).headUID);
        mHolder.headImage.setImageBitmap(source);
        // A new listener is attached on every bind and captures this bind's position. With a null
        // clickListener, taps do nothing.
        mHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onClickAt(headInfos.get(position));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.headitem4wel, parent, false);
        return new MHolder(view);
    }

    class MHolder extends RecyclerView.ViewHolder {
        CircleImageViewNew headImage;

        public MHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageViewNew) itemView.findViewById(R.id.headimg);
        }
    }

    public interface HeadClickLister {
        void onClickAt(HeadInfoBean headInfo);
    }
}
