/*
 * Checks whether the installed Facebook app can take a profile picture or video from this app, and
 * launches it through a deep-link intent. canSetProfilePicture and canSetProfileVideo pass a base
 * intent to canSetProfileMedia, which returns one of the RESULT_CODE constants. setProfilePicture
 * and setProfileVideo build a new intent carrying the media URI, the proxied app id and package
 * name, and the extras bundle saved by onDeepLinkFromFacebook. That static bundle is shared state:
 * if onDeepLinkFromFacebook has not stored one, the forwarded extra is null.
 * openFacebookInPlayStore opens the store listing and falls back to the web page when no store app
 * handles the market link.
 */
package com.facebook.profileexpression;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FacebookProfileMediaUtils {

    /**
     * Base intents carry only the action, package and MIME type, because they are used only to ask
     * whether some activity resolves and are never started.
     */
    private static final Intent BASE_PROFILE_PICTURE_INTENT = new Intent(FacebookProfileMediaUtils.FACEBOOK_DEEP_LINK_INTENT_ACTION_NAME)
            .setPackage(FacebookProfileMediaUtils.FACEBOOK_PACKAGE_NAME)
            .setType("image/*");
    private static final Intent BASE_PROFILE_VIDEO_INTENT = new Intent(FacebookProfileMediaUtils.FACEBOOK_DEEP_LINK_INTENT_ACTION_NAME)
            .setPackage(FacebookProfileMediaUtils.FACEBOOK_PACKAGE_NAME)
            .setType("video/*");

    /**
     * Returns 0, -1, -2 or -3, the same values as the RESULT_CODE constants; for example, a
     * versionCode of 32027499 returns -2 before the resolution query runs.
     */
    private static int canSetProfileMedia(Context context, Intent intent)
    {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is absent, which maps to
            // RESULT_CODE_FACEBOOK_NOT_INSTALLED; only versionCode is read from the returned info.
            PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_SIGNATURES);
            // Minimum Facebook app version that supports the profile media deep link
            if (info.versionCode < 32027500)
            {
                return -2;
            }
            else
            {
                // 65536 is PackageManager.MATCH_DEFAULT_ONLY, which limits the query to activities
                // that accept the default category that startActivity adds.
                if (packageManager.queryIntentActivities(intent, 65536).isEmpty())
                    return -3;
                return 0;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return RESULT_CODE_FACEBOOK_NOT_INSTALLED;
        }
    }

    /**
     * The extras bundle is read from the static field when this runs, so it reflects the most
     * recent onDeepLinkFromFacebook call.
     */
    private static Intent generateDeepLinkToFacebookIntent(String proxiedAppId, String proxiedAppPackageName, Uri uri, String type)
    {
        return new Intent(FACEBOOK_DEEP_LINK_INTENT_ACTION_NAME)
                .setPackage(FACEBOOK_PACKAGE_NAME)
                .setType(type)
                .putExtra("android.intent.extra.STREAM", uri)
                .putExtra("proxied_app_id", proxiedAppId)
                .putExtra("proxied_app_package_name", proxiedAppPackageName)
                .putExtra("profile_media_extras_bundle", sProfileMediaExtrasBundle);
    }

    public static void onDeepLinkFromFacebook(@Nullable Bundle bundle)
    {
        // Clearing the field first means a null bundle, or one without the key, drops extras from
        // an earlier call; getBundle returns null when the key is missing.
        sProfileMediaExtrasBundle = null;
        if (bundle != null)
            sProfileMediaExtrasBundle = bundle.getBundle("profile_media_extras_bundle");
    }

    public static void openFacebookInPlayStore(Context context)
    {
        try
        {
            // The market scheme needs a store app; without one, startActivity throws
            // ActivityNotFoundException and the https listing is opened instead.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.facebook.katana")));
            return;
        }
        catch (ActivityNotFoundException e)
        {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
        }
    }

    /**
     * Throws ActivityNotFoundException if nothing handles the intent, so callers expect
     * canSetProfilePicture to return 0 first.
     */
    public static void setProfilePicture(Context context, String proxiedAppId, String proxiedAppPackageName, Uri uri) {
        context.startActivity(generateDeepLinkToFacebookIntent(proxiedAppId, proxiedAppPackageName, uri, "image/*"));
    }

    public static void setProfileVideo(Context context, String proxiedAppId, String proxiedAppPackageName, Uri uri) {
        context.startActivity(generateDeepLinkToFacebookIntent(proxiedAppId, proxiedAppPackageName, uri, "video/*"));
    }

    public static int canSetProfilePicture(Context context)
    {
        return canSetProfileMedia(context, BASE_PROFILE_PICTURE_INTENT);
    }

    public static int canSetProfileVideo(Context context)
    {
        return canSetProfileMedia(context, BASE_PROFILE_VIDEO_INTENT);
    }

    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    private static final String FACEBOOK_DEEP_LINK_INTENT_ACTION_NAME = "facebook.intent.action.PROFILE_MEDIA_CREATE";
    /**
     * Status codes returned by the canSetProfile methods; 0 is the only value that permits a deep
     * link.
     */
    public static final int RESULT_CODE_CAN_DEEP_LINK = 0;
    public static final int RESULT_CODE_FACEBOOK_NOT_INSTALLED = -1;
    public static final int RESULT_CODE_FACEBOOK_VERSION_TOO_LOW = -2;
    public static final int RESULT_CODE_CANNOT_DEEP_LINK_UNKNOWN_REASON = -3;
    /**
     * These keys hold the same strings that generateDeepLinkToFacebookIntent and
     * onDeepLinkFromFacebook write as literals.
     */
    private static final String KEY_PROXIED_APP_PACKAGE_NAME = "proxied_app_package_name";
    private static final String KEY_PROXIED_APP_ID = "proxied_app_id";
    private static final String KEY_PROFILE_MEDIA_EXTRAS_BUNDLE = "profile_media_extras_bundle";
    /**
     * Null until onDeepLinkFromFacebook finds a nested bundle; it is shared by every later
     * deep-link intent.
     */
    @Nullable
    private static Bundle sProfileMediaExtrasBundle;

    /**
     * Source-only marker for int values holding these status codes; it is not kept at runtime.
     */
    @Retention(value=RetentionPolicy.SOURCE)
    public @interface FacebookDeepLinkStatus{}
}
