/*
 * Binds a list of HeadInfoBean heads to RecyclerView rows. Each row shows the head's icon from
 * HeadManager, plus a background and title chosen by position. A refresh icon appears only for
 * heads not marked isNewDressing. Taps go to the HeadMenuClickLister given at construction. A long
 * press on the head starts a drag through touchHelper, which the owner must assign before any long
 * press.
 */
package net.telrevan.aimee.aaheadmanage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.set.util.CircleImageViewNew;

public class HeadChooseAdater4Manage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Receives every row action, and it must be non-null because the handlers call it without
     * checking.
     */
    private final  HeadMenuClickLister  clickListener;

    public HeadChooseAdater4Manage(Context mcontext,  List<HeadInfoBean> headInfos,HeadMenuClickLister  clickListener){

        this.context = mcontext;
        // The list is stored by reference, so after the owner changes it the adapter must be
        // notified to keep positions in step.
        this.headInfos = headInfos;
        this.clickListener=clickListener;
    }

    public List<HeadInfoBean > headInfos;

    /**
     * The screen's drag helper: a long press on a row's head starts dragging that row.
     */
    public ItemTouchHelper touchHelper;


    @Override
    public int getItemCount() {

        // Throws if the constructor was given a null list.
        return headInfos.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MHolder viewHolder = (MHolder)holder;

        String  title ="";
        int imgID  = 0 ;
        // Positions 0 to 4 get the main-avatar background, and every later row gets the other
        // drawable.
        if(position  < 5 ){
            imgID = R.drawable.a_management_mainavatar;
        }else {
            imgID = R.drawable.a_management_writeavatar;
        }

        // Only the first five rows get a title, so position 6, for example, shows an empty name,
        // which also clears a recycled row's old text.
        if(position  == 0 ){
            title = ("Main Avatar");
        }else if(position  == 1){
            title = ("Avatar 2");
        }else if(position  == 2){
            title = ("Avatar 3");
        }else if(position  == 3){
            title = ("Avatar 4");
        }else if(position  == 4){
            title = ("Avatar 5");
        }




        // Both branches set visibility, so a recycled holder never keeps the previous row's state.
        if(headInfos.get(position).isNewDressing) {
            viewHolder.refreshImage.setVisibility(View.GONE);
        }else{
            viewHolder.refreshImage.setVisibility(View.VISIBLE);
        }

        viewHolder.refreshImage.setImageResource( R.drawable.ic_avatarm_icon_refresh_normal);

        // The listeners read the holder's current adapter position and headInfos only when clicked.
        viewHolder.refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                // NO_POSITION occurs while a row is being removed or awaiting layout, and the size
                // check stops an out-of-range get if the list has shrunk.
                if (pos == RecyclerView.NO_POSITION || headInfos.size() <= pos) {
                    return;
                }
                // The refresh icon always leads to onClickEditNew with the head's UID.
                clickListener.onClickEditNew(headInfos.get(pos).headUID);
            }
        });

        viewHolder.bgImage.setImageResource(imgID);
        // Both colors are fully transparent, so neither the circle fill nor the border shows.
        viewHolder.headImage.setmCircleInColor(Color.parseColor("#00000000"));
        viewHolder.headImage.setBorderColor(Color.parseColor("#00000000"));
        // The icon is fetched by UID using the bound position, while the listeners use the
        // holder's current position.
        viewHolder.headImage.setImageBitmap(HeadManager.getInstance().GetHeadIcon(headInfos.get(position).headUID));


        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns early when the row has no current position or it is outside the list.
                int pos = viewHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || headInfos.size() <= pos) {
                    return;
                }


                // A head not marked isNewDressing goes to editing, as with the refresh icon, and a
                // new-dressing head gets the same onClickAt as the menu button.
                if(!headInfos.get(pos).isNewDressing) {
                    clickListener.onClickEditNew(headInfos.get(pos).headUID);
                }else{
                    clickListener.onClickAt(headInfos.get(pos));
                    // Clears the pressed state and redraws, so the head does not stay highlighted
                    // after the hand-off.
                    viewHolder.headImage.setPressed(false);
                    viewHolder.headImage.invalidate();
                }



            }
        });
        viewHolder.headImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // If touchHelper is still null here, the long press throws NullPointerException.
                touchHelper.startDrag(viewHolder);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
        viewHolder.nameText.setText(title);



        viewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || headInfos.size() <= pos) {
                    return;
                }

                // The menu button always calls onClickAt, whatever isNewDressing is.
                clickListener.onClickAt(headInfos.get(pos));
            }
        });
        viewHolder.menuButton.setBackgroundResource(R.drawable.avatar_management_more_icon);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater  = LayoutInflater.from(context);
        // Inflates with attachToRoot false, because RecyclerView adds the row view itself.
        View view = layoutInflater.inflate(R.layout.headitem4manage,parent,false);
        return new MHolder(view);
    }

    class MHolder extends RecyclerView.ViewHolder {

        CircleImageViewNew headImage;

        ImageView bgImage ,refreshImage;


        TextView nameText ;

        ImageView mainImage;
        ImageButton menuButton ;

        public MHolder(View itemView) {
            super(itemView);


            // The cast requires headimg in headitem4manage to be a CircleImageViewNew, or creating
            // a holder throws ClassCastException.
            headImage =(CircleImageViewNew )itemView.findViewById(R.id.headimg);

            mainImage = itemView.findViewById(R.id.img_main);

            menuButton = itemView.findViewById(R.id.btn_menu);

            nameText = itemView.findViewById(R.id.tv_headname);


            bgImage = itemView.findViewById(R.id.imgbg);

            refreshImage = itemView.findViewById(R.id.img_refresh);
        }

    }

    public interface HeadMenuClickLister {
        /**
         * Gets the whole bean, while onClickEditNew gets only its headUID.
         */
        void onClickAt(HeadInfoBean contactsBean );
        void onClickEditNew(String headUID );
    }
}
