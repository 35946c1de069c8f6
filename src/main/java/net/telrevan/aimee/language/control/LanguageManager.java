/*
 * Maps the active language to a slot in a fixed table of ten language items. The active language
 * is the in-app choice, or else the device default locale. Every getter reads through
 * getCurrentItem, which indexes the table with getLanguageIndex. The indexes hard-coded in
 * getLanguageIndex, isChinaLanguage and isRtlLanguage must match the table order. initUtilStrings
 * copies the app name, a config name built from the current locale code, and the display name into
 * static fields of Util.
 */
package net.telrevan.aimee.language.control;

import android.content.Context;

import java.util.Locale;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.LanguageEntity.LanguageArabic;
import net.telrevan.aimee.language.LanguageEntity.LanguageBaseItem;
import net.telrevan.aimee.language.LanguageEntity.LanguageChinese;
import net.telrevan.aimee.language.LanguageEntity.LanguageChineseTaiwan;
import net.telrevan.aimee.language.LanguageEntity.LanguageEnglish;
import net.telrevan.aimee.language.LanguageEntity.LanguageFrench;
import net.telrevan.aimee.language.LanguageEntity.LanguageJapan;
import net.telrevan.aimee.language.LanguageEntity.LanguageKorean;
import net.telrevan.aimee.language.LanguageEntity.LanguagePortuguesa;
import net.telrevan.aimee.language.LanguageEntity.LanguageRussian;
import net.telrevan.aimee.language.LanguageEntity.LanguageSpanish;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

/**
 * 管理语言，如获取当前使用的语言
 */
public class LanguageManager
{

    /**
     * Each item's constructor argument equals its position. getLanguageIndex returns these
     * positions directly, so reordering the table changes which language each index selects,
     * including the checks on 1 and 8.
     */
    public static final LanguageBaseItem[] languageItems =
            {
                    new LanguageEnglish(0),//默认是英文
                    new LanguageChinese(1),
                    new LanguagePortuguesa(2),
                    new LanguageChineseTaiwan(3),
                    new LanguageJapan(4),
                    new LanguageKorean(5),
                    new LanguageFrench(6),
                    new LanguageSpanish(7),
                    new LanguageArabic(8),
                    new LanguageRussian(9)
            };

    public static int getLanguageId()
    {
        return getCurrentItem().getSpacingType();
    }

    /**
     * Has a side effect: the current item's display name is stored in Util.language as well as
     * returned.
     */
    public static String updateUtilCountry()
    {
        Util.language = getCurrentItem().getDisplayName();
        return Util.language;
    }

    public static LanguageBaseItem getCurrentItem()
    {
        return languageItems[getLanguageIndex()];
    }

    public static String getLanguageName()
    {
        return getCurrentItem().getLocaleCode();
    }

    /**
     * Uses the same preference key choice as InitAppLanguage. It falls back to Locale.getDefault
     * rather than the resource configuration.
     */
    public static int getLanguageIndex()
    {
        String currentLanguage="";
        if(CrashApplicationLike.getInstance().isTransferEnabled){
            currentLanguage=SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        }else{
            currentLanguage=SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        }

        if (currentLanguage == null || currentLanguage.isEmpty())//没有在app内设置语言
        {

            Locale locale = Locale.getDefault();

            currentLanguage = locale.getLanguage();

            // A region of TW or HK overrides the language, so a default locale of zh_HK gives
            // "zh_tw" and index 3. By the same table, fr_CA gives 6.
            if (locale.getCountry().equalsIgnoreCase("TW") || locale.getCountry().equalsIgnoreCase("HK"))
            {
                currentLanguage = "zh_tw";
            }
        }

        if (currentLanguage.equalsIgnoreCase("zh_tw"))
        {
            return 3;
        }
        else if (currentLanguage.equalsIgnoreCase("zh"))
        {
            return 1;
        }
        else if (currentLanguage.equalsIgnoreCase("pt"))
        {
            return 2;
        }
        else if (currentLanguage.equalsIgnoreCase("ja"))
        {
            return 4;
        }
        else if (currentLanguage.equalsIgnoreCase("en"))
        {
            return 0;
        }
        else if (currentLanguage.equalsIgnoreCase("ko"))
        {
            return 5;
        }
        else if (currentLanguage.equalsIgnoreCase("fr"))
        {
            return 6;
        }
        else if (currentLanguage.equalsIgnoreCase("es"))
        {
            return 7;
        }
        else if (currentLanguage.equalsIgnoreCase("ar"))
        {
            return 8;
        }
        else if (currentLanguage.equalsIgnoreCase("ru"))
        {
            return 9;
        }

        // Anything unrecognised, such as "de", selects English at index 0.
        return 0;
    }


    public static String getLocalizedString(String key)
    {
        return getCurrentItem().appendLanguageSuffix(key);
    }

    public static String getCountryCode()
    {
        // Returns the region of the default locale, or "" when it has none.
        String code = InitAppLanguage.getSystemCountry();
        if (code != null && code.length() > 0)
        {
            return code;
        }
        return "";
    }

    public static String getDefaultCountry()
    {
        return Locale.getDefault().getCountry();
    }

    public static int getLanguageCode()
    {
        return getCurrentItem().getSplitMode();
    }


    /**
     * Needs the application context. The getconfig_name string is a format pattern, and the
     * current item's locale code is substituted into it. updateUtilCountry already assigns
     * Util.language, so the assignment here stores the same value again.
     */
    public static void initUtilStrings()
    {
        Context context = CrashApplicationLike.getAppContext();
        Util.appName = context.getResources().getString(R.string.mojipop_app_name);
        Util.configName = String.format(context.getResources().getString(R.string.getconfig_name), getLanguageName());
        Util.language = LanguageManager.updateUtilCountry();
    }

    /** Whether the app shows Simplified Chinese, where the account screens offer phone login. */
    public static boolean isChinaLanguage()
    {
        return getLanguageIndex() == 1;
    }

    /** Whether the app shows a right-to-left language (Arabic). */
    public static boolean isRtlLanguage()
    {
        return getLanguageIndex() == 8;
    }

    public static int getLanguageResource()
    {
        return getCurrentItem().getPriority();
    }
    
}
