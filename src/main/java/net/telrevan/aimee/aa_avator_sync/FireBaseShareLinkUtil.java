package net.telrevan.aimee.aa_avator_sync;

import android.net.Uri;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * Makes the link under which a shared avatar is imported: a dynamic link whose deep link carries
 * the avatar's share id ("k") and icon ("icon"), which MainHomeActivity reads back when the link
 * opens the app.
 */
public class FireBaseShareLinkUtil {
    static final String DOMAIN_URI_PREFIX = "https://aimee.page.link";
    static final String DEEP_LINK = "https://aimee.page.link/avatar";

    public interface FireBaseShareListener {
        void onGetUrl(Uri shortLink, Uri flowchartLink);

        void onFail();
    }

    public interface OnNetProgress {
        void onSuccess(Uri url);

        void onFail();
    }

    static Uri deepLink(int id, String iconPath) {
        return Uri.parse(DEEP_LINK).buildUpon()
                .appendQueryParameter("k", String.valueOf(id))
                .appendQueryParameter("icon", iconPath)
                .build();
    }

    /** Builds the short link of the avatar; the listener hears the link and its preview link. */
    public static void createShareLink(int id, String iconPath, String title, String sub, FireBaseShareListener listener) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(deepLink(id, iconPath))
                .setDomainUriPrefix(DOMAIN_URI_PREFIX)
                .buildShortDynamicLink()
                .addOnSuccessListener(new FireBaseShareSuccessListener(listener))
                .addOnFailureListener(new FireBaseShareFailureListener(listener));
    }

    /** As createShareLink, for callers that want only the short link. */
    public static void buildShortLink(int id, String iconPath, String title, String sub, final OnNetProgress listener) {
        createShareLink(id, iconPath, title, sub, new FireBaseShareListener() {
            @Override
            public void onGetUrl(Uri shortLink, Uri flowchartLink) {
                listener.onSuccess(shortLink);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
    }

    static void onShortLinkCreated(FireBaseShareListener listener, ShortDynamicLink link) {
        listener.onGetUrl(link.getShortLink(), link.getPreviewLink());
    }

    static void onShortLinkFailed(FireBaseShareListener listener, Exception e) {
        e.printStackTrace();
        listener.onFail();
    }
}
