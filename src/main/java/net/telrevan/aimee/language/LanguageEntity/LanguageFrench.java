/*
 * Describes French as a LanguageBaseItem: display name "french", locale "fr", spacing type 1,
 * split mode 1, priority 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageFrench extends LanguageBaseItem {

    public LanguageFrench(int languageType) {
        super(languageType);
    }

    @Override
    public String getDisplayName() {
        return "french";
    }

    @Override
    public String appendLanguageSuffix(String url) {
        // Example: "banner" gives "banner_fr"; a null url makes the StringBuilder constructor
        // throw NullPointerException.
        return new StringBuilder(url).append("_fr").toString();
    }

    @Override
    public int getSpacingType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        // Sets the static localeCode shared by every language item.
        localeCode = "fr";
        return "fr";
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
