/*
 * Wraps the app's server endpoints behind one shared instance. Request methods fill an
 * SSRequestClient builder with an SSConstants endpoint and text parameters, start it, and turn the
 * reply into listener callbacks, mostly by treating a non-zero status code as ERROR_DATA. Login
 * and profile calls write the session through UserInfoManager and SharedPreferencesManager and
 * then re-read the profile with getUserInfo, which also registers the push token; feed and social
 * calls read that session to pick a token and an endpoint. Composition and follower lists get a
 * second request (liked ids or relationships) merged in before delivery, and the first result is
 * delivered unchanged if that second request fails. Random caricatures are cached through the base
 * data manager and served from that cache when offline or when the request fails.
 */
package net.telrevan.aimee.anewrequests.requests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.local.BaseLocalEntity;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aanewrequest.SSConstants;
import net.telrevan.aimee.aanewrequest.SSRequestClient;
import net.telrevan.aimee.anewrequests.cachs.RandomCaricatureLocalEntity;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatar;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarListResult;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatarResult;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult;
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.BlackListResult;
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.ExistsUserBlackListResult;
import net.telrevan.aimee.anewrequests.serverbeans.cateversion.VersionResult;
import net.telrevan.aimee.anewrequests.serverbeans.comment.AddCommentBean;
import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentResult;
import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyReourceResult;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingCateResult;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResourceResult;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.HairColorResult;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.DailyEmoticonResult;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonBean;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonBeanResult;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonPackageWithEmoticon;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBeanResult;
import net.telrevan.aimee.anewrequests.serverbeans.favorite.FavoriteResult;
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowItem;
import net.telrevan.aimee.anewrequests.serverbeans.follow.FollowResult;
import net.telrevan.aimee.anewrequests.serverbeans.homebeans.RandomCaricatureResult;
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageRedDotNumResult;
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageResult;
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.NotificationResult;
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.OperatingSwitcherResult;
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyCommentBean;
import net.telrevan.aimee.anewrequests.serverbeans.reply.ReplyResult;
import net.telrevan.aimee.anewrequests.serverbeans.search.HotKeyResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialBaseResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetailResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialLikedIdResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialSearchResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialSearchResultWithNumberResult;
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSendBean;
import net.telrevan.aimee.anewrequests.serverbeans.socials.users.LikeUsersResult;
import net.telrevan.aimee.anewrequests.serverbeans.subscription.ExistsUserResult;
import net.telrevan.aimee.anewrequests.serverbeans.user.GetUserInfoResult;
import net.telrevan.aimee.anewrequests.serverbeans.user.LoginResult;
import net.telrevan.aimee.anewrequests.serverbeans.user.SaveUserResult;
import net.telrevan.aimee.anewrequests.serverbeans.user.UnregisterResult;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductGroupResult;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductResult;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.set.entity.local.RelationshipsBean;
import net.telrevan.aimee.set.entity.local.RelationshipsBeanResult;
import net.telrevan.aimee.set.entity.local.RelationshipsResult;
import net.telrevan.aimee.set.entity.local.SimpleUserInfoBean;
import net.telrevan.aimee.set.entity.local.SimpleUserInfoBeanResult;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.operators.ServerToLocalManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;

/**
 * Extends BaseDataManager to use its local entity store: getLocalResDataByName and
 * saveLocalResDataByName back the random-caricature cache, and the overridden clientProvider
 * supplies the network state that check reads.
 */
public class RequestManage extends BaseDataManager {
    /**
     * Created lazily by Inst and then shared by every caller in the process.
     */
    private static RequestManage instance;

    /**
     * Protected, so code outside the class and package normally goes through Inst; the context
     * goes straight to the base manager.
     */
    protected RequestManage(Context context) {
        super(context);
    }

    /**
     * The class lock makes the null test and the creation one step, so two threads calling Inst
     * together still share one instance. Only the first call's context reaches the constructor;
     * the context passed on later calls is ignored.
     */
    public static RequestManage Inst(Context context) {
        synchronized (RequestManage.class) {
            if (instance == null) {
                instance = new RequestManage(context);
            }
            return instance;
        }
    }

    // Goes online only when connected, and, if bOnline is set, only when nothing is cached yet
    private SaveBeanCheck check(Context context, boolean bOnline, int aID, Class<? extends BaseLocalEntity> cls) {
        // Loads the cached entity before deciding, so the caller gets it back even when a request
        // goes out and can fall back to it if the request fails.
        BaseLocalEntity res = getLocalResDataByName(cls, context, aID);
        // Worked cases: connected with bOnline false gives true whatever is cached; connected with
        // bOnline true and a cached entity gives false, so the cache is used; not connected gives
        // false in every case.
        boolean isGO = clientProvider().isNetworkConnected()
                && (!bOnline || null == res);
        // Bundles both outputs of check because a method can only return one value.
        SaveBeanCheck check = new SaveBeanCheck();
        check.entity = res;
        check.isGOON = isGO;
        return check;
    }

    /**
     * check uses this provider for isNetworkConnected, so the online decision depends on the
     * shared MCClientProvider instance.
     */
    @Override
    protected BaseClientProvider clientProvider() {
        return MCClientProvider.instance;
    }

    @Override
    public void initPath() {
        super.initPath();
    }

    /**
     * Carries two values from check: the cached entity, which is null when nothing is stored, and
     * whether a request should be sent.
     */
    class SaveBeanCheck {
        BaseLocalEntity entity;
        boolean isGOON;
    }

    /**
     * Values sent as the loginType parameter. login and loginFirebase map three of them to
     * specific LoginRegisterType values; any other value, including the remaining constants, is
     * stored as Undefined.
     */
    public static final String FIREBASE = "FIREBASE", MOBPHONE = "MOBPHONE", MOBSEC = "MOBSEC", WEIXIN = "WEIXIN", FACEBOOK = "FACEBOOK", ACCOUNTKIT = "ACCOUNTKIT";


    /**
     * Two-way callback used by login, logout and the profile save and read methods. The shown code
     * calls exactly one of the two methods for each request.
     */
    public interface OnLoginListerner {
        void onFail(ServerErrorTypes types);

        void onSuccse();
    }

    /**
     * Sends the credentials with a device label made from Build.BRAND and Build.MODEL joined by a
     * space, so a brand "Acme" and model "X1" give "Acme X1". The caller is told it succeeded only
     * after the follow-up profile fetch also succeeds.
     */
    public void login(final String type, final String uid, final String token, final OnLoginListerner listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.UserLogin)
                .addKeyValue("loginType", type)
                .addKeyValue("userName", uid)
                .addKeyValue("password", token)
                .addKeyValue("device", Build.BRAND + " " + Build.MODEL)
                .listener(new BaseReqListener<LoginResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        // A non-zero status is reported as ERROR_DATA before anything is written,
                        // so a rejected login leaves the stored session as it was.
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // A new bean is built, so no field from an earlier session carries over
                        // except what the response and the steps below supply.
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.token = result.getResponse().getToken();
                        LoginRegisterType.Type loginType = LoginRegisterType.Type.Undefined;
                        // type must not be null: Java throws NullPointerException when it switches
                        // on a null String. A value matching none of the cases keeps Undefined.
                        switch (type) {
                            case FACEBOOK:
                                loginType = LoginRegisterType.Type.Facebook;
                                break;
                            case ACCOUNTKIT:
                                loginType = LoginRegisterType.Type.AccountKit;
                                break;
                            case WEIXIN:
                                loginType = LoginRegisterType.Type.WeiXin;
                                break;
                        }
                        userInfoBean.LoginFrom = loginType;
                        // The profile is copied in before saving, so the stored session has both
                        // the new token and the user's fields.
                        ServerToLocalManager.copyServerToLocal(userInfoBean, result.getResponse().getProfile());
                        // The save must come before getUserInfo, which reads the token back
                        // through UserInfoManager and fails with TOken_over without a request if
                        // it finds it empty.
                        UserInfoManager.instance().saveUserInfo(userInfoBean);
                        // isLogin is set before the profile fetch, so it stays true even if that
                        // fetch later fails.
                        SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
                        // The caller's listener hears the result of this second request. A login
                        // whose profile fetch fails is reported through onFail even though the
                        // token has already been saved.
                        getUserInfo(new OnLoginListerner() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                listerner.onFail(types);
                            }

                            @Override
                            public void onSuccse() {
                                listerner.onSuccse();
                            }
                        });
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Callback for requestRandomCaricature; onSuccess gets the list unwrapped from the server
     * result.
     */
    public interface OnGetRandomCaricatureListerner {
        void onFail(ServerErrorTypes types);

        void onSuccess(List<RandomCaricatureResult.RandomCaricatureBean> result);
    }

    /**
     * Serves random caricatures through a one-entry local cache. A fresh server result replaces
     * the cache, and the cache answers whenever the request is skipped or fails.
     */
    public void requestRandomCaricature(Context context, boolean bOnline, int count, int gender, final OnGetRandomCaricatureListerner listerner) {
        // Runs before check, which reads the cached entity from local storage.
        DBManage.INSTANCE.prepareDB();
        // The cache id is always 0, so the stored response is returned whatever count and gender
        // the current call asks for.
        SaveBeanCheck check = check(context, bOnline, 0, RandomCaricatureLocalEntity.class);
        final RandomCaricatureLocalEntity entity = (RandomCaricatureLocalEntity) check.entity;
        // Worked cases: offline with nothing cached gives ERROR_NO_NETWORK; offline with a cache
        // gives the cached list; online with bOnline true and a cache also gives the cached list,
        // with no request.
        if (!check.isGOON) {
            if (entity == null) {
                listerner.onFail(ServerErrorTypes.ERROR_NO_NETWORK);
            } else {
                listerner.onSuccess(entity.serverBean.getResponse());
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        // count and gender are sent as decimal text, so count 10 becomes "10".
        map.put("count", "" + count);
        map.put("gender", "" + gender);
        SSRequestClient.newBuilder()
                .configure(SSConstants.RandomCaricature)
                .addParasMap(map)
                .listener(new BaseReqListener<RandomCaricatureResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        // A failed request still succeeds for the caller when a cached response
                        // exists; only a cold cache passes the error on.
                        if (null == entity) {
                            listerner.onFail(types);
                        } else {
                            listerner.onSuccess(entity.serverBean.getResponse());
                        }
                    }

                    @Override
                    public void onSuccess(RandomCaricatureResult result) {
                        // A reply with a non-zero status is handled like a network failure: the
                        // cached list if there is one, otherwise ERROR_DATA.
                        if (result.getStatusCode() != 0) {
                            if (null == entity) {
                                listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            } else {
                                listerner.onSuccess(entity.serverBean.getResponse());
                            }

                        } else {
                            // The existing cached entity object is reused when there is one, so
                            // the new serverBean is set on the same object before it is saved;
                            // otherwise a new entity is created.
                            RandomCaricatureLocalEntity localEntity = entity;
                            if (localEntity == null) {
                                localEntity = new RandomCaricatureLocalEntity();
                            }
                            localEntity.serverBean = result;
                            // The result is saved before it is delivered, so a later offline call
                            // can serve this response.
                            saveLocalResDataByName(localEntity);
                            listerner.onSuccess(localEntity.serverBean.getResponse());
                        }
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Follows the same steps as login: the same endpoint and parameters, status check, new bean,
     * save, isLogin flag, then a chained getUserInfo whose outcome is what the caller hears.
     */
    public void loginFirebase(final String type, final String uid, final String token, final OnLoginListerner listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.UserLogin)
                .addKeyValue("loginType", type)
                .addKeyValue("userName", uid)
                .addKeyValue("password", token)
                .addKeyValue("device", Build.BRAND + " " + Build.MODEL)
                .listener(new BaseReqListener<LoginResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.token = (result.getResponse().getToken());
                        LoginRegisterType.Type loginType = LoginRegisterType.Type.Undefined;
                        // The same mapping as login: three constants get their own
                        // LoginRegisterType, any other value becomes Undefined, and a null type
                        // would throw here.
                        switch (type) {
                            case FACEBOOK:
                                loginType = LoginRegisterType.Type.Facebook;
                                break;
                            case ACCOUNTKIT:
                                loginType = LoginRegisterType.Type.AccountKit;
                                break;
                            case WEIXIN:
                                loginType = LoginRegisterType.Type.WeiXin;
                                break;

                        }
                        userInfoBean.LoginFrom = loginType;
                        ServerToLocalManager.copyServerToLocal(userInfoBean, result.getResponse().getProfile());
                        // Saved before getUserInfo for the same reason as in login: that method
                        // reads the token back from UserInfoManager.
                        UserInfoManager.instance().saveUserInfo(userInfoBean);
                        SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
                        getUserInfo(new OnLoginListerner() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                listerner.onFail(types);
                            }

                            @Override
                            public void onSuccse() {
                                listerner.onSuccse();
                            }
                        });
                    }

                })
                .build()
                .startRequest();
    }

    /**
     * Sends the stored session token. Any parsed reply counts as success because the String result
     * has no status code to check. This method does not clear the local session or the isLogin
     * flag.
     */
    public void logout(final OnLoginListerner listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.Logout)
                .addKeyValue("token", UserInfoManager.instance().getUserToken())
                .listener(new BaseReqListener<String>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(String result) {
                        listerner.onSuccse();
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Sends a profile update. The token comes from the stored session, not from infoBean, so the
     * bean only supplies the profile fields.
     */
    public void saveUserInfo(UserInfoBean infoBean, final OnLoginListerner listerner) {
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder()
                .configure(SSConstants.SaveProfile);

        builder.addKeyValue("token", UserInfoManager.instance().getUserToken());

        // Each optional field is added only when it is not null, so the caller controls which
        // fields appear by leaving the others null.
        if (infoBean.NickName != null)
            builder.addKeyValue("nickName", infoBean.NickName);

        if (infoBean.UserGender != null)
            builder.addKeyValue("userGender", infoBean.UserGender);

        if (infoBean.Birthday_Year != null)
            builder.addKeyValue("birthYear", infoBean.Birthday_Year);

        if (infoBean.Birthday_Month != null)
            builder.addKeyValue("birthMonth", infoBean.Birthday_Month);

        if (infoBean.Birthday_Day != null)
            builder.addKeyValue("birthDay", infoBean.Birthday_Day);

        if (infoBean.UserSign != null)
            builder.addKeyValue("userSign", infoBean.UserSign);

        if (infoBean.UserIcon != null)
            builder.addKeyValue("avatarUrl", infoBean.UserIcon);

        // The bean field names differ from the parameter names here: UserAWSUrl goes out as
        // avatarFileKey and profileBgImg as profileBgImgFileKey.
        if (infoBean.UserAWSUrl != null) {
            builder.addKeyValue("avatarFileKey", infoBean.UserAWSUrl);
        }
        if (infoBean.profileBgImg != null) {
            builder.addKeyValue("profileBgImgFileKey", infoBean.profileBgImg);
        }

        // The listener is set after the parameters but before build, and the builder collects
        // everything until build is called.
        builder.listener(new BaseReqListener<SaveUserResult>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                listerner.onFail(types);
            }

            @Override
            public void onSuccess(SaveUserResult result) {
                // -100 is tested before the general non-zero test, which would otherwise report it
                // as ERROR_DATA; the code maps -100 to TOken_over.
                if (result.getStatusCode() == -100) {
                    listerner.onFail(ServerErrorTypes.TOken_over);

                    return;
                }
                if (result.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                // After a successful save the profile is read back, so the stored session reflects
                // the server's copy. The caller hears the outcome of that read, not of the save
                // alone.
                getUserInfo(new OnLoginListerner() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccse() {
                        listerner.onSuccse();
                    }
                });
            }

        });
        builder.build()
                .startRequest();
    }

    /**
     * Uses the same parameters and status handling as saveUserInfo. The only difference is the
     * follow-up read, getUserInfoMineBg, which skips the loginchanged broadcast and the push-token
     * registration.
     */
    public void saveUserInfoMineBg(UserInfoBean infoBean, final OnLoginListerner listerner) {
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder()
                .configure(SSConstants.SaveProfile);

        builder.addKeyValue("token", UserInfoManager.instance().getUserToken());

        if (infoBean.NickName != null)
            builder.addKeyValue("nickName", infoBean.NickName);

        if (infoBean.UserGender != null)
            builder.addKeyValue("userGender", infoBean.UserGender);

        if (infoBean.Birthday_Year != null)
            builder.addKeyValue("birthYear", infoBean.Birthday_Year);

        if (infoBean.Birthday_Month != null)
            builder.addKeyValue("birthMonth", infoBean.Birthday_Month);

        if (infoBean.Birthday_Day != null)
            builder.addKeyValue("birthDay", infoBean.Birthday_Day);

        if (infoBean.UserSign != null)
            builder.addKeyValue("userSign", infoBean.UserSign);

        if (infoBean.UserIcon != null)
            builder.addKeyValue("avatarUrl", infoBean.UserIcon);

        if (infoBean.UserAWSUrl != null) {
            builder.addKeyValue("avatarFileKey", infoBean.UserAWSUrl);
        }
        if (infoBean.profileBgImg != null) {
            builder.addKeyValue("profileBgImgFileKey", infoBean.profileBgImg);
        }

        builder.listener(new BaseReqListener<SaveUserResult>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                listerner.onFail(types);
            }

            @Override
            public void onSuccess(SaveUserResult result) {
                // -100 is tested before the general non-zero check here as well, so it is reported
                // as TOken_over rather than ERROR_DATA.
                if (result.getStatusCode() == -100) {
                    listerner.onFail(ServerErrorTypes.TOken_over);

                    return;
                }
                if (result.getStatusCode() != 0) {
                    listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                // The lighter re-read keeps a background-image save from sending the login-changed
                // broadcast.
                getUserInfoMineBg(new OnLoginListerner() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccse() {
                        listerner.onSuccse();
                    }
                });
            }

        });
        builder.build()
                .startRequest();
    }

    /**
     * Refreshes the stored session from the server profile. Without a stored token it fails with
     * TOken_over and sends no request.
     */
    public void getUserInfo(final OnLoginListerner listerner) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetProfile)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<GetUserInfoResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(GetUserInfoResult getUserInfoResult) {
                        // A non-zero status is always reported as ERROR_DATA. Only -100 also
                        // clears the stored user info, so after that code the session is gone even
                        // though the error type does not say so.
                        if (getUserInfoResult.getStatusCode() != 0) {
                            if (getUserInfoResult.getStatusCode() == -100) {
                                UserInfoManager.instance().clearUserInfo();
                            }
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // The profile response does not supply these fields in this code, so the
                        // token and login source are carried over from the current session into
                        // the replacement bean.
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.token = UserInfoManager.instance().getUserToken();
                        userInfoBean.LoginFrom = UserInfoManager.instance().getLoginFrom();
                        ServerToLocalManager.copyServerToLocal(userInfoBean, getUserInfoResult.getResponse());
                        // loginedPhone is copied from the stored info, so rebuilding the bean from
                        // the server profile keeps it.
                        userInfoBean.loginedPhone = UserInfoManager.instance().getUserInfo().loginedPhone;
                        // The background image and follow counts are set after copyServerToLocal,
                        // so these values come from the response whatever that copy does with
                        // them.
                        userInfoBean.profileBgImg = getUserInfoResult.getResponse().getProfileBgImg();
                        userInfoBean.followingCount = getUserInfoResult.getResponse().getFollowingCount();
                        userInfoBean.followerCount = getUserInfoResult.getResponse().getFollowerCount();
                        UserInfoManager.instance().saveUserInfo(userInfoBean);
                        SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
                        // The subscription state is stored as the int returned by getVip,
                        // alongside the isLogin flag.
                        SharedPreferencesManager.getInstance().putInt("isSubscription", getUserInfoResult.getResponse().getVip());
                        // The caller hears success before the broadcast is sent and the push token
                        // is registered.
                        listerner.onSuccse();
                        // Sent through the application context with the action "loginchanged", so
                        // receivers registered for that action can react to the refreshed session.
                        CrashApplicationLike.getAppContext().sendBroadcast(new Intent("loginchanged"));
                        // Runs after the session is saved, so addOrUpdateToken finds the user
                        // token; it sends no callback.
                        addOrUpdateToken();
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Performs the same refresh and local writes as getUserInfo, but does not send the
     * loginchanged broadcast or register the push token.
     */
    public void getUserInfoMineBg(final OnLoginListerner listerner) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetProfile)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<GetUserInfoResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(GetUserInfoResult getUserInfoResult) {
                        if (getUserInfoResult.getStatusCode() != 0) {
                            // As in getUserInfo, -100 clears the stored user info and the caller
                            // still sees ERROR_DATA.
                            if (getUserInfoResult.getStatusCode() == -100) {
                                UserInfoManager.instance().clearUserInfo();
                            }
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.token = UserInfoManager.instance().getUserToken();
                        userInfoBean.LoginFrom = UserInfoManager.instance().getLoginFrom();
                        ServerToLocalManager.copyServerToLocal(userInfoBean, getUserInfoResult.getResponse());
                        userInfoBean.loginedPhone = UserInfoManager.instance().getUserInfo().loginedPhone;
                        userInfoBean.profileBgImg = getUserInfoResult.getResponse().getProfileBgImg();
                        userInfoBean.followingCount = getUserInfoResult.getResponse().getFollowingCount();
                        userInfoBean.followerCount = getUserInfoResult.getResponse().getFollowerCount();
                        UserInfoManager.instance().saveUserInfo(userInfoBean);
                        SharedPreferencesManager.getInstance().putBoolean("isLogin", true);
                        SharedPreferencesManager.getInstance().putInt("isSubscription", getUserInfoResult.getResponse().getVip());
                        listerner.onSuccse();
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Unwraps the result, so the caller gets only the SimpleUserInfoBean; a non-zero status
     * becomes ERROR_DATA.
     */
    public void getUserInfoById(int userid, final BaseReqListener<SimpleUserInfoBean> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetProfileById)
                .addKeyValue("userId", "" + userid)
                .listener(new BaseReqListener<SimpleUserInfoBeanResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(SimpleUserInfoBeanResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result.response);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * The token is passed in rather than read from the session. The "" + token concatenation turns
     * a null token into the text "null". This method does not touch the local session.
     */
    public void getUnregister(String token, final BaseReqListener<UnregisterResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetUnregister)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<UnregisterResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(UnregisterResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Queries by userid and token and passes the whole ExistsUserResult on when the status is 0.
     */
    public void getExistsUser(String userId, String token, final BaseReqListener<ExistsUserResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetExistsUser)
                .addKeyValue("userid", "" + userId)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(ExistsUserResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Has the same shape as getExistsUser but calls GetAddUser; the whole result is passed on.
     */
    public void getAddUser(String userId, String token, final BaseReqListener<ExistsUserResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetAddUser)
                .addKeyValue("userid", "" + userId)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(ExistsUserResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Has the same shape as getExistsUser but calls GetRemoveUser.
     */
    public void getRemoveUser(String userId, String token, final BaseReqListener<ExistsUserResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetRemoveUser)
                .addKeyValue("userid", "" + userId)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(ExistsUserResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Blacklist check. userId arrives as a String here, while the add and remove variants take an
     * int; all of them send it as text.
     */
    public void getExistsUserBacklist(String userId, String token, final BaseReqListener<ExistsUserBlackListResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetExistsUserBacklist)
                .addKeyValue("userid", "" + userId)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserBlackListResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(ExistsUserBlackListResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Adds to the blacklist. The int id is turned into text by concatenation, so 42 becomes "42".
     */
    public void getAddUserBacklist(int userId, String token, final BaseReqListener<ExistsUserBlackListResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetAddUserBacklist)
                .addKeyValue("userid", "" + userId)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserBlackListResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(ExistsUserBlackListResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Removes from the blacklist with the same parameters and status handling as the add call.
     */
    public void getRemoveUserBacklist(int userId, String token, final BaseReqListener<ExistsUserBlackListResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetRemoveUserBacklist)
                .addKeyValue("userid", "" + userId)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ExistsUserBlackListResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(ExistsUserBlackListResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * isOpen is sent as the text "true" or "false" through string concatenation, and actionId as
     * its decimal text.
     */
    public void getOperatingSwitcher(int actionId, boolean isOpen, String token, final BaseReqListener<OperatingSwitcherResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.OperatingSwitcher)
                .addKeyValue("actionId", "" + actionId)
                .addKeyValue("token", "" + token)
                .addKeyValue("isOpen", "" + isOpen)
                .listener(new BaseReqListener<OperatingSwitcherResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(OperatingSwitcherResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Returns the whole MessageRedDotNumResult when the status is 0; the token is passed in by the
     * caller.
     */
    public void getMessageRedDotNum(String token, final BaseReqListener<MessageRedDotNumResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.MessageRedDot)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<MessageRedDotNumResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(MessageRedDotNumResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * The Activity is used only to build the toast and to read the follow_limit string. Status 300
     * shows that toast first and is then reported as ERROR_DATA like every other non-zero status.
     */
    public void getFollow(final Activity mContext, int targetUserId, String token, final BaseReqListener<RelationshipsBean> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetFollow)
                .addKeyValue("targetUserId", "" + targetUserId)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<RelationshipsResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }

                    @Override
                    public void onSuccess(RelationshipsResult result) {
                        if (result.getStatusCode() != 0) {
                            if (result.getStatusCode() == 300) {
                                new SystemBlackToast(mContext, mContext.getResources().getString(R.string.follow_limit));
                            }
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // On success the caller gets the RelationshipsBean unwrapped from the
                        // result.
                        listener.onSuccess(result.response);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Works like getFollow without the toast, so status 300 is just ERROR_DATA here.
     */
    public void GetCancelFollow(int targetUserId, String token, final BaseReqListener<RelationshipsBean> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetCancelFollow)
                .addKeyValue("targetUserId", "" + targetUserId)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<RelationshipsResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }

                    @Override
                    public void onSuccess(RelationshipsResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result.response);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * userids is one comma-separated string, in the form built by requestGetFollowers and
     * requestGetFollowings; the whole RelationshipsBeanResult is returned.
     */
    public void getRelationships(String userids, String token, final BaseReqListener<RelationshipsBeanResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetRelationships)
                .addKeyValue("userIds", "" + userids)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<RelationshipsBeanResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(RelationshipsBeanResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }


    /**
     * Loads a page of the composition feed. The token is attached when the stored info holds a
     * non-empty one, and the endpoint is chosen separately by UserInfoManager.isLogin.
     */
    public void requestGetAllCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        UserInfoBean infoBean = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (infoBean != null && !TextUtils.isEmpty(infoBean.token)) {
            token = infoBean.token;
        }

        SSConstants constants = SSConstants.GetAllCompositions;
        if (UserInfoManager.isLogin()) {
            constants = SSConstants.GetUserAllCompositions;
        }

        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        builder.configure(constants)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(final SocialResult result) {
                        // A missing response body is treated the same as a bad status, so the code
                        // below can read getData without a null check on the response.
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Joins item ids with commas and leaves no comma after the last one: ids
                        // 5, 9 and 12 give "5,9,12", and an empty page gives "".
                        String ids = "";
                        for (int i = 0; i < result.getResponse().getData().size(); i++) {
                            ids = ids + result.getResponse().getData().get(i).getId();
                            if (i != result.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }

                        // The liked-id lookup is a second request. Its failure, including the
                        // immediate one when not logged in, still delivers the page as a success,
                        // without like marks added.
                        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                listerner.onSuccess(result);
                            }

                            @Override
                            public void onSuccess(SocialLikedIdResult idResult) {
                                for (int i = 0; i < result.getResponse().getData().size(); i++) {
                                    SocialItem item = result.getResponse().getData().get(i);
                                    // Every item is compared against every liked id. With items 5,
                                    // 9, 12 and liked ids [9], only item 9 is marked. Items not in
                                    // the list keep whatever liked state the server sent.
                                    for (int j = 0; j < idResult.getResponse().length; j++) {
                                        if (item.getId() == idResult.getResponse()[j].intValue()) {
                                            item.setLiked(true);
                                        }
                                    }
                                }
                                listerner.onSuccess(result);
                            }
                        });
                    }

                });

        // The token is added after the listener is set and before build, because the builder
        // collects parameters until build is called.
        if (token != null) {
            builder.addKeyValue("token", token);
        }
        builder.build().startRequest();
    }

    /**
     * The tag is sent as keyword to the ByMojiWorld endpoint. dealSocialSearchResultWithLike does
     * the status check and the like merge.
     */
    public void requestGetCompositionsByTAG(String tag, int count, final BaseReqListener<SocialSearchResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.ByMojiWorld)
                .addKeyValue("count", "" + count)
                .addKeyValue("keyword", "" + tag)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(final SocialSearchResult result) {
                        dealSocialSearchResultWithLike(result, listerner);
                    }

                })
                .build()
                .startRequest();
    }

    /**
     * Fetches one composition and marks it liked when the lookup returns its id.
     */
    public void requestGetComposition(int id, final BaseReqListener<SocialItem> listener) {

        SSRequestClient.newBuilder()
                .configure(SSConstants.GetComposition)
                .addKeyValue("id", "" + id)
                .listener(new BaseReqListener<SocialBaseResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(final SocialBaseResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Tested after the status check: a valid reply with no body is reported as
                        // SoicalDeleted, so callers can tell a removed composition from a bad
                        // reply.
                        if (result.getResponse() == null) {
                            listener.onFail(ServerErrorTypes.SoicalDeleted);
                            return;
                        }
                        // A single-item lookup: the id string is just this composition's id, so id
                        // 17 gives "17".
                        String ids = "";
                        ids = ids + result.getResponse().getId();

                        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                // If the like lookup fails, the composition is still delivered,
                                // with its liked state as the server sent it.
                                listener.onSuccess(result.getResponse());
                            }

                            @Override
                            public void onSuccess(SocialLikedIdResult idResult) {
                                SocialItem item = result.getResponse();
                                for (int j = 0; j < idResult.getResponse().length; j++) {
                                    if (item.getId() == idResult.getResponse()[j].intValue()) {
                                        item.setLiked(true);
                                    }
                                }
                                listener.onSuccess(result.getResponse());
                            }
                        });
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Fetches composition details with the same deleted-versus-bad-reply split as
     * requestGetComposition, but without a like lookup.
     */
    public void requestGetCompositionDetails(int id, final BaseReqListener<SocialItemDetail> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetCompositionDetails)
                .addKeyValue("id", "" + id)
                .listener(new BaseReqListener<SocialItemDetailResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(SocialItemDetailResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        if (result.getResponse() == null) {
                            listener.onFail(ServerErrorTypes.SoicalDeleted);
                            return;
                        }
                        listener.onSuccess(result.getResponse());
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * This endpoint needs a session. With no token it fails with ERROR_DATA without sending a
     * request.
     */
    public void requestGetGetLikedCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listener) {
        String token = null;
        if (UserInfoManager.isLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        if (token == null) {
            listener.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }

        SSRequestClient.newBuilder()
                .configure(SSConstants.GetLikedCompositions)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(SocialResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Every item is marked liked without a lookup, because this list comes
                        // from the user's liked compositions.
                        for (int i = 0; i < result.getResponse().getData().size(); i++) {
                            result.getResponse().getData().get(i).setLiked(true);
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Shared by the feed methods to find which of the given composition ids the user has liked. It
     * fails immediately when not logged in, and its callers treat that failure as "deliver without
     * likes".
     */
    public void requestExistInLikedCompositionIds(String compositionIds, final BaseReqListener<SocialLikedIdResult> listener) {
        String token = null;
        if (UserInfoManager.isLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        if (token == null) {
            listener.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }

        SSRequestClient.newBuilder()
                .configure(SSConstants.ExistInLikedCompositionIds)
                .addKeyValue("compositionIds", compositionIds)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<SocialLikedIdResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(SocialLikedIdResult result) {
                        // The response is an array of Integer ids; a missing array is reported as
                        // ERROR_DATA so the merge loops can index it without a null check.
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * visitor is the logged-in user's string id, or an empty string for a logged-out viewer. The
     * helper called on success does the status check.
     */
    public void requestGetCompositionsByUser(int userId, int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        String visitor = "";
        if (UserInfoManager.isLogin()) {
            visitor = UserInfoManager.instance().getUserStringId();
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetCompositionsByUser)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .addKeyValue("userId", "" + userId)
                .addKeyValue("visitor", "" + visitor)
                .listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(SocialResult result) {
                        // The result is passed on without checking it here, because
                        // dealSocialResultWithLike handles a bad status or a missing body.
                        dealSocialResultWithLike(result, listerner);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Random remixes of one composition, with likes merged through the search-result helper.
     */
    public void requestGetCompositionsByRemixesRandom(int compositionId, int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.RemixesRandom)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(SocialSearchResult result) {
                        dealSocialSearchResultWithLike(result, listerner);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Latest remixes. The result type wraps its list under getItems, so it uses the numbered
     * helper rather than the plain search one.
     */
    public void requestGetCompositionsByRemixesLatest(int compositionId, int fetchCount, final BaseReqListener<SocialSearchResultWithNumberResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.RemixesLatest)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResultWithNumberResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(SocialSearchResultWithNumberResult result) {
                        dealSocialSearchResultWithNumbersWithLike(result, listerner);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Random similar compositions with the same like handling as the remix calls.
     */
    public void requestGetCompositionsBySimilarRandom(int compositionId, int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.SimilarRandom)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(SocialSearchResult result) {
                        dealSocialSearchResultWithLike(result, listerner);

                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Latest similar compositions; the reply is handled the same way as in
     * requestGetCompositionsBySimilarRandom.
     */
    public void requestGetCompositionsBySimilarLatest(int compositionId, int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.SimilarLatest)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(SocialSearchResult result) {
                        dealSocialSearchResultWithLike(result, listerner);

                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Compositions that use the given resource code, with the same like merge as the search calls.
     */
    public void requestGetCompositionsByResourceCode(String resourceCode, int fetchCount, final BaseReqListener<SocialSearchResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.ByResourceCode)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("resourceCode", "" + resourceCode)
                .listener(new BaseReqListener<SocialSearchResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(SocialSearchResult result) {
                        dealSocialSearchResultWithLike(result, listerner);

                    }
                })
                .build()
                .startRequest();
    }

    /**
     * The token is read straight from UserInfoManager without a login check. The status check, id
     * join and like merge below are the same as in requestGetAllCompositions.
     */
    public void requestGetFollowingCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetFollowingCompositions)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .addKeyValue("token", UserInfoManager.instance().getUserToken())
                .listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(final SocialResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Comma-joins the page's composition ids as in the other feeds; an empty
                        // page gives "".
                        String ids = "";
                        for (int i = 0; i < result.getResponse().getData().size(); i++) {
                            ids = ids + result.getResponse().getData().get(i).getId();
                            if (i != result.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }
                        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                // A failed like lookup still delivers the feed page, without like
                                // marks added.
                                listerner.onSuccess(result);
                            }

                            @Override
                            public void onSuccess(SocialLikedIdResult idresult) {
                                for (int i = 0; i < result.getResponse().getData().size(); i++) {
                                    SocialItem item = result.getResponse().getData().get(i);
                                    for (int j = 0; j < idresult.getResponse().length; j++) {
                                        if (item.getId() == idresult.getResponse()[j].intValue()) {
                                            item.setLiked(true);
                                        }
                                    }
                                }
                                listerner.onSuccess(result);
                            }
                        });
                    }

                })
                .build()
                .startRequest();
    }

    /**
     * Loads a page of a user's followers, then asks for the current user's relationship to each
     * follower in one batched call.
     */
    public void requestGetFollowers(int userId, int fetchCount, String marker, final BaseReqListener<FollowResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetFollowers)
                .addKeyValue("userId", "" + userId)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<FollowResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(final FollowResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Collects user ids rather than composition ids, for example users 3 and 8
                        // give "3,8", in the comma form getRelationships expects.
                        String ids = "";
                        for (int i = 0; i < result.getResponse().getData().size(); i++) {
                            ids = ids + result.getResponse().getData().get(i).getUserId();
                            if (i != result.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }
                        // If the relationship lookup fails, the page is still delivered with
                        // relationships as the server sent them.
                        getRelationships(ids, UserInfoManager.instance().getUserToken(), new BaseReqListener<RelationshipsBeanResult>() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                listerner.onSuccess(result);
                            }

                            @Override
                            public void onSuccess(RelationshipsBeanResult idast) {
                                for (int i = 0; i < result.getResponse().getData().size(); i++) {
                                    FollowItem item = result.getResponse().getData().get(i);
                                    // Matching is by userId. With items 3 and 8 and a lookup that
                                    // returns only user 8, only item 8 gets a relationship set.
                                    for (int j = 0; j < idast.response.size(); j++) {
                                        if (item.getUserId() == idast.response.get(j).userId) {
                                            item.setRelationship(idast.response.get(j).relationship);
                                        }
                                    }
                                }
                                listerner.onSuccess(result);
                            }
                        });


                    }

                })
                .build()
                .startRequest();
    }

    /**
     * Does the same as requestGetFollowers against GetFollowings: page request, batched
     * relationship lookup, and delivery even if the lookup fails.
     */
    public void requestGetFollowings(int userId, int fetchCount, String marker, final BaseReqListener<FollowResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetFollowings)
                .addKeyValue("userId", "" + userId)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<FollowResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(final FollowResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {

                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        String ids = "";
                        for (int i = 0; i < result.getResponse().getData().size(); i++) {
                            ids = ids + result.getResponse().getData().get(i).getUserId();
                            if (i != result.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }
                        getRelationships(ids, UserInfoManager.instance().getUserToken(), new BaseReqListener<RelationshipsBeanResult>() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                listerner.onSuccess(result);
                            }

                            @Override
                            public void onSuccess(RelationshipsBeanResult idast) {
                                for (int i = 0; i < result.getResponse().getData().size(); i++) {
                                    FollowItem item = result.getResponse().getData().get(i);
                                    for (int j = 0; j < idast.response.size(); j++) {
                                        // A user id that the lookup does not return keeps its
                                        // original relationship value.
                                        if (item.getUserId() == idast.response.get(j).userId) {
                                            item.setRelationship(idast.response.get(j).relationship);
                                        }
                                    }
                                }
                                listerner.onSuccess(result);
                            }
                        });

                    }

                })
                .build()
                .startRequest();
    }


    /**
     * Works like requestGetAllCompositions: the endpoint depends on isLogin, the token on the
     * stored info, and the like lookup enriches the page.
     */
    public void requestGetHotCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        UserInfoBean infoBean = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (infoBean != null && !TextUtils.isEmpty(infoBean.token)) {
            token = infoBean.token;
        }

        SSConstants constants = SSConstants.GetHotCompositions;
        if (UserInfoManager.isLogin()) {
            constants = SSConstants.GetUserHotCompositions;
        }

        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        builder.configure(constants)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(final SocialResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // Joins ids as in the other feeds, for example "5,9,12", before the
                        // liked-id lookup.
                        String ids = "";
                        for (int i = 0; i < result.getResponse().getData().size(); i++) {
                            ids = ids + result.getResponse().getData().get(i).getId();
                            if (i != result.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }

                        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                listerner.onSuccess(result);
                            }

                            @Override
                            public void onSuccess(SocialLikedIdResult idResult) {
                                for (int i = 0; i < result.getResponse().getData().size(); i++) {
                                    SocialItem item = result.getResponse().getData().get(i);
                                    for (int j = 0; j < idResult.getResponse().length; j++) {
                                        if (item.getId() == idResult.getResponse()[j].intValue()) {
                                            item.setLiked(true);
                                        }
                                    }
                                }
                                listerner.onSuccess(result);
                            }
                        });
                    }

                });

        // The token is optional here; a logged-out viewer still gets the page, from the anonymous
        // endpoint.
        if (token != null) {
            builder.addKeyValue("token", token);
        }
        builder.build().startRequest();

    }

    /**
     * The template-composition feed, built the same way as the all and hot feeds but with its own
     * pair of endpoints.
     */
    public void requestGetTmplCompositions(int fetchCount, String marker, final BaseReqListener<SocialResult> listerner) {
        UserInfoBean infoBean = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (infoBean != null && !TextUtils.isEmpty(infoBean.token)) {
            token = infoBean.token;
        }

        SSConstants constants = SSConstants.GetTmplCompositions;
        if (UserInfoManager.isLogin()) {
            constants = SSConstants.GetUserTmplCompositions;
        }

        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        builder.configure(constants)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<SocialResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(final SocialResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        String ids = "";
                        for (int i = 0; i < result.getResponse().getData().size(); i++) {
                            ids = ids + result.getResponse().getData().get(i).getId();
                            if (i != result.getResponse().getData().size() - 1) {
                                ids = ids + ",";
                            }
                        }

                        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
                            @Override
                            public void onFail(ServerErrorTypes types) {
                                // The page is delivered even when the like lookup fails.
                                listerner.onSuccess(result);
                            }

                            @Override
                            public void onSuccess(SocialLikedIdResult idResult) {
                                for (int i = 0; i < result.getResponse().getData().size(); i++) {
                                    SocialItem item = result.getResponse().getData().get(i);
                                    for (int j = 0; j < idResult.getResponse().length; j++) {
                                        if (item.getId() == idResult.getResponse()[j].intValue()) {
                                            item.setLiked(true);
                                        }
                                    }
                                }
                                listerner.onSuccess(result);
                            }
                        });
                    }

                });

        if (token != null) {
            builder.addKeyValue("token", token);
        }
        builder.build().startRequest();

    }

    /**
     * Shared helper for SocialResult pages. It checks the status and the body, joins the ids, runs
     * the liked-id lookup and marks matching items, changing the given result in place before
     * passing it on.
     */
    private void dealSocialResultWithLike(final SocialResult result, final BaseReqListener<SocialResult> listerner) {
        if (result.getStatusCode() != 0 || result.getResponse() == null) {
            listerner.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }
        String ids = "";
        for (int i = 0; i < result.getResponse().getData().size(); i++) {
            ids = ids + result.getResponse().getData().get(i).getId();
            if (i != result.getResponse().getData().size() - 1) {
                ids = ids + ",";
            }
        }

        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                listerner.onSuccess(result);
            }

            @Override
            public void onSuccess(SocialLikedIdResult idResult) {
                for (int i = 0; i < result.getResponse().getData().size(); i++) {
                    SocialItem item = result.getResponse().getData().get(i);
                    for (int j = 0; j < idResult.getResponse().length; j++) {
                        if (item.getId() == idResult.getResponse()[j].intValue()) {
                            item.setLiked(true);
                        }
                    }
                }
                listerner.onSuccess(result);
            }
        });
    }

    /**
     * Version for SocialSearchResult, whose response is the item list itself rather than a page
     * holding getData.
     */
    private void dealSocialSearchResultWithLike(final SocialSearchResult result, final BaseReqListener<SocialSearchResult> listerner) {

        if (result.getStatusCode() != 0 || result.getResponse() == null) {
            listerner.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }
        String ids = "";
        for (int i = 0; i < result.getResponse().size(); i++) {
            ids = ids + result.getResponse().get(i).getId();
            if (i != result.getResponse().size() - 1) {
                ids = ids + ",";
            }
        }

        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                listerner.onSuccess(result);
            }

            @Override
            public void onSuccess(SocialLikedIdResult idResult) {
                for (int i = 0; i < result.getResponse().size(); i++) {
                    SocialItem item = result.getResponse().get(i);
                    for (int j = 0; j < idResult.getResponse().length; j++) {
                        if (item.getId() == idResult.getResponse()[j].intValue()) {
                            item.setLiked(true);
                        }
                    }
                }
                listerner.onSuccess(result);
            }
        });
    }

    /**
     * Version for SocialSearchResultWithNumberResult, whose items sit under getItems; otherwise
     * the same as the other two helpers.
     */
    private void dealSocialSearchResultWithNumbersWithLike(final SocialSearchResultWithNumberResult result, final BaseReqListener<SocialSearchResultWithNumberResult> listerner) {
        if (result.getStatusCode() != 0 || result.getResponse() == null) {
            listerner.onFail(ServerErrorTypes.ERROR_DATA);
            return;
        }
        String ids = "";
        for (int i = 0; i < result.getResponse().getItems().size(); i++) {
            ids = ids + result.getResponse().getItems().get(i).getId();
            if (i != result.getResponse().getItems().size() - 1) {
                ids = ids + ",";
            }
        }

        requestExistInLikedCompositionIds(ids, new BaseReqListener<SocialLikedIdResult>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                listerner.onSuccess(result);
            }

            @Override
            public void onSuccess(SocialLikedIdResult idResult) {
                for (int i = 0; i < result.getResponse().getItems().size(); i++) {
                    SocialItem item = result.getResponse().getItems().get(i);
                    for (int j = 0; j < idResult.getResponse().length; j++) {
                        if (item.getId() == idResult.getResponse()[j].intValue()) {
                            item.setLiked(true);
                        }
                    }
                }
                listerner.onSuccess(result);
            }
        });
    }

    /**
     * The bean is sent as a JSON object under "key". The caller's listener is attached directly,
     * so it gets the raw reply and must check the status itself.
     */
    public void requestSaveComposition(SocialSendBean bean, final BaseReqListener<SSBaseBeans> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.SaveComposition)
                .setJsonObj("key", bean)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * When logged out the token becomes an empty string, so the report is still sent. The raw
     * reply goes to the caller's listener without a status check.
     */
    public void requestReportComposition(int compositionId, int reasonType, String userComment, final BaseReqListener<SSBaseBeans> listener) {
        String token = null;
        if (UserInfoManager.isLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        if (token == null) {
            token = "";
        }

        SSRequestClient.newBuilder()
                .configure(SSConstants.ReportComposition)
                .addKeyValue("compositionId", "" + compositionId)
                .addKeyValue("token", token)
                .addKeyValue("reasonType", "" + reasonType)
                .addKeyValue("userComment", userComment)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * Static, so it needs no instance; it returns the started client so the caller can hold on to
     * it. When both lists are empty it returns null and sends nothing.
     */
    public static BaseRequestClient requestCommendVote(Context context, @NonNull List<Integer> upvoteIds, @NonNull List<Integer> downvoteIds, BaseReqListener listener) {
        String up = "", down = "";
        for (int i = 0; i < upvoteIds.size(); i++) {
            // A comma goes before every element except the first: upvotes [3, 7] give "3,7", and
            // an empty list gives "".
            if (i > 0) {
                up = up + ",";
            }
            up = up + String.valueOf(upvoteIds.get(i));
        }
        for (int i = 0; i < downvoteIds.size(); i++) {
            if (i > 0) {
                down = down + ",";
            }
            down = down + String.valueOf(downvoteIds.get(i));
        }
        // The request is skipped only when both strings are empty; one non-empty list is enough to
        // send, with the other sent as "".
        if (TextUtils.isEmpty(up) && TextUtils.isEmpty(down)) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        map.put("upvoteIds", "" + up);
        map.put("downvoteIds", "" + down);

        BaseRequestClient client = SSRequestClient.newBuilder()
                .configure(SSConstants.RandomCaricature_Commend)
                .addParasMap(map)
                .listener(listener)
                .build();
        client.startRequest();
        return client;
    }

    /**
     * Hands the caller's listener straight to the client, so status checking is left to the
     * caller. "" + marker sends a null marker as the text "null".
     */
    public void requestGetCompositionComments(int compositionId, int fetchCount, String marker, final BaseReqListener<CommentResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetCompositionComments)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", "" + marker)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * Works like requestGetCompositionComments, for the replies to one comment.
     */
    public void requestGetReplyComments(int commentId, int fetchCount, String marker, final BaseReqListener<ReplyResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetReplyComments)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", "" + marker)
                .addKeyValue("commentId", "" + commentId)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * A missing response body is treated as bad data, like a non-zero status.
     */
    public void requestGetUserBlacklist(int userId, int fetchCount, String marker, final BaseReqListener<BlackListResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetUserBlacklist)
                .addKeyValue("userId", "" + userId)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", marker)
                .listener(new BaseReqListener<BlackListResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(BlackListResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Passes the reply through untouched, with the same marker-to-text rule as the comment calls.
     */
    public void requestGetLikedUsers(int compositionId, int fetchCount, String marker, final BaseReqListener<LikeUsersResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetLikedUsers)
                .addKeyValue("fetchCount", "" + fetchCount)
                .addKeyValue("marker", "" + marker)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * Four specific status codes are reported as ERROR_OTHER and every other non-zero status as
     * ERROR_DATA, so callers can handle that group separately.
     */
    public void AddCommentPost(int compositionId, String token, String content, final BaseReqListener<AddCommentBean> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.AddComment)
                .addKeyValue("compositionId", "" + compositionId)
                .addKeyValue("token", "" + token)
                .addKeyValue("content", "" + content)
                .listener(new BaseReqListener<AddCommentBean>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }

                    @Override
                    public void onSuccess(AddCommentBean result) {
                        if (result.getStatusCode() != 0) {
                            if (result.getStatusCode() == -40000 || result.getStatusCode() == -50000 || result.getStatusCode() == -50001 ||
                                    result.getStatusCode() == -50002) {
                                listener.onFail(ServerErrorTypes.ERROR_OTHER);
                            } else {
                                listener.onFail(ServerErrorTypes.ERROR_DATA);
                            }
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Uses the same status split as AddCommentPost: the same four codes become ERROR_OTHER and any
     * other non-zero status becomes ERROR_DATA.
     */
    public void ReplyCommentPost(int commentId, String token, String content, int compositionId, final BaseReqListener<ReplyCommentBean> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.ReplyComment)
                .addKeyValue("commentId", "" + commentId)
                .addKeyValue("token", "" + token)
                .addKeyValue("content", "" + content)
                .addKeyValue("compositionId", "" + compositionId)
                .listener(new BaseReqListener<ReplyCommentBean>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }

                    @Override
                    public void onSuccess(ReplyCommentBean result) {
                        if (result.getStatusCode() != 0) {
                            if (result.getStatusCode() == -40000 || result.getStatusCode() == -50000 || result.getStatusCode() == -50001 || result.getStatusCode() == -50002) {
                                listener.onFail(ServerErrorTypes.ERROR_OTHER);
                            } else {
                                listener.onFail(ServerErrorTypes.ERROR_DATA);
                            }
                            return;
                        }
                        listener.onSuccess(result);
                    }

                })
                .build()
                .startRequest();
    }


    /**
     * Any non-zero status is ERROR_DATA; there is no separate group of codes as in the add and
     * reply calls.
     */
    public void DeleteCommentPost(int commentId, String token, final BaseReqListener<ReplyCommentBean> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.DeleteComment)
                .addKeyValue("commentId", "" + commentId)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<ReplyCommentBean>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }

                    @Override
                    public void onSuccess(ReplyCommentBean result) {
                        if (result.getStatusCode() != 0) {

                            listener.onFail(ServerErrorTypes.ERROR_DATA);

                            return;
                        }
                        listener.onSuccess(result);
                    }

                })
                .build()
                .startRequest();
    }

    /**
     * A missing response body is treated as bad data, so listeners can read getResponse directly.
     */
    public void requestGetUserSwitcher(String token, final BaseReqListener<NotificationResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.getUserSwitcher)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<NotificationResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(NotificationResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                })
                .build()
                .startRequest();
    }

    /**
     * Uses the same status and null-body rule as requestGetUserSwitcher.
     */
    public void requestGetUnreadList(String token, final BaseReqListener<MessageResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.getUnreadList)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<MessageResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                })
                .build()
                .startRequest();
    }

    /**
     * Likes or unlikes a composition without reporting back: the listener is null, and a
     * logged-out call returns without a request.
     */
    public void requestLikeComposition(String stringId, boolean isLike) {
        String token = null;
        if (UserInfoManager.isLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        if (token == null) {
            return;
        }

        // isLike false switches the endpoint to DislikeComposition; the parameters stay the same.
        SSConstants constants = SSConstants.LikeComposition;
        if (!isLike) {
            constants = SSConstants.DislikeComposition;
        }

        SSRequestClient.newBuilder()
                .configure(constants)
                .addKeyValue("compositionId", stringId)
                .addKeyValue("token", token)
                .listener(null)
                .build()
                .startRequest();
    }

    /**
     * Every value goes through "" + concatenation, so a null image URL or email is sent as the
     * text "null".
     */
    public void AddUserFeedback(String content, int userID, String imageUrl, String email, final BaseReqListener<SSBaseBeans> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.AddUserFeedback)
                .addKeyValue("content", "" + content)
                .addKeyValue("userId", "" + userID)
                .addKeyValue("imageUrl", "" + imageUrl)
                .addKeyValue("email", "" + email)
                .listener(new BaseReqListener<SSBaseBeans>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }

                    @Override
                    public void onSuccess(SSBaseBeans sSBaseBeans) {
                        if (sSBaseBeans.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(sSBaseBeans);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Success is judged by getSuccess rather than a status code; a false flag becomes ERROR_DATA.
     */
    public void requestGetProduct(String parameters, final BaseReqListener<ZazzleProductResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetProduct)
                .addKeyValue("productModelParams", "" + parameters)
                .listener(new BaseReqListener<ZazzleProductResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(ZazzleProductResult result) {
                        if (result.getSuccess())
                            listerner.onSuccess(result);
                        else
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Uses the same GetProduct endpoint as requestGetProduct. The category value is inserted as is
     * between fixed query fragments, together with a fixed cv of "1".
     */
    public void requestGetCategoryProducts(String parameters, final BaseReqListener<ZazzleAllProductResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetProduct)
                .addKeyValue("cv", "1")
                .addKeyValue("parameters", "ch=mojipop&cg=" + parameters + "&pg=1&ps=60")
                .listener(new BaseReqListener<ZazzleAllProductResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(ZazzleAllProductResult result) {
                        if (result.getSuccess())
                            listerner.onSuccess(result);
                        else
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                    }
                })
                .build()
                .startRequest();
    }


    /**
     * The stored token and the id are sent, and the raw reply goes to the caller's listener.
     */
    public void requestDeleteComposition(int id, final BaseReqListener<SSBaseBeans> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.DeleteComposition)
                .addKeyValue("token", UserInfoManager.instance().getUserToken())
                .addKeyValue("compositionId", "" + id)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * Registers the push token for the session. It needs both a non-empty user token and a
     * non-empty "firebase_token" preference, and it returns without a request if either is
     * missing.
     */
    public void addOrUpdateToken() {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String firebooseToken = SharedPreferencesManager.getInstance().getString("firebase_token", "");
        if (TextUtils.isEmpty(firebooseToken)) {
            return;
        }
        // The app name and version are fixed strings, and no listener is attached, so the outcome
        // is not reported.
        SSRequestClient.newBuilder()
                .configure(SSConstants.AddOrUpdateToken)
                .addKeyValue("token", token)
                .addKeyValue("appName", "mojipop")
                .addKeyValue("appVersion", "1.1.0")
                .addKeyValue("firebaseToken", firebooseToken)
                .build()
                .startRequest();
    }

    /**
     * Callback for the public-avatar reads; onGetAvatar gets the response unwrapped from the
     * result.
     */
    public interface MyPublicAvatarListener {
        public void onFail(ServerErrorTypes type);

        public void onGetAvatar(MyPublicAvatar avatars);
    }

    /**
     * Exactly one credential is sent: the session token after a phone login, otherwise the
     * accountKitToken argument.
     */
    public void requestMyPublicAvatar(String accountKitToken, final MyPublicAvatarListener listener) {
        String token = null;
        if (UserInfoManager.instance().isPhoneLogin()) {
            token = UserInfoManager.instance().getUserToken();
        }
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder()
                .configure(SSConstants.GetPublicAvatar)
                .listener(new BaseReqListener<MyPublicAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }

                    @Override
                    public void onSuccess(MyPublicAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onGetAvatar(result.getResponse());
                    }

                });
        if (token != null) {
            builder.addKeyValue("token", token);
        } else {
            builder.addKeyValue("accountKitToken", accountKitToken);
        }
        builder.build()
                .startRequest();
    }

    /**
     * Looks up the public avatar by userId alone, with no token.
     */
    public void requestMyPublicAvatarUser(String userId, final MyPublicAvatarListener listener){
        BaseRequestClient.Builder builder = SSRequestClient.newBuilder()
                .configure(SSConstants.GetPublicAvatar)
                .addKeyValue("userId", userId)
                .listener(new BaseReqListener<MyPublicAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }

                    @Override
                    public void onSuccess(MyPublicAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onGetAvatar(result.getResponse());
                    }

                });
        builder.build()
                .startRequest();
    }

    /**
     * Callback for the private-avatar list; onGetAvatar gets the reordered list.
     */
    public interface MyPrivateAvatarListListener {
        public void onFail(ServerErrorTypes type);

        public void onGetAvatar(ArrayList<PrivateAvatar> avatars);
    }

    public void getUserPrivateAvatarsList(final MyPrivateAvatarListListener listener) {
        UserInfoBean info = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (info != null && !TextUtils.isEmpty(info.token)) {
            token = info.token;
        }

        // With no stored token, onFail receives null, so implementations must accept a null error
        // type.
        if (token == null) {
            listener.onFail(null);
            return;
        }

        BaseRequestClient.Builder builder = SSRequestClient.newBuilder()
                .configure(SSConstants.GetUserPrivateAvatarsList)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<PrivateAvatarListResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);
                    }

                    @Override
                    public void onSuccess(PrivateAvatarListResult avatars) {
                        if (avatars.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        ArrayList<PrivateAvatar> datas = new ArrayList<PrivateAvatar>();
                        // Inserting each item at index 0 reverses the order: a server list [A, B,
                        // C] is delivered as [C, B, A].
                        for(int i=0;i<avatars.getResponse().size();i++) {
                            datas.add(0, avatars.getResponse().get(i));
                        }
                        listener.onGetAvatar(datas);
                    }
                });

        builder.build()
                .startRequest();
    }

    /**
     * The id is sent under the parameter name userId, unlike removePrivateAvatar, which sends its
     * id as avatarId.
     */
    public void removePublicAvatar(int id, String token, final BaseReqListener<PublicAvatarResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.RemovePublicAvatar)
                .addKeyValue("userId", "" + id)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<PublicAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(PublicAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Returns the whole VersionResult when the status is 0.
     */
    public void requestCatesVersion(final BaseReqListener<VersionResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetDataVersion)
                .listener(new BaseReqListener<VersionResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(VersionResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * The count is fixed at "6", so callers cannot change how many daily emoticons are asked for.
     */
    public void requestDailyEmoticons(final BaseReqListener<DailyEmoticonResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetDailyEmoticons)
                .addKeyValue("count", "6")
                .listener(new BaseReqListener<DailyEmoticonResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(DailyEmoticonResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Returns the whole HairColorResult when the status is 0.
     */
    public void requestHairColors(final BaseReqListener<HairColorResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetHairColor)
                .listener(new BaseReqListener<HairColorResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(HairColorResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Returns the whole DressingCateResult when the status is 0.
     */
    public void requestDressingCates(final BaseReqListener<DressingCateResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.DressingGetAllCategory)
                .listener(new BaseReqListener<DressingCateResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(DressingCateResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * The category id is sent as decimal text under categoryId.
     */
    public void requestDressingResourcesByCateId(int cateId, final BaseReqListener<DressingResourceResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetNMakeupsByCategoryId)
                .addKeyValue("categoryId", "" + cateId)
                .listener(new BaseReqListener<DressingResourceResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(DressingResourceResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Returns the whole SSEmoticonThemeBeanResult when the status is 0.
     */
    public void requestEmoticonCates(final BaseReqListener<SSEmoticonThemeBeanResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetCategory)
                .listener(new BaseReqListener<SSEmoticonThemeBeanResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(SSEmoticonThemeBeanResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Joins the pack ids with commas, ["a", "b"] giving "a,b", then turns the server packs into UI
     * models before calling back. An empty list sends "".
     */
    public void requestEmoticonsByPids(List<String> pids, final SSDataProvider.UIEmoticons4NorCateListener listerner) {
        String pidstrs = "";
        for (int i = 0; i < pids.size(); i++) {
            pidstrs = pidstrs + pids.get(i);
            if (i != pids.size() - 1) {
                pidstrs = pidstrs + ",";
            }
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetPacksByPackIds)
                .addKeyValue("packIds", "" + pidstrs)
                .listener(new BaseReqListener<EmoticonBeanResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);

                    }

                    @Override
                    public void onSuccess(EmoticonBeanResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        // The outer loop builds one UIEmoticonPackageWithEmoticon per pack, and
                        // the inner loop one UIEmoticonBean per item, in server order.
                        ArrayList<UIEmoticonPackageWithEmoticon> uiEmoticonPackageWithEmoticons_ban = new ArrayList<>();
                        for (int i = 0; i < result.getResponse().size(); i++) {
                            EmoticonPackageWithEmoticon emoticonPackageWithEmoticon_bean = result.getResponse().get(i);
                            UIEmoticonPackageWithEmoticon uiEmoticonPackageWithEmoticon = new UIEmoticonPackageWithEmoticon();
                            UIEmoticonPackage uiEmoticonPackage = new UIEmoticonPackage();
                            uiEmoticonPackage.setPackName(emoticonPackageWithEmoticon_bean.getPackName());
                            uiEmoticonPackage.setPackageID(emoticonPackageWithEmoticon_bean.getId());
                            uiEmoticonPackage.setCategoryId(emoticonPackageWithEmoticon_bean.getCategoryId());
                            uiEmoticonPackage.setBannerPath(emoticonPackageWithEmoticon_bean.getBannerPath());
                            uiEmoticonPackage.setGoogleplaySku(emoticonPackageWithEmoticon_bean.getGoogleplaySku());
                            uiEmoticonPackage.setTipBannerPath(emoticonPackageWithEmoticon_bean.getTipBannerPath());

                            uiEmoticonPackageWithEmoticon.setUiEmoticonPackage(uiEmoticonPackage);

                            ArrayList<UIEmoticonBean> uiEmoticonBeans_ban = new ArrayList<>();
                            for (int i_ = 0; i_ < emoticonPackageWithEmoticon_bean.getItems().size(); i_++) {
                                EmoticonBean emoticonBean_bean = emoticonPackageWithEmoticon_bean.getItems().get(i_);
                                UIEmoticonBean uiEmoticonBean = new UIEmoticonBean();
                                // Each emoticon takes its category id from its pack, not from the
                                // item bean.
                                uiEmoticonBean.setCategoryId(uiEmoticonPackage.getCategoryId());
                                uiEmoticonBean.setEmoticonID(emoticonBean_bean.getId());
                                uiEmoticonBean.setFileName(emoticonBean_bean.getFileName());
                                uiEmoticonBean.setFilePath200(emoticonBean_bean.getFilePath200());
                                uiEmoticonBean.setFilePath400(emoticonBean_bean.getFilePath400());
                                uiEmoticonBean.setResourceCode(emoticonBean_bean.getResourceCode());
                                uiEmoticonBean.setNeedPayView(emoticonBean_bean.getNeedPayView());
                                uiEmoticonBeans_ban.add(uiEmoticonBean);
                            }
                            uiEmoticonPackageWithEmoticon.setUiEmoticonBeans(uiEmoticonBeans_ban);

                            uiEmoticonPackageWithEmoticons_ban.add(uiEmoticonPackageWithEmoticon);
                        }

                        listerner.onSuccess(uiEmoticonPackageWithEmoticons_ban);
                    }

                })
                .build()
                .startRequest();
    }

    /**
     * start is sent as index and count as size.
     */
    public void requestDailyNews(int start, int count, final BaseReqListener<DailyReourceResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetDailyNew)
                .addKeyValue("index", "" + start)
                .addKeyValue("size", "" + count)
                .listener(new BaseReqListener<DailyReourceResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(DailyReourceResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * A null session token becomes "", so the request is still sent; an empty stored token is sent
     * as it is.
     */
    public void requestCreateAvatar(String icon, String avadar, final BaseReqListener<CreateAvatarResult> listerner) {
        String token = UserInfoManager.instance().getUserToken();
        if (token == null) {
            token = "";
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.CreateSharedAvatar)
                .addKeyValue("token", token)
                .addKeyValue("iconFileKey", icon)
                .addKeyValue("avatarDataFileKey", avadar)
                .listener(new BaseReqListener<CreateAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);

                    }

                    @Override
                    public void onSuccess(CreateAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Fails with a null error type only when there is no token and id is zero or less. Otherwise
     * the token is added if present and avatarId is added for any non-zero id.
     */
    public void requestCreatePublicAvatar(int id, String icon, String avadar, final BaseReqListener<PublicAvatarResult> listerner) {
        UserInfoBean info = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (info != null && !TextUtils.isEmpty(info.token)) {
            token = info.token;
        }

        if (token == null && id <= 0) {
            listerner.onFail(null);
            return;
        }

        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        builder.configure(SSConstants.SavePublicAvatar)
                .addKeyValue("iconFileKey", icon)
                .addKeyValue("avatarDataFileKey", avadar)
                .listener(new BaseReqListener<PublicAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);

                    }

                    @Override
                    public void onSuccess(PublicAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                });

        if (token != null) {
            builder.addKeyValue("token", token);
        }
        if (id != 0) {
            builder.addKeyValue("avatarId", "" + id);
        }
        builder.build()
                .startRequest();
    }

    /**
     * A stored non-empty token is required; without one, onFail receives null and no request is
     * sent.
     */
    public void requestSaveUserPrivateAvatar(String icon, String avadar, final BaseReqListener<PrivateAvatarResult> listerner) {
        UserInfoBean info = UserInfoManager.instance().getUserInfo();
        String token = null;
        if (info != null && !TextUtils.isEmpty(info.token)) {
            token = info.token;
        }

        if (token == null) {
            listerner.onFail(null);
            return;
        }

        SSRequestClient.SSBuilder builder = SSRequestClient.newBuilder();
        builder.configure(SSConstants.SaveUserPrivateAvatar)
                .addKeyValue("iconFileKey", icon)
                .addKeyValue("avatarDataFileKey", avadar)
                .listener(new BaseReqListener<PrivateAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);

                    }

                    @Override
                    public void onSuccess(PrivateAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                });

        // Added after the listener; the earlier guard means the token is not null here.
        builder.addKeyValue("token", token);
        builder.build()
                .startRequest();
    }

    /**
     * The id is sent as avatarId, and a null token becomes the text "null" through concatenation.
     */
    public void removePrivateAvatar(int id, String token, final BaseReqListener<PrivateAvatarResult> listener) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.RemoveUserPrivateAvatar)
                .addKeyValue("avatarId", "" + id)
                .addKeyValue("token", "" + token)
                .listener(new BaseReqListener<PrivateAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listener.onFail(types);

                    }

                    @Override
                    public void onSuccess(PrivateAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listener.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listener.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Returns the whole CreateAvatarResult for the shared avatar id when the status is 0.
     */
    public void requestSharedAvatar(int id, final BaseReqListener<CreateAvatarResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetSharedAvatar)
                .addKeyValue("id", "" + id)
                .listener(new BaseReqListener<CreateAvatarResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);

                    }

                    @Override
                    public void onSuccess(CreateAvatarResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Returns the whole HotKeyResult when the status is 0.
     */
    public void getSearchHotKeywords(final BaseReqListener<HotKeyResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetHotKeyword)
                .listener(new BaseReqListener<HotKeyResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(HotKeyResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }


    /**
     * Sends only the keyword; the raw reply goes to the caller's listener.
     */
    public void requestSearchEmoticons(String keyword, String headGender, final BaseReqListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", "" + keyword);

        SSRequestClient.newBuilder()
                .configure(SSConstants.SearchRandomEmoticon)
                .addParasMap(map)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * The keyword is left out when null. colorType, resourceType and payView are fixed, and
     * resourceType "2" sets this call apart from requestSearchCartoons.
     */
    public void requestSearchEmotions(String keyword, String headGender, int count, final BaseReqListener listener) {
        Map<String, String> map = new HashMap<>();
        if (null != keyword) {
            map.put("keyword", "" + keyword);
        }
        map.put("headGender", "" + headGender);
        map.put("count", "" + count);
        map.put("colorType", "2");
        map.put("resourceType", "2");
        map.put("payView", "0");
        SSRequestClient.newBuilder()
                .configure(SSConstants.SearchResource)
                .addParasMap(map)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * Builds the same map as requestSearchEmotions except that resourceType is "1".
     */
    public void requestSearchCartoons(String keyword, String headGender, int count, final BaseReqListener listener) {
        Map<String, String> map = new HashMap<>();
        if (null != keyword) {
            map.put("keyword", "" + keyword);
        }
        map.put("headGender", "" + headGender);
        map.put("count", "" + count);
        map.put("colorType", "2");
        map.put("resourceType", "1");
        map.put("payView", "0");

        SSRequestClient.newBuilder()
                .configure(SSConstants.SearchResource)
                .addParasMap(map)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * Uses the ResourceByPaging endpoint with resourceType "0" and the same fixed colorType and
     * payView.
     */
    public void requestSearchCE(int count, String resourceTypeIds, String keyword, String headGender, final BaseReqListener listener) {
        Map<String, String> map = new HashMap<>();
        if (null != keyword) {
            map.put("keyword", "" + keyword);
        }
        map.put("headGender", "" + headGender);
        map.put("count", "" + count);
        map.put("colorType", "2");
        map.put("resourceType", "0");
        map.put("payView", "0");

        SSRequestClient.newBuilder()
                .configure(SSConstants.ResourceByPaging)
                .addParasMap(map)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * The marker is fixed at "" and fetchCount at "200", so no paging values come from the caller;
     * resourceType "1" sets it apart from requestNewEmotions.
     */
    public void requestNewCartoons(String headGender, BaseReqListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("marker", "");
        map.put("fetchCount", "200");
        map.put("headGender", "" + headGender);
        map.put("resourceType", "1");
        map.put("colorType", "2");

        SSRequestClient.newBuilder()
                .configure(SSConstants.GetNew)
                .addParasMap(map)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * Builds the same request as requestNewCartoons with resourceType "2".
     */
    public void requestNewEmotions(String headGender, BaseReqListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("marker", "");
        map.put("fetchCount", "200");
        map.put("headGender", "" + headGender);
        map.put("resourceType", "2");
        map.put("colorType", "2");

        SSRequestClient.newBuilder()
                .configure(SSConstants.GetNew)
                .addParasMap(map)
                .listener(listener)
                .build()
                .startRequest();
    }

    /**
     * Fetches the packs of one category id; both clients below share the same status handling.
     */
    public void requestThemeData(int themeId, final BaseReqListener<EmoticonBeanResult> listerner) {
        BaseRequestClient client = SSRequestClient.newBuilder()
                .configure(SSConstants.GetPacksByCategoryId)
                .addKeyValue("categoryId", "" + themeId)
                .listener(new BaseReqListener<EmoticonBeanResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(EmoticonBeanResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build();
        // For a negative themeId the recommended-packs client replaces the category client before
        // anything starts, so only one request is sent.
        if (themeId < 0) {
            client = SSRequestClient.newBuilder()
                    .configure(SSConstants.getRecommendedPacks)
                    .listener(new BaseReqListener<EmoticonBeanResult>() {
                        @Override
                        public void onFail(ServerErrorTypes types) {
                            listerner.onFail(types);
                        }

                        @Override
                        public void onSuccess(EmoticonBeanResult result) {
                            if (result.getStatusCode() != 0) {
                                listerner.onFail(ServerErrorTypes.ERROR_DATA);
                                return;
                            }
                            listerner.onSuccess(result);
                        }
                    })
                    .build();
        }
        client.startRequest();
    }

    /**
     * Uses the EmoticonBeanResult from the payed package, which is a different type from the
     * imported emoticons EmoticonBeanResult.
     */
    public void requestUserPayed(final BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.payed.EmoticonBeanResult> listerner) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token) && listerner != null) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.PurchaseGetStickerPack)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<net.telrevan.aimee.anewrequests.serverbeans.payed.EmoticonBeanResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(net.telrevan.aimee.anewrequests.serverbeans.payed.EmoticonBeanResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                })
                .build().
                startRequest();
    }

    /**
     * Fire-and-forget favorite for an emotion resource: no listener, and no request without a
     * token.
     */
    public void addFavoriteE(String resouceCode) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.FavoriteAddEmotion)
                .addKeyValue("token", token)
                .addKeyValue("resourceCode", resouceCode)
                .build()
                .startRequest();
    }

    /**
     * Does the same as addFavoriteE against the caricature favorites endpoint.
     */
    public void addFavoriteC(String resouceCode) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.FavoriteAddCaricature)
                .addKeyValue("token", token)
                .addKeyValue("resourceCode", resouceCode)
                .build()
                .startRequest();
    }

    /**
     * Unlike getFavoritesC, a missing or empty list is reported as ERROR_DATA, so onSuccess is
     * only called with at least one favorite.
     */
    public void getFavoritesE(@NonNull final BaseReqListener<FavoriteResult> listerner) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetEmoticonFavorites)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<FavoriteResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(FavoriteResult result) {
                        if (result.getStatusCode() != 0 || result.getResponse() == null || result.getResponse().size() == 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                })
                .build().
                startRequest();
    }

    /**
     * Checks only the status, so an empty favorites list still reaches onSuccess.
     */
    public void getFavoritesC(@NonNull final BaseReqListener<FavoriteResult> listerner) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            listerner.onFail(ServerErrorTypes.TOken_over);
            return;
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetCaricatureFavorites)
                .addKeyValue("token", token)
                .listener(new BaseReqListener<FavoriteResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(FavoriteResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }

                })
                .build().
                startRequest();
    }

    /**
     * Removes a favorite by resource code without a listener; without a token no request is sent.
     */
    public void removeFavorite(String resouceCode) {
        String token = UserInfoManager.instance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SSRequestClient.newBuilder()
                .configure(SSConstants.RemoveFavorite)
                .addKeyValue("token", token)
                .addKeyValue("resourceCode", resouceCode)
                .build()
                .startRequest();
    }

    /**
     * Returns the whole product-config group result when the status is 0.
     */
    public void requestZazzleProductConfigs(final BaseReqListener<ZazzleProductGroupResult> listerner) {
        SSRequestClient.newBuilder()
                .configure(SSConstants.GetProductConfigs)
                .listener(new BaseReqListener<ZazzleProductGroupResult>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        listerner.onFail(types);
                    }

                    @Override
                    public void onSuccess(ZazzleProductGroupResult result) {
                        if (result.getStatusCode() != 0) {
                            listerner.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        listerner.onSuccess(result);
                    }
                })
                .build()
                .startRequest();
    }
}
