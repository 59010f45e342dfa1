/*
 * Common onCreate for the game's screens: the window feature and full-screen flags are set before
 * super.onCreate and any content, then the decor view gets the flag value and a
 * SystemUiVisibilityListener holding this activity and that view.
 */
package com.jaldavex.truco;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of every screen: full screen without a title, and the immersive sticky flags (5894) that
 * every dialog copies, re-applied by SystemUiVisibilityListener when the system bars come back.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before content is added, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(5894);
		decorView.setOnSystemUiVisibilityChangeListener(
				new SystemUiVisibilityListener(this, decorView));
	}
}
