/*
 * Shows a grid of table stakes taken from appUtils.thresholds, lets the player pick a 2, 4 or 6
 * player count, and either starts a game or shows an out-of-chips dialog. Sizes, margins and text
 * sizes are scaled from a 1280 px wide design using appUtils.screenWidth, first in onCreate and
 * then in each inflated grid cell and in the dialog. The select views write appUtils.playerCount,
 * which joinTable later reads to choose which stored table index to update. Each cell's create
 * button gets a PlayOnTableItemClickListener holding this activity and the cell position. The
 * dialog field is shared by joinTable, which replaces it, and onDestroy, which dismisses it.
 */
package com.jaldavex.truco;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;

/**
 * One onClick handles the close button and all three select views, so they share a single debounce
 * timer.
 */
public class PlayOnTable extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private TextView title2View;
	private TextView title4View;
	private TextView title6View;
	private ImageView closeButton;
	private ImageView select2View;
	private ImageView select4View;
	private ImageView select6View;
	private GridView gridView;
	/**
	 * Shared singleton that supplies screen size, typeface, stake thresholds, bootMultiplier and
	 * the current playerCount.
	 */
	AppUtils appUtils = AppUtils.getInstance();
	/**
	 * Holds the current out-of-chips dialog, or null; joinTable dismisses any earlier one before
	 * creating a new one.
	 */
	Dialog dialog;
	TextView dialogMessage;
	SoundManager soundManager;

	private Animation clickAnimation;
	/**
	 * Uptime in milliseconds of the last accepted click; starting at 0 lets the first click
	 * through once the device has been up for more than a second.
	 */
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set saved locale
		String language = PreferenceManager.getLanguage();
		// Runs before setContentView, so the layout is inflated after the locale has been applied.
		LocaleHelper.setLocale(this, language);

		setContentView(R.layout.playontable_list);

		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		soundManager = SoundManager.getInstance();


		titleView = (TextView) findViewById(R.id.title);
		title2View = (TextView) findViewById(R.id.title2);
		title4View = (TextView) findViewById(R.id.title4);
		title6View = (TextView) findViewById(R.id.title6);

		closeButton = (ImageView) findViewById(R.id.close);

		select2View = (ImageView) findViewById(R.id.select2);
		select4View = (ImageView) findViewById(R.id.select4);
		select6View = (ImageView) findViewById(R.id.select6);

		gridView = (GridView) findViewById(R.id.gridView1);

		// Text sizes are in raw pixels scaled to width; for example 35 becomes 1920 * 35 / 1280 =
		// 52 (truncated from 52.5) on a 1920 px wide screen.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		title2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
		title4View.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
		title6View.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));

		titleView.setTypeface(appUtils.typeface, Typeface.BOLD);
		title2View.setTypeface(appUtils.typeface);
		title4View.setTypeface(appUtils.typeface);
		title6View.setTypeface(appUtils.typeface);

		closeButton.setOnClickListener(this);

		select2View.setOnClickListener(this);

		select4View.setOnClickListener(this);

		select6View.setOnClickListener(this);

		titleView.getLayoutParams();
		int width = appUtils.screenWidth;
		// The close button is 90/1280 of the width and square, so it is 90 x 90 px at a width of
		// 1280.
		int closeWidth = width * 90 / 1280;
		int closeHeight = closeWidth * 90 / 90;

		LayoutParams closeParams = (LayoutParams) closeButton.getLayoutParams();
		closeParams.width = closeWidth;
		closeParams.height = closeHeight;
		// The chain cancels to about width * 10 / 1280, with truncation at each step; at 1280 it
		// goes 920, then 692, then 10 px.
		closeParams.topMargin = width * 920 / 1280 * 692 / 920 * 10 / 692;

		LayoutParams topParams = (LayoutParams) findViewById(R.id.lin_top).getLayoutParams();
		// Works out to about width * 170 / 1280, which is 170 px at a width of 1280.
		topParams.topMargin = width * 894 / 1280 * 692 / 894 * 170 / 692;

		android.widget.LinearLayout.LayoutParams lineParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.line).getLayoutParams();
		// The line keeps its 831:36 design ratio, so it is 831 x 36 px at a width of 1280.
		lineParams.width = width * 831 / 1280;
		lineParams.height = lineParams.width * 36 / 831;


		android.widget.LinearLayout.LayoutParams boxParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.lin_2).getLayoutParams();
		// All three count boxes are 187 x 58 px at 1280 wide, with height taken from the already
		// truncated width.
		boxParams.width = width * 187 / 1280;
		boxParams.height = boxParams.width * 58 / 187;

		boxParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.lin_6).getLayoutParams();
		boxParams.width = width * 187 / 1280;
		boxParams.height = boxParams.width * 58 / 187;

		boxParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.lin_4).getLayoutParams();
		boxParams.width = width * 187 / 1280;
		boxParams.height = boxParams.width * 58 / 187;

		// boxParams now refers to lin_4, so only the middle box gets side margins. That is 20 px
		// each side at 1280 px.
		boxParams.leftMargin = boxParams.rightMargin = width * 894 / 1280 * 20 / 894;

		android.widget.LinearLayout.LayoutParams selectParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.select2).getLayoutParams();
		// Each select marker is 43 x 47 px at 1280 wide.
		selectParams.width = width * 43 / 1280;
		selectParams.height = selectParams.width * 47 / 43;

		selectParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.select4).getLayoutParams();
		selectParams.width = width * 43 / 1280;
		selectParams.height = selectParams.width * 47 / 43;

		selectParams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.select6).getLayoutParams();
		selectParams.width = width * 43 / 1280;
		selectParams.height = selectParams.width * 47 / 43;

		LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) findViewById(R.id.gridView1).getLayoutParams();
		// Cell spacing is 20 px across and 15 px down at a width of 1280.
		gridView.setHorizontalSpacing(width * 20 / 1280);
		gridView.setVerticalSpacing(width * 15 / 1280);
		gridParams.width = LayoutParams.MATCH_PARENT;
		gridParams.height = LayoutParams.MATCH_PARENT;
		gridParams.gravity = Gravity.CENTER;
		// A negative margin of about width * -10 / 1280 (-10 px at 1280) pulls the grid up under
		// the row above it.
		gridParams.topMargin = width * 894 / 1280 * 692 / 894 * -10 / 692;

		gridView.setAdapter(new TableAdapter());
	}

	/**
	 * Integer math truncates, so small inputs on narrow screens can round down; 24 at a width of
	 * 800 gives 15.
	 */
	private int scaleToScreen(int px) {
		return appUtils.screenWidth * px / 1280;
	}

	@Override
	public void finish() {
		super.finish(); // Always call super first
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A non-positive stored screen size would make every width-based size above zero or
		// negative, so the app returns to Splash with FLAG_ACTIVITY_CLEAR_TOP.
		if (appUtils.screenHeight <= 0 || appUtils.screenWidth <= 0) {
			Intent intent = new Intent(this, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		// Apply saved locale
		String language = PreferenceManager.getLanguage();
		// The locale is applied again on every resume, as well as in onCreate.
		LocaleHelper.setLocale(this, language);
	}

	@Override
	public void onBackPressed()
	{
		finish();
		// Uses no enter animation and the scale exit animation, the same pair used by the close
		// button and joinTable.
		overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
	}

	@Override
	public void onClick(View v) {
		// Prevent rapid clicks (debounce 1000ms)
		long now = android.os.SystemClock.elapsedRealtime();
		// The one-second window covers every view, so tapping a select view also blocks the close
		// button for a second.
		if (now - lastClickTime < 1000) {
			return;
		}
		lastClickTime = now;
		
		// The sound plays for any accepted click, before the branch picks which view was hit.
		soundManager.playSelection();
		if (v == closeButton) {
			// finish is called right after the animation starts, and the exit transition comes
			// from overridePendingTransition.
			closeButton.startAnimation(clickAnimation);
			finish();
			overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
		} else if (v == select2View) {
			// playerCount decides which stored table index joinTable writes. select1 marks the chosen
			// size and the other two are reset.
			appUtils.playerCount = 2;
			select2View.setBackgroundResource(R.drawable.select1);
			select4View.setBackgroundResource(R.drawable.select);
			select6View.setBackgroundResource(R.drawable.select);
		} else if (v == select4View) {
			appUtils.playerCount = 4;
			select4View.setBackgroundResource(R.drawable.select1);
			select2View.setBackgroundResource(R.drawable.select);
			select6View.setBackgroundResource(R.drawable.select);
		} else if (v == select6View) {
			appUtils.playerCount = 6;
			select6View.setBackgroundResource(R.drawable.select1);
			select2View.setBackgroundResource(R.drawable.select);
			select4View.setBackgroundResource(R.drawable.select);
		}

	}

	/**
	 * Supplies one cell per threshold entry; getItem and getItemId just return the position.
	 */
	final class TableAdapter extends BaseAdapter {
		public final int getCount() {
			return appUtils.thresholds.length;
		}

		public final Object getItem(int position) {
			return position;
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Sizing and typefaces are applied only when a cell is inflated; a recycled view keeps
			// them and gets its holder back from the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.playontable, parent, false);
				holder = new ViewHolder();
				holder.boxLayout = (FrameLayout) convertView.findViewById(R.id.box1);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image1);

				holder.createButton = (Button) convertView.findViewById(R.id.create1);
				holder.chipValueView = (TextView) convertView.findViewById(R.id.chip_value1);

				LayoutParams boxParams =(LayoutParams) holder.boxLayout.getLayoutParams();
				boxParams.height = LayoutParams.WRAP_CONTENT;
				boxParams.width = LayoutParams.WRAP_CONTENT;
				
				LayoutParams imageParams = (LayoutParams) holder.imageView.getLayoutParams();
				imageParams.height = LayoutParams.WRAP_CONTENT;
				imageParams.width = LayoutParams.WRAP_CONTENT;
				
				// The create button is 126 x 52 px at a width of 1280.
				int buttonWidth = appUtils.screenWidth * 126 / 1280;
				int buttonHeight = buttonWidth * 52 / 126;
				
				LayoutParams buttonParams = (LayoutParams) holder.createButton.getLayoutParams();
				buttonParams.height = buttonHeight;
				buttonParams.width = buttonWidth;
				int buttonTextSize = 25;
				
				// chipTop comes to about width * 200 / 1280, which is 200 at 1280, so the chip
				// label's top margin is 200 * 15 / 200 = 15 px.
				int chipTop = appUtils.screenWidth * 151 / 1280*200/151;
				LayoutParams chipParams = (LayoutParams) holder.chipValueView.getLayoutParams();
				chipParams.topMargin = chipTop * 15 / 200;
				
				holder.createButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(buttonTextSize));
				holder.chipValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(buttonTextSize));

				holder.createButton.setTypeface(appUtils.typeface);
				holder.chipValueView.setTypeface(appUtils.typeface);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}


			// Text and listener are set on every bind, because a recycled cell still shows the
			// values from its previous position.
			holder.chipValueView.setText(appUtils.formatCount(appUtils.thresholds[position])); 

			// A new listener is created on each bind so the button always carries the position it
			// now shows.
			holder.createButton.setOnClickListener(new PlayOnTableItemClickListener(PlayOnTable.this, position));

			return convertView;
		}

		/**
		 * Caches the cell's views so a rebind avoids findViewById lookups.
		 */
		final class ViewHolder {
			FrameLayout boxLayout;
			ImageView imageView;
			Button createButton;
			TextView chipValueView;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing when the activity is destroyed; any exception is
		// printed and ignored.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Starts the chosen table, or shows the out-of-chips dialog when the player cannot afford it
	void joinTable(int position) {
		// Any exception in the method is printed and nothing further happens. With a threshold of
		// 100 and bootMultiplier 10, the cost is 1000: a balance of 999 shows the dialog and 1000
		// joins.
		try {
			// The table costs its threshold times bootMultiplier. A balance exactly equal to that
			// cost is enough to join.
			if (appUtils.thresholds[position] * appUtils.bootMultiplier > PreferenceManager.getChips()) {
				String message = getResources().getString(R.string.out_of_chips_msg);
				// Replacing the field after dismissal keeps at most one out-of-chips dialog
				// referenced at a time.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				dialog = new Dialog(this, R.style.Theme_Transparent);
				dialog.setContentView(R.layout.alert);
				if (dialog.getWindow() != null) {
					dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
				}
				TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
				dialogTitle.setTypeface(appUtils.typeface);
				dialogMessage = (TextView) dialog.findViewById(R.id.dialog_message);
				dialogMessage.setTypeface(appUtils.typeface);
				TextView buyButton = (TextView) dialog.findViewById(R.id.dialog_btn1);
				TextView dismissButton = (TextView) dialog.findViewById(R.id.dialog_btn2);
				buyButton.setTypeface(appUtils.typeface);
				dismissButton.setTypeface(appUtils.typeface);
				buyButton.setText(getResources().getString(R.string.BuyChips));
				dismissButton.setText(getResources().getString(R.string.Dismiss));
				dialogTitle.setText(getResources().getString(R.string.OutofChips));
				dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.screenWidth * 36 / 1280);
				dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.screenWidth * 30 / 1280);
				buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.screenWidth * 24 / 1280);
				dismissButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.screenWidth * 24 / 1280);

				// The dialog frame is 594 x 298 px at a width of 1280, and the text block's bottom
				// margin is 20 px at that size.
				int frameWidth = appUtils.screenWidth * 594 / 1280;
				int frameHeight = frameWidth * 298 / 594;
				LayoutParams frameParams = (LayoutParams) dialog.findViewById(R.id.dialog_frame1).getLayoutParams();
				frameParams.height = frameHeight;
				frameParams.width = frameWidth;
				((LayoutParams) dialog.findViewById(R.id.frm_txt).getLayoutParams()).bottomMargin = frameHeight * 20 / 298;

				// The divider is 348 x 51 px at a width of 1280, with a 5 px top margin.
				int lineWidth = appUtils.screenWidth * 348 / 1280;
				int lineHeight = lineWidth * 51 / 348;
				LayoutParams lineParams = (LayoutParams) dialog.findViewById(R.id.dialog_line).getLayoutParams();
				lineParams.height = lineHeight;
				lineParams.width = lineWidth;
				lineParams.topMargin = lineHeight * 5 / 51;

				// Recomputes the frame height, so each margin is frameHeight * 20 / 298, which is
				// 20 px at a width of 1280.
				int messageFrameHeight = appUtils.screenWidth * 594 / 1280 * 298 / 594;
				LayoutParams messageParams = (LayoutParams) dialogMessage.getLayoutParams();
				int scaledMargin = messageFrameHeight * 20;
				messageParams.leftMargin = scaledMargin / 298;
				messageParams.rightMargin = scaledMargin / 298;
				((LayoutParams) dialog.findViewById(R.id.dialog_linear).getLayoutParams()).bottomMargin = scaledMargin / 298;

				// Both dialog buttons are 185 x 65 px at a width of 1280; the dismiss button is
				// set apart by a width-scaled margin of 15.
				int dialogButtonWidth = appUtils.screenWidth * 185 / 1280;
				int dialogButtonHeight = dialogButtonWidth * 65 / 185;
				LinearLayout.LayoutParams buyParams = (LinearLayout.LayoutParams) buyButton.getLayoutParams();
				buyParams.width = dialogButtonWidth;
				buyParams.height = dialogButtonHeight;
				LinearLayout.LayoutParams dismissParams = (LinearLayout.LayoutParams) dismissButton.getLayoutParams();
				dismissParams.width = dialogButtonWidth;
				dismissParams.height = dialogButtonHeight;
				dismissParams.leftMargin = appUtils.scaleByWidth(15);

				// Both listeners receive this activity, which they can use to reach its dialog and
				// methods.
				buyButton.setOnClickListener(new PlayOnTableStoreClickListener(this));
				dismissButton.setOnClickListener(new PlayOnTableDismissListener(this));
				dialogMessage.setText(message);

				// Shows the dialog only while the activity is not finishing and the dialog is not
				// already visible.
				if (!isFinishing() && dialog != null && !dialog.isShowing()) {
					// Show without focus so the dialog keeps the activity's system UI visibility
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					dialog.show();
					// The activity's visibility flags are copied while the window is still
					// unfocusable, and the flag is cleared afterwards so the buttons can take
					// input.
					dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				}
				// Returning here means no game starts when chips are short.
				return;
			}

			Intent intent = new Intent(this, Playing.class);
			// Any playerCount other than 2 or 4 takes the six-player branch.
			if (appUtils.playerCount == 2) {
				// The chosen position is stored for the current player count and then read back to
				// log that table's threshold.
				PreferenceManager.setSelectBootValueTwo(position);
				AppUtils.logPlayNow(2, appUtils.thresholds[PreferenceManager.getSelectBootValueTwo()]);
			} else if (appUtils.playerCount == 4) {
				PreferenceManager.setSelectBootValueFour(position);
				AppUtils.logPlayNow(4, appUtils.thresholds[PreferenceManager.getSelectBootValueFour()]);
			} else {
				PreferenceManager.setSelectBootValueSix(position);
				AppUtils.logPlayNow(6, appUtils.thresholds[PreferenceManager.getSelectBootValueSix()]);
			}
			// Playing receives the player count and isPrivate set to false.
			intent.putExtra("player", appUtils.playerCount);
			intent.putExtra("isPrivate", false);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so leaving Playing does not
			// return here.
			finish();
			overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
