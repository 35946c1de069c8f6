/*
 * Describes Arabic as a LanguageBaseItem: display name "arabic", suffix "_ar", locale "ar",
 * spacing type 1, split mode 1, priority 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageArabic extends LanguageBaseItem
{

	public LanguageArabic(int languageType)
	{
		super(languageType);
	}

	@Override
	public String getDisplayName()
	{
		return "arabic";
	}

	@Override
	public String appendLanguageSuffix(String url)
	{
		return new StringBuilder(url).append("_ar").toString();
	}

	@Override
	public int getSpacingType()
	{
		return 1;
	}

	@Override
	public String getLocaleCode()
	{
		// Writes the static localeCode shared by every language item, so the last item asked sets
		// it.
		localeCode = "ar";
		return "ar";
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
