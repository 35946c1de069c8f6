/*
 * Builds a context whose configuration carries the requested locale, or a plain wrapper when the
 * language is null or empty. It also sets the JVM default locale, so formatting that uses the
 * default follows the same choice.
 */
package net.telrevan.aimee.language.control;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps an activity's base context so that its resources use the given language
 * ("zh_TW" style codes give language and country).
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        if (language == null || language.length() == 0) {
            return new MyContextWrapper(context);
        }
        // Splitting on underscore or hyphen lets "zh_TW" and "zh-TW" both give language zh and
        // country TW, while a bare "en" gives a language-only locale.
        String[] parts = language.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        // The current configuration is copied so that only the locale changes and every other
        // setting stays as it was.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return new MyContextWrapper(context.createConfigurationContext(config));
    }
}
