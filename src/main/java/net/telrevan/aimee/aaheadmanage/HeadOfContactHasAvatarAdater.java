/*
 * Shows ContactsBean rows, each with an avatar and a name. A contact with head info gets its icon
 * from HeadManagerContacts by UID. Any other contact has its avatar view load the contact's icon
 * URL. A tap on a row's click area is reported by position to the click listener.
 */
package net.telrevan.aimee.aaheadmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.cache.view.CachedImageCircleView;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;

public class HeadOfContactHasAvatarAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, and since the no-argument constructor leaves it null, it must be
     * assigned before the first onCreateViewHolder.
     */
    Context context;
    private HeadOfContactHasAvatarAdaterClickLister clickListener;
    public HeadOfContactHasAvatarAdater(){

    }

    /**
     * Must be set before the RecyclerView asks for getItemCount, which calls size on it.
     */
    List<ContactsBean> contacts ;


    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MHolder viewHolder = (MHolder) holder;
        ContactsBean contactsBean = contacts.get(position);

        // Head info, when present, wins over the contact's icon URL.
        if (contactsBean.getHeadInfo() != null) {
            viewHolder.avatarView.setImageBitmap(HeadManagerContacts.getInstance().GetHeadIcon(contactsBean.getHeadInfo().headUID));
        } else {
            viewHolder.avatarView.setUrl(contactsBean.getContact().getIconUrl());


        }

        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, not the holder's current
                // adapter position.
                clickListener.onItemClick(position);
            }
        });

        viewHolder.nameText.setText(contactsBean.getName());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
        View view = layoutInflater.inflate(R.layout.li_head_ofcontact_hasavatar, parent, false);
        return new MHolder(view);
    }


    class MHolder extends RecyclerView.ViewHolder {

        CachedImageCircleView avatarView;

        TextView nameText;

        RelativeLayout clickArea;


        public MHolder(View itemView) {
            super(itemView);

            avatarView  = itemView.findViewById(R.id.li_headicon);
            nameText  = itemView.findViewById(R.id.li_name);
            clickArea = itemView.findViewById(R.id.rlt_click);

        }

    }

    public interface HeadOfContactHasAvatarAdaterClickLister {


        /**
         * index is a position in the adapter's contacts list.
         */
        void onItemClick( int index);


    }


}
