/*
 * Lists the share targets offered to the share UI. Each constant carries three icon drawable ids,
 * a label string resource, a key, a fixed display name and an Android package name. Values are set
 * once in the constructor and only read through getters. The adapter, for example, picks either
 * the primary or the secondary icon for each row. Several constants have an empty package name:
 * MORE, QQ_AVATAR, MP4, GIF, JPG, SAVE and both wallpaper entries.
 */
package net.telrevan.aimee.share.bean;

import net.telrevan.aimee.R;

public enum SharePlatforms {
    /**
     * Arguments in order: primary, secondary and tertiary icon, label resource, key, display name,
     * package name. Both WeChat entries share one package name, so the package alone cannot tell
     * them apart.
     */
    WEIXIN_TIMELINE(
            R.drawable.share_penyouquan,
            R.drawable.share_penyouquan,
            R.drawable.share_penyouquan,
            R.string.shared_weixinquan,
            "weixinquan",
            "WeChat Moments",
            "com.tencent.mm"),
    WEIXIN_FRIENDS(
            R.drawable.share_weixin,
            R.drawable.share_weixin,
            R.drawable.share_weixin,
            R.string.shared_weixin,
            "weixin",
            "微信",
            "com.tencent.mm"),
    QQ(
            R.drawable.share_qq,
            R.drawable.share_qq,
            R.drawable.share_qq,
            R.string.ssdk_qq,
            "QQ",
            "QQ",
            "com.tencent.mobileqq"),

    FB_MESSENGER(
            R.drawable.share_messenger,
            R.drawable.share_messenger,
            R.drawable.share_messenger,
            R.string.shared_fb_messager,
            "FacebookMessenger",
            "Messenger",
            "com.facebook.orca"
    ),
    TWITTER(
            R.drawable.share_twitter,
            R.drawable.share_twitter,
            R.drawable.share_twitter,
            R.string.shared_Twitter,
            "Twitter",
            "Twitter",
            "com.twitter.android"
    ),
    /**
     * INSTGRAM and INSTGRAMSTORY share a package name; only key, label, icons and display name
     * tell them apart.
     */
    INSTGRAM(
            R.drawable.share_ins,
            R.drawable.share_ins,
            R.drawable.share_ins,
            R.string.shared_Instagram,
            "Instagram",
            "Instagram",
            "com.instagram.android"
    ),
    INSTGRAMSTORY(
            R.drawable.share_insstories,
            R.drawable.share_insstories,
            R.drawable.share_insstories,
            R.string.shared_insStory,
            "InstagramStory",
            "Instagram Stories",
            "com.instagram.android"
    ),
    /**
     * FACEBOOK, FACEBOOKSTORY and FACEBOOK_PROFILE all carry the same package name string.
     */
    FACEBOOK(
            R.drawable.share_fb,
            R.drawable.share_fb,
            R.drawable.share_fb,
            R.string.shared_Facebook,
            "Facebook",
            "Facebook",
            "com.ghost.katana"
    ),
    FACEBOOKSTORY(
            R.drawable.share_fbstories,
            R.drawable.share_fbstories,
            R.drawable.share_fbstories,
            R.string.shared_FacebookStory,
            "FacebookStory",
            "Facebook Stories",
            "com.ghost.katana"
    ),
    /**
     * Its package name is the empty string, not null, so a test for a missing package has to check
     * for emptiness.
     */
    MORE(
            R.drawable.share_add,
            R.drawable.share_add,
            R.drawable.share_add,
            R.string.share_other,
            "other",
            "更多",
            ""
    ),
    /**
     * Primary icon 0 and an empty package name. In the adapter this row shows the share_qq
     * drawable only when the secondary icon is chosen.
     */
    QQ_AVATAR(
            0,
            R.drawable.share_qq,
            R.drawable.share_qq,
            R.string.shared_qqavater,
            "setqqavater",
            "QQAvatar",
            ""
    ),
    /**
     * Primary icon 0; the secondary and tertiary icons use the app's own aimee_icon drawable.
     */
    DROPBOX(
            0,
            R.drawable.aimee_icon,
            R.drawable.aimee_icon,
            R.string.shared_Dropbox,
            "Dropbox",
            "Dropbox",
            "com.dropbox.android"
    ),
    WHATSAPP(
            R.drawable.share_whatsapp,
            R.drawable.share_whatsapp,
            R.drawable.share_whatsapp,
            R.string.shared_WhatsApp,
            "WhatsApp",
            "WhatsApp",
            "com.whatsapp"

    ),


    /**
     * Primary icon 0 and an empty display name. Its package string is the same text as its key and
     * is not a dotted package name.
     */
    GOOGLEPLUS(
            0,
            R.drawable.aimee_icon,
            R.drawable.aimee_icon,
            R.string.ssdk_googleplus,
            "GooglePlus",
            "",
            "GooglePlus"

    ),
    /**
     * Every resource id here is 0, label included, so this constant has no icon or label to load
     * and only its key and package carry data.
     */
    QZONE(0,
            0,
            0,
            0,
            "QZone",
            "",
            "com.qzone"
    ),
    /**
     * Keys are not consistently cased: "line", "skype", "weixin" and "other" are lower case while
     * most start with a capital. Any String.equals lookup must use the exact case shown.
     */
    LINE(
            R.drawable.share_line,
            R.drawable.share_line,
            R.drawable.share_line,
            R.string.shared_line,
            "line",
            "Line",
            "jp.naver.line.android"

    ),
    SNAPCHAT(
            R.drawable.share_snapchat,
            R.drawable.share_snapchat,
            R.drawable.share_snapchat,
            R.string.share_snapcat,
            "Snapchat",
            "Snapchat",
            "com.snapchat.android"

    ),
    VIBER(
            R.drawable.share_viber,
            R.drawable.share_viber,
            R.drawable.share_viber,
            R.string.share_viber,
            "Viber",
            "Viber",
            "com.viber.voip"

    ),
    KAKAO_TALK(
            R.drawable.share_kaokaotalk,
            R.drawable.share_kaokaotalk,
            R.drawable.share_kaokaotalk,
            R.string.share_Kakao_talk,
            "KakaoTalk",
            "kakaotalk",
            "com.kakao.talk"

    ),
    SKYPE(
            R.drawable.share_skype,
            R.drawable.share_skype,
            R.drawable.share_skype,
            R.string.share_skype,
            "skype",
            "Skype",
            "com.skype.rover"

    ),
    FACEBOOK_PROFILE(
            R.drawable.share_facebookprofile,
            R.drawable.share_facebookprofile,
            R.drawable.share_facebookprofile,
            R.string.sharing_platform_fbprofilepic,
            "FacebookProfile",
            "Facebook Avatar",
            "com.ghost.katana"

    ),
    /**
     * Shares its package with WHATSAPP but uses the share_address drawable for all three icons.
     */
    WHATSAPP_PROFILE(
            R.drawable.share_address,
            R.drawable.share_address,
            R.drawable.share_address,
            R.string.sharing_whatsappprofile,
            "WhatsAppProfile",
            "WhatsApp Avatar",
            "com.whatsapp"

    ),
    /**
     * MP4, GIF and JPG have empty package names, and each key equals its display name.
     */
    MP4(
            R.drawable.share_downloadmov,
            R.drawable.share_downloadmov,
            R.drawable.share_downloadmov,
            R.string.emoticons_savemp4,
            "MP4",
            "MP4",
            ""

    ),
    GIF(
            R.drawable.share_gif,
            R.drawable.share_gif,
            R.drawable.share_gif,
            R.string.emoticons_savegif,
            "GIF",
            "GIF",
            ""

    ),
    JPG(
            R.drawable.share_downloadjpg,
            R.drawable.share_downloadjpg,
            R.drawable.share_downloadjpg,
            R.string.emoticons_savejpg,
            "JPG",
            "JPG",
            ""

    ),
    /**
     * SAVE reuses JPG's label resource, so both show the same label text while their keys differ.
     */
    SAVE(
            R.drawable.share_icon_save_normal,
            R.drawable.share_icon_save_normal,
            R.drawable.share_icon_save_normal,
            R.string.emoticons_savejpg,
            "SAVE",
            "SAVE",
            ""

    ),
    VK_SHARE(
            R.drawable.share_vk,
            R.drawable.share_vk,
            R.drawable.share_vk,
            R.string.sharing_vk,
            "VK_SHARE",
            "VK",
            "com.vkontakte.android"

    ),
    /**
     * Both wallpaper entries use the display name "Wallpaper"; only their keys, labels and icons
     * distinguish them.
     */
    CHANGE_WALLPAGER(
            R.drawable.share_wallpaper,
            R.drawable.share_wallpaper,
            R.drawable.share_wallpaper,
            R.string.comics_sharing_wallpaper,
            "ChangeWallpager",
            "Wallpaper",
            ""

    ),
    CHANGE_WALLPAGER_SCREEN(
            R.drawable.share_wallpaper_lock,
            R.drawable.share_wallpaper_lock,
            R.drawable.share_wallpaper_lock,
            R.string.comics_sharing_lockscreen,
            "ChangeWallpagerScreen",
            "Wallpaper",
            ""

    ),
    TELEGRAM(
            R.drawable.share_telegram,
            R.drawable.share_telegram,
            R.drawable.share_telegram,
            R.string.share_telegram,
            "Telegram",
            "Telegram",
            "org.telegram.messenger"

    ),
    IMO(
            R.drawable.share_imo,
            R.drawable.share_imo,
            R.drawable.share_imo,
            R.string.share_imo,
            "IMO",
            "IMO",
            "com.imo.android.imoim"

    ),
    ZALO(
            R.drawable.share_zalo,
            R.drawable.share_zalo,
            R.drawable.share_zalo,
            R.string.share_zalo,
            "Zalo",
            "Zalo",
            "com.zing.zalo"

    ),
    BBM(
            R.drawable.share_bbm,
            R.drawable.share_bbm,
            R.drawable.share_bbm,
            R.string.share_bbm,
            "BBM",
            "BBM",
            "com.bbm"

    ),
    CHATON(
            R.drawable.share_chaton,
            R.drawable.share_chaton,
            R.drawable.share_chaton,
            R.string.share_chaton,
            "ChatOn",
            "ChatOn",
            "com.sec.chaton"

    ),


    KIK(
            R.drawable.share_kik,
            R.drawable.share_kik,
            R.drawable.share_kik,
            R.string.share_kik,
            "Kik",
            "Kik",
            "kik.android"

    ),
    TANGO(
            R.drawable.share_tango,
            R.drawable.share_tango,
            R.drawable.share_tango,
            R.string.share_tango,
            "Tango",
            "Tango",
            "com.sgiggle.production"

    ),
    NIMBUZZ(
            R.drawable.share_nimbuzz,
            R.drawable.share_nimbuzz,
            R.drawable.share_nimbuzz,
            R.string.share_nimbuzz,
            "Nimbuzz",
            "Nimbuzz",
            "com.nimbuzz"

    ),
    HIKE(
            R.drawable.share_hike,
            R.drawable.share_hike,
            R.drawable.share_hike,
            R.string.share_hike,
            "Hike",
            "Hike",
            "com.bsb.hike"

    ),
    PATH(
            R.drawable.share_path,
            R.drawable.share_path,
            R.drawable.share_path,
            R.string.share_path,
            "Path",
            "Path",
            "com.path"

    ),
    HANGOUTS(
            R.drawable.share_hangouts,
            R.drawable.share_hangouts,
            R.drawable.share_hangouts,
            R.string.share_hangouts,
            "Hangouts",
            "Hangouts",
            "com.google.android.talk"

    ),
    ALLO(
            R.drawable.share_allo,
            R.drawable.share_allo,
            R.drawable.share_allo,
            R.string.share_allo,
            "Allo",
            "Allo",
            "com.google.android.apps.fireball"

    );

    /**
     * Drawable resource ids, where 0 means no drawable was given. That is the case for all of
     * QZONE and for the primary icon of QQ_AVATAR, DROPBOX and GOOGLEPLUS.
     */
    private int primaryIconRes;
    private int secondaryIconRes;
    private int tertiaryIconRes;

    /**
     * String resource id for the on-screen label; only QZONE has 0.
     */
    private int labelRes;
    /**
     * Unlike packageName, every constant has its own key, so the key identifies one constant,
     * provided case is matched.
     */
    private String key;
    /**
     * A literal, not a resource, so it does not follow the device language. WEIXIN_FRIENDS and
     * MORE use non-English text, and GOOGLEPLUS and QZONE leave it empty.
     */
    private String displayName;
    /**
     * Neither unique nor always set: the WeChat, Instagram, Facebook and WhatsApp groups each
     * repeat one value, and several entries use the empty string.
     */
    private String packageName;


    /**
     * The fourth argument is a string resource id, stored as labelRes.
     */
    SharePlatforms(int primaryIconRes, int secondaryIconRes, int tertiaryIconRes, int label, String key, String displayName,String packageName) {
        this.primaryIconRes = primaryIconRes;
        this.secondaryIconRes = secondaryIconRes;
        this.tertiaryIconRes = tertiaryIconRes;
        this.labelRes = label;
        this.key = key;
        this.displayName = displayName;
        this.packageName = packageName;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the fixed literal regardless of locale; getLabelRes gives the localized resource
     * instead.
     */
    public String getDisplayName() { return displayName; }

    /**
     * Used by the adapter for supported or unformatted rows; may be 0.
     */
    public int getPrimaryIconRes() {
        return primaryIconRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /**
     * Equals the secondary icon for every constant.
     */
    public int getTertiaryIconRes() {
        return tertiaryIconRes;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The adapter chooses this icon when the format is gif or mov and the support check fails. It
     * is nonzero for every constant except QZONE.
     */
    public int getSecondaryIconRes() {
        return secondaryIconRes;
    }
}
