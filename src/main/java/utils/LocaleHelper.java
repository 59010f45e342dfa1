/*
 * Changes the locale inside the context's existing Resources and hands back the same context
 * object.
 */
package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches a context's resources to a language in place, so that the screen that calls it reads
 * its strings in that language from then on.
 */
public class LocaleHelper {

	public static Context setLocale(Context context, String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		// Unlike LocaleContextWrapper.wrap, this mutates the context's own Resources, so no new
		// context is built and the return value is the argument itself.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return context;
	}
}
