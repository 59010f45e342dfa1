/*
 * Builds a new context whose configuration carries the given language and wraps it, leaving the
 * base context's own resources as they were.
 */
package utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context in one whose resources read the given language.
 */
public class LocaleContextWrapper extends ContextWrapper {

	public LocaleContextWrapper(Context base) {
		super(base);
	}

	public static ContextWrapper wrap(Context context, String language) {
		Locale locale = new Locale(language);
		// Locale.setDefault also changes the process-wide default, so locale-sensitive formatting
		// elsewhere follows language too.
		Locale.setDefault(locale);
		// A copy is edited, so only the returned context reads the new locale.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(locale);
		return new LocaleContextWrapper(context.createConfigurationContext(configuration));
	}
}
