/*
 * Saves a bitmap to a temporary JPEG, uploads that file under a random key, then stores the
 * returned image key in the user's profile and reports the outcome through UpdateUserHeadListener.
 * Control passes from request() to HeadSynUtil's upload callbacks, and from onSuccess to
 * RequestManage.saveUserInfo. The listener is therefore notified asynchronously, after request()
 * has returned.
 */
package net.telrevan.aimee.set.request;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raltanor.networks.ServerErrorTypes;

import java.util.UUID;

import net.telrevan.aimee.aa_avator_sync.HeadSynUtil;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.UpLoadHeadServer;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.UIUtil;

import org.jetbrains.annotations.NotNull;

public class UpdateHeadRequest {
    private Activity context;
    private Bitmap smallBitmap = null;
    private Bitmap bigBitmap = null;
    private static final String TAG = "UpdateHeadRequest";
    public UpdateHeadRequest(Activity context, Bitmap smallBitmap, Bitmap bigBitmap) {
        this.context = context;
        this.smallBitmap = smallBitmap;
        this.bigBitmap = bigBitmap;
    }

    public interface UpdateUserHeadListener{
        void success(UpLoadHeadServer upLoadHeadServer);
        void fail();
    }

    /**
     * A null smallBitmap calls fail() at once. Otherwise success() is called only when both the
     * upload and the profile save succeed, and an upload failure calls fail(). A save failure
     * shows a toast or logs the user out instead.
     */
    public void request(final UpdateUserHeadListener listener){
        if (smallBitmap!=null){
            String strTempName = "tempheada";
            // The file name is fixed, so each call writes the same name under Util.rootDirPath;
            // the returned path is what gets uploaded.
            String targetPath=Util.saveBitmapAsJpeg(smallBitmap, Util.rootDirPath, strTempName);
            // A fresh UUID gives every upload its own key under the "temporary/" prefix, so
            // repeated uploads get different keys.
            HeadSynUtil.INSTANCE.uploadFile(context, "temporary/" + UUID.randomUUID() +".webp", targetPath, new HeadSynUtil.UpLoadListener() {

                @Override
                public void onUploadPercent(float percent) {
                }

                @Override
                public void onAllSuccess(@NotNull String imgKey, @NotNull String imgKeyOrigin) {

                }
                @Override
                public void onSuccess(final @NotNull String imgKey) {
                    // Only UserAWSUrl is set on a new bean, so the uploaded key is the one field
                    // this save fills in.
                    final UserInfoBean bean = new UserInfoBean();
                    bean.UserAWSUrl=imgKey;
                    RequestManage.Inst(context).saveUserInfo(bean, new RequestManage.OnLoginListerner() {
                        @Override
                        public void onSuccse() {
                            // This class never shows a loading dialog itself; each callback only
                            // dismisses one.
                            UIUtil.getInstance().dismissDialog();
                            UpLoadHeadServer server = new UpLoadHeadServer();
                            // The URL handed back is read from UserInfoManager at this point, not
                            // built from imgKey.
                            server.SmallIconUrl= UserInfoManager.instance().getUserHeadIcon();
                            listener.success(server);
                        }

                        @Override
                        public void onFail(ServerErrorTypes errorCode) {
                            UIUtil.getInstance().dismissDialog();
                            if(errorCode==ServerErrorTypes.TOken_over)
                                LogOutManager.getInstance().userLogOut(context);
                            else
                                UIUtil.showServerError(errorCode);
                        }
                    });
                }

                @Override
                public void onError(int code) {
                    // Every upload error code maps to the same fail() call; the numeric code is
                    // dropped.
                    UIUtil.getInstance().dismissDialog();
                    listener.fail();
                }
            });
        }else {
            listener.fail();
        }
    }
}
