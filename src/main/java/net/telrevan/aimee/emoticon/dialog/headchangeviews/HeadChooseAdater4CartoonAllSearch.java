/*
 * Lists heads in a RecyclerView for search, between a top cell that opens the camera and a bottom
 * cell that opens head management. Each middle position maps to headList at that position minus
 * one. Tapping a head toggles its isSelectedSearch flag and rebinds every row. It then
 * concatenates genderStringFM() of each selected head in list order and passes the string to the
 * listener. The action cells set static flags on other classes, including Util.refreshSearchHeads,
 * which head taps clear. A head whose headUID equals selectedUid is collapsed so it takes no
 * space.
 */
package net.telrevan.aimee.emoticon.dialog.headchangeviews;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aaheadmanage.HMUtil;
import net.telrevan.aimee.aaheadmanage.HeadManageAct;
import net.telrevan.aimee.camera.activity.CameraActivity;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.set.util.CircleImageView4Search;
import net.telrevan.aimee.utils.Util;

public class HeadChooseAdater4CartoonAllSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<HeadInfoBean> headList;
    /**
     * Receives the concatenated selection string after each head tap. It is called without a null
     * check, so it must be set before any tap.
     */
    HeadChooseAdater4CartoonAllListener listener;

    /**
     * A separate nested type from the similarly named listener in the non-search adapter, so
     * implementations must use this one.
     */
    public interface HeadChooseAdater4CartoonAllListener{
        void onHeadsSelected(String strUIDs);
    }

    /**
     * Package-visible. While it is null, no headUID equals it, so every head is shown.
     */
    String selectedUid;

    public HeadChooseAdater4CartoonAllSearch(Context context, ArrayList<HeadInfoBean> headList, HeadChooseAdater4CartoonAllListener listener) {
        this.context = context;
        this.headList = headList;
        this.listener = listener;
    }



    @Override
    public int getItemCount() {


        // The heads plus the top and bottom cells. For example, 4 heads give 6 positions: 0 is
        // top, 5 is bottom, and 1 to 4 are heads.
        return headList.size() + 2;
    }

    @Override
    public int getItemViewType(final int position) {

        // Position 0 gives type 0 and headList.size()+1 gives type 1; all others give type 2. An
        // empty list yields only the two action cells.
        if (position == 0) {
            return 0;
        } else if (position == headList.size()+1) {
            return 1;
        } else {
            return 2;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (getItemViewType(position)==0){
            final HeadTopHolder cartoonHolder  = (HeadTopHolder) holder;
            cartoonHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The activity launch is only queued here, so the static flags below are set
                    // before the camera activity is created.
                    Intent intent = new Intent(context, CameraActivity.class);
                    context.startActivity(intent);
                    CameraActivity.launchMode = 1;
                    CameraActivity.isActive = false;
                    HMUtil.dressingLaunched = true;
                    NewDressingActivity.notifyHeadChanged = true;

                    // Marks the search head list for refresh; a later head tap resets this to
                    // false.
                    Util.refreshSearchHeads = true;
                    CrashApplicationLike.getInstance().isPremium = false;

                }
            });
        }else if (getItemViewType(position)==1){
            final HeadBottomHolder cartoonHolder  = (HeadBottomHolder) holder;
            cartoonHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HeadManageAct.class);
                    context.startActivity(intent);
                    Util.refreshSearchHeads = true;
                }
            });
        }else {
            final MHolder cartoonHolder  = (MHolder)holder;
            // Head rows read headList at position-1 because position 0 is the top cell. The
            // selectedUid head is hidden with GONE and 0x0 params, while every other row gets back
            // the params saved when the holder was created, so a recycled holder does not stay
            // collapsed.
            if(headList.get(position-1).headUID.equals(selectedUid)){
                cartoonHolder.headLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,0);
                cartoonHolder.headLayout.setLayoutParams(params);
            }else{
                cartoonHolder.headLayout.setVisibility(View.VISIBLE);
                cartoonHolder.headLayout.setLayoutParams(cartoonHolder.headParams);
            }


            //判断是否被选中，依赖变量isSelectedSearch
            if(headList.get(position-1).isSelectedSearch){ //被选中
                cartoonHolder.headImage.setChecked(true);
            }else {//未被选中
                cartoonHolder.headImage.setChecked(false);
            }
            // The bitmap is looked up from HeadManager by headUID on each bind.
            cartoonHolder.headImage.setImageBitmap(HeadManager.getInstance().GetHeadIcon(headList.get(position-1).headUID));
            cartoonHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears the refresh flag that the action cells set.
                    Util.refreshSearchHeads = false;

                    //1.点击时改变isSelectedSearch的值
                    if(headList.get(position-1).isSelectedSearch){ //判断原来的值，改变

                        // Writes the flag into the shared bean, so the selection persists across
                        // rebinds and is read by the loop below.
                        headList.get(position-1).isSelectedSearch = false;
                        cartoonHolder.headImage.setChecked(false);

                    }else{
                        headList.get(position-1).isSelectedSearch = true;
                        cartoonHolder.headImage.setChecked(true);

                    }
                    // Rebinds every row, not just the tapped one, so all selected states and the
                    // hidden head are reapplied.
                    notifyDataSetChanged();

                    //2.点击后按照条件 回调更新数据域
                    String str = "";
                    // Scans the whole list in order. With heads B and D selected, the string is
                    // B's genderStringFM() followed by D's; with nothing selected it is empty.
                    for (int i = 0; i < headList.size(); i++) {
                        if (headList.get(i).isSelectedSearch) {
                            str = str + headList.get(i).genderStringFM();
                        }

                    }

                    listener.onHeadsSelected(str);
                }

            });

        }


    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType: 0 inflates the top layout, 1 the bottom layout,
        // and any other value a head layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.headitem4tmpchange_top_all,parent,false);
            HeadTopHolder holder = new HeadTopHolder(view);
            return holder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.headitem4tmpchange_bottom_all,parent,false);
            HeadBottomHolder holder = new HeadBottomHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.headitem4tmpchange_all,parent,false);
            MHolder holder = new MHolder(view);
            return holder;
        }

    }

    class MHolder extends RecyclerView.ViewHolder{

        CircleImageView4Search headImage;
        ImageView tipImage;
        RelativeLayout headLayout;
        ViewGroup.LayoutParams headParams;


        public MHolder(View itemView) {
            super(itemView);
            headLayout = itemView.findViewById(R.id.rl_head);
            // Saves the inflated params so a row collapsed for selectedUid can be restored when
            // the holder later shows a different head.
            headParams = headLayout.getLayoutParams();
            headImage = itemView.findViewById(R.id.headimg);
            tipImage = itemView.findViewById(R.id.imgtip1);
        }
    }

    class HeadTopHolder extends RecyclerView.ViewHolder{
        RelativeLayout topLayout;
        public HeadTopHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.rl_head_add);

        }
    }

    class HeadBottomHolder extends RecyclerView.ViewHolder{
        RelativeLayout bottomLayout;
        public HeadBottomHolder(View itemView) {
            super(itemView);
            bottomLayout = itemView.findViewById(R.id.rl_head_bottom);

        }
    }

}
