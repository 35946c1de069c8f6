/*
 * Describes Japanese as a LanguageBaseItem: display name "japan", locale "ja", spacing type 1,
 * split mode 0, priority 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageJapan extends LanguageBaseItem {

    public LanguageJapan(int languageType) {
        super(languageType);
    }

    @Override
    public String getDisplayName() {
        return "japan";
    }

    @Override
    public String appendLanguageSuffix(String url) {
        // Example: "banner" gives "banner_ja"; a null url makes the StringBuilder constructor
        // throw NullPointerException.
        return new StringBuilder(url).append("_ja").toString();
    }

    @Override
    public int getSpacingType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        // Sets the static localeCode shared by every language item.
        localeCode = "ja";
        return "ja";
    }

    @Override
    public int getSplitMode() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
