/*
 * Describes Chinese as a LanguageBaseItem: display name "China", no suffix, locale "zh", spacing
 * type 0, split mode 0, and priority 2, the highest among these items.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageChinese extends LanguageBaseItem
{

	public LanguageChinese(int languageType)
	{
		super(languageType);
	}

	@Override
	public String getDisplayName()
	{
		return "China";
	}

	@Override
	public String appendLanguageSuffix(String url)
	{
		// Returns the url unchanged, null included.
		return url;
	}

	@Override
	public int getSpacingType()
	{
		return 0;
	}

	@Override
	public String getLocaleCode()
	{
		localeCode = "zh";
		return "zh";
	}

	@Override
	public int getSplitMode()
	{
		return 0;
	}

	@Override
	public int getPriority()
	{
		return 2;
	}
}
