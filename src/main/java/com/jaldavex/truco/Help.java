/*
 * Shows the card game's rules as a list of formatted text rows, with seven category buttons that
 * switch which page of rules is listed. onCreate builds every page once from string resources as
 * HTML fragments with highlighted words and inline card and suit images. Each page is a String
 * array whose elements become list rows. A click copies the chosen array into the shared textItems
 * list, which RulesAdapter reads, then notifies the adapter. Sizes come from AppUtils' screen
 * width against a 1280-wide design. HtmlImageGetter turns the img tags in the texts into scaled
 * drawables.
 */
package com.jaldavex.truco;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;

/**
 * Registers itself as the click listener for the close image and all seven category buttons, so
 * onClick tells them apart by comparing view identity.
 */
public class Help extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared singleton whose screenWidth, screenHeight, typeface and scaling helpers size every
	 * view here; a zero width would make every scaled size zero.
	 */
	AppUtils appUtils = AppUtils.getInstance();
	private ImageView closeImage;
	private TextView title;
	private Button basicButton, viraButton, trucoButton, drawButton, handOfElevenButton, ironHandButton, hiddenCardButton;
	private ListView rulesList;
	private RulesAdapter rulesAdapter;
	private FrameLayout cardsFrame;
	/**
	 * Ten card views, filled by id lookup in setupViews and shown only while the basic page is
	 * active.
	 */
	private ImageView[] cardImages = new ImageView[10];
	/**
	 * One array per rules page; each element is one list row of HTML text.
	 */
	private String[] basicTexts, viraTexts, trucoTexts, drawTexts, handOfElevenTexts, ironHandTexts, hiddenCardTexts;
	/**
	 * The adapter reads this list directly, so pages are switched by changing its contents in
	 * place and then calling notifyDataSetChanged.
	 */
	ArrayList<String> textItems = new ArrayList<String>();
	private Animation buttonClickAnimation;
	private SoundManager soundManager;
	/**
	 * Time of the last accepted click for the debounce in onClick; starting at 0 lets the first
	 * click through.
	 */
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView and before the getString calls below, so both the inflated
		// layout and the rule texts use the saved language.
		LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
		setContentView(R.layout.help);
		buttonClickAnimation = AnimationUtils.loadAnimation(this,
				R.anim.button_click);
		soundManager = SoundManager.getInstance();
		// Five rows. Every row but the last ends in a line break, which leaves a gap below it in
		// the list, and the font tags colour the key terms when Html.fromHtml renders the row.
		basicTexts = new String[] {
				"<font color=#FFD08D>"
						+ getResources().getString(R.string.Truco_Paulista)
						+ "</font> " + getResources().getString(R.string.help1)
						+ " <font color=#FFD08D>"
						+ getResources().getString(R.string.help2) + "</font> "
						+ getResources().getString(R.string.help3)
						+ " <font color=#FFD08D>"
						+ getResources().getString(R.string.help4)
						+ "</font> " + getResources().getString(R.string.help5)
						+ "<br>", getResources().getString(R.string.help6)
												+ "<br>",
						getResources().getString(R.string.help7)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.help12)
								+ "</font>"
								+ getResources().getString(R.string.help8)
								+ "<br>",
								getResources().getString(R.string.help9)
												+ " <font color=#FFD08D>"
												+ getResources().getString(R.string.help10)
														+ "</font> "
														+ getResources().getString(R.string.help11)
														+ " <font color=#FFD08D>"
														+ getResources().getString(R.string.help12)
														+ "</font>.<br>",
														getResources().getString(R.string.help13)
							};
		// Three rows; the img tags name drawables that HtmlImageGetter resolves, and the
		// non-breaking spaces keep a word or icon on the same line as the text before it.
		viraTexts = new String[] {
				getResources().getString(R.string.help14)
						+ " <font color=#FFD08D>"
						+ getResources().getString(R.string.help15)
						+ "</font>\u00a0"
						+ getResources().getString(R.string.help16) + "<br>",
						getResources().getString(R.string.help17)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.help4)
								+ "</font>\u00a0"
								+ getResources().getString(R.string.help18)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.help19)
								+ "</font><br><br>"
								+ getResources().getString(R.string.help20)
								+ "<br><br>"
								+ getResources().getString(R.string.help21)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.help15)
								+ "</font> "
								+ getResources().getString(R.string.help22)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.help4)
								+ "</font> "
								+ getResources().getString(R.string.help23)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.help4)
								+ "</font> "
								+ getResources().getString(R.string.help24)
								+ "\u00a0<font color=#FFD08D>"
								+ getResources().getString(R.string.help15)
								+ "</font> "
								+ getResources().getString(R.string.help25)
								+ "\u00a0<font color=#FFD08D>"
								+ getResources().getString(R.string.help4)
								+ "</font> "
								+ getResources().getString(R.string.help26)
								+ "\u00a0<font color=#FFD08D>"
								+ getResources().getString(R.string.help4)
								+ "</font> "
								+ getResources().getString(R.string.help27)
								+ " <img src='tr_icnclub'/> " + "<font color=#FFD08D>></font> "
								+ "<img src='tr_icnheart'/> "
								+ "<font color=#FFD08D>></font> "
								+ "<img src='tr_icnspade'/> "
								+ "<font color=#FFD08D>></font> "
								+ "<img src='tr_icndiamond'/>.<br>",
								getResources().getString(R.string.help28)
												+ "<br><br>"
												+ getResources().getString(R.string.help29)
														+ "<br><img  src='f8'/> - <img src='l8'/> -\u00a0<img src='k8'/> -\u00a0<img src='c8'/> - 3's - 2's - A's - J's - Q's - 7's - 6's - 5's - 4's"
							};
		// Two rows; the &nbsp; pairs indent the sub-items inside the second row.
		trucoTexts = new String[] {
						"<font color=#FFD08D>"
						+ getResources().getString(R.string.Truco)
						+ "</font> " + getResources().getString(R.string.help30)
						+ " <font color=#FFD08D>1</font> "
						+ getResources().getString(R.string.help31)
						+ " <font color=#FFD08D>3, 6, 9</font> "
						+ getResources().getString(R.string.help32)
						+ " <font color=#FFD08D>12 "
						+ getResources().getString(R.string.help33) + "</font> "
						+ getResources().getString(R.string.help34)
						+ " <font color=#FFD08D>"
						+ getResources().getString(R.string.Truco) + "</font>.<br>",
						getResources().getString(R.string.help35)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.Truco)
								+ "</font>"
								+ getResources().getString(R.string.help36)
								+ "<br><br>&nbsp;&nbsp;<font color=#FFD08D>"
								+ getResources().getString(R.string.help37)
								+ " </font>"
								+ getResources().getString(R.string.help38)
								+ "<br><br>&nbsp;&nbsp;<font color=#FFD08D>"
								+ getResources().getString(R.string.help39)
								+ " </font><font color=#FFD08D>"
							    + getResources().getString(R.string.help12)
								+ "</font> "
								+ getResources().getString(R.string.help40)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.Truco)
								+ "</font><br>&nbsp;&nbsp;"
								+ getResources().getString(R.string.help41)
								+ "<br><br>&nbsp;&nbsp;<font color=#FFD08D>"
								+ getResources().getString(R.string.help42)
								+ " </font>"
								+ getResources().getString(R.string.help43)
								+ "<br>&nbsp;&nbsp;"
								+ getResources().getString(R.string.help44)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.Truco)
								+ "</font> "
								+ getResources().getString(R.string.help45)
								+ "<font color =#FFD08D> "
								+ getResources().getString(R.string.help46)
								+ " </font><br> &nbsp;&nbsp;"
								+ getResources().getString(R.string.help47)
								+ " <font color =#FFD08D>"
								+ getResources().getString(R.string.help48)
								+ "</font> " 
								+ getResources().getString(R.string.help49)
								+ "<br>&nbsp;&nbsp;"
								+ getResources().getString(R.string.help50)
							};
		// Five plain rows with no highlighting or images.
		drawTexts = new String[] {
				getResources().getString(R.string.help51) + "<br>",
				getResources().getString(R.string.help52) + "<br>",
				getResources().getString(R.string.help53) + "<br>",
				getResources().getString(R.string.help54) + "<br>",
				getResources().getString(R.string.help55)
				};
		
		// Five rows; the third and fourth share their opening string and differ in the highlighted
		// Yes or No answer.
		handOfElevenTexts = new String[] {
				"<font color=#FFD08D>"
						+ getResources().getString(R.string.Hand_of_Eleven)
						+ "</font> " + getResources().getString(R.string.help56)
						+ "<br>",
						getResources().getString(R.string.help57)
								+ " <font color=#FFD08D>"
								+ getResources().getString(R.string.help12)
								+ "</font> "
								+ getResources().getString(R.string.help58)
								+ "<br>",
								getResources().getString(R.string.help59)
												+ " <font color=#FFD08D>"
														+ getResources().getString(R.string.Yes)
														+ "</font>"
														+ getResources().getString(R.string.help60)
														+ " <font color=#FFD08D>"
														+ getResources().getString(R.string.help12)
														+ "</font>"
														+ getResources().getString(R.string.help61)
														+ "<br>",
														getResources().getString(R.string.help59)
																		+ " <font color=#FFD08D>"
																				+ getResources().getString(R.string.No)
																				+ "</font> "
																				+ getResources().getString(R.string.help62)
																				+ "<br>",
																				getResources().getString(R.string.help63)
																							+ " <font color=#FFD08D>"
																									+ getResources().getString(R.string.Truco)
																									+ "</font> "
																									+ getResources().getString(R.string.help64)
																									+ " <font color=#FFD08D>"
																									+ getResources().getString(R.string.Hand_of_Eleven)
																									+ "</font>."
							};
		
		// Three rows.
		ironHandTexts = new String[] {
				"<font color=#FFD08D>"
						+ getResources().getString(R.string.Iron_Hand)
						+ "</font> " + getResources().getString(R.string.help65)
						+ "<br>",
						getResources().getString(R.string.help66)
								+ "<br>",
								getResources().getString(R.string.help67)
												+ " <font color=#FFD08D>"
												+ getResources().getString(R.string.Iron_Hand)
														+ "</font> "
														+ getResources().getString(R.string.help68)
							};
		
		// Three plain rows.
		hiddenCardTexts = new String[] {
						getResources().getString(R.string.help69)
								+ "<br>",
								getResources().getString(R.string.help70)
												+ "<br>",
												getResources().getString(R.string.help71)
												};
		// Must run before setAdapter, because it assigns rulesList; the list starts on the basic
		// page to match the highlighted basic button and the visible card frame.
		setupViews();
		textItems.clear();
		textItems.addAll(Arrays.asList(basicTexts));

		// Reads textItems through the enclosing instance, so it needs no copy of the data.
		rulesAdapter = new RulesAdapter();
		rulesList.setAdapter(rulesAdapter);
	}

	private void setupViews() {
		closeImage = (ImageView) findViewById(R.id.close);
		title = (TextView) findViewById(R.id.title);
		rulesList = (ListView) findViewById(R.id.rulesList);
		cardsFrame = (FrameLayout) findViewById(R.id.frm_cards);
		// Visible at first because the basic page is shown first; onClick hides it for every other
		// page.
		cardsFrame.setVisibility(View.VISIBLE);
		basicButton = (Button) findViewById(R.id.btnBasic);
		viraButton = (Button) findViewById(R.id.btnVira_Manilhas);
		trucoButton = (Button) findViewById(R.id.btnTruco);
		drawButton = (Button) findViewById(R.id.btnDrawGame);
		handOfElevenButton = (Button) findViewById(R.id.btnHandofEleven);
		ironHandButton = (Button) findViewById(R.id.btnIronHand);
		hiddenCardButton = (Button) findViewById(R.id.btnHiddenCard);
		// card views are named l2 .. l11 in the layout
		for (int i = 0; i < cardImages.length; i++) {
			// Looks up ids l2 to l11 by name, so index 0 holds l2 and index 9 holds l11.
			cardImages[i] = (ImageView) findViewById(getResources()
					.getIdentifier("l" + (i + 2), "id", getPackageName()));
		}
		// Sizes are in pixels, scaled from the 1280 design; at a 1920-wide screen, 35 becomes 52
		// and 30 becomes 45.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(35));
		basicButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		viraButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		trucoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		drawButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		handOfElevenButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		ironHandButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		hiddenCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
		title.setTypeface(appUtils.typeface, Typeface.BOLD);
		basicButton.setTypeface(appUtils.typeface, Typeface.BOLD);
		viraButton.setTypeface(appUtils.typeface, Typeface.BOLD);
		trucoButton.setTypeface(appUtils.typeface, Typeface.BOLD);
		drawButton.setTypeface(appUtils.typeface, Typeface.BOLD);
		handOfElevenButton.setTypeface(appUtils.typeface, Typeface.BOLD);
		ironHandButton.setTypeface(appUtils.typeface, Typeface.BOLD);
		hiddenCardButton.setTypeface(appUtils.typeface, Typeface.BOLD);
		// Marks the basic button green to match the page loaded in onCreate.
		highlightButton(basicButton);

		closeImage.setOnClickListener(this);
		basicButton.setOnClickListener(this);
		viraButton.setOnClickListener(this);
		trucoButton.setOnClickListener(this);
		drawButton.setOnClickListener(this);
		handOfElevenButton.setOnClickListener(this);
		ironHandButton.setOnClickListener(this);
		hiddenCardButton.setOnClickListener(this);

		// The panel is 1236 units wide on a 1280-wide design and keeps the 1236:643 shape. At a
		// screen width of 1920, panelWidth is 1854 and panelHeight is 964 after truncation.
		final int panelWidth = (appUtils.screenWidth * 1236) / 1280;
		final int panelHeight = (panelWidth * 643) / 1236;
		// The cast assumes mainLinear sits in a FrameLayout; changing its parent in the layout
		// would throw ClassCastException here.
		FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) findViewById(R.id.mainLinear).getLayoutParams();
		mainParams.width = panelWidth;
		mainParams.height = panelHeight;
		// Only this margin follows screen height, while width and height follow screen width.
		mainParams.topMargin = appUtils.scaleByHeight(30);

		// The numbers passed to applyLayout are design-scale values handed to AppUtils.
		appUtils.applyLayout(title, 85, -2, 0, 0, 0, 0);
		title.setPadding(0, 0, 0, 0);
		appUtils.applyLayout(closeImage, 75, 75, 0, 4, 4, 0);
		LinearLayout.LayoutParams buttonsParams = (LinearLayout.LayoutParams) findViewById(R.id.buttonsLinear).getLayoutParams();
		// Works out to 20 design units of screen width; at 1920 wide, scaleSize(1236) is 1854 and
		// 1854 * 20 / 1236 gives 30.
		buttonsParams.leftMargin = (scaleSize(1236) * 20) / 1236;
		appUtils.applyLayout(basicButton, 73, 273, 6, 6, 6, 6);
		appUtils.applyLayout(viraButton, 73, 273, 6, 6, 6, 6);
		appUtils.applyLayout(trucoButton, 73, 273, 6, 6, 6, 6);
		appUtils.applyLayout(drawButton, 73, 273, 6, 6, 6, 6);
		appUtils.applyLayout(handOfElevenButton, 73, 273, 6, 6, 6, 6);
		appUtils.applyLayout(ironHandButton, 73, 273, 6, 6, 6, 6);
		appUtils.applyLayout(hiddenCardButton, 73, 273, 6, 6, 6, 6);
		appUtils.applyLayout(rulesList, 600, 890, 10, 0, 0, 0);
		FrameLayout.LayoutParams cardsParams = (FrameLayout.LayoutParams) cardsFrame
				.getLayoutParams();
		// Both margins are fractions of the panel; at a 964 by 1854 panel, the bottom margin is
		// 964 * 20 / 643 = 29 and the left margin is 1854 * 485 / 1236 = 727.
		cardsParams.bottomMargin = (panelHeight * 20) / 643;
		cardsParams.leftMargin = (panelWidth * 485) / 1236;
		// The ten card views get the same sizes and differ only in an offset that grows by 60 per
		// card, from 0 to 540, which staggers them.
		appUtils.applyLayout(cardImages[0], 129, 100, 0, 0, 0, 0);
		appUtils.applyLayout(cardImages[1], 129, 100, 60, 0, 0, 0);
		appUtils.applyLayout(cardImages[2], 129, 100, 120, 0, 0, 0);
		appUtils.applyLayout(cardImages[3], 129, 100, 180, 0, 0, 0);
		appUtils.applyLayout(cardImages[4], 129, 100, 240, 0, 0, 0);
		appUtils.applyLayout(cardImages[5], 129, 100, 300, 0, 0, 0);
		appUtils.applyLayout(cardImages[6], 129, 100, 360, 0, 0, 0);
		appUtils.applyLayout(cardImages[7], 129, 100, 420, 0, 0, 0);
		appUtils.applyLayout(cardImages[8], 129, 100, 480, 0, 0, 0);
		appUtils.applyLayout(cardImages[9], 129, 100, 540, 0, 0, 0);
	}

	/**
	 * Multiplies before dividing so integer division loses less; at a screen width of 720, size 30
	 * gives 21600 / 1280 = 16.
	 */
	private int scaleSize(int size) {
		return (appUtils.screenWidth * size) / 1280;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Non-positive screen sizes mean AppUtils has not been measured, so every scaled size
		// would be zero; it starts Splash with CLEAR_TOP, and this method carries on without
		// finishing.
		if (appUtils.screenHeight <= 0 || appUtils.screenWidth <= 0) {
			Intent homeIntent = new Intent(this, Splash.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
		}
		// Reapplied on each resume so the language follows the saved preference after returning
		// from elsewhere.
		LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
	}

	@Override
	public void onBackPressed() {
		// The transition override follows finish so this screen leaves with the scale-exit
		// animation and the screen beneath gets none.
		finish();
		overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
	}

	@Override
	public void onClick(View v) {
		// Drops clicks within 100 ms of the last accepted one; with an accepted click at 5000 ms,
		// a click at 5080 is ignored and one at 5100 is accepted. Ignored clicks don't reset the
		// timer.
		if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		// Plays for every accepted click, including close.
		soundManager.playSelection();
		
		// The close image is handled and returned from first, because it is an ImageView and the
		// Button cast below would fail on it.
		if (v == closeImage) {
			closeImage.startAnimation(buttonClickAnimation);
			finish();
			overridePendingTransition(R.anim.none,
					R.anim.dialogue_scale_anim_exit);
			return;
		}
		// Any view reaching here is one of the seven buttons registered in setupViews.
		highlightButton((Button) v);
		// Each branch replaces the whole list with one page, refreshes the adapter, and shows the
		// card frame only for the basic page.
		if (v == basicButton) {
			textItems.clear();
			textItems.addAll(Arrays.asList(basicTexts));
			rulesAdapter.notifyDataSetChanged();
			cardsFrame.setVisibility(View.VISIBLE);
		} else if (v == viraButton) {
			textItems.clear();
			textItems.addAll(Arrays.asList(viraTexts));
			rulesAdapter.notifyDataSetChanged();
			cardsFrame.setVisibility(View.GONE);
		} else if (v == trucoButton) {
			textItems.clear();
			textItems.addAll(Arrays.asList(trucoTexts));
			rulesAdapter.notifyDataSetChanged();
			cardsFrame.setVisibility(View.GONE);
		} else if (v == drawButton) {
			textItems.clear();
			textItems.addAll(Arrays.asList(drawTexts));
			rulesAdapter.notifyDataSetChanged();
			cardsFrame.setVisibility(View.GONE);
		} else if (v == handOfElevenButton) {
			textItems.clear();
			textItems.addAll(Arrays.asList(handOfElevenTexts));
			rulesAdapter.notifyDataSetChanged();
			cardsFrame.setVisibility(View.GONE);
		} else if (v == ironHandButton) {
			textItems.clear();
			textItems.addAll(Arrays.asList(ironHandTexts));
			rulesAdapter.notifyDataSetChanged();
			cardsFrame.setVisibility(View.GONE);
		}else if (v == hiddenCardButton) {
			textItems.clear();
			textItems.addAll(Arrays.asList(hiddenCardTexts));
			rulesAdapter.notifyDataSetChanged();
			cardsFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets all seven buttons to red before turning the chosen one green, so exactly one button
	 * is green at a time.
	 */
	private void highlightButton(Button btn) {
		basicButton.setBackgroundResource(R.drawable.red_button);
		viraButton.setBackgroundResource(R.drawable.red_button);
		trucoButton.setBackgroundResource(R.drawable.red_button);
		drawButton.setBackgroundResource(R.drawable.red_button);
		handOfElevenButton.setBackgroundResource(R.drawable.red_button);
		ironHandButton.setBackgroundResource(R.drawable.red_button);
		hiddenCardButton.setBackgroundResource(R.drawable.red_button);
		btn.setBackgroundResource(R.drawable.green_button);
	}

	/**
	 * Feeds textItems to the list, one bullet row per string, with positions matching list
	 * indexes.
	 */
	final class RulesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return textItems.size();
		}

		@Override
		public Object getItem(int position) {
			return textItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates and sizes a row only when no recycled view is given; recycled rows keep their
		 * sizing and cache their TextView in the tag, so only the text is set again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tvRule = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.rules_item, parent, false);
				tvRule = ((TextView) convertView.findViewById(R.id.txtRule));
				// The bullet is a square 28 design units wide, which is 42 pixels on a 1920-wide
				// screen.
				int bulletSize = (appUtils.screenWidth*28)/1280;
				LinearLayout.LayoutParams bulletParams = ((LinearLayout.LayoutParams)convertView.findViewById(R.id.imgBulleting).getLayoutParams());
				bulletParams.rightMargin = (appUtils.screenWidth*10)/1280;
				bulletParams.topMargin = appUtils.scaleByHeight(2);
				bulletParams.width = bulletSize;
				bulletParams.height = bulletSize;
				tvRule.setTextSize(TypedValue.COMPLEX_UNIT_PX, appUtils.scaleByWidth(25));
				tvRule.setTypeface(appUtils.typeface);
				// Caching the TextView in the tag lets recycled rows skip findViewById.
				convertView.setTag(tvRule);
			} else {
				tvRule = (TextView) convertView.getTag();
			}
			// Set on every call, since a recycled row may still show another row's text; the
			// getter turns the img tags into drawables while parsing.
			tvRule.setText(Html.fromHtml(textItems.get(position),
					new HtmlImageGetter(), null));
			return convertView;
		}
	}

	// Resolves the card and suit images embedded in the rule texts
	final class HtmlImageGetter implements Html.ImageGetter {

		/**
		 * Called by Html.fromHtml for each img tag, and returns a drawable with its draw size set
		 * from the screen width.
		 */
		@Override
		public Drawable getDrawable(String source) {
			// Left at 0 when the name matches neither group below.
			int id = 0;
			int width = 0;
			int height = 0;
			// Card faces keep a 45:60 shape; a scaled width of 67 gives a height of 67 * 60 / 45 =
			// 89.
			if (source.equals("l8") || source.equals("c8")
					|| source.equals("k8") || source.equals("f8")) {
				id = getResources().getIdentifier(source, "drawable",
						getPackageName());
				width = appUtils.scaleByWidth(45);
				height = (width * 60) / 45;
			} if (source.equals("tr_icnclub") 
					|| source.equals("tr_icndiamond")
					|| source.equals("tr_icnheart")
					|| source.equals("tr_icnspade")) {
				id = getResources().getIdentifier(source, "drawable",
						getPackageName());
				// Suit icons are square, 30 design units on each side.
				width = appUtils.scaleByWidth(30);
				height = appUtils.scaleByWidth(30);
			}
			// The rule texts use only these eight names; any other name leaves id at 0, for which
			// getDrawable throws Resources.NotFoundException.
			Drawable d = getResources().getDrawable(id);
			// Html image spans size themselves from the drawable's bounds, so without this the
			// image would have no size and draw nothing.
			d.setBounds(0, 0, width, height);
			return d;
		}

	}

}
