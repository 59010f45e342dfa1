/*
 * Implements every activity lifecycle callback with an empty body, so registering it leaves each
 * screen's lifecycle unchanged; its one field keeps the PreferenceManager passed in.
 */
package utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity lifecycle callbacks that the application registers at start. The screens keep
 * their own state, so the callbacks only hold the application.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private final PreferenceManager application;

	public LifecycleCallbacks(PreferenceManager application) {
		this.application = application;
	}

	/**
	 * Each override below is empty, and onActivitySaveInstanceState adds nothing to outState.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
