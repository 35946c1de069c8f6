/*
 * Describes Korean as a LanguageBaseItem: display name "korean", locale "ko", spacing type 1,
 * split mode 1, priority 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageKorean extends LanguageBaseItem {

    public LanguageKorean(int languageType) {
        super(languageType);
    }

    @Override
    public String getDisplayName() {
        return "korean";
    }

    @Override
    public String appendLanguageSuffix(String url) {
        // The suffix is upper case, so "banner" gives "banner_KO" while the locale stays "ko"; a
        // null url throws NullPointerException.
        return new StringBuilder(url).append("_KO").toString();
    }

    @Override
    public int getSpacingType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        // Sets the static localeCode shared by every language item.
        localeCode = "ko";
        return "ko";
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
