package net.telrevan.aimee.language.LanguageEntity;

public abstract class LanguageBaseItem
{
    // Get the english name of the current language.
    public abstract String getDisplayName();

    // Appends the language suffix to the given string.
    public abstract String appendLanguageSuffix(String url);

    public abstract int getSpacingType();

    // Returns the locale code and stores it in localeCode.
    public abstract String getLocaleCode();

    public abstract int getSplitMode();

    public abstract int getPriority();

    /**
     * Static, so all items share it; it holds the code of whichever item last had getLocaleCode
     * called.
     */
    public static String localeCode;

    public int languageType;


    public LanguageBaseItem(int languageType)
    {
        this.languageType = languageType;
    }

}
