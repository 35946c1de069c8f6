/*
 * Describes Taiwan Chinese as a LanguageBaseItem: display name "chinese_taiwan", locale "zh_tw",
 * spacing type 1, split mode 0, priority 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageChineseTaiwan extends LanguageBaseItem
{

	public LanguageChineseTaiwan(int languageType)
	{
		super(languageType);
	}

	@Override
	public String getDisplayName()
	{
		return "chinese_taiwan";
	}

	@Override
	public String appendLanguageSuffix(String url)
	{
		// Plain concatenation, so "home" gives "home_zh_tw" and null gives "null_zh_tw".
		return url + "_zh_tw";
	}

	@Override
	public int getSpacingType()
	{
		return 1;
	}

	@Override
	public String getLocaleCode()
	{
		localeCode = "zh_tw";
		return "zh_tw";
	}

	@Override
	public int getSplitMode()
	{
		return 0;
	}

	@Override
	public int getPriority()
	{
		return 0;
	}
}
