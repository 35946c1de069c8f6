/*
 * Describes Russian as a LanguageBaseItem: display name "russian", suffix "_ru", locale "ru",
 * spacing type 1, split mode 1, priority 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageRussian extends LanguageBaseItem
{

	public LanguageRussian(int languageType)
	{
		super(languageType);
	}

	@Override
	public String getDisplayName()
	{
		return "russian";
	}

	@Override
	public String appendLanguageSuffix(String url)
	{
		// Example: "banner" gives "banner_ru"; a null url throws NullPointerException.
		return new StringBuilder(url).append("_ru").toString();
	}

	@Override
	public int getSpacingType()
	{
		return 1;
	}

	@Override
	public String getLocaleCode()
	{
		localeCode = "ru";
		return "ru";
	}

	@Override
	public int getSplitMode()
	{
		return 1;
	}

	@Override
	public int getPriority()
	{
		return 0;
	}
}
