/*
 * A picture upload request whose callbacks run on the activity's UI thread, and both of them
 * dismiss the shared loading dialog. fail notifies loadListener and shows the server error only
 * when showError is true. success rewrites the returned path fields according to fbMode and
 * whiteKey, passes the bean to loadListener, then stores it with imagePath in the remote's saved
 * picture list. The fields are assigned from outside and must be set before the request completes,
 * since both callbacks dereference activity and loadListener.
 */
package net.telrevan.aimee.share.request;

import android.app.Activity;

import com.raltanor.networks.ServerErrorTypes;

import net.telrevan.aimee.share.request.bean.GetPicBeans;
import net.telrevan.aimee.share.request.bean.SendBeans;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.utils.CommunityUtil;

class UpLoadPicRemote$2 extends ShareRequestBean<GetPicBeans, SendBeans> {
    boolean fbMode = false;
    Activity activity;
    UpLoadPicRemote.OnLoadListner loadListener;
    UpLoadPicRemote remote;
    String imagePath;
    String whiteKey;
    boolean showError;


    @Override
    public void onStart() {

    }


    @Override
    protected void fail(final ServerErrorTypes type){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onFailed();
                UIUtil.getInstance().dismissDialog();
                if (showError) {
                    UIUtil.showServerError(type);
                }
            }
        });

    }

    @Override
    protected void success(final GetPicBeans getPicBeans){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.getInstance().dismissDialog();
                // There are four cases: with fbMode, a whiteKey fills WhitePath through
                // resolvePath, and without one FBPath gets the resolved path. Without fbMode,
                // WhitePath or Path itself becomes a full URL through CommunityUtil.
                if (fbMode) {
                    if (whiteKey != null) {
                        getPicBeans.WhitePath = UpLoadPicRemote.resolvePath(getPicBeans.Path);
                    } else {
                        // name keeps the server's relative Path, which matters in the non-fb
                        // branch where Path is overwritten next.
                        getPicBeans.name = getPicBeans.Path;
                        getPicBeans.FBPath = UpLoadPicRemote.resolvePath(getPicBeans.Path);
                    }
                } else {
                    if (whiteKey != null) {
                        getPicBeans.WhitePath = CommunityUtil.toFullUrl(getPicBeans.Path);
                    } else {
                        getPicBeans.name = getPicBeans.Path;
                        getPicBeans.Path = CommunityUtil.toFullUrl(getPicBeans.Path);
                    }
                }
                // The listener receives the bean before addPicBean sets its imagePath.
                loadListener.onSucceed(getPicBeans);
                remote.addPicBean(getPicBeans, imagePath);
            }
        });

    }
}
