/*
 * Describes Spanish as a LanguageBaseItem: display name "spanish", locale "es", spacing type 1,
 * split mode 1, priority 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageSpanish extends LanguageBaseItem {

    public LanguageSpanish(int languageType) {
        super(languageType);
    }

    @Override
    public String getDisplayName() {
        return "spanish";
    }

    @Override
    public String appendLanguageSuffix(String url) {
        // Example: "banner" gives "banner_es"; a null url makes the StringBuilder constructor
        // throw NullPointerException.
        return new StringBuilder(url).append("_es").toString();
    }

    @Override
    public int getSpacingType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        // Sets the static localeCode shared by every language item.
        localeCode = "es";
        return "es";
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
