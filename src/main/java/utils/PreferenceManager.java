/*
 * Acts as the Application: at startup it installs MultiDex, starts Firebase Analytics, opens one
 * private SharedPreferences file, sets up the image loader with memory and disk caching and then
 * empties both caches, and registers activity lifecycle callbacks. Its static getters and setters
 * each read or write one key of that file, each getter giving a fixed default when the key is
 * missing. The preference accessors and isNetworkConnected rely on static fields assigned in
 * onCreate, so they must not be called before the Application is created.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldavex.truco.R;

public class PreferenceManager extends MultiDexApplication {
	/**
	 * Set only through setInForeground; nothing in this class writes it.
	 */
	private static boolean inForeground;
	/**
	 * Shared by every static accessor; assigned in onCreate.
	 */
	private static SharedPreferences preferences;
    /**
     * Application context, assigned in onCreate and used by isNetworkConnected.
     */
    public static Context appContext;

	private AppUtils appUtils = AppUtils.getInstance();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed in attachBaseContext, before onCreate, so classes in secondary dex
		// files can load when the app starts.
		MultiDex.install(this);
	}

	public static boolean isInForeground() {
		return inForeground;
	}

	public static void setInForeground(boolean inForeground) {
		PreferenceManager.inForeground = inForeground;
	}

	public static boolean isSoundOn() {
		// The key reads "Mute", but true means the sounds play.
		// Writes use apply(). The new value is visible at once in memory and reaches disk
		// asynchronously.
		return preferences.getBoolean("Mute", false);
	}

	public static void setSoundOn(boolean value) {
		preferences.edit().putBoolean("Mute", value).apply();
	}

	public static boolean isNotificationEnabled() {
		// Notifications default to on; NotifyUser checks this before posting.
		return preferences.getBoolean("Notification", true);
	}

	public static void setNotificationEnabled(boolean value) {
		preferences.edit().putBoolean("Notification", value).apply();
	}

	public static boolean isVibrateEnabled() {
		// Vibration defaults to on until set.
		return preferences.getBoolean("Vibrate", true);
	}

	public static void setVibrateEnabled(boolean value) {
		preferences.edit().putBoolean("Vibrate", value).apply();
	}

	/**
	 * Returns true as soon as any known network reports CONNECTED; a null manager, a null array or
	 * no connected network gives false.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info[] = cm.getAllNetworkInfo();
			if (info != null) {
				for (NetworkInfo networkInfo : info) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseAnalytics.getInstance(this);
        appContext = getApplicationContext();
		// One file holds all keys, private to this app.
		preferences = getSharedPreferences(
				"TrucoOfflineGamePreferences", Context.MODE_PRIVATE);

		AppUtils.ensureInstance();

		// Default options for every display call that passes none: images are cached in memory and
		// on disk.
		DisplayImageOptions config = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();


		ImageLoaderConfiguration configLoader = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(config)
				.build();

		// The loader must be initialized before its caches are cleared or any image is loaded.
		ImageLoader.getInstance().init(configLoader);

		// Both caches are emptied on each app start, so no image cached in an earlier run is
		// reused; the memory cache is cleared before and after the disk cache.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		AppUtils.getInstance();

		try {
			// The callbacks receive this Application; an exception here is printed and startup
			// goes on.
			registerActivityLifecycleCallbacks(
					new LifecycleCallbacks(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getUserName() {
		// The key is the value of Config.userNameKey. An unset name reads as "Guest".
		return preferences.getString(Config.userNameKey, "Guest");
	}

	public static void setUserName(String name) {
		preferences.edit().putString(Config.userNameKey, name).apply();
	}

	public static void setLanguage(String value) {
		preferences.edit().putString("lan", value).apply();
	}

	public static String getLanguage() {
		// The language code reads "en" until setLanguage stores another.
		return preferences.getString("lan", "en");
	}

	public static void setSelectBootValueTwo(int value) {
		preferences.edit().putInt("SelectBootValueTwo", value).apply();
	}

	public static int getSelectBootValueTwo() {
		// Each of the three boot values has its own key and reads 0 until set.
		return preferences.getInt("SelectBootValueTwo", 0);
	}

	public static void setSelectBootValueFour(int value) {
		preferences.edit().putInt("SelectBootValueFour", value).apply();
	}

	public static int getSelectBootValueFour() {
		return preferences.getInt("SelectBootValueFour", 0);
	}

	public static void setSelectBootValueSix(int value) {
		preferences.edit().putInt("SelectBootValueSix", value).apply();
	}

	public static int getSelectBootValueSix() {
		return preferences.getInt("SelectBootValueSix", 0);
	}

	public static void setProfilePic(int position) {
		preferences.edit().putInt("profilepic", position).apply();
	}

	public static int getProfilePic() {
		// When unset this returns the resource id R.drawable.u12.
		return preferences.getInt("profilepic", R.drawable.u12);
	}

	public static void setUserPicture(String pathUri) {
		preferences.edit().putString("USER_PICTURE", pathUri).apply();
	}

	public static String getUserPicture() {
		// Returns an empty string until a path is stored.
		return preferences.getString("USER_PICTURE", "");
	}

	public static int getAvatarIndex() {
		// The avatar index reads 0 until set.
		return preferences.getInt("AVATAR_INDEX", 0);
	}

	public static void setAvatarIndex(int val) {
		preferences.edit().putInt("AVATAR_INDEX", val).apply();
	}

	public static void setDbCollectDay(int val) {
		preferences.edit().putInt("DB_COLLECT_DAY", val).apply();
	}

	public static int getDbCollectDay() {
		// DB_COLLECT_DAY, DB_COUNT and DB_DATE are separate int keys, each 0 until written.
		return preferences.getInt("DB_COLLECT_DAY", 0);
	}

	public static int getDbCount() {
		return preferences.getInt("DB_COUNT", 0);
	}

	public static void setDbCount(int i) {
		preferences.edit().putInt("DB_COUNT", i).apply();
	}

	public static int getDbDate() {
		return preferences.getInt("DB_DATE", 0);
	}

	public static void setDbDate(int i) {
		preferences.edit().putInt("DB_DATE", i).apply();
	}

	public static void setCollectDbDate(int date) {
		preferences.edit().putInt("COLLECT_DB_DATE", date).apply();
	}

	public static int getDate() {
		// DATE reads 0 until setDate is called.
		return preferences.getInt("DATE", 0);
	}

	public static void setDate(int date) {
		preferences.edit().putInt("DATE", date).apply();
	}

	public static void setDbCollected(boolean value) {
		preferences.edit().putBoolean("SetDBcollected", true).apply();
	}

	public static boolean isDbCollected() {
		return preferences.getBoolean("SetDBcollected", false);
	}

	public static int getPendingChips() {
		// PendingChips reads 0 when unset.
		return preferences.getInt("PendingChips", 0);
	}

	public static void clearPendingChips(int i) {
		preferences.edit().putInt("PendingChips", 0).apply();
	}

	public static void setInstallDay(int day) {
		preferences.edit().putInt("INSTALL_DAY", day).apply();
	}

	public static int getInstallDay() {
		// Install day and year are kept as two int keys, both 0 until written.
		return preferences.getInt("INSTALL_DAY", 0);
	}

	public static void setInstallYear(int year) {
		preferences.edit().putInt("INSTALL_YEAR", year).apply();
	}

	public static int getInstallYear() {
		return preferences.getInt("INSTALL_YEAR", 0);
	}

	public static void setRated(boolean value) {
		preferences.edit().putBoolean("RATE", true).apply();
	}

	public static boolean isRated() {
		return preferences.getBoolean("RATE", false);
	}

	public static String getStoredDeviceId() {
		// Returns an empty string until setDeviceId stores an id.
		return preferences.getString("device_id", "");
	}

	public static void setDeviceId(String id) {
		preferences.edit().putString("device_id", id).apply();
	}

	public static void setRemoveAdPurchased1(boolean value) {
		preferences.edit().putBoolean("removeAdPurchased1", true).apply();
	}

	public static boolean isRemoveAdPurchased1() {
		return preferences.getBoolean("removeAdPurchased1", false);
	}

	public static boolean isRestored() {
		return preferences.getBoolean("restored", false);
	}

	public static void setRestored(boolean value) {
		preferences.edit().putBoolean("restored", true).apply();
	}

	public static void setRemoveAdPurchased(boolean value) {
		preferences.edit().putBoolean("removeAdPurchased", true).apply();
	}

	public static boolean isRemoveAdPurchased() {
		return preferences.getBoolean("removeAdPurchased", false);
	}

	public static void setChips(long chips) {
		// Chips are stored as a long, so balances beyond the int range fit.
		preferences.edit().putLong("CHIPS", chips).apply();
	}

	public static long getChips() {
		// A new install starts with 10000 chips until the first setChips.
		return preferences.getLong("CHIPS", 10000);
	}

	public static boolean isFirstTimeLoginOffline() {
		return preferences.getBoolean("FirsttimeLogin_offline", false);
	}

	public static void setFirstTimeLoginOffline(boolean value) {
		preferences.edit().putBoolean("FirsttimeLogin_offline", true).apply();
	}

	public static long getUserWonGame() {
		// Won, lost, total and biggest-hand counts are longs defaulting to 0; each setter
		// overwrites the stored value, so callers pass the new total rather than an increment.
		return preferences.getLong("UserWonGame", 0);
	}

	public static void setUserWonGame(long userWonPreference) {
		preferences.edit().putLong("UserWonGame", userWonPreference).apply();
	}

	public static long getUserLostGame() {
		return preferences.getLong("UserLostGame", 0);
	}

	public static void setUserLostGame(long userLostPreference) {
		preferences.edit().putLong("UserLostGame", userLostPreference).apply();
	}

	public static long getUserTotalPlayedGame() {
		return preferences.getLong("UserTotalPlayedGame", 0);
	}

	public static void setUserTotalPlayedGame(long userPlayedGamePreference) {
		preferences.edit().putLong("UserTotalPlayedGame", userPlayedGamePreference).apply();
	}

	public static long getUserBiggestHandWonGame() {
		return preferences.getLong("UserBiggestHandWonGame", 0);
	}

	public static void setUserBiggestHandWonGame(long userBiggestHandWonPreference) {
		preferences.edit().putLong("UserBiggestHandWonGame", userBiggestHandWonPreference).apply();
	}
}
