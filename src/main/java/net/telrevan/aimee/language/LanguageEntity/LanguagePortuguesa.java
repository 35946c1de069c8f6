/*
 * Describes Portuguese as a LanguageBaseItem: display name "portuguesa", locale "pt", spacing type
 * 1, split mode 1, priority 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguagePortuguesa extends LanguageBaseItem {

    public LanguagePortuguesa(int languageType) {
        super(languageType);
    }

    @Override
    public String getDisplayName() {
        return "portuguesa";
    }

    @Override
    public String appendLanguageSuffix(String url) {
        // The suffix is "_pr", not the locale "pt", so "banner" gives "banner_pr"; a null url
        // throws NullPointerException.
        return new StringBuilder(url).append("_pr").toString();
    }

    @Override
    public int getSpacingType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        // Sets the static localeCode shared by every language item.
        localeCode = "pt";
        return "pt";
    }

    @Override
    public int getSplitMode() {
        return 1;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
