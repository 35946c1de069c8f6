/*
 * Works out which Locale the app should show and writes it into the app's resource configuration.
 * A language picked inside the app takes precedence. It is read from shared preferences under one
 * of two keys, chosen by the transfer flag. Without such a choice, the device language and country
 * are used. The remaining accessors store and read preference strings about the system locale and
 * the first-start language. checkLanguageChange compares two of these strings, so
 * setFirstStartLocaleLanguage and setCurrentSystemLocale must have stored values before it can
 * act.
 */
package net.telrevan.aimee.language.control;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.raltanor.utils.Print;

import java.util.Locale;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.config.SharedPreferencesManager;

public class InitAppLanguage
{

    public static String logTag = "InitAppLanguage";

    /**
     *
     * @return 系统的国家/地区代码
     */

    public static String getSystemCountry()
    {
        // Reads the JVM default locale, not the resource configuration, so the result can differ
        // from what applyLocale has set.
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    public static String getCurrentSystemLocale()
    {
        // Uses the same key as setCurrentSystemLocale. checkLanguageChange compares this value
        // with the first-start language.
        return SharedPreferencesManager.getInstance().getString("currentSystemlocale");

    }

    /**
     * 获取App语言
     *
     * @return
     */
    @Nullable
    public static Locale getAppLocale(Context context)
    {
        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale = null;
        // From API 24 the configuration holds a list of locales, and the first entry is the
        // preferred one. Older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = config.getLocales().get(0);
        } else {
            sysLocale = config.locale;
        }
        String usr_set_lan="";
        // LanguageManager.getLanguageIndex and checkLanguageChange pick the key the same way, so
        // all three must stay in step.
        if(CrashApplicationLike.getInstance().isTransferEnabled){
            usr_set_lan=SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        }else{
            usr_set_lan=SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        }
        String country = sysLocale.getCountry();
        //如果用户在App内选择了含有国家地区的语言，则返回该语言。否则返回系统语言

        if (usr_set_lan != null && !usr_set_lan.isEmpty())
        {
            // A Traditional Chinese choice follows the device region: country HK gives zh_HK, and
            // any other country gives zh_TW.
            if (usr_set_lan.equalsIgnoreCase("zh_tw"))
            {
                if (country.equalsIgnoreCase("HK")){
                    return new Locale("zh", "HK", "");
                }
                return Locale.TAIWAN;
            }
            // Every other stored code maps to a fixed region whatever the device country is. For
            // example, "es" gives es_MX even on a device set to Spain.
            if (usr_set_lan.equalsIgnoreCase("zh"))
            {
                return Locale.CHINA;
            }
            if (usr_set_lan.equalsIgnoreCase("pt"))
            {
                return new Locale("pt", "BR", "");
            }
            if (usr_set_lan.equalsIgnoreCase("ja"))
            {
                return Locale.JAPAN;
            }
            if (usr_set_lan.equalsIgnoreCase("ko"))
            {
                return Locale.KOREA;
            }
            if (usr_set_lan.equalsIgnoreCase("fr"))
            {
                return Locale.FRANCE;
            }
            if (usr_set_lan.equalsIgnoreCase("es"))
            {
                return new Locale("es", "MX", "");
            }
            if (usr_set_lan.equalsIgnoreCase("ar"))
            {
                return new Locale("ar", "SA", "");
            }
            if (usr_set_lan.equalsIgnoreCase("ru"))
            {
                return new Locale("ru", "RU", "");
            }
            if (usr_set_lan.equalsIgnoreCase("en"))
            {
                return Locale.US;
            }

        }
        else
        {
            // TW or HK forces Chinese while keeping the device country, so a zh_HK device stays
            // zh_HK.
            String lan = sysLocale.getLanguage();
            if (country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HK"))
            {
                lan = "zh_tw";
            }
            if (lan.equalsIgnoreCase("zh_tw"))
            {
                return new Locale("zh", country, "");
            }
            else if (lan.equalsIgnoreCase("zh"))
            {
                return new Locale("zh", country, "");
            }
            else if (lan.equalsIgnoreCase("pt"))
            {
                return new Locale("pt", country, "");
            }
            else if (lan.equalsIgnoreCase("ja"))
            {
                return new Locale("ja", country, "");
            }
            else if (lan.equalsIgnoreCase("ko"))
            {
                return new Locale("ko", country, "");
            }
            else if (lan.equalsIgnoreCase("fr"))
            {
                return new Locale("fr", country, "");
            }
            else if (lan.equalsIgnoreCase("es"))
            {
                return new Locale("es", country, "");
            }
            else if (lan.equalsIgnoreCase("ar"))
            {
                return new Locale("ar", country, "");
            }
            else if (lan.equalsIgnoreCase("ru"))
            {
                return new Locale("ru", country, "");
            }
            // Unsupported languages fall back to English but keep the device region, so de_DE
            // becomes en_DE.
            return new Locale("en", country, "");
        }
        // Reached only when a stored choice is non-empty but matches none of the listed codes.
        return null;
    }

    /**
     * 获取首次启动时保存的语言
     *
     * @return
     */
    public static String getFirstStartLocaleLanguage()
    {
        return SharedPreferencesManager.getInstance().getString("firstStartLocaleLanguage");
    }

    public static String getSystemLanguage()
    {
        return SharedPreferencesManager.getInstance().getString("SYSTEM_LANGUAGE");
    }

    /**
     * Changes the Configuration object returned by getResources in place, then pushes it back with
     * the current display metrics. Resources looked up afterwards use the new locale.
     */
    public static void applyLocale(Context context)
    {
        Locale destLocale=getAppLocale(context);
        Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(destLocale);
        } else {
            config.locale=destLocale;
        }

        resources.updateConfiguration(config, metrics);
    }

    public static void setCurrentSystemLocale(String value)
    {
        SharedPreferencesManager.getInstance().putString("currentSystemlocale", value);

    }
    public static void setFirstStartLocaleLanguage(String value)
    {
        SharedPreferencesManager.getInstance().putString("firstStartLocaleLanguage", value);

    }

    public static void setSystemCountryCode(String value)
    {
        SharedPreferencesManager.getInstance().putString("systemCountryCode", value);
    }

    public static void setSystemLanguage(String value)
    {
        SharedPreferencesManager.getInstance().putString("SYSTEM_LANGUAGE", value);

    }

    public static void checkLanguageChange(Context context)
    {
        String usr_set_lan="";
        if(CrashApplicationLike.getInstance().isTransferEnabled){
            usr_set_lan=SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        }else{
            usr_set_lan=SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        }
        // An in-app choice does not follow the device, so a change of system language is ignored.
        if (usr_set_lan != null && !usr_set_lan.isEmpty())
        {
            return;
        }
        String lastlanguage = getFirstStartLocaleLanguage();
        String language = getCurrentSystemLocale();
        Print.i(logTag, "lastlanguage", lastlanguage);
        Print.i(logTag, "language", language);
        // With no first-start language stored there is nothing to compare against.
        if (lastlanguage==null||lastlanguage.isEmpty()){
            return;
        }
        // Case is ignored, so "en_us" equals "en_US". On a difference, the locale is reapplied and
        // the restart alarm is scheduled before exitAllActivities runs.
        if (!language.equalsIgnoreCase(lastlanguage)) {
            InitAppLanguage.applyLocale(context);
            CrashApplicationLike.getInstance().scheduleRestartAlarm();
            CrashApplicationLike.getInstance().exitAllActivities();

        }
    }

}
