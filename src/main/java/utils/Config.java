package utils;

public final class Config
{
	public static String userNameKey;

	/**
	 * Loading Config also creates the AppUtils singleton before the user name key is set.
	 */
	static
	{
		AppUtils.getInstance();
		Config.userNameKey = "un";
	}
}
