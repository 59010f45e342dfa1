/*
 * Acts as the startup activity that prepares shared state for later screens. It enables crash
 * reporting, sets the language to "en" when none is stored, and applies the locale. An
 * in-foreground flag makes a second instance finish immediately. The first instance stores a
 * device id once, computes the display size, loads the typeface into AppUtils and records the
 * version name, then hands off to SplashStartRunnable on a new thread. Setting depends on the size
 * and typeface set here.
 */
package com.jaldavex.truco;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import utils.AppUtils;
import utils.LocaleContextWrapper;
import utils.LocaleHelper;
import utils.PreferenceManager;

public class Splash extends BaseActivity {

	private AppUtils appUtils = AppUtils.getInstance();
	private FrameLayout loginFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Crash reporting is started before any other setup.
		io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
		try {
			// An empty stored language is replaced with "en" before the locale is applied below.
			if (PreferenceManager.getLanguage().equals(""))
				PreferenceManager.setLanguage("en");

		} catch (Exception e) {
			e.printStackTrace();
		}
		LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
		setContentView(R.layout.splash);

		// The first creation sets the flag and carries on. If the flag is already set, this
		// instance finishes and skips all setup, leaving loginFrame unassigned.
		if (!PreferenceManager.isInForeground()) {
			PreferenceManager.setInForeground(true);
		} else {
			finish();
			return;
		}
		loadDeviceId();
		// Fills appUtils.screenWidth and screenHeight, which Setting uses for all its sizes and
		// checks in onResume.
		appUtils.calculateDisplaySize(this);
		appUtils.typeface =  Typeface.createFromAsset(getAssets(),"fonts/Folks-Bold.ttf");
		if (appUtils.debug) {
			appUtils.debug = false;
		}
		try {
			final PackageManager packageManager = this.getPackageManager();
			final PackageInfo appInfo = packageManager.getPackageInfo(getPackageName(), 0);
			appUtils.version = appInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		loginFrame = (FrameLayout) findViewById(R.id.login_frm1);


		// The rest of startup runs off the UI thread, with this activity passed to the runnable.
		new Thread(new SplashStartRunnable(this)).start();
	}
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	private void loadDeviceId() {
		try {
			if(android.os.Build.VERSION.SDK_INT<23){
				try {
			        if(PreferenceManager.getStoredDeviceId().equals("")) {
						TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
						if (telephonyManager != null && telephonyManager.getDeviceId() != null)
							PreferenceManager.setDeviceId(telephonyManager.getDeviceId());
						if (PreferenceManager.getStoredDeviceId().equals(""))
							PreferenceManager.setDeviceId(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else{
				if(PreferenceManager.getStoredDeviceId().equals("")) {
					WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
					WifiInfo wifiInfo =null;
					if (wifiManager != null) {
						wifiInfo = wifiManager.getConnectionInfo();
					}
					if (wifiInfo != null) {
						// newer Android versions report a fixed placeholder MAC, so read it from wlan0
						if (wifiInfo.getMacAddress().toUpperCase().equals("02:00:00:00:00:00")) {
							try {
								List<NetworkInterface> interfaces = Collections
										.list(NetworkInterface.getNetworkInterfaces());
								for (NetworkInterface networkInterface : interfaces) {
									if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
										byte[] macBytes = networkInterface.getHardwareAddress();
										if (macBytes == null) {
											try {
												if (PreferenceManager.getStoredDeviceId().equals(""))
													PreferenceManager.setDeviceId(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										StringBuilder macText = new StringBuilder();
										if (macBytes != null)
											for (byte macByte : macBytes) {
												// Each byte is masked to 0..255 and printed in
												// lowercase with no zero padding, so 0x0A becomes
												// "a". This differs from the uppercase text stored
												// by the other branch.
												macText.append(Integer.toHexString(macByte & 0xFF));
												macText.append(":");
											}
										// Removes the trailing colon left after the last byte.
										if (macText.length() > 0) {
											macText.deleteCharAt(macText.length() - 1);
										}
										// When macBytes is null, this stores an empty string over any
										// ANDROID_ID set just above. The check after the loop then
										// sets ANDROID_ID again.
										PreferenceManager.setDeviceId(macText.toString());
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else {
							PreferenceManager.setDeviceId(wifiInfo.getMacAddress().toUpperCase());
						}
					}
					try {
						// This final fallback covers both an empty result and the placeholder
						// address.
						if (PreferenceManager.getStoredDeviceId().equals("") || PreferenceManager.getStoredDeviceId().equals("02:00:00:00:00:00")) {
							PreferenceManager.setDeviceId(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// If onCreate returned early, loginFrame is null here, and the resulting exception is
			// caught.
			loginFrame
					.setBackgroundResource(0);


		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
		try {
			// Every notification posted by the app is cancelled on each resume.
			NotificationManager nMgr = (NotificationManager)
					getSystemService(Context.NOTIFICATION_SERVICE);
			if (nMgr != null)
				nMgr.cancelAll();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	public void onBackPressed() {
		super.onBackPressed();
		try {
			// After the normal back handling, the process is killed and the VM is exited.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void attachBaseContext(Context newBase) {
		// The base context is wrapped with the stored language before the activity reads any
		// resources.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, PreferenceManager.getLanguage()));
	}

	public void finish() {

		super.finish();
	}
}
