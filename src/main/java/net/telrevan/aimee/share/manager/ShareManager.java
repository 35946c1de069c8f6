/*
 * Routes a share request, described by a ShareObj, to one target app, the system chooser, the
 * wallpaper service or the FacebookProfileMediaUtils setters, chosen by a SharePlatforms value.
 * Callers usually enter through shareWithPlatform, which applies the permission check, the story
 * shortcuts and the format rule, then calls share, whose switch hands off to one per-platform
 * method. Most of those methods funnel into shareToApp, which takes either a text path or a file
 * path and launches the first installed activity whose package name contains the platform's
 * package string. ShareObj.title carries the media file path, or a URI string for profile media,
 * and results go back through the optional listener on the ShareObj.
 */
package net.telrevan.aimee.share.manager;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.profileexpression.FacebookProfileMediaUtils;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.share.bean.ShareObj;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.util.ShareSupportType;
import net.telrevan.aimee.share.util.ShareType;
import net.telrevan.aimee.utils.PermissionHelper;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.mshare.messenger.MShareMessenger;

/**
 * 所有分享相关功能封装在此类中
 */
public class ShareManager {

    /**
     * Default text that shareFileToApp attaches as EXTRA_TEXT. It is read from resources once,
     * while this class is being statically initialized, so CrashApplicationLike.getInstance() must
     * already return a live instance before any ShareManager member is first touched.
     */
    public static final String shareContent = CrashApplicationLike.getInstance().getString(R.string.share_content);
    /**
     * Tag for the Print calls in share and in the profile-media setters; getSimpleName makes it
     * "ShareManager".
     */
    public static final String logTag = ShareManager.class.getSimpleName();

    /**
     * Callback base class with no-op defaults, so a caller overrides only the hooks it needs. An
     * instance rides on ShareObj.listener: share consults getSpecShareObj before dispatching, and
     * the per-platform methods call success or fail after their own attempt. Every caller checks
     * the listener for null first.
     */
    public static class OnShareManagerListener {
        /**
         * Called when an attempt is judged failed. Several failure paths, such as the
         * profile-media setters and most branches of shareWithNotInstalledToast, show a message
         * without calling it.
         */
        public void fail() {

        }

        /**
         * Lets a caller supply a different ShareObj for one platform. share uses any non-null
         * result in place of the object it was given; the default null keeps the original.
         */
        public ShareObj getSpecShareObj(SharePlatforms shareplat) {
            return null;
        }

        /**
         * Called on paths that treat the share as done, usually right after startActivity returns
         * or a helper reports true; it does not confirm that the user completed anything in the
         * target app.
         */
        public void success(SharePlatforms sharePlatforms) {

        }
    }

    /**
     * Source of the share. share prints its name in the log line and passes it on to every
     * platform method; shareWithPlatform always passes EMOTICON.
     */
    public enum ShareFrom {
        COMIC,
        EMOTICON,
        ECOMMERCE,
        ACTIVITY,
        OTHER,//其他界面默认页面
    }

    /**
     * 分享
     */
    public static void share(Activity activity, SharePlatforms sharePlatforms, ShareObj shareObj, ShareFrom from) {
        // The log line sits inside try/catch so an exception while building it, such as a null
        // from or sharePlatforms, cannot stop the share. A null sharePlatforms still throws
        // NullPointerException at the switch below, since that is outside the catch.
        try {
            Print.i(logTag, logTag, "doShare " + sharePlatforms.toString() + "/n" + (shareObj.type == null ? "" : shareObj.type + "/n") + (shareObj.title == null ? "" : shareObj.title + "/n") + (shareObj.text == null ? "" : shareObj.text + "/n") + (shareObj.url == null ? "" : shareObj.url + "/n") + from.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Substitution happens before dispatch, so every branch below, including the title checks
        // of MORE, sees the replacement object rather than the original.
        if (shareObj.listener != null) {
            ShareObj copy = shareObj.listener.getSpecShareObj(sharePlatforms);
            if (copy != null) {
                shareObj = copy;
            }
        }
        // Each case calls exactly one platform method with the same arguments; the methods report
        // their own results, so nothing is returned here.
        switch (sharePlatforms) {
            //facebook
            case FACEBOOK:
                // FACEBOOK and FACEBOOKSTORY use the same handler; FACEBOOKSTORY gets here from
                // shareWithPlatform only after FBStoryUtil.shareToFacebookStory returned false.
                shareFacebook(activity, shareObj, sharePlatforms, from);
                break;
            //facebookstory
            case FACEBOOKSTORY:
                shareFacebook(activity, shareObj, sharePlatforms, from);
                break;
            //google plus
            case GOOGLEPLUS:
                shareGooglePlus(activity, shareObj, sharePlatforms, from);
                break;

            //qzone
            case QZONE:
                shareQzone(activity, shareObj, sharePlatforms, from);
                break;
            //Twitter
            case TWITTER:
                shareTwitter(activity, shareObj, sharePlatforms, from);
                break;

            //qq
            case QQ:
                shareQQ(activity, shareObj, sharePlatforms, from);
                break;

            //whatsapp
            case WHATSAPP:
                shareWhatsapp(activity, shareObj, sharePlatforms, from);
                break;

            //line
            case LINE:
                shareLine(activity, shareObj, sharePlatforms, from);
                break;

            //viber
            case VIBER:
                shareViber(activity, shareObj, sharePlatforms, from);
                break;

            //more
            case MORE:
                // A title containing the substring "post" goes through the full chooser built by
                // shareToChooser. Any other non-empty title is treated as an image path and sent
                // through one plain chooser intent, a branch that never calls the listener. A null
                // or empty title launches nothing.
                if (shareObj.title != null && shareObj.title.contains("post")) {
                    shareToChooser(activity, shareObj, sharePlatforms, from);
                } else if (!TextUtils.isEmpty(shareObj.title)) {
                    File tempFile = new File(shareObj.title);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");

                    // The URI for the stream comes from Util.getFileUriWithGrant, which also
                    // receives the intent it will be attached to.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Util.getFileUriWithGrant(activity, shareIntent, tempFile));
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.select_app_to_share)));
                }
                break;

            //kakao talk
            case KAKAO_TALK:
                shareKakaoTalk(activity, shareObj, sharePlatforms, from);
                break;

            //skype
            case SKYPE:
                shareSkype(activity, shareObj, sharePlatforms, from);
                break;

            //whatsapp_profile
            case WHATSAPP_PROFILE:
                shareWhatsappProfile(activity, shareObj, sharePlatforms, from);
                break;

            //instagram
            case INSTGRAM:
                // INSTGRAM and INSTGRAMSTORY share shareInstagram; the story case arrives here
                // after InsStoryUtil.shareToInstagramStory returned false.
                shareInstagram(activity, shareObj, sharePlatforms, from);
                break;

            //dropbox
            case DROPBOX:
                shareDropbox(activity, shareObj, sharePlatforms, from);
                break;

            //set wallpager
            case CHANGE_WALLPAGER:
                // The wallpaper cases ignore the target-app machinery and use the file at title
                // directly.
                setWallpager(activity, shareObj, sharePlatforms, from);
                break;
            //set_lockscreen_wallpager
            case CHANGE_WALLPAGER_SCREEN:
                setLockScreenWallpaper(activity, shareObj, sharePlatforms, from);
                break;

            case VK_SHARE:
                // VK_SHARE has no dedicated method and goes to the generic chain in
                // shareWithNotInstalledToast.
                shareWithNotInstalledToast(activity, shareObj, sharePlatforms, from);
                break;

            case INSTGRAMSTORY:
                shareInstagram(activity, shareObj, sharePlatforms, from);
                break;

            case FB_MESSENGER:
                shareFbMessenger(activity, shareObj, sharePlatforms, from);
                break;

            //snapchat
            case SNAPCHAT:
                shareSnapchat(activity, shareObj, sharePlatforms, from);
                break;

            case FACEBOOK_PROFILE:
                // Note the argument order here: platform comes before the ShareObj, unlike the
                // other calls in this switch.
                shareFacebookProfile(activity, sharePlatforms, shareObj, from);
                break;

            // Platforms without a case above end here: nothing is launched and the listener is not
            // called.
            default:
                break;
        }
    }


    private static boolean shareFileToApp(String filePath, Activity activity, ShareFrom shareFrom, SharePlatforms sharePlat) {
        Intent initiallyIntent = new Intent(Intent.ACTION_SEND);
        if (filePath != null && filePath.endsWith("mp4")) {
            initiallyIntent.setType("video/*");
        } else {
            initiallyIntent.setType("image/*");
        }


        // Flags 0 asks PackageManager for all matching activities with no filtering; an empty list
        // skips straight to returning false.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(initiallyIntent, 0);
        if (!list.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();

            String text = ShareManager.shareContent;
            String sharePlatString = sharePlat.getPackageName();
            Intent targeted;
            if (filePath != null && filePath.endsWith("mp4")) {
                targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("video/*");
            } else {
                targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("image/*");
            }
            // targeted is filled only inside the matching branch, and that branch always returns,
            // so it serves at most one launch and extras never build up across iterations.
            for (final ResolveInfo resInfo : list) {
                final ActivityInfo activityInfo = resInfo.activityInfo;
                Print.i("sharePlat", "sharePlat", activityInfo.packageName + "-->" + activityInfo.name + "-->" + activityInfo.targetActivity + "--> " + activityInfo.processName);
                // The second clause lets the "com.skype.rover" string also accept packages
                // containing "com.skype.raider", the same alias used by shareLinkToApp and
                // shareImageToPackage.
                if (activityInfo.packageName.contains(sharePlatString) || (sharePlatString.equalsIgnoreCase("com.skype.rover") && activityInfo.packageName.contains("com.skype.raider"))) {
                    try {
                        if (sharePlatString != "com.ghost.katana") {
                            targeted.putExtra(Intent.EXTRA_TEXT, text);
                        }

                        // filePath must be non-null once a match is found: new File(null) throws
                        // NullPointerException, which the ActivityNotFoundException catch does not
                        // handle.
                        File file = new File(filePath);
                        Uri uri = Util.getFileUriWithGrant(activity, targeted, file);

                        // When the package string is "com.facebook.orca" the plain intent is not
                        // used; the URI goes to shareToMessenger and true is returned without any
                        // result from that call.
                        if (sharePlatString.equals("com.facebook.orca")) {
                            shareToMessenger(activity, uri);
                            return true;
                        }

                        targeted.putExtra(Intent.EXTRA_STREAM, uri);
                        targeted.setPackage(activityInfo.packageName);
                        // For this package the exact matched activity class is set as well as the
                        // package, pinning the launch to the activity found in the query.
                        if ("com.instagram.android".equalsIgnoreCase(activityInfo.packageName)) {
                            targeted.setClassName(activityInfo.packageName, activityInfo.name);
                        }

                        // ActivityNotFoundException from here is the only exception turned into
                        // false; any other runtime exception propagates to the caller.
                        activity.startActivity(targeted);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断之前分享的平台
     */
    public static void shareWithPlatform(boolean replyLayout, final ShareObj shareObj, final Activity activity, ShareSupportType.FormatType formatType, final SharePlatforms sharePlatforms) {
        // When PermissionHelper.canRequestPermission returns false the method returns at once:
        // nothing is launched and the listener hears nothing.
        if (!PermissionHelper.getInstance().canRequestPermission(activity)) {
            return;
        }

        // Story platforms first try their dedicated helper with title as the path. True means the
        // listener gets success and nothing else runs; false falls through to the general path
        // below and finally to share.
        if (sharePlatforms.equals(SharePlatforms.FACEBOOKSTORY)) {

            if (FBStoryUtil.shareToFacebookStory(shareObj.title, activity)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
                return;
            }
        }

        if (sharePlatforms.equals(SharePlatforms.INSTGRAMSTORY)) {

            if (InsStoryUtil.shareToInstagramStory(shareObj.title, activity)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
                return;
            }
        }


        // mov content is accepted only for FACEBOOK_PROFILE; for any other platform it is diverted
        // to shareWithNotInstalledToast, which sends it through shareToApp as a file.
        if (formatType == ShareSupportType.FormatType.mov && sharePlatforms != SharePlatforms.FACEBOOK_PROFILE) {
            //只有fb设置视频为头像才能使用mov
            shareWithNotInstalledToast(activity, shareObj, sharePlatforms, ShareFrom.EMOTICON);
            return;
        }

        // GIF shares to WEIXIN_FRIENDS and to QQ are posted to the handler from
        // MCThreadManager.getAsyncThreadHandler, so share runs later on that handler's thread and
        // this method returns before any launch. Every other combination calls share on the
        // current thread.
        if (sharePlatforms.equals(SharePlatforms.WEIXIN_FRIENDS) && (shareObj.type == ShareType.SHARE_GIF)) {

            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    ShareManager.share(activity, sharePlatforms, shareObj, ShareFrom.EMOTICON);
                }
            });
        } else if (sharePlatforms.equals(SharePlatforms.QQ) && (shareObj.type == ShareType.SHARE_GIF)) {

            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    ShareManager.share(activity, sharePlatforms, shareObj, ShareFrom.EMOTICON);
                }
            });
        } else {
            // ShareFrom is fixed to EMOTICON on every path out of this method, whatever screen
            // called it.
            ShareManager.share(activity, sharePlatforms, shareObj, ShareFrom.EMOTICON);
        }
    }

    /**
     * Only SHARE_GIF objects are sent; any other type returns without a launch or a listener call.
     * On a false result a SystemBlackToast is constructed with the not-installed text and the
     * listener's fail is called.
     */
    private static void shareFacebook(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        if (shareObj.type == ShareType.SHARE_GIF) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_fb));
                if (shareObj.listener != null) {
                    shareObj.listener.fail();
                }
            }
        }
    }

    /**
     * shareToApp decides the outcome; the package match there includes the "com.skype.rover" to
     * "com.skype.raider" alias. True reports success, false builds the not-installed toast and
     * calls fail.
     */
    private static void shareSkype(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_skype));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Only the failure path reaches the listener: a true result returns without calling success.
     */
    private static void shareTwitter(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (!succes) {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_twitter));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Standard wrapper: shareToApp with the platform's package string, success on true,
     * not-installed toast and fail on false.
     */
    private static void shareSnapchat(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_snapchat));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Same wrapper pattern; the not-installed text is the kakaotalk string resource.
     */
    private static void shareKakaoTalk(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_kakaotalk));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    private static void shareDropbox(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_dropbox));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Same wrapper pattern; the toast is built on the application context, so it does not depend
     * on activity still being in the foreground.
     */
    private static void shareViber(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_viber));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Bypasses shareToApp: installation is checked with Util.hasShareTargetApp, then title is sent
     * as an image file straight to the fixed package with FLAG_ACTIVITY_NEW_TASK. Success is
     * reported as soon as startActivity returns. The not-installed message is a plain Toast on
     * activity, not a SystemBlackToast.
     */
    private static void shareLine(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        if (Util.hasShareTargetApp("jp.naver.line.android")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            // title must be a non-null path; new File(null) would throw before the launch.
            File tempFile = new File(shareObj.title);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Util.getFileUriWithGrant(activity, shareIntent, tempFile));
            shareIntent.setPackage("jp.naver.line.android");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(shareIntent);

            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.sharing_appnotinstalled_line), Toast.LENGTH_SHORT).show();
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Goes through shareToApp; if the platform's package string is "com.facebook.orca",
     * shareFileToApp hands the file to shareToMessenger instead of starting a plain intent.
     */
    private static void shareFbMessenger(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.fb_messenger_not_install));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Chooses video or picture by type alone: SHARE_MOV goes to setProfileVideo, every other type
     * to setProfilePicture. Here title goes through Uri.parse, so it is read as a URI string; a
     * bare path such as "/a/b.jpg" gives a URI with no scheme.
     */
    public static void shareFacebookProfile(Activity activity, SharePlatforms sharePlat, ShareObj sharePlatObj, ShareFrom from) {
        if (sharePlatObj.type == ShareType.SHARE_MOV) {
            setProfileVideo(activity, Uri.parse(sharePlatObj.title), sharePlat, sharePlatObj);

        } else {
            setProfilePicture(activity, Uri.parse(sharePlatObj.title), sharePlat, sharePlatObj);
        }
    }

    /**
     * Same wrapper pattern as the others; the failure text is the google plus client-unavailable
     * resource.
     */
    private static void shareGooglePlus(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_google_plus_client_inavailable));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Sends the file at title through an ATTACH_DATA intent with the URI as data, rather than
     * ACTION_SEND. Installation is checked against sharePlat's package string, while the intent is
     * addressed to the fixed package "com.whatsapp". A missing app and a null URI from
     * Util.getFileUriWithGrant both call fail and build the unavailable toast.
     */
    public static void shareWhatsappProfile(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean installed = Util.hasShareTargetApp(sharePlat.getPackageName());
        if (installed) {
            String sharedPicturePath = shareObj.title;
            File tempFile = new File(sharedPicturePath);

            Intent shareIntent = new Intent("android.intent.action.ATTACH_DATA");

            Uri uri = Util.getFileUriWithGrant(activity, shareIntent, tempFile);
            if (uri != null) {
                String mimeType = "image/*";
                int lastDot;
                if (uri.getScheme().equals("file") && (lastDot = uri.getPath().lastIndexOf('.')) != -1) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(uri.getPath().substring(lastDot + 1).toLowerCase());
                }

                shareIntent.setDataAndType(uri, mimeType);
                shareIntent.putExtra("mimeType", mimeType);
                // The read grant lets the receiving activity open the URI set as the intent's
                // data.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setPackage("com.whatsapp");
                activity.startActivity(shareIntent);
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                if (shareObj.listener != null) {
                    shareObj.listener.fail();
                }
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable));
            }
            // Returning here keeps the not-installed code below from running after the installed
            // branch has already reported its outcome.
            return;
        }
        if (shareObj.listener != null) {
            shareObj.listener.fail();
        }
        new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable));
    }

    /**
     * Same wrapper pattern; this is also the behaviour shareWithNotInstalledToast gives WHATSAPP,
     * except that one does not call fail.
     */
    private static void shareWhatsapp(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Same wrapper pattern; the failure text asks the user to install the newest QQ.
     */
    private static void shareQQ(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.install_the_newest_qq_first));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Handles both INSTGRAM and INSTGRAMSTORY; shareFileToApp pins the exact activity class for
     * the "com.instagram.android" package.
     */
    private static void shareInstagram(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_instagram));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Same wrapper pattern; the failure text is the qq client-unavailable resource.
     */
    private static void shareQzone(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        boolean succes = shareToApp(shareObj, activity, from,sharePlat);
        if (succes) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlat);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_qq_client_inavailable));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    //setProfilePicture
    public static boolean canSetProfilePicture(Context context) {
        // Treats a result of 0 from FacebookProfileMediaUtils as permission to set the picture;
        // any other value means no.
        return FacebookProfileMediaUtils.canSetProfilePicture(context) == 0;
    }

    public static boolean canSetProfileVideo(Context context) {
        // Same rule for video: only a result of 0 returns true.
        return FacebookProfileMediaUtils.canSetProfileVideo(context) == 0;
    }

    public static void setProfilePicture(Context context, Uri picture, SharePlatforms sharePlatforms, ShareObj shareObj) {
        // Logs the URI, checks canSetProfilePicture, then passes the URI with the
        // facebook_application_id string and this app's package name to FacebookProfileMediaUtils.
        // success is called once that call returns; when setting is not possible a
        // SystemBlackToast asks for an update and the listener is left uncalled.
        Print.i(logTag, logTag, picture.toString());
        if (ShareManager.canSetProfilePicture(context)) {
            FacebookProfileMediaUtils.setProfilePicture(context, context.getString(R.string.facebook_application_id), context.getPackageName(), picture);
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(context, context.getString(R.string.emoticons_sharing_fbappversion_pleaseupdatetosetasprofilefbpic));
        }
    }

    public static void setProfileVideo(Context context, Uri profileVideo, SharePlatforms sharePlatforms, ShareObj shareObj) {
        // Mirror of setProfilePicture for video, gated by canSetProfileVideo; the unavailable case
        // shows the same update message and does not call the listener.
        Print.i(logTag, logTag, profileVideo.toString());
        if (ShareManager.canSetProfileVideo(context)) {
            FacebookProfileMediaUtils.setProfileVideo(context, context.getString(R.string.facebook_application_id), context.getPackageName(), profileVideo);
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(context, context.getString(R.string.emoticons_sharing_fbappversion_pleaseupdatetosetasprofilefbpic));
        }
    }


    private static void shareToMessenger(Activity activity, Uri uri) {
        ShareToMessengerParams shareToMessengerParams =
                ShareToMessengerParams.newBuilder(uri, "image/*").build();

        // MShareMessenger.shareInProgress is static state shared with MShareMessenger and is only
        // cleared here. The finish call uses MShareMessenger.activity, while moveTaskToBack
        // applies to the activity passed in.
        if (MShareMessenger.shareInProgress) {
            // Facebook Messenger has just completed and returned to your activity.
            // Call finishShareToMessenger() to allow Facebook Messenger to clean up.
            MShareMessenger.shareInProgress = false;
            MessengerUtils.finishShareToMessenger(MShareMessenger.activity, shareToMessengerParams);
            // Close the sharing activity if necessary.
            activity.moveTaskToBack(true);
        } else {
            // The extra int will be returned to your activity's onActivityResult().
            MessengerUtils.shareToMessenger(activity, 8208, shareToMessengerParams);
        }
    }

    private static boolean shareLinkToApp(ShareObj shareObj, final Activity activity, ShareFrom from, SharePlatforms sharePlat) {
        Intent initiallyIntent = new Intent(Intent.ACTION_SEND);
        initiallyIntent.setType("text/*");

        // An empty query result skips the loop and returns false, which the calling wrapper turns
        // into its not-installed message.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(initiallyIntent, 0);
        if (!list.isEmpty()) {
            String text = shareObj.text;
            String filePath = shareObj.title;

            String sharePlatString = sharePlat.getPackageName();
            Intent targeted;
            targeted = new Intent(Intent.ACTION_SEND);
            targeted.setType("text/*");


            for (final ResolveInfo resInfo : list) {
                final ActivityInfo activityInfo = resInfo.activityInfo;
                Print.i("sharePlat", "sharePlat", activityInfo.packageName + "-->" + activityInfo.name + "-->" + activityInfo.targetActivity + "--> " + activityInfo.processName);
                if (activityInfo.packageName.contains(sharePlatString) || (sharePlatString.equalsIgnoreCase("com.skype.rover") && activityInfo.packageName.contains("com.skype.raider"))) {
                    try {
                        if (sharePlatString != "com.ghost.katana") {
                            targeted.putExtra(Intent.EXTRA_TEXT, text);
                        }

                        // title must be non-null even for links, because new File(null) throws
                        // NullPointerException before the launch is reached.
                        File file = new File(filePath);
                        Uri uri = Uri.fromFile(file);

                        targeted.setPackage(activityInfo.packageName);

                        activity.startActivity(targeted);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static Uri getImageUri(Context inContext, File f) {
        String filePath = f.getAbsolutePath();

        Cursor cursor = inContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // A null cursor and an empty result both fall through to the insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (f.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // insert can itself return null, which then reaches the caller as the URI.
                return inContext.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }

        }
    }

    public static Uri getVideoUri(Context inContext, File f) {
        String filePath = f.getAbsolutePath();

        Cursor cursor = inContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // A null cursor or no matching row leads to the insert for an existing file, or null
        // otherwise.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (f.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                return inContext.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 分享到指定平台，失败时提示未安装
     */
    public static void shareWithNotInstalledToast(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        // Generic one-shot send: each listed platform calls shareToApp and on true calls success;
        // on false it builds that platform's not-installed SystemBlackToast but does not call
        // fail. A null activity returns before any message or callback.
        if (activity == null) {
            return;
        }
        // Platforms missing from this chain, such as CHANGE_WALLPAGER or FACEBOOK_PROFILE, pass
        // through every test and nothing happens.
        if (sharePlat == SharePlatforms.WHATSAPP) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable));
            }
        } else if (sharePlat == SharePlatforms.INSTGRAM) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_instagram));
            }
        } else if (sharePlat == SharePlatforms.FACEBOOK) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_fb));
            }
        } else if (sharePlat == SharePlatforms.FB_MESSENGER) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.fb_messenger_not_install));
            }
        } else if (sharePlat == SharePlatforms.SKYPE) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_skype));
            }
        } else if (sharePlat == SharePlatforms.SNAPCHAT) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_snapchat));
            }
        } else if (sharePlat == SharePlatforms.KAKAO_TALK) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_kakaotalk));
            }
        } else if (sharePlat == SharePlatforms.VIBER) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_viber));
            }
        } else if (sharePlat == SharePlatforms.TWITTER) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                // This message is read from activity, while most branches read from the
                // application context; the text resource is the same either way.
                new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getString(R.string.sharing_appnotinstalled_twitter));
            }
        } else if (sharePlat == SharePlatforms.LINE) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getString(R.string.sharing_appnotinstalled_line));
            }
        } else if (sharePlat == SharePlatforms.QZONE) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_qq_client_inavailable));
            }
        } else if (sharePlat == SharePlatforms.WEIXIN_TIMELINE) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.weixin_not_install));
            }
        } else if (sharePlat == SharePlatforms.WEIXIN_FRIENDS) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.weixin_not_install));
            }
        } else if (sharePlat == SharePlatforms.GOOGLEPLUS) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_google_plus_client_inavailable));
            }
        } else if (sharePlat == SharePlatforms.QQ) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_qq_client_inavailable));
            }
        } else if (sharePlat == SharePlatforms.QQ_AVATAR) {
            // QQ_AVATAR has no failure message, so a false result is silent.
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            }
        } else if (sharePlat == SharePlatforms.DROPBOX) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getString(R.string.sharing_appnotinstalled_dropbox));
            }
        } else if (sharePlat == SharePlatforms.VK_SHARE) {
            boolean succes = shareToApp(shareObj, activity, from,sharePlat);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getString(R.string.sharing_appnotinstalled_vk));
            }
        } else if (sharePlat == SharePlatforms.MORE) {
            // MORE uses shareToChooser instead of shareToApp. When no activity resolves,
            // shareToChooser has already called fail, so that path both fails the listener and
            // shows a message.
            boolean succes = shareToChooser(activity, shareObj, sharePlat, from);
            if (succes) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getString(R.string.sharing_appnotinstalled_vk));
            }
        }
    }

    //----------------------------------设置墙纸-----------------------------------------------------

    public static void setWallpager(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {

        // The type comes from the text after the last dot, lowercased: "a.JPG" gives "jpg" and so
        // "image/jpeg"; "a.gif" gives "image/gif" and takes the else branch. A title without a dot
        // gives null. title must be non-null or lastIndexOf throws.
        int lastDot = shareObj.title.lastIndexOf('.');
        String mimeType = lastDot != -1 ? MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(shareObj.title.substring(lastDot + 1).toLowerCase()) : null;

        if ("image/jpeg".equals(mimeType)) {//只能是jpg

            InputStream in = null;
            // setStream reads the whole file and applies it as the system wallpaper; any exception
            // there, or while inflating the toast, goes to the catch.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
            try {
                File file = new File(shareObj.title);
                in = new FileInputStream(file);
                wallpaperManager.setStream(in);
                // The success toast is a SystemBlackToast built from activity with a custom
                // layout, centered, and shown explicitly.
                View view = LayoutInflater.from(activity).inflate(R.layout.set_wallpager_success, null);
                Toast toast = new SystemBlackToast(activity);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
                if (shareObj.listener != null) {
                    shareObj.listener.fail();
                }
                // This early return is the only way this method avoids reaching the success call
                // at its end.
                return;
            } finally {
                // The finally block closes the stream on both outcomes; an IOException from close
                // is only logged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Non-JPEG input gets only this toast before reaching the success call below.
            Toast.makeText(activity, R.string.comics_sharing_wallpaper_nogifs, Toast.LENGTH_LONG).show();
        }

        // Success is reported whatever happened above, including a non-JPEG path, unless setting
        // the stream threw.
        if (shareObj.listener != null) {
            shareObj.listener.success(sharePlat);
        }
    }

    //----------------------------------设置锁屏壁纸-----------------------------------------------------

    public static void setLockScreenWallpaper(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {

        // Same extension rule as setWallpager: only a title whose extension maps to "image/jpeg"
        // continues.
        int lastDot = shareObj.title.lastIndexOf('.');
        String mimeType = lastDot != -1 ? MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(shareObj.title.substring(lastDot + 1).toLowerCase()) : null;

        if ("image/jpeg".equals(mimeType)) {//只能是jpg

            // ATTACH_DATA carries the file URI as data; the candidates are queried here so a
            // specific lock-screen activity can be chosen by class name instead of using a
            // chooser.
            Intent targeted = new Intent(Intent.ACTION_ATTACH_DATA);

            File file = new File(shareObj.title);
            Uri uri = Util.getFileUriWithGrant(activity, targeted, file);


            targeted.setDataAndType(uri, "image/*");
            targeted.putExtra("mimeType", "image/*");

            // The query uses the same intent that will be launched, so the data and type set above
            // shape which activities come back.
            final List<ResolveInfo> candList = activity.getPackageManager().queryIntentActivities(targeted, 0);

            ResolveInfo rightInfo = null;
            // Each candidate's class is compared with two exact names; the loop has no break, so
            // if both appear the last one in list order wins.
            for (final ResolveInfo resInfo : candList) {
                if (resInfo.activityInfo.name.toString().equals("com.android.gallery3d.app.LockScreen") ||
                        resInfo.activityInfo.name.toString().equals("com.sec.android.gallery3d.app.LockScreen")) {//三星
                    rightInfo = resInfo;
                }
            }

            if (rightInfo != null) {
                // An explicit ComponentName sends the intent to that activity only, and the read
                // grant lets it open the URI.
                targeted.setComponent(new ComponentName(rightInfo.activityInfo.packageName, rightInfo.activityInfo.name));
                targeted.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(targeted);
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlat);
                }
                return;
            }
        } else {
            Toast.makeText(activity, R.string.comics_sharing_lockscreen_nogifs, Toast.LENGTH_LONG).show();
        }

        // Reaching here means no lock-screen activity was found or the file was not a
        // JPEG.
        if (shareObj.listener != null) {
            shareObj.listener.fail();
        }
    }

    /**
     * Common entry for direct sends. It logs title, returns false for a null or finishing
     * activity, then dispatches: SHARE_LINK goes to shareLinkToApp, every other type, null
     * included, to shareFileToApp with title as the path.
     */
    public static boolean shareToApp(ShareObj shareObj, Activity activity, ShareFrom from, SharePlatforms sharePlat) {
        Print.i("share", "share", "tempPath" + shareObj.title);
        if (activity == null) {
            return false;
        }
        // Both guards return false without a message of their own; the calling wrapper then shows
        // its not-installed text.
        if (activity.isFinishing()) {
            return false;
        }
        if (shareObj.type == ShareType.SHARE_LINK) {
            return shareLinkToApp(shareObj, activity, from, sharePlat);
        } else {
            return shareFileToApp(shareObj.title, activity, from, sharePlat);
        }
    }



    public static boolean shareToChooser(Activity activity, ShareObj shareObj, SharePlatforms sharePlat, ShareFrom from) {
        try {

            Intent initiallyIntent = new Intent(Intent.ACTION_SEND);

            // A null type makes this switch throw NullPointerException, which the outer catch
            // turns into false.
            switch (shareObj.type) {
                case SHARE_GIF:
                    initiallyIntent.setType("image/*");
                    break;
                case SHARE_IMAGE:
                    initiallyIntent.setType("image/*");
                    break;
                case SHARE_MOV:
                    initiallyIntent.setType("video/*");
                    break;
                default:
                    initiallyIntent.setType("text/*");
                    break;
            }

            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(initiallyIntent, 0);
            if (!list.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<>();
                for (final ResolveInfo resInfo : list) {
                    final ActivityInfo activityInfo = resInfo.activityInfo;
                    Intent targeted = new Intent(Intent.ACTION_SEND);

                    // The text joins url and text with no separator: url "U" and text "T" give
                    // "UT"; a null part is skipped. It is attached only for the default, non-media
                    // types.
                    String text = "";
                    if (shareObj.url != null) {
                        text += shareObj.url;
                    }

                    if (shareObj.text != null) {
                        text += shareObj.text;
                    }


                    switch (shareObj.type) {
                        case SHARE_GIF:
                            targeted.setType("image/*");
                            break;
                        case SHARE_IMAGE:
                            targeted.setType("image/*");
                            break;
                        case SHARE_MOV:
                            targeted.setType("video/*");
                            break;
                        default:
                            targeted.setType("text/plain");
                            targeted.putExtra(Intent.EXTRA_TEXT, text);
                            break;
                    }
                    // A non-empty title is attached as EXTRA_STREAM for every type, including text
                    // shares.
                    if (shareObj.title != null && !shareObj.title.isEmpty()) {
                        File file = new File(shareObj.title);
                        Uri uri = Util.getFileUriWithGrant(activity, targeted, file);
                        //WEIXIN need the new method get uri
                        if (activityInfo.packageName.contains("com.tencent.mm")) {
                            // For packages containing "com.tencent.mm", GIF and MOV replace the
                            // granted URI with one from getImageUri or getVideoUri, which is null
                            // for a missing file; SHARE_IMAGE and other types keep the granted
                            // URI.
                            switch (shareObj.type) {
                                case SHARE_GIF:
                                    uri = getImageUri(activity, new File(shareObj.title));
                                    break;
                                case SHARE_MOV:
                                    uri = getVideoUri(activity, new File(shareObj.title));
                                    break;
                                default:
                                    break;
                            }
                        }
                        targeted.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    targeted.setPackage(activityInfo.packageName);
                    // setClassName pins each intent to the exact resolved activity, so a package
                    // with several share activities contributes one intent per activity.
                    targeted.setClassName(activityInfo.packageName, activityInfo.name);
                    targetedShareIntents.add(targeted);
                }

                if (targetedShareIntents.size() == 0) {
                    return false;
                }
                // The first targeted intent becomes the chooser's base intent, and the whole list,
                // the first one included, is added as EXTRA_INITIAL_INTENTS.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), activity.getString(R.string.select_app_to_share));
                if (chooserIntent == null) {
                    return false;
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
                return true;
            } else {
                // This branch is the only failure path in this method that notifies the listener.
                if (shareObj.listener != null) {
                    shareObj.listener.fail();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean shareImageChooser(Activity activity, String path) {
        try {

            Intent initiallyIntent = new Intent(Intent.ACTION_SEND);
            initiallyIntent.setType("image/*");

            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(initiallyIntent, 0);
            if (!list.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<>();
                for (final ResolveInfo resInfo : list) {
                    final ActivityInfo activityInfo = resInfo.activityInfo;
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setType("image/*");
                    File file = new File(path);
                    Uri uri = Util.getFileUriWithGrant(activity, targeted, file);
                    //WEIXIN need the new method get uri
                    if (activityInfo.packageName.contains("com.tencent.mm")) {
                        // getImageUri may insert a MediaStore row for the file as a side effect,
                        // and returns null if the file does not exist.
                        uri = getImageUri(activity, new File(path));
                    }
                    targeted.putExtra(Intent.EXTRA_STREAM, uri);
                    targeted.setPackage(activityInfo.packageName);
                    targeted.setClassName(activityInfo.packageName, activityInfo.name);
                    targetedShareIntents.add(targeted);
                }

                if (targetedShareIntents.size() == 0) {
                    return false;
                }
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), activity.getString(R.string.select_app_to_share));
                if (chooserIntent == null) {
                    return false;
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                // Exceptions from startActivity are caught by the outer handler and reported as
                // false.
                activity.startActivity(chooserIntent);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean shareImageToPackage(Activity activity, String path, String packageNames) {
        if (packageNames == null) {
            return shareImageChooser(activity, path);
        } else {
            Intent initiallyIntent = new Intent(Intent.ACTION_SEND);
            initiallyIntent.setType("image/*");

            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(initiallyIntent, 0);
            if (!list.isEmpty()) {
                Intent targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("image/*");
                for (final ResolveInfo resInfo : list) {
                    // Substring matching means the first handler in query order wins when several
                    // packages contain the given string.
                    if (resInfo.activityInfo.packageName.contains(packageNames) ||
                            (packageNames.equalsIgnoreCase("com.skype.rover") && resInfo.activityInfo.packageName.contains("com.skype.raider"))) {
                        try {
                            File file = new File(path);
                            Uri uri = Util.getFileUriWithGrant(activity, targeted, file);
                            if (resInfo.activityInfo.packageName.contains("com.tencent.mm")) {
                                uri = getImageUri(activity, new File(path));
                            }
                            targeted.putExtra(Intent.EXTRA_STREAM, uri);
                            targeted.setPackage(resInfo.activityInfo.packageName);
                            targeted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(targeted);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 分享图片方法
     */
    public static void shareImage(Activity activity, String path) {
        // A null or empty path returns without any message or result.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File tempFile = new File(path);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // One intent in the system chooser, with no per-app filtering and no return value;
        // exceptions from startActivity propagate to the caller.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Util.getFileUriWithGrant(activity, shareIntent, tempFile));
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.select_app_to_share)));
    }

    /**
     * 分享video方法
     */
    public static void shareVideo(Activity activity, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File tempFile = new File(filePath);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Util.getFileUriWithGrant(activity, intent, tempFile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.select_app_to_share)));
    }
}
