/*
 * Shows a seven-day daily chip reward screen and grants the current day's reward when the collect
 * button is tapped. onCreate binds the views and sizes them in pixels from the screen width held
 * by the shared AppUtils instance. It then reads the stored collect day and streak count from
 * PreferenceManager to choose the reward that is due, the two cards that get today and tomorrow
 * tags, and the text of the collect button. A tap on collect advances the streak in AppUtils and
 * preferences, adds the chips to the stored balance and records the collect day. It then posts the
 * win to the Dashboard handler when one exists and closes the screen.
 */
package com.jaldavex.truco;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;

/**
 * Each of the seven days has a card frame, a day label, a reward label, a tag image and a chip
 * image. The first four are kept as separate fields numbered 1 to 7, while the chip images sit in
 * an array found by resource name.
 */
public class Dailybonus extends BaseActivity implements View.OnClickListener {

  /**
   * Shared singleton: this class reads screenWidth, screenHeight, typeface and dayOfYear from it,
   * and both reads and writes bonusDay.
   */
  AppUtils appUtils = AppUtils.getInstance();
  private FrameLayout rewardFrame1, rewardFrame2, rewardFrame3, rewardFrame4,
      rewardFrame5, rewardFrame6, rewardFrame7;
  private Animation clickAnimation;
  private SoundManager soundManager;
  private TextView titleText, dayText1, dayText2, dayText3, dayText4,
      dayText5, dayText6, dayText7, rewardText1, rewardText2, rewardText3,
      rewardText4, rewardText5, rewardText6, rewardText7,
      collectButton;
  private ImageView tagImage1, tagImage2, tagImage3, tagImage4,
      tagImage5, tagImage6, tagImage7;
  /**
   * Chip amounts per day, indexed by dayIndex 0..6; the collect amount and all seven reward labels
   * are parsed from these strings, so each must be a valid long.
   */
  private String[] rewardValues = {"100", "250", "500", "1000", "1500", "2000",
      "2500"};
  /**
   * savedDay is the streak count read from preferences after the clamp from 7 to 6; dayIndex
   * copies it and picks today's reward and tags.
   */
  private int dayIndex, savedDay;
  /**
   * Amount granted on collect, fixed in onCreate from rewardValues[dayIndex]; for example dayIndex
   * 3 gives 1000.
   */
  private long bonusChips;
  /**
   * Filled in onCreate from ids chips1..chips7 and resized in adjustLayout, so it must be filled
   * before adjustLayout runs.
   */
  private ImageView[] chipImages = new ImageView[7];

  /**
   * Time of the last accepted click on the elapsedRealtime clock; the starting value of 0 lets the
   * first click through.
   */
  private long lastClickTime = 0L;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs before setContentView, so any locale it sets is already in place when the layout is
    // inflated.
    LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
    setContentView(R.layout.dailybonus);
    clickAnimation = AnimationUtils.loadAnimation(Dailybonus.this, R.anim.button_click);
    soundManager = SoundManager.getInstance();
    titleText = (TextView) findViewById(R.id.title);
    rewardFrame1 = (FrameLayout) findViewById(R.id.rewardfrm1);
    rewardFrame2 = (FrameLayout) findViewById(R.id.rewardfrm2);
    rewardFrame3 = (FrameLayout) findViewById(R.id.rewardfrm3);
    rewardFrame4 = (FrameLayout) findViewById(R.id.rewardfrm4);
    rewardFrame5 = (FrameLayout) findViewById(R.id.rewardfrm5);
    rewardFrame6 = (FrameLayout) findViewById(R.id.rewardfrm6);
    rewardFrame7 = (FrameLayout) findViewById(R.id.rewardfrm7);
    dayText1 = (TextView) findViewById(R.id.day_text1);
    dayText2 = (TextView) findViewById(R.id.day_text2);
    dayText3 = (TextView) findViewById(R.id.day_text3);
    dayText4 = (TextView) findViewById(R.id.day_text4);
    dayText5 = (TextView) findViewById(R.id.day_text5);
    dayText6 = (TextView) findViewById(R.id.day_text6);
    dayText7 = (TextView) findViewById(R.id.day_text7);
    rewardText1 = (TextView) findViewById(R.id.reward1);
    rewardText2 = (TextView) findViewById(R.id.reward2);
    rewardText3 = (TextView) findViewById(R.id.reward3);
    rewardText4 = (TextView) findViewById(R.id.reward4);
    rewardText5 = (TextView) findViewById(R.id.reward5);
    rewardText6 = (TextView) findViewById(R.id.reward6);
    rewardText7 = (TextView) findViewById(R.id.reward7);
    tagImage1 = (ImageView) findViewById(R.id.tag1);
    tagImage2 = (ImageView) findViewById(R.id.tag2);
    tagImage3 = (ImageView) findViewById(R.id.tag3);
    tagImage4 = (ImageView) findViewById(R.id.tag4);
    tagImage5 = (ImageView) findViewById(R.id.tag5);
    tagImage6 = (ImageView) findViewById(R.id.tag6);
    tagImage7 = (ImageView) findViewById(R.id.tag7);
    // Ids are looked up by name, chips1 to chips7, so array slot i holds the chip image for day i
    // + 1.
    for (int i = 0; i < chipImages.length; i++) {
      chipImages[i] = (ImageView) findViewById(getResources().getIdentifier("chips" + (i + 1), "id", getPackageName()));
    }
    collectButton = (TextView) findViewById(R.id.collect_btn);
    // bringToFront moves a view to the end of its parent's drawing order, so calling it from frame
    // 7 down to frame 1 leaves frame 1 drawn last. Cards are 170/1280 of the width but offset in
    // steps of 160/1280 in adjustLayout, so neighbouring cards can overlap and the lower day is
    // drawn on top.
    rewardFrame7.bringToFront();
    rewardFrame6.bringToFront();
    rewardFrame5.bringToFront();
    rewardFrame4.bringToFront();
    rewardFrame3.bringToFront();
    rewardFrame2.bringToFront();
    rewardFrame1.bringToFront();

    collectButton.setOnClickListener(this);

    // Sizes are raw pixels scaled from a 1280-pixel-wide design; at 1920 wide, scale(35) gives 52
    // px for the title and scale(25) gives 37 px for the day labels.
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35));
    dayText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    dayText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    dayText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    dayText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    dayText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    dayText6.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    dayText7.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));

    // Portuguese reward labels use 18 design pixels instead of 20, which is 27 px instead of 30 px
    // at 1920 wide.
    int rewardTextSize = 20;
    if (PreferenceManager.getLanguage().equalsIgnoreCase("pt"))
      rewardTextSize = 18;

    rewardText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(rewardTextSize));
    rewardText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(rewardTextSize));
    rewardText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(rewardTextSize));
    rewardText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(rewardTextSize));
    rewardText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(rewardTextSize));
    rewardText6.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(rewardTextSize));
    rewardText7.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(rewardTextSize));
    // A TextView must be selected to run a marquee, if the layout sets one for this label;
    // adjustLayout narrows this label to 134/1280 of the screen.
    rewardText7.setSelected(true);

    dayText1.setTypeface(appUtils.typeface);
    dayText2.setTypeface(appUtils.typeface);
    dayText3.setTypeface(appUtils.typeface);
    dayText4.setTypeface(appUtils.typeface);
    dayText5.setTypeface(appUtils.typeface);
    dayText6.setTypeface(appUtils.typeface);
    dayText7.setTypeface(appUtils.typeface);
    collectButton.setTypeface(appUtils.typeface);
    rewardText1.setTypeface(appUtils.typeface);
    rewardText2.setTypeface(appUtils.typeface);
    rewardText3.setTypeface(appUtils.typeface);
    rewardText4.setTypeface(appUtils.typeface);
    rewardText5.setTypeface(appUtils.typeface);
    rewardText6.setTypeface(appUtils.typeface);
    rewardText7.setTypeface(appUtils.typeface);
    titleText.setTypeface(appUtils.typeface, Typeface.BOLD);

    // Must run after all views are bound and the chip array is filled, because it casts and edits
    // their layout params.
    adjustLayout();
    // A stored collect day of 0 means nothing was collected yet, so the streak is kept as is.
    // Otherwise the streak survives only when dayOfYear is exactly one more than the stored day, or
    // when dayOfYear is 1 and the stored day is 365 or 366. Any other gap, including 0, resets the
    // count to 0 both in memory and in preferences.
    int collectDay = PreferenceManager.getDbCollectDay();
    if (collectDay != 0) {
      // Example: a stored day of 40 keeps the streak when today is 41 and resets it when today is
      // 43. A stored 365 followed by today 1 keeps it.
      if (appUtils.dayOfYear - collectDay != 1) {
        if (appUtils.dayOfYear == 1) {
          if (collectDay != 365 && collectDay != 366) {
            appUtils.bonusDay = 0;
            PreferenceManager.setDbCount(appUtils.bonusDay);
          }
        } else {
          appUtils.bonusDay = 0;
          PreferenceManager.setDbCount(appUtils.bonusDay);
        }
      }
    }
    // A stored count of 7 is clamped to 6, so the last reward repeats and bonusDay stays in step.
    // dayIndex must end up in 0..6 because it indexes rewardValues directly.
    savedDay = PreferenceManager.getDbCount();
    if (savedDay == 7) {
      savedDay = 6;
      appUtils.bonusDay = savedDay;
    }
    dayIndex = savedDay;

    // Example: a stored count of 2 gives dayIndex 2 and 500 chips, while a stored 7 has been
    // clamped to 6 and gives 2500.
    bonusChips = Long.valueOf(rewardValues[dayIndex]);
    new StringBuilder("<<<<<<<<<<<<<<< DailyReward index ").append(dayIndex);
    try {

      // count is the 1-based day number. Each branch tags card count as today and card count + 1
      // as tomorrow, and gives both the tr_bgday background. For example, dayIndex 2 gives count 3
      // and tags cards 3 and 4.
      int count = dayIndex + 1;
      // All tags start hidden, so only the one or two set by the branch below are shown.
      tagImage1.setVisibility(View.INVISIBLE);
      tagImage2.setVisibility(View.INVISIBLE);
      tagImage3.setVisibility(View.INVISIBLE);
      tagImage4.setVisibility(View.INVISIBLE);
      tagImage5.setVisibility(View.INVISIBLE);
      tagImage6.setVisibility(View.INVISIBLE);
      tagImage7.setVisibility(View.INVISIBLE);

      if (count == 1) {
        rewardFrame1.setBackgroundResource(R.drawable.tr_bgday);
        rewardFrame2.setBackgroundResource(R.drawable.tr_bgday);
        // Tag art comes as an English set and a pt_ prefixed set; isEnglish picks between them on
        // every lookup.
        if (isEnglish()) {
          tagImage1.setBackgroundResource(R.drawable.tr_tagtoday);
        } else {
          tagImage1.setBackgroundResource(R.drawable.pt_tr_tagtoday);
        }
        if (isEnglish()) {
          tagImage2.setBackgroundResource(R.drawable.tr_tagtomorrow);
        } else {
          tagImage2.setBackgroundResource(R.drawable.pt_tr_tagtomorrow);
        }
        tagImage1.setVisibility(View.VISIBLE);
        tagImage2.setVisibility(View.VISIBLE);
      } else if (count == 2) {
        rewardFrame2.setBackgroundResource(R.drawable.tr_bgday);
        rewardFrame3.setBackgroundResource(R.drawable.tr_bgday);
        if (isEnglish()) {
          tagImage2.setBackgroundResource(R.drawable.tr_tagtoday);
        } else {
          tagImage2.setBackgroundResource(R.drawable.pt_tr_tagtoday);
        }
        if (isEnglish()) {
          tagImage3.setBackgroundResource(R.drawable.tr_tagtomorrow);
        } else {
          tagImage3.setBackgroundResource(R.drawable.pt_tr_tagtomorrow);
        }
        tagImage2.setVisibility(View.VISIBLE);
        tagImage3.setVisibility(View.VISIBLE);
      } else if (count == 3) {
        rewardFrame3.setBackgroundResource(R.drawable.tr_bgday);
        rewardFrame4.setBackgroundResource(R.drawable.tr_bgday);
        if (isEnglish()) {
          tagImage3.setBackgroundResource(R.drawable.tr_tagtoday);
        } else {
          tagImage3.setBackgroundResource(R.drawable.pt_tr_tagtoday);
        }
        if (isEnglish()) {
          tagImage4.setBackgroundResource(R.drawable.tr_tagtomorrow);
        } else {
          tagImage4.setBackgroundResource(R.drawable.pt_tr_tagtomorrow);
        }
        tagImage3.setVisibility(View.VISIBLE);
        tagImage4.setVisibility(View.VISIBLE);
      } else if (count == 4) {
        rewardFrame4.setBackgroundResource(R.drawable.tr_bgday);
        rewardFrame5.setBackgroundResource(R.drawable.tr_bgday);
        if (isEnglish()) {
          tagImage4.setBackgroundResource(R.drawable.tr_tagtoday);
        } else {
          tagImage4.setBackgroundResource(R.drawable.pt_tr_tagtoday);
        }
        if (isEnglish()) {
          tagImage5.setBackgroundResource(R.drawable.tr_tagtomorrow);
        } else {
          tagImage5.setBackgroundResource(R.drawable.pt_tr_tagtomorrow);
        }
        tagImage4.setVisibility(View.VISIBLE);
        tagImage5.setVisibility(View.VISIBLE);
      } else if (count == 5) {
        rewardFrame5.setBackgroundResource(R.drawable.tr_bgday);
        rewardFrame6.setBackgroundResource(R.drawable.tr_bgday);
        if (isEnglish()) {
          tagImage5.setBackgroundResource(R.drawable.tr_tagtoday);
        } else {
          tagImage5.setBackgroundResource(R.drawable.pt_tr_tagtoday);
        }
        if (isEnglish()) {
          tagImage6.setBackgroundResource(R.drawable.tr_tagtomorrow);
        } else {
          tagImage6.setBackgroundResource(R.drawable.pt_tr_tagtomorrow);
        }
        tagImage5.setVisibility(View.VISIBLE);
        tagImage6.setVisibility(View.VISIBLE);
      } else if (count == 6) {
        rewardFrame6.setBackgroundResource(R.drawable.tr_bgday);
        rewardFrame7.setBackgroundResource(R.drawable.tr_bgday);
        if (isEnglish()) {
          tagImage6.setBackgroundResource(R.drawable.tr_tagtoday);
        } else {
          tagImage6.setBackgroundResource(R.drawable.pt_tr_tagtoday);
        }
        if (isEnglish()) {
          tagImage7.setBackgroundResource(R.drawable.tr_tagtomorrow);
        } else {
          tagImage7.setBackgroundResource(R.drawable.pt_tr_tagtomorrow);
        }
        tagImage6.setVisibility(View.VISIBLE);
        tagImage7.setVisibility(View.VISIBLE);
      } else if (count == 7) {
        rewardFrame7.setBackgroundResource(R.drawable.tr_bgday);
        if (isEnglish()) {
          tagImage7.setBackgroundResource(R.drawable.tr_tagtoday);
        } else {
          tagImage7.setBackgroundResource(R.drawable.pt_tr_tagtoday);
        }
        tagImage7.setVisibility(View.VISIBLE);
      }

      // Every label shows its own day's amount whatever the progress. Each parsed value passes
      // through formatCount before the localized chips word is appended.
      rewardText1.setText(String.valueOf(appUtils.formatCount(Long.parseLong(rewardValues[0])) + " " + getResources()
          .getString(R.string.Chips)));
      rewardText2.setText(String.valueOf(appUtils.formatCount(Long.parseLong(rewardValues[1])) + " " + getResources()
          .getString(R.string.Chips)));
      rewardText3.setText(String.valueOf(appUtils.formatCount(Long.parseLong(rewardValues[2])) + " " + getResources()
          .getString(R.string.Chips)));
      rewardText4.setText(String.valueOf(appUtils.formatCount(Long.parseLong(rewardValues[3])) + " " + getResources()
          .getString(R.string.Chips)));
      rewardText5.setText(String.valueOf(appUtils.formatCount(Long.parseLong(rewardValues[4])) + " " + getResources()
          .getString(R.string.Chips)));
      rewardText6.setText(String.valueOf(appUtils.formatCount(Long.parseLong(rewardValues[5])) + " " + getResources()
          .getString(R.string.Chips)));
      rewardText7.setText(String.valueOf(appUtils.formatCount(Long.parseLong(rewardValues[6])) + " " + getResources()
          .getString(R.string.Chips)));

      // The img tag is resolved by ResourceImageGetter, which looks up tr_icn_chip as a drawable
      // name and sizes it to the screen. This places the chip icon inline between the collect word
      // and today's amount.
      String label = getResources().getString(R.string.Collect) +
          " <img src='tr_icn_chip'/>" +
          appUtils.formatCount(bonusChips);
      collectButton.setText(Html.fromHtml(label, new ResourceImageGetter(), null));

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Reads the stored language on each call; if that read throws, it returns true so the English
   * tag images are used.
   */
  private static boolean isEnglish() {
    try {
      return PreferenceManager.getLanguage().equalsIgnoreCase("en");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  @Override
  public void finish() {
    super.finish();
  }


  /**
   * Sizes and positions every view from appUtils.screenWidth alone, treating the design as 1280
   * pixels wide, and derives each height from its width to keep aspect ratios. It changes the
   * existing layout params objects without reassigning them.
   */
  private void adjustLayout() {

    // These casts assume the title and lin_top sit in a FrameLayout and the containers below in a
    // LinearLayout; any other parent type throws ClassCastException here.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleText
        .getLayoutParams();
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.lin_top).getLayoutParams();
    layoutParams.gravity = Gravity.CENTER;

    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) findViewById(R.id.dailyrewardchain_container).getLayoutParams();
    llp.width = scale(660);
    llp = (LinearLayout.LayoutParams) findViewById(R.id.dailyrewardchain_container2).getLayoutParams();
    llp.width = scale(500);

    // 1
    int w = (appUtils.screenWidth * 170) / 1280;
    // Card height follows the 176:192 ratio of the card art; at 1920 wide, w is 255 and h is 255 *
    // 192 / 176 = 278.
    int h = ((appUtils.screenWidth * 170) / 1280) * 192 / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.rewardfrm1).getLayoutParams();
    layoutParams.width = w;
    layoutParams.height = h;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.day_text1).getLayoutParams();
    // Both offsets use the card height, so at 1920 wide the day label sits 278 * 10 / 167 = 16 px
    // down. The tag gets 278 * -15 / 167 = -24 px, because integer division truncates toward zero.
    layoutParams.topMargin = (h * 10) / 167;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tag1).getLayoutParams();
    layoutParams.bottomMargin = (h * -15) / 167;
    // The tag's own size is set on the same params object after its margin: 134/1280 of the width
    // at a 134:41 ratio, or 201 by 61 px at 1920.
    w = (appUtils.screenWidth * 134) / 1280;
    h = (w * 41) / 134;
    layoutParams.width = w;
    layoutParams.height = h;
    // h is recomputed only for the reward label offset, 264 and then 250 at 1920, giving a bottom
    // margin of 250 * -45 / 167 = -67 px.
    h = (appUtils.screenWidth * 176) / 1280;
    h = (h * 167) / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.reward1).getLayoutParams();
    layoutParams.bottomMargin = (h * -45) / 167;

    // 2
    w = (appUtils.screenWidth * 170) / 1280;
    h = ((appUtils.screenWidth * 170) / 1280) * 192 / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.rewardfrm2).getLayoutParams();
    layoutParams.width = w;
    layoutParams.height = h;
    // Cards shift in steps of 160/1280 of the width, 240 px at 1920. Cards 2 to 4 take steps 1 to
    // 3, cards 1 and 5 keep their layout margin, and cards 6 and 7 repeat steps 1 and 2.
    layoutParams.leftMargin = (scale(800) * 160) / 800;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.day_text2).getLayoutParams();
    layoutParams.topMargin = (h * 10) / 167;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tag2).getLayoutParams();
    layoutParams.bottomMargin = (h * -15) / 167;
    w = (appUtils.screenWidth * 134) / 1280;
    h = (w * 41) / 134;
    layoutParams.width = w;
    layoutParams.height = h;
    h = (appUtils.screenWidth * 176) / 1280;
    h = (h * 167) / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.reward2).getLayoutParams();
    layoutParams.bottomMargin = (h * -45) / 167;

    // 3
    w = (appUtils.screenWidth * 170) / 1280;
    h = ((appUtils.screenWidth * 170) / 1280) * 192 / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.rewardfrm3).getLayoutParams();
    layoutParams.width = w;
    layoutParams.height = h;
    layoutParams.leftMargin = (scale(800) * 320) / 800;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.day_text3).getLayoutParams();
    layoutParams.topMargin = (h * 10) / 167;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tag3).getLayoutParams();
    layoutParams.bottomMargin = (h * -15) / 167;
    w = (appUtils.screenWidth * 134) / 1280;
    h = (w * 41) / 134;
    layoutParams.width = w;
    layoutParams.height = h;
    h = (appUtils.screenWidth * 176) / 1280;
    h = (h * 167) / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.reward3).getLayoutParams();
    layoutParams.bottomMargin = (h * -45) / 167;

    // 4
    w = (appUtils.screenWidth * 170) / 1280;
    h = ((appUtils.screenWidth * 170) / 1280) * 192 / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.rewardfrm4).getLayoutParams();
    layoutParams.width = w;
    layoutParams.height = h;
    layoutParams.leftMargin = (scale(800) * 480) / 800;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.day_text4).getLayoutParams();
    layoutParams.topMargin = (h * 10) / 167;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tag4).getLayoutParams();
    layoutParams.bottomMargin = (h * -15) / 167;
    w = (appUtils.screenWidth * 134) / 1280;
    h = (w * 41) / 134;
    layoutParams.width = w;
    layoutParams.height = h;
    h = (appUtils.screenWidth * 176) / 1280;
    h = (h * 167) / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.reward4).getLayoutParams();
    layoutParams.bottomMargin = (h * -45) / 167;

    // 5
    w = (appUtils.screenWidth * 170) / 1280;
    h = ((appUtils.screenWidth * 170) / 1280) * 192 / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.rewardfrm5).getLayoutParams();
    layoutParams.width = w;
    layoutParams.height = h;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.day_text5).getLayoutParams();
    layoutParams.topMargin = (h * 10) / 167;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tag5).getLayoutParams();
    layoutParams.bottomMargin = (h * -15) / 167;
    w = (appUtils.screenWidth * 134) / 1280;
    h = (w * 41) / 134;
    layoutParams.width = w;
    layoutParams.height = h;
    h = (appUtils.screenWidth * 176) / 1280;
    h = (h * 167) / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.reward5).getLayoutParams();
    layoutParams.bottomMargin = (h * -45) / 167;

    // 6
    w = (appUtils.screenWidth * 170) / 1280;
    h = ((appUtils.screenWidth * 170) / 1280) * 192 / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.rewardfrm6).getLayoutParams();
    layoutParams.width = w;
    layoutParams.height = h;
    layoutParams.leftMargin = (scale(800) * 160) / 800;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.day_text6).getLayoutParams();
    layoutParams.topMargin = (h * 10) / 167;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tag6).getLayoutParams();
    layoutParams.bottomMargin = (h * -15) / 167;
    w = (appUtils.screenWidth * 134) / 1280;
    h = (w * 41) / 134;
    layoutParams.width = w;
    layoutParams.height = h;
    h = (appUtils.screenWidth * 176) / 1280;
    h = (h * 167) / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.reward6).getLayoutParams();
    layoutParams.bottomMargin = (h * -45) / 167;

    // 7
    w = (appUtils.screenWidth * 170) / 1280;
    h = ((appUtils.screenWidth * 170) / 1280) * 192 / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.rewardfrm7).getLayoutParams();
    layoutParams.width = w;
    layoutParams.height = h;
    layoutParams.leftMargin = (scale(800) * 320) / 800;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.day_text7).getLayoutParams();
    layoutParams.topMargin = (h * 10) / 167;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tag7).getLayoutParams();
    layoutParams.bottomMargin = (h * -15) / 167;
    w = (appUtils.screenWidth * 134) / 1280;
    h = (w * 41) / 134;
    layoutParams.width = w;
    layoutParams.height = h;
    h = (appUtils.screenWidth * 176) / 1280;
    h = (h * 167) / 176;
    layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.reward7).getLayoutParams();
    layoutParams.bottomMargin = (h * -45) / 167;

    // The middle strip is 800/1280 of the width at an 800:36 ratio, or 1200 by 54 px at 1920.
    w = (appUtils.screenWidth * 800) / 1280;
    h = (w * 36) / 800;

    LinearLayout.LayoutParams linearlaylayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.lin_middle).getLayoutParams();
    linearlaylayoutParams.width = w;
    linearlaylayoutParams.height = h;
    // The three steps reduce to about screenWidth * 60 / 1280; at 1920 they give 1341, then 1038,
    // then 90 px, with every division truncating.
    linearlaylayoutParams.topMargin = (appUtils.screenWidth * 894) / 1280;
    linearlaylayoutParams.topMargin = (linearlaylayoutParams.topMargin * 692) / 894;
    linearlaylayoutParams.topMargin = (linearlaylayoutParams.topMargin * 60) / 692;

    // Collect button: 207/1280 of the width at a 207:61 ratio, or 310 by 91 px at 1920, with the
    // same top margin as the middle strip.
    w = (appUtils.screenWidth * 207) / 1280;
    h = (w * 61) / 207;
    linearlaylayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.collect_btn).getLayoutParams();
    linearlaylayoutParams.width = w;
    linearlaylayoutParams.height = h;
    linearlaylayoutParams.topMargin = (appUtils.screenWidth * 894) / 1280;
    linearlaylayoutParams.topMargin = (linearlaylayoutParams.topMargin * 692) / 894;
    linearlaylayoutParams.topMargin = (linearlaylayoutParams.topMargin * 60) / 692;

    // Only the day 7 reward label gets a fixed width, 134/1280 of the screen.
    w = (appUtils.screenWidth * 134) / 1280;
    layoutParams = (FrameLayout.LayoutParams) rewardText7.getLayoutParams();
    layoutParams.width = w;

    // for chip images
    w = (appUtils.screenWidth * 86) / 1280;
    // Chip images keep an 86:51 ratio, or 129 by 76 px at 1920.
    h = (w * 51) / 86;
    for (int i = 0; i < chipImages.length; i++) {
      layoutParams = (FrameLayout.LayoutParams) chipImages[i].getLayoutParams();
      layoutParams.width = w;
      layoutParams.height = h;
      // The seventh chip gets a left margin and the others get a right margin, each scale(176) *
      // 10 / 176, which is 15 px at 1920.
      if (i == 6) {
        layoutParams.leftMargin = (scale(176) * 10) / 176;
      } else {
        layoutParams.rightMargin = (scale(176) * 10) / 176;
      }
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // A non-positive screen size starts Splash with FLAG_ACTIVITY_CLEAR_TOP, which removes
    // activities above an existing Splash in the task. This activity does not call finish here.
    if (appUtils.screenHeight <= 0 || appUtils.screenWidth <= 0) {
      Intent i = new Intent(this, Splash.class);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(i);
    }
    // The stored language is applied again on every resume, not only at creation.
    LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
  }

  /**
   * Maps a length from the 1280-pixel design width to screen pixels with truncation; for example
   * scale(22) is 33 at 1920, and any input gives 0 when screenWidth is 0.
   */
  private int scale(int x) {
    return ((appUtils.screenWidth * x) / 1280);
  }

  /**
   * Back presses are swallowed, so this class closes itself only through the collect button.
   */
  @Override
  public void onBackPressed() {
  }

  @Override
  public void onClick(View v) {
    // Clicks within 1000 ms of the last accepted one are dropped before any sound or state change.
    // elapsedRealtime counts from boot, so changing the wall clock does not affect this check.
    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
    lastClickTime = SystemClock.elapsedRealtime();
    // The selection sound plays for every accepted click, even one on a view other than the
    // collect button.
    soundManager.playSelection();
    if (v.getId() == R.id.collect_btn) {
      collectButton.startAnimation(clickAnimation);
      // logDailyBonus receives the day index before it is advanced.
      AppUtils.logDailyBonus(appUtils.bonusDay);
      // The streak advances by one and wraps after the seventh day: 6 becomes 7 and then 0, so the
      // next cycle starts at 100 chips.
      appUtils.bonusDay++;
      if (appUtils.bonusDay > 6) {
        appUtils.bonusDay = 0;
      }
      PreferenceManager.setDbCount(appUtils.bonusDay);
      PreferenceManager.setCollectDbDate(PreferenceManager.getDate());
      // Adds today's amount to the stored balance; bonusChips was fixed in onCreate and does not
      // change afterwards.
      PreferenceManager.setChips(PreferenceManager.getChips() + bonusChips);
      PreferenceManager.setDbCount(appUtils.bonusDay);
      // The dayOfYear stored here is what the next onCreate compares against to decide whether the
      // streak continues.
      PreferenceManager.setDbCollectDay(appUtils.dayOfYear);
      PreferenceManager.setDbCollected(true);
      // DbDate takes the day of year from Calendar at the moment of the tap, while DbCollectDay
      // above takes appUtils.dayOfYear.
      PreferenceManager.setDbDate(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
      PreferenceManager.clearPendingChips(0);
      // The Dashboard is told through its static handler only when one is set. The message has
      // what 6001 and, as obj, a JSON string such as {"win":500}.
      if (Dashboard.handler != null) {
        try {
          JSONObject obj = new JSONObject();
          obj.put("win", bonusChips);
          Message msg = new Message();
          msg.obj = obj.toString();
          msg.what = 6001;
          Dashboard.handler.sendMessage(msg);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // The screen closes whether or not a Dashboard handler was present.
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Turns img sources in the collect label into drawables; as an inner class it reaches the
   * activity's resources and appUtils.
   */
  final class ResourceImageGetter implements Html.ImageGetter {
    private Dailybonus activity;

    private ResourceImageGetter() {
      super();
      activity = Dailybonus.this;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final Drawable getDrawable(String s) {
      // The src is taken as a drawable name, first in the app's package and then in the
      // framework's android package. getIdentifier returns 0 when the name is not found, and in
      // that case null is returned.
      int i = activity.getResources().getIdentifier(s, "drawable", activity.getPackageName());
      if (i == 0) {
        i = activity.getResources().getIdentifier(s, "drawable", "android");
      }
      if (i == 0) {
        return null;
      } else {
        Drawable d = activity.getResources().getDrawable(i);
        // Drawables handed to Html need explicit bounds; this gives a square of 25/1280 of the
        // screen width, or 37 px at 1920.
        d.setBounds(0, 0, (activity.appUtils.screenWidth * 25) / 1280, (activity.appUtils.screenWidth * 25) / 1280);
        return d;
      }
    }

  }
}
