/*
 * Maps emoticon category ids, given as strings, to drawable resource ids for the keyboard tabs and
 * the WhatsApp screens, and picks the grid column count. getEmotionIcon has a selected and an
 * unselected drawable for each known id and falls back to one default icon in both states.
 * getWhatsappIcon knows fewer ids and falls back to the greeting icon. The methods are stateless
 * and independent of each other.
 */
package net.telrevan.aimee.emoticon.util;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.Util;

/**
 * 工具类表情分类判断与转换
 */
public class LocalEmotionUtil {


    public enum FromType {
        keyboard, search
    }


    /**
     * Switching on a String compares with equals, so a null cateId throws NullPointerException,
     * while any unknown id, such as "999", returns k_default_icon.
     */
    public static int getEmotionIcon(String cateId, boolean isSelected) {

        int resultId = 0;
        if (isSelected) {
            switch (cateId) {
                case "-2":
                    resultId = R.drawable.a_emoji_collection_selected_icon;
                    break;
                case "-3":
                    resultId = R.drawable.a_recommend_selected;
                    break;
                case "-4":
                    resultId = R.drawable.k_recentuse_selected;
                    break;
                case "-5":
                    resultId = R.drawable.k_bought_selected;
                    break;
                case "-6":
                    resultId = R.drawable.a_selected_comicnew_icon;
                    break;
                case "-7":
                    resultId = R.drawable.a_comic_collection_selected_icon;
                    break;
                case "-14":
                    resultId = R.drawable.keyboard_selected_comic_icon;
                    break;
                case "388":
                    resultId = R.drawable.a_recommend_1_selected;
                    break;
                case "340":
                    resultId = R.drawable.k_jingd1;
                    break;
                case "371":
                    resultId = R.drawable.k_youm1;
                    break;
                case "372":
                    resultId = R.drawable.k_aiq1;
                    break;
                case "373":
                // "373" and "106080940" share the same icon, in both the selected and the
                // unselected branch.
                case "106080940":
                    resultId = R.drawable.k_xinq1;
                    break;
                case "374":
                    resultId = R.drawable.k_liaot1;
                    break;
                default:
                    resultId = R.drawable.k_default_icon;
                    break;
            }
        } else {
            switch (cateId) {
                case "-2":
                    resultId = R.drawable.a_emoji_collection_icon;
                    break;
                case "-3":
                    resultId = R.drawable.a_recommend;
                    break;
                case "-4":
                    resultId = R.drawable.k_recentuse;
                    break;
                case "-5":
                    resultId = R.drawable.k_bought;
                    break;
                case "-6":
                    resultId = R.drawable.a_unselected_comicnew_icon;
                    break;
                case "-7":
                    resultId = R.drawable.a_comic_collection_icon;
                    break;
                case "-14":
                    resultId = R.drawable.keyboard_unselected_comic_icon;
                    break;
                case "388":
                    resultId = R.drawable.a_recommend_1;
                    break;
                case "340":
                    resultId = R.drawable.k_jingd;
                    break;
                case "371":
                    resultId = R.drawable.k_youm;
                    break;
                case "372":
                    resultId = R.drawable.k_aiq;
                    break;
                case "373":
                case "106080940":
                    resultId = R.drawable.k_xinq;
                    break;
                case "374":
                    resultId = R.drawable.k_liaot;
                    break;
                default:
                    resultId = R.drawable.k_default_icon;
                    break;
            }
        }
        return resultId;
    }

    public static int getWhatsappIcon(String cateId) {
        int resultId = 0;
        // The same category ids as getEmotionIcon, but only seven of them; ids such as "-4" or
        // "388" fall to the default.
        switch (cateId) {
            case "-2":
                resultId = R.drawable.whatsapp_collection_icon;
                break;
            case "-3":
                resultId = R.drawable.whatsapp_like_icon;
                break;
            case "340":
                resultId = R.drawable.whatsapp_classic_icon;
                break;
            case "371":
                resultId = R.drawable.whatsapp_funny_icon;
                break;
            case "374":
                resultId = R.drawable.whatsapp_greet_icon;
                break;
            case "372":
                resultId = R.drawable.whatsapp_love_icon;
                break;
            case "373":
                resultId = R.drawable.whatsapp_mood_icon;
                break;
            default:
                // The default is the same icon as "374", so unknown ids look like the greeting
                // category.
                resultId = R.drawable.whatsapp_greet_icon;
                break;
        }
        return resultId;
    }


    /**
     * 获取RecyclerView的spanCount
     */
    public static int getSpanCount(boolean fromStudio){
        // The result comes only from the app context's screen-size check: 5 columns normally, 2 on
        // a small screen.
        return !Util.isSmallScreen(CrashApplicationLike.getAppContext())?5:2;
    }
}
