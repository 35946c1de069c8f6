package net.telrevan.aimee.acreategifs.views.adapters;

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

/**
 * Fields are set directly with no constructor, so all of them must be assigned before the first
 * click.
 */
class LikeClickListener implements View.OnClickListener {//切换表情收藏状态的点击事件
    View view;
    EmoticonItemBean emoticon;
    String resourceName;
    KeyboardRecyclerViewAdapter adapter;
    Context context;

    @Override
    public void onClick(View v) {
        if (view.isSelected()) {//标识已收藏 > 则执行取消收藏
            // Both branches stop here with UIUtil.showNoNetworkToast() when GetPhoneInfo.isNetworkAvailable() is false.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.showNoNetworkToast();
                return;
            }
            FBEvent.logEvent(FBEventTypes.Keyboad_Emoticon_Dislike, resourceName);
            EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resourceName);
            // The selection is cleared before the server call; the local record is removed on
            // success, and onFail restores the selection.
            view.setSelected(false);
            FavoriteUtil.a(context, resourceName, new FavoriteUtil.OnCallback() {
                @Override
                public void onSucess() {
                    FavoriteLocalUtil.getInstance().remove(emoticon);
                    view.setSelected(false);
                }

                @Override
                public void onFail(ServerErrorTypes error) {
                    view.setSelected(true);
                }
            }, false);
        } else {
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.showNoNetworkToast();
                return;
            }
            // Liking requires the "isLogin" flag. Otherwise it logs a login event and calls
            // KeyboardUIManager.openLogin instead of liking.
            if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {//如果已登录
                FBEvent.logEvent(FBEventTypes.Keyboad_Emoticon_Like, resourceName);
                adapter.likeEmoticon(emoticon, view);
            } else {
                FBEvent.logEvent(FBEventTypes.Keyboad_Login);
                KeyboardUIManager.openLogin(context);
            }
        }

    }
}
