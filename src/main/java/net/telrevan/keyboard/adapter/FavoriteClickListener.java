/*
 * Handles clicks on a keyboard emoticon's favorite button, where the selected state of view stands
 * for "favorited". A click on a selected view removes the favorite on the server and, on success,
 * from the local favorites store. A click on an unselected view adds the favorite through the
 * adapter, but only for a logged-in user; otherwise it opens login. Both paths first require a
 * network connection and stop with a toast without one. The fields are package-private and have no
 * constructor, so the creator must set them before the first click.
 */
package net.telrevan.keyboard.adapter;

import android.content.Context;
import android.view.View;

import com.raltanor.networks.ServerErrorTypes;

import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonItemBean;
import net.telrevan.aimee.emoticon.util.FavoriteUtil;
import net.telrevan.aimee.requestcachs.FavoriteLocalUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.keyboard.operate.KeyboardUIManager;

class FavoriteClickListener implements View.OnClickListener {

    View view;
    EmoticonItemBean bean;
    Context context;
    KeyboardRecyclerViewAdapter adapter;
    String resourceName;

    @Override
    public void onClick(View v) {

        if (view.isSelected()) {
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.showNoNetworkToast();
                return;
            }

            FBEvent.logEventWithValues(FBEventTypes.Keyboad_Emoticon_Dislike, new String[]{resourceName});
            EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resourceName);

            // cancelFavorite
            view.setSelected(false);
            FavoriteUtil.cancelFavorite(context, resourceName, new FavoriteUtil.OnCallback() {
                @Override
                public void onSucess() {
                    FavoriteLocalUtil.getInstance().remove(bean);
                    view.setSelected(false);
                }

                @Override
                public void onFail(ServerErrorTypes errorTypes) {
                    view.setSelected(true);
                }
            }, false);

        } else {

            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.showNoNetworkToast();
                return;
            }

            // addFavorite stores the item locally and selects the view before the server call.
            if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                FBEvent.logEventWithValues(FBEventTypes.Keyboad_Emoticon_Like, new String[]{resourceName});
                adapter.addFavorite(bean, view);
            } else {
                FBEvent.logEvent(FBEventTypes.Keyboad_Login);
                KeyboardUIManager.openLogin(context);
            }
        }
    }
}
