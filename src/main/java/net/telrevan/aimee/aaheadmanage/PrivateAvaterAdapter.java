/*
 * Lists PrivateAvatar items as circular icons that Glide loads from each icon path passed through
 * HttpsUtil.toHttps. For non-subscribers, rows after the first three are greyed out, and tapping
 * them shows a limit toast and opens SubscriptionActivity. For every other row, the avatar and
 * menu taps both go to the HeadMenuClickLister with the avatar and its position. Subscription
 * state is read from GoogleSubscriptionUtil both at bind time and at click time.
 */
package net.telrevan.aimee.aaheadmanage;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatar;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.HttpsUtil;
import net.telrevan.common.view.SystemBlackToast;

public class PrivateAvaterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * Receives every allowed tap, and both the avatar and the menu button call it with the same
     * arguments.
     */
    private final HeadMenuClickLister clickListener;

    public PrivateAvaterAdapter(Activity mcontext, ArrayList<PrivateAvatar> avatars, HeadMenuClickLister clickListener) {

        this.activity = mcontext;
        this.avatars = avatars;
        this.clickListener = clickListener;
    }

    /**
     * The list is stored by reference, so changes to it need a notify call to keep positions in
     * step.
     */
    public ArrayList<PrivateAvatar> avatars;


    @Override
    public int getItemCount() {

        return avatars.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MHolder viewHolder = (MHolder) holder;

        // CircleCrop crops the loaded bitmap to a circle, and me_unlogin is shown if the load
        // fails.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        RequestBuilder<Drawable> requestBuilder =
                Glide.with(activity).load(HttpsUtil.toHttps(avatars.get(position).getIconPath()))
                        .apply(
                                options
                        ).error(R.drawable.me_unlogin);

        // Glide's into replaces any earlier request on this recycled ImageView, so a slow old load
        // cannot land on the new row.
        requestBuilder.into(viewHolder.avatarImage);


        // Positions 0, 1 and 2 are free, so from position 3 on, for example the fourth avatar, a
        // non-subscriber sees the row greyed.
        if (!GoogleSubscriptionUtil.isSubscribed() && position > 2) {
            viewHolder.background.setBackgroundResource(R.drawable.private_avater_bg_gray);
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 0 turns every color to grey.
            matrix.setSaturation(0f);
            //将ColorMatrix实例化为ColorMatrixColorFilter类的对象
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            viewHolder.avatarImage.setColorFilter(filter);


        } else {
            // Resets both the background and the filter, so a recycled row that was greyed looks
            // normal again.
            viewHolder.background.setBackgroundResource(R.drawable.private_avater_bg_white);
            viewHolder.avatarImage.setColorFilter(null);
        }


        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the value captured at bind time, and this check only stops an
                // out-of-range get if the list has since shrunk.
                if (avatars.size() <= position) {
                    return;
                }

                // The subscription is checked again at click time, so a row bound while
                // unsubscribed works once the user subscribes, though it stays grey until it is
                // rebound.
                if (!GoogleSubscriptionUtil.isSubscribed() && position > 2) {
                    // The toast object is created with the limit message and is not kept, and the
                    // subscription screen is opened right after it.
                    new SystemBlackToast(activity, activity.getString(R.string.alert_private_avatar_limit));
                    SubscriptionActivity.launch(activity);
                } else {
                    clickListener.onClickAt(avatars.get(position), position);
                }

            }
        });
        viewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatars.size() <= position) {
                    return;
                }

                // Applies the same rules as the avatar tap, so either part of a row behaves the
                // same way.
                if (!GoogleSubscriptionUtil.isSubscribed() && position > 2) {
                    new SystemBlackToast(activity, activity.getString(R.string.alert_private_avatar_limit));
                    SubscriptionActivity.launch(activity);
                } else {
                    clickListener.onClickAt(avatars.get(position), position);
                }

            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
        View view = layoutInflater.inflate(R.layout.private_avater_item, parent, false);
        return new MHolder(view);
    }


    class MHolder extends RecyclerView.ViewHolder {

        ImageView avatarImage;
        RelativeLayout background;

        ImageButton menuButton;


        public MHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.rl_private_avater_bg);
            // Here headimg is held as a plain ImageView, which is the target Glide loads into.
            avatarImage = itemView.findViewById(R.id.headimg);


            menuButton = itemView.findViewById(R.id.btn_menu);


        }

    }

    public interface HeadMenuClickLister {


        /**
         * position is the row's index in avatars at the time the row was bound.
         */
        void onClickAt(PrivateAvatar avatar, int position);

    }


}
