/*
 * Builds a settings screen whose every size is scaled from the screen width against a 1280-wide
 * reference, and whose icons show the sound, vibrate and notification flags read from
 * PreferenceManager. A single onClick handles every tappable view. The three toggles flip their
 * stored flag and swap the icon at once. The other buttons first pass a half-second repeat check,
 * then close the screen, open Help, start an email chooser, or only play the click sound and
 * animation. onResume sends the user to Splash when the shared screen size is unset, because all
 * scaling here is derived from appUtils.screenWidth.
 */
package com.jaldavex.truco;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;

public class Setting extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared singleton whose screenWidth, screenHeight and typeface are filled in by Splash before
	 * this screen reads them.
	 */
	private AppUtils appUtils = AppUtils.getInstance();
	private ImageView closeButton;
	private FrameLayout vibrateBg;
	private FrameLayout soundBg;
	private FrameLayout notificationsBg;
	private FrameLayout privacyPolicyBg;
	private FrameLayout termsConditionsBg;
	private FrameLayout feedbackBg;
	private FrameLayout howToPlayBg;
	private ImageView vibrateImg;
	private ImageView soundImg;
	private ImageView notificationsImg;
	private SoundManager soundManager;
	private Animation clickAnimation;
	private TextView title;
	/**
	 * Filled in onCreate from ids txt1 to txt7, so the array length fixes how many such ids the
	 * layout must have.
	 */
	private TextView[] textViews = new TextView[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before the layout is inflated.
		LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
		setContentView(R.layout.setting);
		clickAnimation = AnimationUtils.loadAnimation(this,
				R.anim.button_click);
		soundManager = SoundManager.getInstance();
		title = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		privacyPolicyBg = (FrameLayout) findViewById(R.id.tr_bg_PrivacyPolicy);
		termsConditionsBg = (FrameLayout) findViewById(R.id.tr_bg_TermsConditions);
		feedbackBg = (FrameLayout) findViewById(R.id.tr_bg_Feedback);
		howToPlayBg = (FrameLayout) findViewById(R.id.tr_bg_HowtoPlay);
		vibrateBg = (FrameLayout) findViewById(R.id.tr_bg_Vibrate);
		soundBg = (FrameLayout) findViewById(R.id.tr_bg_Sound);
		notificationsBg = (FrameLayout) findViewById(R.id.tr_bg_Notifications);
		notificationsImg = (ImageView) findViewById(R.id.img_Notifications);
		soundImg = (ImageView) findViewById(R.id.img_Sound);
		vibrateImg = (ImageView) findViewById(R.id.img_Vibrate);
		// The icons are picked from the stored flags using the same drawables as onClick, so the
		// initial state matches what a toggle later shows.
		if (PreferenceManager.isSoundOn()) {
			soundImg.setBackgroundResource(R.drawable.tr_icn_soundon);
		} else {
			soundImg.setBackgroundResource(R.drawable.tr_icn_soundoff);
		}
		if (PreferenceManager.isVibrateEnabled()) {
			vibrateImg.setBackgroundResource(R.drawable.tr_icnvibrateon);
		} else {
			vibrateImg.setBackgroundResource(R.drawable.tr_icn_vibrateoff);
		}
		if (PreferenceManager.isNotificationEnabled()) {
			notificationsImg.setBackgroundResource(R.drawable.tr_icnnotification);
		} else {
			notificationsImg.setBackgroundResource(R.drawable.tr_icnnotificationoff);
		}
		privacyPolicyBg.setOnClickListener(this);
		termsConditionsBg.setOnClickListener(this);
		feedbackBg.setOnClickListener(this);
		howToPlayBg.setOnClickListener(this);
		vibrateBg.setOnClickListener(this);
		soundBg.setOnClickListener(this);
		notificationsBg.setOnClickListener(this);
		// text views are named txt1..txt7 in the layout
		for (int i = 0; i < textViews.length; i++) {
			Resources resources = getResources();
			// getIdentifier returns 0 for a missing name, and the lookup then yields no view, so
			// the next line fails unless every txtN id exists.
			textViews[i] = (TextView) findViewById(resources.getIdentifier("txt" + (i+1), "id", getPackageName()));
			textViews[i].setTypeface(appUtils.typeface);
			// Text size scales with width: 25 px on a 1280-wide screen, 720*25/1280 = 14 px on a
			// 720-wide one.
			textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
			textViews[i].setSelected(true);
		}
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		title.setTypeface(appUtils.typeface, Typeface.BOLD);
		closeButton.setOnClickListener(this);

		title.getLayoutParams();
		// The close button is 90/1280 of the screen width, so a 1080-wide screen gives 75 px.
		int height = appUtils.screenWidth * 90 / 1280;
		// Multiplying by 90/90 keeps the width equal to the height, so the button stays square.
		int width = height * 90 / 90;
		FrameLayout.LayoutParams crossParams = (FrameLayout.LayoutParams) closeButton
				.getLayoutParams();
		crossParams.width = width;
		crossParams.height = height;
		// Integer steps truncate at each stage. For a width of 1280 this gives 920 and then 692.
		// For 1080 it gives 776 and then 583, so the top margin is 583*10/692 = 8 px.
		int layoutHeight = appUtils.screenWidth * 920 / 1280 * 692 / 920;
		crossParams.topMargin = layoutHeight * 10 / 692;

		FrameLayout.LayoutParams settingLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.lin_top).getLayoutParams();
		settingLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
		settingLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		// The content block starts 130/692 of the scaled panel height below the top.
		settingLayoutParams.topMargin = layoutHeight * 130 / 692;
		LinearLayout.LayoutParams rowLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.lin2).getLayoutParams();
		// Rows lin2 and lin3 are each pushed down by 60/692 of the panel height.
		rowLayoutParams.topMargin = layoutHeight * 60 / 692;
		rowLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.lin3).getLayoutParams();
		rowLayoutParams.topMargin = layoutHeight * 60 / 692;
		FrameLayout.LayoutParams notificationsBgLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.tr_bg_Notifications).getLayoutParams();
		// The toggle backgrounds keep their drawable size; only their top margin is scaled.
		notificationsBgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		notificationsBgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		notificationsBgLayoutParams.topMargin = layoutHeight*40/692;
		FrameLayout.LayoutParams notificationsImgLayoutParams= (FrameLayout.LayoutParams) findViewById(
				R.id.img_Notifications).getLayoutParams();
		notificationsImgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		notificationsImgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;


		FrameLayout.LayoutParams soundBgLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.tr_bg_Sound).getLayoutParams();
		soundBgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		soundBgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		soundBgLayoutParams.topMargin = layoutHeight*40/692;
		FrameLayout.LayoutParams soundImgLayoutParams= (FrameLayout.LayoutParams) findViewById(
				R.id.img_Sound).getLayoutParams();
		soundImgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		soundImgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;

		LinearLayout.LayoutParams vibrateLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.frm_Vibrate).getLayoutParams();
		// Equals roughly screenWidth*20/1280 with two truncations. For a width of 1080, 754*20/894
		// = 16 px on each side.
		vibrateLayoutParams.leftMargin = scaleToScreen(894)*20/894;
		vibrateLayoutParams.rightMargin = scaleToScreen(894)*20/894;
		FrameLayout.LayoutParams vibrateBgLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.tr_bg_Vibrate).getLayoutParams();
		vibrateBgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		vibrateBgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		vibrateBgLayoutParams.topMargin = layoutHeight*40/692;
		FrameLayout.LayoutParams vibrateImgLayoutParams= (FrameLayout.LayoutParams) findViewById(
				R.id.img_Vibrate).getLayoutParams();
		vibrateImgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		vibrateImgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;

		LinearLayout.LayoutParams frmHowtoPlayParams = (LinearLayout.LayoutParams) findViewById(
				R.id.frm_HowtoPlay).getLayoutParams();
		frmHowtoPlayParams.leftMargin = scaleToScreen(894)*20/894;
		frmHowtoPlayParams.rightMargin = scaleToScreen(894)*20/894;
		FrameLayout.LayoutParams howToPlayBgLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.tr_bg_HowtoPlay).getLayoutParams();
		howToPlayBgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		howToPlayBgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		howToPlayBgLayoutParams.topMargin = layoutHeight*40/692;
		FrameLayout.LayoutParams howToPlayImgLayoutParams= (FrameLayout.LayoutParams) findViewById(
				R.id.img_HowtoPlay).getLayoutParams();
		howToPlayImgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		howToPlayImgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;

		FrameLayout.LayoutParams feedBackBgLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.tr_bg_Feedback).getLayoutParams();
		feedBackBgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		feedBackBgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		feedBackBgLayoutParams.topMargin = layoutHeight*40/692;
		FrameLayout.LayoutParams feedbackImgLayoutParams= (FrameLayout.LayoutParams) findViewById(
				R.id.img_Feedback).getLayoutParams();
		feedbackImgLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		feedbackImgLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;

		LinearLayout.LayoutParams frmTermsparams = (LinearLayout.LayoutParams) findViewById(
				R.id.frm_TermsConditions).getLayoutParams();
		frmTermsparams.leftMargin = scaleToScreen(894)*20/894;
		frmTermsparams.rightMargin = scaleToScreen(894)*20/894;
		// Text buttons are 264/1280 of the width, with an 85:264 aspect. A width of 1080 gives 222
		// by 71 px.
		int buttonWidth = appUtils.screenWidth * 264 / 1280;
		int buttonHeight = buttonWidth * 85 / 264;
		FrameLayout.LayoutParams termscondParams = (FrameLayout.LayoutParams) findViewById(
				R.id.tr_bg_TermsConditions).getLayoutParams();
		termscondParams.width = buttonWidth;
		termscondParams.height = buttonHeight;
		// Recomputed through an 894 base, which comes out near screenWidth*692/1280. For 1080 this
		// is 583, giving a top margin of 25 px.
		layoutHeight = appUtils.screenWidth * 894 / 1280 * 692 / 894;
		termscondParams.topMargin = layoutHeight * 30 / 692;
		// Icons are 64/1280 of the width, with height at 63/64 of that width.
		int iconWidth = appUtils.screenWidth * 64 / 1280;
		int iconHeight = iconWidth * 63 / 64;
		FrameLayout.LayoutParams termscondImgParams = (FrameLayout.LayoutParams) findViewById(
				R.id.img_TermsConditions).getLayoutParams();
		termscondImgParams.width = iconWidth;
		termscondImgParams.height = iconHeight;
		// The same values are recomputed so the privacy policy button matches the terms button.
		buttonWidth = appUtils.screenWidth * 264 / 1280;
		buttonHeight = buttonWidth * 85 / 264;
		FrameLayout.LayoutParams privacypolicyParams = (FrameLayout.LayoutParams) findViewById(
				R.id.tr_bg_PrivacyPolicy).getLayoutParams();
		privacypolicyParams.width = buttonWidth;
		privacypolicyParams.height = buttonHeight;
		layoutHeight = appUtils.screenWidth * 894 / 1280 * 692 / 894;
		privacypolicyParams.topMargin = layoutHeight * 30 / 692;
		iconWidth = appUtils.screenWidth * 64 / 1280;
		iconHeight = iconWidth * 63 / 64;
		FrameLayout.LayoutParams privacypolicyImgParams = (FrameLayout.LayoutParams) findViewById(
				R.id.img_PrivacyPolicy).getLayoutParams();
		privacypolicyImgParams.width = iconWidth;
		privacypolicyImgParams.height = iconHeight;

	}

	public void finish() {

		super.finish();
	}

	/**
	 * Holds the elapsedRealtime of the last accepted non-toggle click. Starting at 0 lets the
	 * first click pass.
	 */
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {

		// The three toggles run before the click-rate check and return, so they are never
		// throttled and leave lastClickTime as it was.
		if (v == vibrateBg) {
			soundManager.playSelection();
			vibrateBg.startAnimation(clickAnimation);
			// The stored flag is read, its negation is written, and the icon is switched in the
			// same branch so the two cannot diverge.
			if (PreferenceManager.isVibrateEnabled()) {
				PreferenceManager.setVibrateEnabled(false);
				vibrateImg.setBackgroundResource(R.drawable.tr_icn_vibrateoff);
			} else {
				PreferenceManager.setVibrateEnabled(true);
				vibrateImg.setBackgroundResource(R.drawable.tr_icnvibrateon);
			}
			return;
		} else if (v == soundBg) {
			soundManager.playSelection();
			soundBg.startAnimation(clickAnimation);
			if (PreferenceManager.isSoundOn()) {
				PreferenceManager.setSoundOn(false);
				soundImg.setBackgroundResource(R.drawable.tr_icn_soundoff);
			} else {
				PreferenceManager.setSoundOn(true);
				soundImg.setBackgroundResource(R.drawable.tr_icn_soundon);
			}
			return;
		}else if (v == notificationsBg) {
			soundManager.playSelection();
			notificationsBg.startAnimation(clickAnimation);
			if (PreferenceManager.isNotificationEnabled()) {
				PreferenceManager.setNotificationEnabled(false);
				notificationsImg.setBackgroundResource(R.drawable.tr_icnnotificationoff);
			} else {
				PreferenceManager.setNotificationEnabled(true);
				notificationsImg.setBackgroundResource(R.drawable.tr_icnnotification);
			}
			return;
		}

		// ignore repeated clicks within half a second
		if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
			return;
		}
		// The time is recorded before dispatch, so clicks that only animate also open a new
		// half-second window.
		lastClickTime = SystemClock.elapsedRealtime();
		if (v == closeButton) {
			soundManager.playSelection();
			closeButton.startAnimation(clickAnimation);
			// overridePendingTransition must follow finish directly to replace the default exit
			// animation with the scale-out.
			finish();
			overridePendingTransition(R.anim.none,
					R.anim.dialogue_scale_anim_exit);
		} else if (v == privacyPolicyBg) {
			// The privacy policy and terms buttons only give sound and animation feedback; no
			// screen is opened.
			soundManager.playSelection();
			privacyPolicyBg.startAnimation(clickAnimation);
		} else if (v == termsConditionsBg) {
			soundManager.playSelection();
			termsConditionsBg.startAnimation(clickAnimation);
		} else if (v == howToPlayBg) {
			soundManager.playSelection();
			howToPlayBg.startAnimation(clickAnimation);
			// Help is started and this activity then finishes, so backing out of Help does not
			// return here.
			startActivity(new Intent(this, Help.class));
			overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
			finish();
		} else if (v == feedbackBg) {
			soundManager.playSelection();
			feedbackBg.startAnimation(clickAnimation);
			// pi stays null if the lookup fails; the subject line is then left out, but the email
			// intent is still sent.
			PackageInfo pi = null;
			try {
				pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", "support@cardgame.example", null));
			if (pi != null) {
				intent.putExtra(Intent.EXTRA_SUBJECT, "Truco Offline Feedback(Android V" + pi.versionName + ")");
			}
			// The chooser lets the user pick which mail app handles the SENDTO intent.
			startActivity(Intent.createChooser(intent, "Send email..."));
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back behaves like the close button, with the same exit animation, but without the click
	 * sound or the repeat check.
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
	}

	protected void onResume() {
		super.onResume();
		// A size of zero or less would make every scaled value zero, so Splash is brought up with
		// CLEAR_TOP to compute it again.
		if (appUtils.screenHeight <= 0 || appUtils.screenWidth <= 0) {
			Intent intent = new Intent(this, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// The locale is reapplied on every resume as well as in onCreate.
		LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
	}

	/**
	 * Multiplying before dividing limits truncation to a single step. For example, 35 on a
	 * 720-wide screen gives 25200/1280 = 19.
	 */
	private int scaleToScreen(int original) {
		return appUtils.screenWidth * original / 1280;

	}

}
