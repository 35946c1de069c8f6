/*
 * Shows the wardrobe as a list of sections, one per server response, each with a title and a
 * nested grid of materials. Every bind builds a new MaterialListAdapter for its section and
 * attaches a listener that writes the chosen code into the head's attachment map and rebinds the
 * whole list. The head is looked up by ID, first in HeadManager and then in HeadManagerContacts.
 */
package net.telrevan.aimee.newdressinglikebbmoji.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResourceResponse;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.newdressinglikebbmoji.bean.TypeIDRelation;
import net.telrevan.aimee.newdressinglikebbmoji.holder.NewDressingViewHolder;

/**
 * 衣柜适配器
 */
public class NewDressingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    HeadInfoBean headInfo;
    TypeIDRelation typeRelation;
    int categoryId;
    protected NewDressingActivity activity;
    /**
     * A value of 1 shows the retry button on the first section, and only when that section has
     * items.
     */
    int showRedPoint;
    private String headId;

    List<DressingResourceResponse> responses = new ArrayList<>();
    int typeId;
    private int initialTypeId;
    /**
     * This points to the holder bound most recently, which is not necessarily the one on screen.
     */
    public NewDressingViewHolder currentHolder;
    public DressingClickListener clickListener;

    public NewDressingAdapter(NewDressingActivity activity, List<DressingResourceResponse> responses, int typeId, String headId, int showRedPoint){
        this.activity = activity;
        this.responses = responses;
        this.initialTypeId = typeId;
        this.headId = headId;
        this.showRedPoint = showRedPoint;
        this.typeId = typeId;
        // If neither manager knows the ID, headInfo stays null.
        headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
        if(headInfo==null){
            headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(headId);
        }
    }



    @Override
    public int getItemCount() {
        return responses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewDressingViewHolder newDressingViewHolder = (NewDressingViewHolder) holder;
        currentHolder = newDressingViewHolder;
        // This is overwritten on each bind, so it holds the category of the section bound last.
        categoryId = responses.get(position).getCategoryId();
        // This is derived from the adapter's typeId, so every section shares it. It supplies both
        // the attachment key name for the listener and the type ID for the nested grid.
        typeRelation = TypeIDRelation.fromResId(typeId);
        //设置分隔条的标题
        if (responses.get(position).getItems().size() > 0) {
            newDressingViewHolder.typeText.setText(responses.get(position).getName());
            newDressingViewHolder.typeText.setVisibility(View.VISIBLE);
            if (position == 0 && showRedPoint == 1) {
                newDressingViewHolder.retryButton.setVisibility(View.VISIBLE);
            } else {
                newDressingViewHolder.retryButton.setVisibility(View.GONE);
            }
        } else {
            newDressingViewHolder.typeText.setVisibility(View.GONE);
            newDressingViewHolder.retryButton.setVisibility(View.GONE);
        }
        newDressingViewHolder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener has no null check, so it must be set before the retry button can
                // be tapped.
                clickListener.onDressingClick();
            }
        });
              // A new nested adapter is built on each bind, replacing the recycled holder's old
              // one. The section position lets the nested grid recognise the first section for VIP
              // badges.
              newDressingViewHolder.adapter =
                new MaterialListAdapter(activity, responses.get(position).getItems(),responses.get(position).getCategoryId(), position, typeRelation.getTypeId());


        NewDressingViewHolder.DressingOnItemClickListener dressingOnItemClickListener =newDressingViewHolder.listener = new NewDressingViewHolder.DressingOnItemClickListener(typeRelation.getName(), headInfo, newDressingViewHolder.adapter, activity) {
            @Override
            public void onMaterialChosen(String typeName, String code) {
                // Removing the key rather than storing null lets the "none" items, which match a
                // missing entry, show as selected.
                if (code == null) {
                    headInfo.attachmentMap.remove(typeName);
                } else {
                    headInfo.attachmentMap.put(typeName, code);
                }
                // Rebinding every section builds fresh nested adapters, so each grid recomputes
                // its selection marks.
                notifyDataSetChanged();
            }

            @Override
            public String getCurrentCode(String typeName) {
                return headInfo.attachmentMap.get(typeName);
            }
        };

        newDressingViewHolder.adapter.setOnItemClickListener(dressingOnItemClickListener);

        newDressingViewHolder.materialList.setAdapter(newDressingViewHolder.adapter);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the item layout's root layout parameters are
        // not applied by the inflater.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_dressing, null, false);
        return new NewDressingViewHolder(activity, contentView);
    }
    public interface DressingClickListener {
        void onDressingClick();
    }
}
