/*
 * Shows subscription plans from a list of PriceInfo in a RecyclerView, using an Inventory to
 * decide whether each plan is already owned or has a store price. setPriceInfos and setInventory
 * each replace their state and rebind every row. onBindViewHolder picks the artwork and period
 * label by position, labels the subscribe button as purchased or with a price, and fills in a
 * per-month price. Item clicks reach onClick, which reads the position tag set during binding and
 * forwards it only while purchasable is true. That flag is shared by the whole adapter and
 * rewritten on every bind, so it reflects the most recently bound row.
 */
package net.telrevan.aimee.emoticon.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telrevan.aimee.pay.billing.util.SkuDetails;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.pay.billing.beans.PriceInfo;
import net.telrevan.aimee.pay.billing.util.Inventory;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.config.SharedPreferencesManager;

public class SubscriptionAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Stores the caller's list reference. It drives getItemCount, and each position indexes into
     * it during binding.
     */
    List<PriceInfo> priceInfos = new ArrayList<PriceInfo>();

    @NonNull
    private Inventory inventory;

    private OnItemClickListener onItemClickListener;
    private boolean purchasable = true;
    /**
     * Every inflate and string lookup goes through contextRef.get(), so binding relies on the
     * context still being reachable.
     */
    private SoftReference<Context> contextRef;

    public SubscriptionAdapter(Context context){
        contextRef = new SoftReference<Context>(context);
    }

    public void setPriceInfos(List<PriceInfo> priceInfos){
        this.priceInfos = priceInfos;
        notifyDataSetChanged();
    }

    public void setInventory(Inventory inventory){
        this.inventory = inventory;
        notifyDataSetChanged();
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching, because RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(contextRef.get()).inflate(R.layout.subscription_item, parent, false);
        // The adapter is the single click listener for every row, so onClick must recover the row
        // from the view's tag.
        v.setOnClickListener(this);
        return new SubscriptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        SubscriptionViewHolder holder1 = (SubscriptionViewHolder) holder;

        // Only positions 0, 1 and 2 set the artwork and period. Any other position leaves these
        // views as inflated or as last recycled.
        switch (position){
            case 0:
                holder1.image.setImageResource(R.drawable.subscription_recharge_1month);
                // Divides LevelDuration by 30 to get the count shown before the month word. For
                // example, 90 gives 3.
                holder1.period.setText(priceInfos.get(position).LevelDuration / 30 + " " + contextRef.get().getString(R.string.subscribe_month));
                holder1.removeAd.setVisibility(View.GONE);
                break;
            case 1:
                holder1.image.setImageResource(R.drawable.subscription_recharge_3months);
                holder1.period.setText(priceInfos.get(position).LevelDuration / 30 + " " + contextRef.get().getString(R.string.subscribe_months));
                holder1.removeAd.setVisibility(View.GONE);
                break;
            case 2:
                holder1.image.setImageResource(R.drawable.subscription_recharge_12months);
                holder1.period.setText(priceInfos.get(position).LevelDuration / 30 + " "  + contextRef.get().getString(R.string.subscribe_months));
                holder1.removeAd.setVisibility(View.GONE);
                break;
        }

        // The price layout starts hidden and is shown only when no store price text can be put on
        // the button.
        holder1.priceLayout.setVisibility(View.GONE);
        if (priceInfos.get(position).skuDetails != null) {
            SkuDetails skuDetails = priceInfos.get(position).skuDetails;
            // A row counts as owned only when subscriptions are enabled and the inventory holds a
            // purchase for this SKU. The row is then greyed and click-blocked.
            if (GoogleSubscriptionUtil.subscriptionEnabled && inventory != null && inventory.hasPurchase(skuDetails.getSku())) {
                purchasable = false;
                holder1.subscribe.setBackgroundResource(R.drawable.bg_subscription_price_unclickable);
                holder1.subscribe.setText(contextRef.get().getString(R.string.emoticons_categories_purchased));
                // Saves the owned product's store id and local ID to preferences, so whichever
                // owned row binds last wins.
                SharedPreferencesManager.getInstance().putString("subscription_product_id", skuDetails.getSku());
                SharedPreferencesManager.getInstance().putString("local_product_id", priceInfos.get(position).ID);
            } else {
                holder1.subscribe.setBackgroundResource(R.drawable.bg_subscription_price);
                purchasable = true;
                // Store price text comes from the inventory's details for the SKU. Without them
                // the button is blanked and the fallback price layout is shown instead.
                if (inventory != null && inventory.hasDetails(skuDetails.getSku())) {
                    holder1.subscribe.setText(inventory.getSkuDetails(skuDetails.getSku()).getPrice());
                } else {
                    holder1.subscribe.setText("");
                    holder1.priceLayout.setVisibility(View.VISIBLE);
                }
            }

            // Price per month, rounded to two decimals
            holder1.price.setText(skuDetails.getCurrency() + (float) (Math.round(Float.parseFloat(skuDetails.getPriceMicros()) / (float) 1000000 / (float) (priceInfos.get(position).LevelDuration/30) * 100) / 100.0) + "/" + contextRef.get().getString(R.string.subscribe_month));
        } else {
            // Without skuDetails, PlatFormID serves as the store key for the same purchased or
            // price checks.
            if (GoogleSubscriptionUtil.subscriptionEnabled && inventory != null && inventory.hasPurchase(priceInfos.get(position).PlatFormID)) {
                purchasable = false;
                holder1.subscribe.setBackgroundResource(R.drawable.bg_subscription_price_unclickable);
                holder1.subscribe.setText(contextRef.get().getString(R.string.emoticons_categories_purchased));
                SharedPreferencesManager.getInstance().putString("subscription_product_id", priceInfos.get(position).PlatFormID);
                SharedPreferencesManager.getInstance().putString("local_product_id", priceInfos.get(position).ID);
            } else {
                purchasable = true;
                if (inventory != null && inventory.hasDetails(priceInfos.get(position).PlatFormID)) {
                    holder1.subscribe.setText(inventory.getSkuDetails(priceInfos.get(position).PlatFormID).getPrice());
                } else {
                    holder1.subscribe.setText("");
                    holder1.priceLayout.setVisibility(View.VISIBLE);
                }

                // Monthly price from the local price, rounded to two decimals. For example, 29.99
                // over 90 days gives 29.99 / 3 = 9.9967, then ×100 = 999.67, which rounds to 1000,
                // then ÷100 = 10.0. This row is set only when not purchased.
                holder1.price.setText(String.format(contextRef.get().getResources().getString(R.string.subscribe_window_price), (float) (Math.round(priceInfos.get(position).price.floatValue() / (priceInfos.get(position).LevelDuration/30) * 100) / 100.0)));
            }
        }


        // onClick casts this tag back to int to report the position.
        holder1.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return priceInfos.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while the shared purchasable flag is false or no listener is set.
        if (onItemClickListener != null && purchasable) {
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up each child view once per inflated row, so binding can reuse the references when
     * rows are recycled.
     */
    class SubscriptionViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView period;
        TextView removeAd;
        TextView subscribe;

        TextView price;

        RelativeLayout priceLayout;

        public SubscriptionViewHolder(View v) {

            super(v);

            image = (ImageView) v.findViewById(R.id.img);
            period = (TextView) v.findViewById(R.id.period);
            removeAd = (TextView) v.findViewById(R.id.remove_ad);
            subscribe = (TextView) v.findViewById(R.id.subscribe);
            price = (TextView) v.findViewById(R.id.price);
            priceLayout = (RelativeLayout) v.findViewById(R.id.rlt_pd);

        }
    }

}
