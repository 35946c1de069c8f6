/*
 * Describes English as a LanguageBaseItem: display name "english", locale "en", spacing type 1,
 * split mode 1, priority 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageEnglish extends LanguageBaseItem {

    public LanguageEnglish(int languageType) {
        super(languageType);
    }

    @Override
    public String getDisplayName() {
        return "english";
    }

    @Override
    public String appendLanguageSuffix(String url) {
        // Example: "banner" gives "banner_en"; a null url makes the StringBuilder constructor
        // throw NullPointerException.
        return new StringBuilder(url).append("_en").toString();
    }

    @Override
    public int getSpacingType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        // Sets the static localeCode shared by every language item.
        localeCode="en";
        return "en";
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
