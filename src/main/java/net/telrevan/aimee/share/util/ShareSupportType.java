/*
 * Maps a share platform to a media format and answers two yes/no questions about platforms. The
 * first two methods switch on the enum's ordinal, so reordering or inserting SharePlatforms
 * constants silently changes their answers. isSupportedPlatform switches on constant names and is
 * not affected by the order.
 */
package net.telrevan.aimee.share.util;

import net.telrevan.aimee.share.bean.SharePlatforms;

public class ShareSupportType {
    public static FormatType getFormatType(SharePlatforms sharePlatform) {
        // Every ordinal not listed below keeps this gif default; notFormat is never returned by
        // this method.
        FormatType retValue = FormatType.gif;
        // cases are SharePlatforms ordinals
        switch (sharePlatform.ordinal()) {
            case 0:
            case 20:
            case 21:
            case 24:
                retValue = FormatType.jpg;
                break;
            case 5:
            case 7:
            case 8:
            case 22:
                retValue = FormatType.mov;
                break;
            default:
                break;
        }
        return retValue;
    }
    public static boolean isCaptureSupported(SharePlatforms platform) {
        // cases are SharePlatforms ordinals
        switch (platform.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 9:
            case 12:
            case 16:
            case 17:
            case 19:
            case 26:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true for exactly the fourteen constants named below and false for every other
     * platform.
     */
    public static boolean isSupportedPlatform(SharePlatforms sharePlatforms) {
        switch (sharePlatforms) {
            case WEIXIN_FRIENDS:
            case QQ:
            case FB_MESSENGER:
            case TWITTER:
            case FACEBOOK:
            case MORE:
            case WHATSAPP:
            case LINE:
            case SNAPCHAT:
            case VIBER:
            case KAKAO_TALK:
            case SKYPE:
            case WHATSAPP_PROFILE:
            case VK_SHARE:

                return true;
            default:
                return false;
        }
    }

    /**
     * HShareListview passes notFormat to its adapter.
     */
    public enum FormatType {
        gif,
        mov,
        jpg,
        notFormat
    }
}
