package utils;

public final class Config
{
	public static String prefix;

	/**
	 * Loading Config also creates the AppUtils singleton before the prefix is set.
	 */
	static
	{
		AppUtils.getInstance();
		Config.prefix = "un";
	}
}
