/*
 * Login registers a callback on the shared LoginManager, then starts login with READ_PERMISSIONS;
 * the result reaches that callback through callbackManager. On success a Graph "me" request asks
 * for ME_FIELDS, and toUserInfo turns the JSON answer into the FBUserInfo given to
 * onLoginWithUser; a failed request goes to onError instead. init keeps one static token tracker,
 * which reports the end of the session.
 */
package net.telrevan.mshare.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import net.telrevan.mshare.facebook.bean.BusinessIDs;
import net.telrevan.mshare.facebook.bean.FBUserInfo;
import net.telrevan.mshare.facebook.listeners.OnLoginListener;

/**
 * Facebook login through the Facebook SDK: the user's profile, read from the Graph API, goes to
 * the listener as an FBUserInfo.
 */
public class MShareSDK {
    private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email", "user_birthday", "user_gender");
    /**
     * picture.type(large) puts the image url under picture.data.url, which is where toUserInfo
     * reads it.
     */
    private static final String ME_FIELDS = "id,name,gender,birthday,picture.type(large),token_for_business,ids_for_business";

    /** Receives the login results that the activities hand to the Facebook SDK. */
    public static final CallbackManager callbackManager = CallbackManager.Factory.create();
    private static AccessTokenTracker tokenTracker;

    /** Tells the listener when the Facebook session ends (logout). */
    public static void init(Activity activity, final OnLoginListener listener) {
        // Only one tracker is live: calling init again stops the earlier one, so the earlier
        // listener hears no more logouts.
        if (tokenTracker != null) {
            tokenTracker.stopTracking();
        }
        tokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken newToken) {
                // Only a change to no token counts as a logout; a new or refreshed token is
                // ignored.
                if (newToken == null) {
                    listener.onLogout();
                }
            }
        };
    }

    /** Login in the Facebook app where installed, else in a web dialog. */
    public static void login(Activity activity, OnLoginListener listener) {
        login(activity, LoginBehavior.NATIVE_WITH_FALLBACK, listener);
    }

    /** The Facebook SDK starts its login from an activity only; any other context gets onError. */
    public static void login(android.content.Context context, OnLoginListener listener) {
        if (context instanceof Activity) {
            login((Activity) context, listener);
        } else {
            // No login starts here; the listener gets the error at once, on the caller's thread.
            listener.onError("Facebook login needs an activity");
        }
    }

    /** Login in the SDK's own web view activity. */
    public static void loginWithActivity(Activity activity, OnLoginListener listener) {
        login(activity, LoginBehavior.WEB_VIEW_ONLY, listener);
    }

    private static void login(Activity activity, LoginBehavior behavior, final OnLoginListener listener) {
        LoginManager manager = LoginManager.getInstance();
        // The callback is registered again on every login, on the shared manager and
        // callbackManager, before the login starts.
        manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                readUser(result.getAccessToken(), listener);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onError(error.getMessage());
            }
        });
        // The behaviour is set on the shared manager each time, so every login uses the behaviour
        // its own caller asked for.
        manager.setLoginBehavior(behavior).logInWithReadPermissions(activity, READ_PERMISSIONS);
    }

    private static void readUser(AccessToken token, final OnLoginListener listener) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject me, GraphResponse response) {
                if (me == null) {
                    // A null body means the request failed; the error's message is passed on, or
                    // null when the response carries no error.
                    listener.onError(response.getError() != null ? response.getError().getErrorMessage() : null);
                    return;
                }
                listener.onLoginWithUser(toUserInfo(me));
            }
        });
        Bundle parameters = new Bundle();
        // Without a fields parameter the Graph API returns only default fields, so ME_FIELDS must
        // name every field toUserInfo reads.
        parameters.putString("fields", ME_FIELDS);
        request.setParameters(parameters);
        request.executeAsync();
    }

    /** Graph "me" fields to the user: birthday "MM/dd/yyyy", gender "male"/"female" to "M"/"F". */
    static FBUserInfo toUserInfo(JSONObject me) {
        FBUserInfo info = new FBUserInfo();
        info.userId = me.optString("id", null);
        info.nickName = me.optString("name", null);
        String gender = me.optString("gender", "");
        // Any other gender gives null: "male" gives "M", and "" gives null.
        info.gender = gender.equals("male") ? "M" : gender.equals("female") ? "F" : null;
        // "03/15/1990" splits into month "03", day "15" and year "1990"; "1990" or "03/15" splits
        // into fewer parts and leaves all three unset.
        String[] birthday = me.optString("birthday", "").split("/");
        if (birthday.length == 3) {
            info.birthdayMonth = birthday[0];
            info.birthdayDay = birthday[1];
            info.birthdayYear = birthday[2];
        }
        JSONObject picture = me.optJSONObject("picture");
        // optJSONObject gives null for a missing key, so the url is set only when both picture and
        // picture.data exist.
        if (picture != null && picture.optJSONObject("data") != null) {
            info.iconUrl = picture.optJSONObject("data").optString("url", null);
        }
        info.tokenForBusiness = me.optString("token_for_business", null);
        JSONObject ids = me.optJSONObject("ids_for_business");
        // Each entry of data has an id and may have an app with an id, name and namespace; an
        // entry without an app gets a null app.
        JSONArray data = ids != null ? ids.optJSONArray("data") : null;
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            JSONObject app = item.optJSONObject("app");
            BusinessIDs.App appInfo = app == null ? null
                    : new BusinessIDs.App(app.optString("id", null), app.optString("name", null), app.optString("namespace", null));
            info.businessIds.add(new BusinessIDs(item.optString("id", null), appInfo));
        }
        return info;
    }
}
