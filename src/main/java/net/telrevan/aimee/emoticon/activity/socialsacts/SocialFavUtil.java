/*
 * Spreads like, comment and delete changes for social compositions as broadcasts. doSocialFave and
 * doSocialFaveTwo also send the like request through RequestManage; deletion waits for the server
 * and broadcasts only on success.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

public class SocialFavUtil {
    /**
     * Receivers must register these exact action strings to hear the matching broadcast.
     */
    public static final String Action_Comment = "social_comment";
    public static final String Action_Fav = "social_fav";
    public static final String Action_Fav_Follow = "social_fav_follow";
    public static final String Action_Fav_Hot = "social_fav_hot";
    public static final String Action_Fav_Mine = "social_fav_mine";
    public static final String Action_Fav_New = "social_fav_new";
    public static final String Action_delete = "social_delete";

    /**
     * The broadcast follows the request call directly; no server reply is awaited here.
     */
    public static void doSocialFave(Context context, String id, boolean isLiked) {
        RequestManage.Inst(context).requestLikeComposition(id, isLiked);
        Intent intent = new Intent(Action_Fav);
        intent.putExtra("like", isLiked);
        intent.putExtra("id", id);
        context.sendBroadcast(intent);
    }

    /**
     * Only broadcasts; no request is sent, and total travels as the int extra "comment".
     */
    public static void doSocialComment(Context context, String id, int total) {
        Intent intent = new Intent(Action_Comment);
        intent.putExtra("comment", total);
        intent.putExtra("id", id);
        context.sendBroadcast(intent);
    }

    /**
     * fromType picks the action: 0, 1 and 2 map to Action_Fav_Mine, 3 to Action_Fav_New, 4 to
     * Action_Fav_Follow, 5 to Action_Fav_Hot; for example, fromType 4 with position 7 broadcasts
     * Action_Fav_Follow carrying position 7 and fromType 4.
     */
    public static void doSocialFaveTwo(Context context, String id, boolean isLiked, int position, int fromType) {
        RequestManage.Inst(context).requestLikeComposition(id, isLiked);
        Intent intent;
        switch (fromType) {
            case 0:
            case 1:
            case 2:
                intent = new Intent(Action_Fav_Mine);
                break;
            case 3:
                intent = new Intent(Action_Fav_New);
                break;
            case 4:
                intent = new Intent(Action_Fav_Follow);
                break;
            case 5:
                intent = new Intent(Action_Fav_Hot);
                break;
            default:
                intent = null;
                break;
        }
        intent.putExtra("like", isLiked);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        intent.putExtra("fromType", fromType);
        context.sendBroadcast(intent);
    }

    /**
     * Unlike doSocialFaveTwo, this sends no request and always uses Action_Fav, adding fromType to
     * the like and id extras.
     */
    public static void doSocialFaveMine(Context context, String id, boolean isLiked, int fromType) {
        Intent intent = new Intent(Action_Fav);
        intent.putExtra("like", isLiked);
        intent.putExtra("id", id);
        intent.putExtra("fromType", fromType);
        context.sendBroadcast(intent);
    }

    /**
     * The loading dialog is shown before the request and dismissed in both callbacks; on failure a
     * request_fail toast appears and nothing is broadcast.
     */
    public static void doDeleteSocial(Activity context, final int id) {
        UIUtil.getInstance().showLoading(context, null);
        RequestManage.Inst(context).requestDeleteComposition(id, new BaseReqListener<SSBaseBeans>() {
            @Override
            public void onSuccess(SSBaseBeans t) {
                UIUtil.getInstance().dismissDialog();
                SocialFavUtil.tellDeleted(context, id, false);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                new SystemBlackToast(context, context.getString(R.string.request_fail));
                UIUtil.getInstance().dismissDialog();
            }
        });
    }

    /**
     * The id goes out as an int extra here, while the like broadcasts send a String id;
     * isNeedToast adds the deleted-content toast.
     */
    public static void tellDeleted(Activity context, int id, boolean isNeedToast) {
        Intent intent = new Intent(Action_delete);
        intent.putExtra("id", id);
        context.sendBroadcast(intent);
        if (isNeedToast) {
            new SystemBlackToast(context, context.getString(R.string.mojiworld_remixpage_deletedcontent));
        }
    }
}
