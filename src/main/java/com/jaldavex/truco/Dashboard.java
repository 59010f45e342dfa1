/*
 * Runs the game's main menu screen. onCreate applies the stored language, starts loading an
 * interstitial ad, and sizes every view from a 1280x720 reference to the real screen. It also
 * shows a one-time tutorial prompt, starts billing, schedules two daily reminder alarms and
 * decides whether to open the daily bonus screen. Taps go through onClick, which ignores repeats
 * within a second and checks the chip balance against the selected table stake before starting a
 * game or opening another screen. Every dialog is built from the same alert layout with the same
 * proportion arithmetic and the same show sequence. onResume refreshes the language-dependent
 * text, the profile and the stake labels, while the static handler and interstitialAd let other
 * screens ask this menu to refresh or show an ad.
 */
package com.jaldavex.truco;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jaldavex.billing.util.BillingHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import utils.AppUtils;
import utils.CountAnimationTextView;
import utils.LocaleContextWrapper;
import utils.LocaleHelper;
import utils.NotifyUser;
import utils.PreferenceManager;

public class Dashboard extends BaseActivity implements View.OnClickListener {
    public static final String TAG = InterstitialAdListener.class.getSimpleName();
    /**
     * Static so that refresh() can reach it from other screens without a Dashboard reference. It
     * is replaced by each createHandler call, so it always wraps a MessageHandler bound to the
     * most recent Dashboard that created it, and it stays null until the first call.
     */
    public static Handler handler;
    /**
     * Each dialog is kept in a field so that opening it again can dismiss the earlier instance
     * first, and so that onDestroy can dismiss any one still showing before the window goes away.
     */
    Dialog exitDialog, outOfChipsDialog, tutorialDialog, languageDialog, rateDialog, messageDialog;
    SoundManager soundManager;
    /**
     * Shared singleton that carries the screen size, the typeface, the stake thresholds, the date
     * parts and the player count between this menu and the screens it starts.
     */
    AppUtils appUtils = AppUtils.getInstance();
    private ImageView singlePlayerButton, multiPlayerButton, playOnTableButton, privateTableButton, freeChipsButton,
            moreGameButton, removeAdsButton, shareButton, rateUsButton, helpButton, settingButton;
    ImageView languageButton;
    private LinearLayout profileContainer;
    private FrameLayout profileBackground, mainLayout;
    private CircleImageView profileImage;
    private TextView nameText, versionText;
    private DisplayImageOptions imageOptions, secondaryImageOptions;
    private HorizontalScrollView horizontalScroll;
    private Animation heartbeatAnim, buttonClickAnim;
    private boolean resumed = true;
    /**
     * Each entry maps the appUtils date, month, year and day keys to numeric strings.
     * isDailyBonusDue parses them with Integer.valueOf, so a missing key or a non-numeric value
     * throws NumberFormatException there. While the list is empty, only the install-date checks
     * decide the result.
     */
    private ArrayList<HashMap<String, String>> bonusDays = new ArrayList<>();
    private AlarmManager alarmManager;
    /**
     * Static so showInterstitialAd can be called without an instance. Each onCreate replaces it
     * with a fresh ad object and starts a new load.
     */
    public static InterstitialAd interstitialAd;
    private TextView alertTitleText, alertMessageText;
    TextView bootAmount2Text, bootAmount4Text, bootAmount6Text;
    CountAnimationTextView chipsCounter;
    /**
     * Holds the same number that the remove-ads purchase passes literally to launchPurchase. The
     * purchase result comes back through onActivityResult.
     */
    private int requestCode = 10001;
    /**
     * The single product id, which is also passed literally to launchPurchase.
     */
    String[] productIds = {"trucoofflineremoveads"};
    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds. Taps that
     * onClick ignores do not update it.
     */
    private long lastClickTime = 0L;

    BillingHelper billingHelper;

    /**
     * Created together with the activity and given this instance, so it can act on the menu once
     * billing reports the inventory.
     */
    BillingHelper.QueryInventoryListener inventoryListener = new DashboardInventoryListener(
            this);
    /**
     * Passed to launchPurchase when the remove-ads button is tapped, so it receives the outcome of
     * that purchase.
     */
    private BillingHelper.PurchaseCallback purchaseCallback = new DashboardPurchaseListener(
            this);

    /**
     * Order matters here: the locale is set before setContentView so the inflated strings use the
     * stored language, views must be bound before any sizing or listeners, and the bonus check
     * must read the stored date before the alarm block overwrites it.
     */
    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Applies the stored language to this activity's resources. attachBaseContext has already
        // wrapped the base context with the same language.
        LocaleHelper.setLocale(Dashboard.this, PreferenceManager.getLanguage());
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        appUtils.debug = true;

        // Starts loading the ad as soon as the menu is created, so showInterstitialAd can find a
        // loaded ad later. Loading results go to InterstitialListener.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        InterstitialAdListener interstitialAdListener = new InterstitialListener();
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();

        // findViewById calls only work after this inflation, so every view lookup below depends on
        // it.
        setContentView(R.layout.dashboard);

        // Marks the app as in the foreground. onDestroy clears the flag again.
        PreferenceManager.setInForeground(true);

        soundManager = SoundManager.getInstance();
        // The font is kept on the shared appUtils object, so every label and dialog in this class,
        // and any screen reading appUtils.typeface, uses the same Typeface instance.
        appUtils.typeface = Typeface
                .createFromAsset(getAssets(), "fonts/Folks-Bold.ttf");

        // All setup, including views, listeners, billing, the daily bonus and alarms, runs only
        // while appUtils.enabled is false. Otherwise the activity finishes at once and its views
        // stay unbound. onResume still runs afterwards and uses those views.
        if (!appUtils.enabled) {
            // One click animation is shared by every menu button and started on whichever view was
            // tapped.
            buttonClickAnim = AnimationUtils.loadAnimation(Dashboard.this,
                    R.anim.button_click);

            // Fades images in over 1000 ms, falls back to photo_profile for an empty or failed
            // source, and caches images in memory.
            imageOptions = new DisplayImageOptions.Builder()
                    .displayer(new FadeInBitmapDisplayer(1000)).showImageForEmptyUri(R.drawable.photo_profile)
                    .showImageOnFail(R.drawable.photo_profile).cacheInMemory(true).build();

            appUtils.typeface = Typeface.createFromAsset(getAssets(),
                    "fonts/Folks-Bold.ttf");

            horizontalScroll = findViewById(R.id.horizontalScrollView1);

            heartbeatAnim = AnimationUtils.loadAnimation(Dashboard.this,
                    R.anim.hearbeat_btn);

            bootAmount2Text = findViewById(R.id.points2);
            bootAmount4Text = findViewById(R.id.points4);
            bootAmount6Text = findViewById(R.id.points6);
            nameText = findViewById(R.id.da_name);
            // A TextView only scrolls marquee text while it is selected, so this lets a long name
            // scroll inside its fixed width.
            nameText.setSelected(true);
            singlePlayerButton = findViewById(R.id.single_player);
            playOnTableButton = findViewById(R.id.play_on_table);
            privateTableButton = findViewById(R.id.private_table);
            multiPlayerButton = findViewById(R.id.multi_player);
            freeChipsButton = findViewById(R.id.btn_frecehip);
            languageButton = findViewById(R.id.btn_language);
            mainLayout = findViewById(R.id.main_layout);
            profileImage = findViewById(R.id.pic_D);
            profileBackground = findViewById(R.id.profile_bg);
            chipsCounter = findViewById(R.id.chips_text);
            versionText = findViewById(R.id.version);
            settingButton = findViewById(R.id.setting_btn);
            moreGameButton = findViewById(R.id.more_game);
            rateUsButton = findViewById(R.id.btn_rateus);
            removeAdsButton = findViewById(R.id.btn_removeads);
            shareButton = findViewById(R.id.btn_share);
            helpButton = findViewById(R.id.btn_help);

            profileContainer = findViewById(R.id.profile_container);
            // Sizes are in raw pixels, scaled from a 1280-wide design: on a 1920-wide screen
            // scaleWidth(25) is 1920*25/1280 = 37.5, truncated to 37. onResume sets these three
            // again to 23 or 25 depending on the language.
            bootAmount2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(25));
            bootAmount4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(25));
            bootAmount6Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(25));
            // Both sizes are set again further down (the name from screenHeight*20/720 and the
            // chips with scaleWidth(26)), so the later values are the ones shown.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(34));
            chipsCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(34));

            bootAmount2Text.setTypeface(appUtils.typeface);
            bootAmount4Text.setTypeface(appUtils.typeface);
            bootAmount6Text.setTypeface(appUtils.typeface);
            nameText.setTypeface(appUtils.typeface);
            chipsCounter.setTypeface(appUtils.typeface);

            versionText.setText(AppUtils.version);

            // Called after every layout pass of the view tree. That is the point where the chips
            // label has a real on-screen position.
            chipsCounter.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ChipsLocationListener(this));

            // Every menu view uses this activity as its listener, and onClick tells them apart by
            // view id. A view left out here never reaches onClick.
            multiPlayerButton.setOnClickListener(this);
            profileContainer.setOnClickListener(this);

            settingButton.setOnClickListener(this);
            moreGameButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            removeAdsButton.setOnClickListener(this);
            rateUsButton.setOnClickListener(this);
            helpButton.setOnClickListener(this);

            chipsCounter.setOnClickListener(this);
            bootAmount2Text.setOnClickListener(this);
            bootAmount4Text.setOnClickListener(this);
            bootAmount6Text.setOnClickListener(this);
            freeChipsButton.setOnClickListener(this);
            privateTableButton.setOnClickListener(this);
            playOnTableButton.setOnClickListener(this);
            languageButton.setOnClickListener(this);

            // The flag is set before the dialog is built, so the tutorial prompt appears only on
            // the first launch in which it is reached, even if the user leaves without answering.
            if (!PreferenceManager.isFirstTimeLoginOffline()) {
                PreferenceManager.setFirstTimeLoginOffline(true);
                if (tutorialDialog != null && tutorialDialog.isShowing()) {
                    tutorialDialog.dismiss();
                    tutorialDialog = null;
                }
                // Theme_Transparent with the shared alert layout is the same base used by every
                // dialog in this class. Only the texts, sizes and listeners differ.
                tutorialDialog = new Dialog(Dashboard.this,
                        R.style.Theme_Transparent);
                tutorialDialog.setContentView(R.layout.alert);
                // Not cancelable, so the back key and outside taps do nothing and the dialog can
                // only close through its buttons.
                tutorialDialog.setCancelable(false);

                if (tutorialDialog.getWindow() != null) {
                    tutorialDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
                }
                TextView dialogTitle = tutorialDialog
                        .findViewById(R.id.dialog_title);
                dialogTitle.setTypeface(appUtils.typeface);
                TextView messageText = tutorialDialog
                        .findViewById(R.id.dialog_message);
                messageText.setTypeface(appUtils.typeface);
                TextView btn1 = tutorialDialog
                        .findViewById(R.id.dialog_btn1);
                TextView btn2 = tutorialDialog
                        .findViewById(R.id.dialog_btn2);
                btn1.setTypeface(appUtils.typeface);
                btn2.setTypeface(appUtils.typeface);
                dialogTitle.setText(String.valueOf("Tutorial"));
                btn1.setText(String.valueOf("Yes, Sure!"));
                btn2.setText(String.valueOf("No, I Am Expert!"));
                messageText.setText(String.valueOf("Would you like to check How to Play?"));

                // Setting Alert title size
                dialogTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, appUtils.screenWidth * 36
                                / 1280);

                // Setting alert text size
                messageText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, appUtils.screenWidth * 30
                                / 1280);

                // Setting btn 1 message size
                btn1.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, appUtils.screenWidth * 24
                                / 1280);
                // All dialog text sizes scale with screen width only: 24/1280 of a 1920-wide
                // screen is 36 px.
                btn2.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, appUtils.screenWidth * 24
                                / 1280);

                // Setting alert size
                int alertWidth = appUtils.screenWidth * 594 / 1280;
                // Keeps the 594:298 shape of the alert box. At 1920 px the width is 1920*594/1280
                // = 891 and the height 891*298/594 = 447.
                int alertHeight = (alertWidth * 298) / 594;
                FrameLayout.LayoutParams alertParam = (LayoutParams) tutorialDialog
                        .findViewById(R.id.dialog_frame1).getLayoutParams();
                alertParam.height = alertHeight;
                alertParam.width = alertWidth;

                // Setting margin between alert text and button 1 and button2
                LayoutParams txtParam = (LayoutParams) tutorialDialog
                        .findViewById(R.id.frm_txt).getLayoutParams();
                // Twenty 298ths of the box height: 447*20/298 gives 30 px at 1920 wide.
                txtParam.bottomMargin = (alertHeight * 20) / 298;

                // Setting line demesion
                int lineWidth = appUtils.screenWidth * 348 / 1280;
                // Keeps the divider line at 348:51. At 1920 wide that is 522 by 76 px (76.5
                // truncated), with a top margin of 76*5/51 = 7.
                int lineHeight = (lineWidth * 51) / 348;
                FrameLayout.LayoutParams param = (LayoutParams) tutorialDialog
                        .findViewById(R.id.dialog_line).getLayoutParams();
                param.height = lineHeight;
                param.width = lineWidth;
                param.topMargin = (lineHeight * 5) / 51;

                // Setting Alert text margins
                int lrMargin = ((appUtils.screenWidth * 594 / 1280) * 298) / 594;

                // lrMargin repeats the alert height formula, so both side margins become 20/298 of
                // that height: 30 px at 1920 wide.
                LayoutParams messageTextParam = (LayoutParams) messageText
                        .getLayoutParams();
                messageTextParam.leftMargin = ((lrMargin * 20) / 298); // 20
                messageTextParam.rightMargin = ((lrMargin * 20) / 298); // 20

                LayoutParams btnLayoutParam = (LayoutParams) tutorialDialog
                        .findViewById(R.id.dialog_linear).getLayoutParams();
                btnLayoutParam.bottomMargin = ((lrMargin * 20) / 298); // 20

                // Setting btn size
                int btnWidth = appUtils.screenWidth * 171 / 1280;
                // 171:65 button shape. At 1920 wide the button is 256 by 97 px, both values
                // truncated.
                int btnHeight = (btnWidth * 65) / 171;

                LinearLayout.LayoutParams btn1Param = (LinearLayout.LayoutParams) btn1
                        .getLayoutParams();
                btn1Param.width = btnWidth;
                btn1Param.height = btnHeight;

                // The second button uses a wider 215 base but ends up the same height: 322 by 97
                // px at 1920 wide.
                btnWidth = appUtils.screenWidth * 215 / 1280;
                btnHeight = (btnWidth * 65) / 215;
                LinearLayout.LayoutParams btn2Param = (LinearLayout.LayoutParams) btn2
                        .getLayoutParams();
                btn2Param.width = btnWidth;
                btn2Param.height = btnHeight;

                btn2Param.leftMargin = appUtils.scaleByWidth(15);
                // Yes opens the help screen and No closes the prompt, each through its own
                // listener that holds this activity.
                btn1.setOnClickListener(new OpenHelpClickListener(this));
                btn2.setOnClickListener(new CloseTutorialClickListener(this));
                // Skips showing a window over an activity that is already finishing, because the
                // dialog window would have nothing valid to attach to.
                if (!isFinishing()) {
                    // The dialog is shown while it cannot take focus, so its window does not
                    // change the system bar state on appearing.
                    tutorialDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    tutorialDialog.show();
                    // Copies the activity's system UI visibility onto the dialog, so the dialog
                    // shows the same hidden or visible bars as the menu behind it.
                    tutorialDialog
                            .getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(
                                    getWindow().getDecorView()
                                            .getSystemUiVisibility());
                    // Focus is allowed again only after show and the visibility copy, so the
                    // dialog buttons can then receive input normally.
                    tutorialDialog
                            .getWindow()
                            .clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }

            singlePlayerButton.setOnClickListener(this);

            helpButton.setOnClickListener(this);

            // The handler has to exist before anything calls refresh(). onResume creates it again
            // if it is null.
            createHandler();

            // The setup result is reported to DashboardSetupListener. onDestroy disposes this
            // helper and sets the field to null.
            billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            billingHelper.setDebug(true);
            billingHelper
                    .startSetup(new DashboardSetupListener(this));

            // First fill of name, chips and picture. onResume calls it again on every return to
            // this screen.
            updateProfile();
            versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    appUtils.screenWidth * 24 / 1280);
            versionText.setTypeface(appUtils.typeface);

            // These LayoutParams are changed in place before the first layout pass, so the values
            // take effect when the views are first measured without a separate requestLayout.
            RelativeLayout.LayoutParams buttonRowParams = (RelativeLayout.LayoutParams) findViewById(
                    R.id.lyout_Pro_Con).getLayoutParams();
            // screenHeight << 1 doubles the height before scaling: on a 1080-high screen this is
            // 2160/720 = 3 px.
            buttonRowParams.topMargin = (appUtils.screenHeight << 1) / 720;

            FrameLayout.LayoutParams profileParams = (FrameLayout.LayoutParams) findViewById(
                    R.id.profile_container).getLayoutParams();
            // The profile block sits at the bottom-left. At 1920x1080 it measures 1920*320/1280 =
            // 480 by 1080*160/720 = 240 px.
            profileParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            profileParams.width = ((appUtils.screenWidth * 320) / 1280);
            profileParams.height = ((appUtils.screenHeight * 160) / 720);

            LinearLayout.LayoutParams lpl = (LinearLayout.LayoutParams) findViewById(
                    R.id.profile_bg).getLayoutParams();
            // The square border is 150/1280 of the width with a 10/1280 margin: at 1920 px that is
            // 225 px with 15 px margins.
            int borderWidth = ((appUtils.screenWidth * 150) / 1280);
            int margin = ((appUtils.screenWidth * 10) / 1280);
            lpl.rightMargin = margin;
            lpl.bottomMargin = margin;
            lpl.topMargin = margin;
            lpl.width = borderWidth;
            lpl.height = borderWidth;

            // The picture is 140/1280 of the width (210 px at 1920), smaller than the 225 px
            // border around it.
            int picWidth = ((appUtils.screenWidth * 140) / 1280);
            FrameLayout.LayoutParams picParams = (FrameLayout.LayoutParams) findViewById(
                    R.id.pic_D).getLayoutParams();
            picParams.width = picParams.height = picWidth;

            // A 1/720 step truncates heavily: 1080*1/720 = 1.5 becomes 1 px.
            picParams.bottomMargin = scaleHeight(1);

            // Replaces the earlier width-based name size with a height-based one: 1080*20/720 = 30
            // px. Dropping the font padding keeps the short line inside its fixed box.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (appUtils.screenHeight * 20 / 720));
            nameText.setIncludeFontPadding(false);
            FrameLayout.LayoutParams nameParams = (FrameLayout.LayoutParams) nameText
                    .getLayoutParams();
            // The name box is 110/1280 of the width (165 px at 1920), which is narrow enough that
            // long names need the marquee set up above.
            int nameTextWidth = ((appUtils.screenWidth * 110) / 1280);
            int nameTextBottomMargin = ((appUtils.screenHeight * 5) / 720);
            nameParams.bottomMargin = nameTextBottomMargin;
            nameParams.width = nameTextWidth;
            chipsCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (scaleWidth(26)));
            // Top padding of 28/720 of the height (42 px at 1080) pushes the centered chip count
            // down inside its frame.
            chipsCounter.setPadding(0, scaleHeight(28), 0, 0);
            FrameLayout.LayoutParams chipsParams = (FrameLayout.LayoutParams) chipsCounter
                    .getLayoutParams();
            chipsParams.width = LayoutParams.WRAP_CONTENT;
            chipsParams.gravity = Gravity.CENTER;
            chipsParams.height = LayoutParams.WRAP_CONTENT;

            RelativeLayout.LayoutParams helpParams = (RelativeLayout.LayoutParams) findViewById(
                    R.id.btn_help).getLayoutParams();
            // (appUtils.screenHeight << 3) elsewhere means 8*height/720; here the help button uses
            // 6/720, which is 9 px at 1080.
            helpParams.topMargin = ((appUtils.screenHeight * 6) / 720);
            helpParams.leftMargin = ((appUtils.screenWidth * 110) / 1280);
            helpParams.width = LayoutParams.WRAP_CONTENT;
            helpParams.height = LayoutParams.WRAP_CONTENT;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(
                    R.id.btn_language).getLayoutParams();
            // The language, share and remove-ads buttons are squares of 116/1280 of the width (174
            // px at 1920), with a top margin of 8*1080/720 = 12 px.
            int size = (appUtils.screenWidth * 116 / 1280);
            layoutParams.topMargin = ((appUtils.screenHeight << 3) / 720);
            layoutParams.rightMargin = (appUtils.screenWidth * 10 / 1280);
            layoutParams.width = size;
            layoutParams.height = layoutParams.width;

            layoutParams = (LinearLayout.LayoutParams) findViewById(
                    R.id.btn_share).getLayoutParams();
            size = (appUtils.screenWidth * 116 / 1280);
            layoutParams.topMargin = ((appUtils.screenHeight << 3) / 720);
            layoutParams.rightMargin = (appUtils.screenWidth * 10 / 1280);
            layoutParams.width = size;
            layoutParams.height = layoutParams.width;

            layoutParams = (LinearLayout.LayoutParams) findViewById(
                    R.id.btn_removeads).getLayoutParams();
            size = (appUtils.screenWidth * 116 / 1280);
            layoutParams.topMargin = ((appUtils.screenHeight << 3) / 720);
            layoutParams.rightMargin = (appUtils.screenWidth * 10 / 1280);
            layoutParams.width = size;
            layoutParams.height = layoutParams.width;

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) findViewById(
                    R.id.btn_rateus).getLayoutParams();
            // Rate-us keeps its own drawable size (WRAP_CONTENT) and only gets margins: 12 px top
            // and 15 px left at 1920x1080.
            relativeLayoutParams.topMargin = ((appUtils.screenHeight << 3) / 720);
            relativeLayoutParams.leftMargin = ((appUtils.screenWidth * 10) / 1280);
            relativeLayoutParams.width = LayoutParams.WRAP_CONTENT;
            relativeLayoutParams.height = LayoutParams.WRAP_CONTENT;

            relativeLayoutParams = (RelativeLayout.LayoutParams) findViewById(
                    R.id.setting_btn).getLayoutParams();
            relativeLayoutParams.topMargin = ((appUtils.screenHeight << 3) / 720);
            // The settings right margin is scaled by height, not width: 1080*10/720 = 15 px.
            relativeLayoutParams.rightMargin = ((appUtils.screenHeight * 10) / 720);
            relativeLayoutParams.width = LayoutParams.WRAP_CONTENT;
            relativeLayoutParams.height = LayoutParams.WRAP_CONTENT;

            relativeLayoutParams = (RelativeLayout.LayoutParams) findViewById(
                    R.id.more_game).getLayoutParams();
            relativeLayoutParams.topMargin = ((appUtils.screenHeight << 3) / 720);
            // More-games sits 110/720 of the height from the right (165 px at 1080), which leaves
            // room for the settings button to its right.
            relativeLayoutParams.rightMargin = ((appUtils.screenHeight * 110) / 720);
            relativeLayoutParams.width = LayoutParams.WRAP_CONTENT;
            relativeLayoutParams.height = LayoutParams.WRAP_CONTENT;

            layoutParams = (LinearLayout.LayoutParams) findViewById(
                    R.id.single_player).getLayoutParams();
            // One size, 300/1280 of the width (450 px at 1920), is reused for the single-player,
            // six-player table, private table and four-player buttons so they stay equal.
            size = ((appUtils.screenWidth * 300) / 1280);
            layoutParams.width = size;
            layoutParams.height = layoutParams.width;

            lpl = (LinearLayout.LayoutParams) findViewById(
                    R.id.lin_fourplayer).getLayoutParams();
            // A 20/1280 gap (30 px at 1920) separates the player groups.
            lpl.leftMargin = scaleWidth(20);

            lpl = (LinearLayout.LayoutParams) findViewById(
                    R.id.lin_sixplayer).getLayoutParams();
            lpl.leftMargin = scaleWidth(20);

            layoutParams = (LinearLayout.LayoutParams) findViewById(
                    R.id.play_on_table).getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;

            layoutParams = (LinearLayout.LayoutParams) findViewById(
                    R.id.private_table).getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            layoutParams.leftMargin = scaleWidth(20);

            layoutParams = (LinearLayout.LayoutParams) findViewById(
                    R.id.multi_player).getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = layoutParams.width;

            lpl = (LinearLayout.LayoutParams) findViewById(
                    R.id.points2).getLayoutParams();
            // The stake labels keep a 279:101 shape: 418 by 151 px at 1920 wide (418.5 and 151.3
            // truncated).
            lpl.width = (appUtils.screenWidth * 279 / 1280);
            lpl.height = ((lpl.width * 101) / 279);

            // Left and top padding are 20 parts of the label's own width and height, 29 px each at
            // 1920 wide, so the text clears the label's background edge.
            bootAmount2Text.setPadding(((lpl.width * 20) / 279),
                    ((lpl.height * 20) / 101), 0, 0);

            lpl = (LinearLayout.LayoutParams) findViewById(
                    R.id.points4).getLayoutParams();
            lpl.width = (appUtils.screenWidth * 279 / 1280);
            lpl.height = ((lpl.width * 101) / 279);

            bootAmount4Text.setPadding(((lpl.width * 20) / 279),
                    ((lpl.height * 20) / 101), 0, 0);
            lpl = (LinearLayout.LayoutParams) findViewById(
                    R.id.points6).getLayoutParams();
            lpl.width = (appUtils.screenWidth * 279 / 1280);
            lpl.height = ((lpl.width * 101) / 279);
            bootAmount6Text.setPadding(((lpl.width * 20) / 279),
                    ((lpl.height * 20) / 101), 0, 0);

            FrameLayout.LayoutParams versionParams = (FrameLayout.LayoutParams) versionText
                    .getLayoutParams();
            versionParams.rightMargin = scaleWidth(10);

            FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) findViewById(R.id.lin_bottom)
                    .getLayoutParams();
            bottomParams.rightMargin = scaleWidth(20);

            layoutParams = (LinearLayout.LayoutParams) findViewById(
                    R.id.btn_frecehip).getLayoutParams();
            size = (appUtils.screenWidth * 116 / 1280);
            layoutParams.width = size;
            // Multiplying and dividing by 116 leaves size unchanged, so the free-chips button is
            // square.
            layoutParams.height = (size * 116) / 116;
            layoutParams.topMargin = ((appUtils.screenHeight << 3) / 720);
            // Like settings, this right margin comes from the height: 15 px on a 1080-high screen.
            layoutParams.rightMargin = ((appUtils.screenHeight * 10) / 720);

            // date and year are kept as locals for the first-run install record below.
            Calendar today = Calendar.getInstance();
            int date = today.get(Calendar.DAY_OF_MONTH);
            int year = today.get(Calendar.YEAR);

            // appUtils keeps today's date parts in these fields. dayOfMonth is the day of the month,
            // month is the month counted from 1 (Calendar.MONTH starts at 0, hence + 1), year
            // is the year, and dayOfYear is the day of the year. isDailyBonusDue and the date check
            // below depend on this mapping.
            appUtils.bonusDay = PreferenceManager.getDbCount();
            appUtils.dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
            appUtils.month = today.get(Calendar.MONTH) + 1;
            appUtils.year = today.get(Calendar.YEAR);
            appUtils.dayOfYear = today.get(Calendar.DAY_OF_YEAR);

            // An install day of zero marks the first run. The current day of the year and the year
            // are then stored once and never overwritten here.
            if (PreferenceManager.getInstallDay() == 0) {
                // The install day and year are later read by isDailyBonusDue to detect a device
                // clock set before the install date.
                PreferenceManager.setInstallDay(appUtils.dayOfYear);
                PreferenceManager.setInstallYear(year);
                // Stores the day of the month, not the day of the year, as the first collection
                // date.
                PreferenceManager.setCollectDbDate(date);
            }

            // This must run before the stored date is overwritten just below. Both checks read the
            // same appUtils date fields filled in above.
            boolean isDailyBonusDue = isDailyBonusDue();

            // Runs at most once per change of day of month. For example, stored 14 and today 15
            // reschedules both reminders, while a second launch on the 15th skips this block. A
            // launch on the same day of month in a later month also skips it.
            if (appUtils.dayOfMonth != PreferenceManager.getDate()) {
                PreferenceManager.setDate(appUtils.dayOfMonth);
                alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Only hour and minute are set, so the trigger keeps today's date and the current
                // seconds and milliseconds. After 13:00 the trigger time is already in the past,
                // and AlarmManager delivers a past trigger at once.
                calendar.set(Calendar.HOUR_OF_DAY, 13);
                calendar.set(Calendar.MINUTE, 0);
                Intent reminderIntent = new Intent(Dashboard.this, NotifyUser.class);
                // Both reminders use identical intents, so the request codes 13 and 21 are what
                // keep them as two separate PendingIntents. With a shared code the second schedule
                // would replace the first.
                PendingIntent pendingIntent1 = PendingIntent
                        .getBroadcast(Dashboard.this, 13, reminderIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                boolean alarmSet = (PendingIntent
                        .getBroadcast(Dashboard.this, 13, reminderIntent,
                                PendingIntent.FLAG_NO_CREATE) != null);

                // Cancelling first clears any schedule kept from an earlier launch under the same
                // request code before the new one is set.
                if (alarmSet) {
                    alarmManager.cancel(pendingIntent1);
                }

                pendingIntent1 = PendingIntent
                        .getBroadcast(Dashboard.this, 13, reminderIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC_WAKEUP fires on wall-clock time even while the device sleeps. The interval
                // is 24*60*60*1000 = 86,400,000 ms, once a day.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), 24 * 60 * 60 * 1000,
                        pendingIntent1);

                alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The second daily reminder uses the same steps at 21:00 under request code 21.
                calendar.set(Calendar.HOUR_OF_DAY, 21);
                calendar.set(Calendar.MINUTE, 0);
                reminderIntent = new Intent(Dashboard.this, NotifyUser.class);
                pendingIntent1 = PendingIntent
                        .getBroadcast(Dashboard.this, 21, reminderIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                alarmSet = (PendingIntent.getBroadcast(Dashboard.this, 21,
                        reminderIntent, PendingIntent.FLAG_NO_CREATE) != null);

                if (alarmSet) {
                    alarmManager.cancel(pendingIntent1);
                }

                pendingIntent1 = PendingIntent
                        .getBroadcast(Dashboard.this, 21, reminderIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), 24 * 60 * 60 * 1000,
                        pendingIntent1);
            }

            // A zero bonus date marks the first run. Storing today as already collected means the
            // bonus check below sees equal dates and a collected bonus, so no bonus screen opens
            // on that launch.
            if (PreferenceManager.getDbDate() == 0) {
                PreferenceManager.setDbDate(appUtils.dayOfYear);
                PreferenceManager.setDbCollected(true);
            }

            // Only the day of the year is compared with the stored bonus date. If it differs and
            // isDailyBonusDue is false, a fresh bonus opens with mode 0. Otherwise a bonus that is
            // still uncollected reopens with mode 1 so the pending chips are carried over.
            if ((appUtils.dayOfYear != PreferenceManager.getDbDate()) && (!isDailyBonusDue)) {
                // Example: stored bonus day 40, today day 41 of the same year, install day 40 and
                // no matching bonusDays entry. isDailyBonusDue is false, so a fresh bonus opens
                // with no pending chips.
                openDailyBonus(0);
            } else {
                if (!PreferenceManager.isDbCollected()) {
                    // Reached when the dates match or the bonus counts as due, and the last bonus
                    // was not collected. Mode 1 makes openDailyBonus pass the stored pending
                    // chips.
                    openDailyBonus(1);
                }
            }
        } else {
            // Closes the menu without binding views. Only the ad and content-view setup above have
            // run at this point.
            finish();
        }
    }

    /**
     * Shows the ad only if it exists, has finished loading and is still valid. In every other case
     * the call returns without doing anything, so callers need no checks of their own.
     */
    public static void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {

            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            interstitialAd.show();
        } else {
            return;
        }

    }

    /**
     * Called by Playing at the end of a match. The chip count is re-read through the handler, so it
     * shows the balance stored once the match's result has been settled.
     */
    public static void refresh() {
        // Before the first createHandler call the handler is null and the refresh request is
        // dropped. Message 6004 is handled by MessageHandler.
        if (handler != null) {
            handler.sendEmptyMessage(6004);
        }
    }

    /**
     * Only mode 1 reads the stored pending chips. Mode 0 and any other value send 0 in the
     * PendingChips extra.
     */
    private void openDailyBonus(int mode) {
        int pendingChips = 0;
        if (mode == 1) {
            pendingChips = PreferenceManager.getPendingChips();
        }

        Intent intent = new Intent(Dashboard.this, Dailybonus.class);
        intent.putExtra("PendingChips", pendingChips);
        startActivity(intent);
        // The bonus screen slides in from right to left while this menu stays still.
        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
    }

    /**
     * A true result blocks a fresh daily bonus in onCreate. It reads the date parts written into
     * appUtils just before it is called, so it must not run earlier.
     */
    private boolean isDailyBonusDue() {
        // A current year earlier than the install year means the device clock is behind the
        // install date.
        if (appUtils.year < PreferenceManager
                .getInstallYear()) {
            return true;
        }

        if (appUtils.year == PreferenceManager
                .getInstallYear()) {
            // In the install year itself, a day of the year earlier than the install day means the
            // same thing.
            if ((appUtils.dayOfYear < PreferenceManager
                    .getInstallDay())) {
                return true;
            }
        }

        // An entry counts only if all four parts match today: day of month, month counted from 1,
        // year and day of year.
        if (bonusDays.size() > 0) {
            for (int i = 0; i < bonusDays.size(); i++) {

                // Integer.valueOf throws NumberFormatException on null or non-numeric text, and
                // that exception would escape into onCreate.
                int date = Integer.valueOf(bonusDays.get(i).get(
                        appUtils.dateKey));
                int month = Integer.valueOf(bonusDays.get(i).get(
                        appUtils.monthKey));
                int year = Integer.valueOf(bonusDays.get(i)
                        .get(appUtils.yearKey));
                int day = Integer.valueOf(bonusDays.get(i).get(
                        appUtils.dayKey));

                if ((appUtils.dayOfMonth == date)
                        && (appUtils.month == month)
                        && (appUtils.year == year)
                        && (appUtils.dayOfYear == day)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scales a size from a 1280-wide design. Multiplying before dividing keeps small sizes:
     * 1920*25/1280 = 37, whereas 25/1280 first would be 0.
     */
    final int scaleWidth(int size) {
        return ((appUtils.screenWidth * size) / 1280);
    }

    /**
     * Any language other than "en" (ignoring case) picks the pt_ drawables. A failed language read
     * counts as English, because isEnglishLocale returns true on exception.
     */
    final void updateMenuBackgrounds() {
        if (!isEnglishLocale()) {
            singlePlayerButton
                    .setBackgroundResource(R.drawable.pt_tr_btn_two_player);
            multiPlayerButton
                    .setBackgroundResource(R.drawable.pt_tr_btn_four_player);
            playOnTableButton
                    .setBackgroundResource(R.drawable.pt_tr_btn_six_player);
            privateTableButton
                    .setBackgroundResource(R.drawable.pt_btn_privatetable);
            freeChipsButton
                    .setBackgroundResource(R.drawable.pt_tr_btn_freechips);
        } else {
            singlePlayerButton
                    .setBackgroundResource(R.drawable.tr_btn_two_player);
            multiPlayerButton
                    .setBackgroundResource(R.drawable.tr_btn_four_player);
            playOnTableButton
                    .setBackgroundResource(R.drawable.tr_btn_six_player);
            privateTableButton
                    .setBackgroundResource(R.drawable.btn_privatetable);
            freeChipsButton.setBackgroundResource(R.drawable.tr_btn_freechips);
        }
    }

    /**
     * Each call replaces the static handler with one that holds this activity, so messages sent
     * through refresh() reach the latest menu instance.
     */
    private void createHandler() {

        handler = new Handler(new MessageHandler(this));

    }

    /**
     * Rebuilds all three stake labels from the stored stake index of each table size. Called from
     * onResume and after a language change so the translated prefix updates.
     */
    final void updateBootAmounts() {
        // The label is HTML: the translated prefix, a line break, the chip icon named tr_icn_chip,
        // then the amount. DrawableImageGetter turns the icon name into a drawable.
        String label = getResources().getString(R.string.Boot_Amount)
                + "<br><img src='tr_icn_chip'/> ";
        // The stored selection is an index into appUtils.thresholds, so a stored value outside the
        // array throws ArrayIndexOutOfBoundsException.
        String bootAmount = appUtils
                .formatCount(appUtils.thresholds[PreferenceManager
                        .getSelectBootValueTwo()]);
        label += bootAmount;
        // A new image getter is made per label. The tag handler is null because the text has no
        // custom tags.
        bootAmount2Text.setText(Html.fromHtml(label, new DrawableImageGetter(),
                null));
        bootAmount2Text.setGravity(Gravity.CENTER);

        label = getResources().getString(R.string.Boot_Amount)
                + "<br><img src='tr_icn_chip'/> ";
        bootAmount = appUtils.formatCount(appUtils.thresholds[PreferenceManager
                .getSelectBootValueFour()]);
        label += bootAmount;
        bootAmount4Text.setText(Html.fromHtml(label, new DrawableImageGetter(),
                null));
        bootAmount4Text.setGravity(Gravity.CENTER);

        label = getResources().getString(R.string.Boot_Amount)
                + "<br><img src='tr_icn_chip'/> ";
        bootAmount = appUtils.formatCount(appUtils.thresholds[PreferenceManager
                .getSelectBootValueSix()]);
        label += bootAmount;
        bootAmount6Text.setText(Html.fromHtml(label, new DrawableImageGetter(),
                null));
        bootAmount6Text.setGravity(Gravity.CENTER);
    }

    /**
     * Opened by the table buttons when the balance is below the table's stake. Any earlier
     * instance is dismissed first, so at most one copy is kept.
     */
    final void showOutOfChipsDialog() {
        if (outOfChipsDialog != null) {
            outOfChipsDialog.dismiss();
            outOfChipsDialog = null;
        }
        outOfChipsDialog = new Dialog(this, R.style.Theme_Transparent);
        outOfChipsDialog.setContentView(R.layout.alert);
        outOfChipsDialog.setCancelable(false);

        if (outOfChipsDialog.getWindow() != null) {
            outOfChipsDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }
        TextView dialogTitle = outOfChipsDialog
                .findViewById(R.id.dialog_title);
        dialogTitle.setTypeface(appUtils.typeface);
        TextView messageText = outOfChipsDialog
                .findViewById(R.id.dialog_message);
        messageText.setTypeface(appUtils.typeface);
        TextView btn1 = outOfChipsDialog.findViewById(R.id.dialog_btn1);
        TextView btn2 = outOfChipsDialog.findViewById(R.id.dialog_btn2);
        btn1.setTypeface(appUtils.typeface);
        btn2.setTypeface(appUtils.typeface);

        btn1.setText(getResources().getString(R.string.BuyChips));
        btn2.setText(getResources().getString(R.string.Dismiss));
        dialogTitle.setText(getResources().getString(
                R.string.OutofChips));
        messageText.setText(getResources().getString(
                R.string.out_of_chips_msg));

        // Setting Alert title size
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 36 / 1280);

        // Setting alert text size
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 30 / 1280);

        // Setting btn 1 message size
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 24 / 1280);
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 24 / 1280);

        // Setting alert size
        int alertWidth = appUtils.screenWidth * 594 / 1280;
        int alertHeight = (alertWidth * 298) / 594;
        FrameLayout.LayoutParams alertParam = (LayoutParams) outOfChipsDialog
                .findViewById(R.id.dialog_frame1).getLayoutParams();
        alertParam.height = alertHeight;
        alertParam.width = alertWidth;

        // Setting margin between alert text and button 1 and button2
        LayoutParams txtParam = (LayoutParams) outOfChipsDialog
                .findViewById(R.id.frm_txt).getLayoutParams();
        txtParam.bottomMargin = (alertHeight * 20) / 298;

        // Setting line demesion
        int lineWidth = appUtils.screenWidth * 348 / 1280;
        int lineHeight = (lineWidth * 51) / 348;
        FrameLayout.LayoutParams param = (LayoutParams) outOfChipsDialog
                .findViewById(R.id.dialog_line).getLayoutParams();
        param.height = lineHeight;
        param.width = lineWidth;
        param.topMargin = (lineHeight * 5) / 51;

        // Setting Alert text margins
        int lrMargin = ((appUtils.screenWidth * 594 / 1280) * 298) / 594;

        LayoutParams messageTextParam = (LayoutParams) messageText
                .getLayoutParams();
        messageTextParam.leftMargin = ((lrMargin * 20) / 298); // 20
        messageTextParam.rightMargin = ((lrMargin * 20) / 298); // 20

        LayoutParams btnLayoutParam = (LayoutParams) outOfChipsDialog
                .findViewById(R.id.dialog_linear).getLayoutParams();
        btnLayoutParam.bottomMargin = ((lrMargin * 20) / 298); // 20

        // Setting btn size
        int btnWidth = appUtils.screenWidth * 185 / 1280;
        // Both buttons share the 185:65 shape, 277 by 97 px at 1920 wide.
        int btnHeight = (btnWidth * 65) / 185;

        LinearLayout.LayoutParams btn1Param = (LinearLayout.LayoutParams) btn1
                .getLayoutParams();
        btn1Param.width = btnWidth;
        btn1Param.height = btnHeight;

        LinearLayout.LayoutParams btn2Param = (LinearLayout.LayoutParams) btn2
                .getLayoutParams();
        btn2Param.width = btnWidth;
        btn2Param.height = btnHeight;
        btn2Param.leftMargin = appUtils.scaleByWidth(15);

        // Buy Chips goes to the store through OutOfChipsStoreClickListener. Dismiss only closes
        // the dialog.
        btn1.setOnClickListener(new OutOfChipsStoreClickListener(this));
        btn2.setOnClickListener(new OutOfChipsDismissListener(this));
        if (!isFinishing()) {
            outOfChipsDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            outOfChipsDialog.show();
            outOfChipsDialog
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            getWindow().getDecorView()
                                    .getSystemUiVisibility());
            outOfChipsDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;
    }

    /**
     * Any exception, including a null language, returns true, so the English drawables are the
     * fallback.
     */
    private static boolean isEnglishLocale() {
        try {
            String language = PreferenceManager.getLanguage();
            return language.equalsIgnoreCase("en");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Runs after onCreate and on every return from another screen. It re-applies the language, the
     * stake label sizes and the language icon, then refreshes the button art, profile and stakes.
     */
    @Override
    protected void onResume() {

        super.onResume();

        // A zero or negative screen size means the scaling formulas would give zero sizes, so
        // Splash is started with CLEAR_TOP. The rest of this method still runs.
        if (appUtils.screenHeight <= 0 || appUtils.screenWidth <= 0) {
            Intent splashIntent = new Intent(Dashboard.this, Splash.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(splashIntent);
        }
        LocaleHelper.setLocale(Dashboard.this, PreferenceManager.getLanguage());
        // Portuguese uses 23/1280 for the stake labels and other languages 25/1280: 34 px versus
        // 37 px at 1920 wide.
        if (PreferenceManager.getLanguage().equalsIgnoreCase("pt")) {
            bootAmount2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(23));
            bootAmount4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(23));
            bootAmount6Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(23));
            languageButton.setBackgroundResource(R.drawable.btn_pt);
        } else {
            bootAmount2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(25));
            bootAmount4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(25));
            bootAmount6Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(25));
            languageButton.setBackgroundResource(R.drawable.btn_language);
        }

        // Recreates the handler if it is still null, so refresh() works again after a return to
        // this screen.
        if (handler == null) {
            createHandler();
        }
        updateMenuBackgrounds();
        updateProfile();
        updateBootAmounts();
    }

    /**
     * Shows a one-button notice. type is handed to MessageOkClickListener, which decides what the
     * OK tap does.
     */
    final void showMessageDialog(String title, String message, int type) {
        new StringBuilder(">>>>>>>>>>>> msg box auto leval ").append(title).append(" ").append(message);
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
        messageDialog.setContentView(R.layout.alert);
        messageDialog.setCancelable(false);

        if (messageDialog.getWindow() != null) {
            messageDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }
        alertTitleText = messageDialog.findViewById(R.id.dialog_title);
        alertTitleText.setTypeface(appUtils.typeface);
        alertMessageText = messageDialog.findViewById(R.id.dialog_message);
        alertMessageText.setTypeface(appUtils.typeface);
        TextView btn1 = messageDialog.findViewById(R.id.dialog_btn1);
        TextView btn2 = messageDialog.findViewById(R.id.dialog_btn2);

        alertTitleText.setText(title);
        alertMessageText.setText(message);

        btn1.setTypeface(appUtils.typeface);
        btn2.setTypeface(appUtils.typeface);

        // The title is compared against the translated Sorry string, so the label switches to
        // OK_Fine only when the caller passes that exact translated title.
        if (title.equalsIgnoreCase(getResources().getString(
                R.string.Sorry))) {
            btn1.setText(getResources().getString(R.string.OK_Fine));
        } else {
            btn1.setText(getResources().getString(R.string.OK));
        }
        btn2.setText(getResources().getString(R.string.Cancel));

        // The second button is hidden, making this a single-button dialog. Its size is still set
        // below.
        btn2.setVisibility(View.GONE);

        // Setting Alert title size
        alertTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 36 / 1280);

        // Setting alert text size
        alertMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 30 / 1280);

        // Setting btn 1 message size
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 24 / 1280);
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 24 / 1280);

        // Setting alert size
        int alertWidth = appUtils.screenWidth * 594 / 1280;
        int alertHeight = (alertWidth * 298) / 594;
        FrameLayout.LayoutParams alertParam = (LayoutParams) messageDialog
                .findViewById(R.id.dialog_frame1).getLayoutParams();
        alertParam.height = alertHeight;
        alertParam.width = alertWidth;

        // Setting margin between alert text and button 1 and button2
        LayoutParams txtParam = (LayoutParams) messageDialog
                .findViewById(R.id.frm_txt).getLayoutParams();
        txtParam.bottomMargin = (alertHeight * 20) / 298;

        // Setting line demesion
        int lineWidth = appUtils.screenWidth * 348 / 1280;
        int lineHeight = (lineWidth * 51) / 348;
        FrameLayout.LayoutParams param = (LayoutParams) messageDialog
                .findViewById(R.id.dialog_line).getLayoutParams();
        param.height = lineHeight;
        param.width = lineWidth;
        param.topMargin = (lineHeight * 5) / 51;

        // Setting Alert text margins
        int lrMargin = ((appUtils.screenWidth * 594 / 1280) * 298) / 594;

        LayoutParams messageTextParam = (LayoutParams) alertMessageText
                .getLayoutParams();
        messageTextParam.leftMargin = ((lrMargin * 20) / 298); // 20
        messageTextParam.rightMargin = ((lrMargin * 20) / 298); // 20

        LayoutParams btnLayoutParam = (LayoutParams) messageDialog
                .findViewById(R.id.dialog_linear).getLayoutParams();
        btnLayoutParam.bottomMargin = ((lrMargin * 20) / 298); // 20

        // Setting btn size
        int btnWidth;
        int btnHeight;

        // Sorry dialogs use the wider 185 base (277 px at 1920 wide) and others 171 (256 px), both
        // 97 px high.
        if (title.equalsIgnoreCase(getResources().getString(
                R.string.Sorry))) {
            btnWidth = appUtils.screenWidth * 185 / 1280;
            btnHeight = (btnWidth * 65) / 185;
        } else {
            btnWidth = appUtils.screenWidth * 171 / 1280;
            btnHeight = (btnWidth * 65) / 171;
        }

        LinearLayout.LayoutParams btn1Param = (LinearLayout.LayoutParams) btn1
                .getLayoutParams();
        btn1Param.width = btnWidth;
        btn1Param.height = btnHeight;

        LinearLayout.LayoutParams btn2Param = (LinearLayout.LayoutParams) btn2
                .getLayoutParams();
        btn2Param.width = btnWidth;
        btn2Param.height = btnHeight;

        btn2Param.leftMargin = appUtils.scaleByWidth(15);
        btn1.setOnClickListener(new MessageOkClickListener(this, type));
        // Shows only if the activity is not finishing and the new dialog is not already on screen.
        if (!isFinishing() && (messageDialog != null)
                && !messageDialog.isShowing()) {
            messageDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            messageDialog.show();
            messageDialog
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            getWindow().getDecorView()
                                    .getSystemUiVisibility());
            messageDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * All menu taps arrive here and are told apart by view id. Each branch plays the selection
     * sound and the click animation before acting.
     */
    @Override
    public void onClick(View v) {

        // Taps less than 1000 ms after the last accepted one are ignored. With an accepted tap at
        // 5000 ms, a tap at 5600 is dropped and one at 6000 is accepted, since 6000-5000 is not
        // below 1000.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {

            case R.id.single_player:

                soundManager.playSelection();
                singlePlayerButton.startAnimation(buttonClickAnim);

                // A table needs thresholds[selected index] * bootMultiplier chips. For example, a
                // threshold of 100 with bootMultiplier 10 needs 1000 chips: 999 chips opens the
                // out-of-chips dialog, while exactly 1000 starts the game. The same rule guards
                // the 4- and 6-player buttons.
                if (appUtils.thresholds[PreferenceManager.getSelectBootValueTwo()]
                        * appUtils.bootMultiplier > PreferenceManager.getChips()) {
                    showOutOfChipsDialog();
                } else {
                    // Logs the table size and the stake amount before the game starts.
                    AppUtils.logPlayNow(2, appUtils.thresholds[PreferenceManager
                            .getSelectBootValueTwo()]);
                    // The player count goes both into the shared appUtils field and into the
                    // intent's player extra.
                    appUtils.playerCount = 2;
                    Intent i = new Intent(Dashboard.this, Playing.class);
                    i.putExtra("player", appUtils.playerCount);
                    // Marks the game as a public table, unlike one started from the private table
                    // screen.
                    i.putExtra("isPrivate", false);

                    startActivity(i);
                    overridePendingTransition(R.anim.none,
                            R.anim.dialogue_scale_anim_exit);
                }
                break;
            case R.id.multi_player:

                soundManager.playSelection();
                multiPlayerButton.startAnimation(buttonClickAnim);

                // Same stake rule as the two-player table, using the four-player stake index.
                if (appUtils.thresholds[PreferenceManager.getSelectBootValueFour()]
                        * appUtils.bootMultiplier > PreferenceManager.getChips()) {
                    showOutOfChipsDialog();
                } else {
                    AppUtils.logPlayNow(4, appUtils.thresholds[PreferenceManager
                            .getSelectBootValueFour()]);
                    appUtils.playerCount = 4;
                    Intent i = new Intent(Dashboard.this, Playing.class);
                    i.putExtra("player", appUtils.playerCount);
                    i.putExtra("isPrivate", false);
                    startActivity(i);
                    overridePendingTransition(R.anim.none,
                            R.anim.dialogue_scale_anim_exit);
                }
                break;
            case R.id.play_on_table:
                soundManager.playSelection();
                playOnTableButton.startAnimation(buttonClickAnim);
                // Same stake rule using the six-player stake index.
                if (appUtils.thresholds[PreferenceManager.getSelectBootValueSix()]
                        * appUtils.bootMultiplier > PreferenceManager.getChips()) {
                    showOutOfChipsDialog();
                } else {
                    AppUtils.logPlayNow(6, appUtils.thresholds[PreferenceManager
                            .getSelectBootValueSix()]);
                    appUtils.playerCount = 6;
                    Intent i = new Intent(Dashboard.this, Playing.class);
                    i.putExtra("player", appUtils.playerCount);
                    i.putExtra("isPrivate", false);
                    startActivity(i);
                    overridePendingTransition(R.anim.none,
                            R.anim.dialogue_scale_anim_exit);
                }
                break;
            case R.id.private_table:
                // Private Table Screen
                soundManager.playSelection();
                privateTableButton.startAnimation(buttonClickAnim);
                // No chip check here. The private table screen is opened directly.
                Intent screenIntent = new Intent(Dashboard.this, PrivateTable.class);
                startActivity(screenIntent);
                overridePendingTransition(R.anim.dialogue_scale_anim_open,
                        R.anim.none);
                break;
            case R.id.profile_container:

                soundManager.playSelection();
                profileContainer.startAnimation(buttonClickAnim);

                Intent profileIntent = new Intent(Dashboard.this, Profile.class);
                // Tells the profile screen it was opened from this menu.
                profileIntent.putExtra("FromDashboard", true);
                startActivity(profileIntent);
                overridePendingTransition(R.anim.dialogue_scale_anim_open,
                        R.anim.none);
                break;
            // Free chips only plays the sound and the animation here. No screen is opened.
            case R.id.btn_frecehip:
                soundManager.playSelection();
                freeChipsButton.startAnimation(buttonClickAnim);
                break;
            // Tapping a stake label opens the stake picker for that table size. onResume then
            // shows the new choice through updateBootAmounts.
            case R.id.points2:
                soundManager.playSelection();
                bootAmount2Text.startAnimation(buttonClickAnim);
                // No intent extra is passed. The table size goes only through appUtils.playerCount,
                // which is set before the screen starts.
                appUtils.playerCount = 2;
                screenIntent = new Intent(Dashboard.this, PlayOnTable.class);
                startActivity(screenIntent);
                overridePendingTransition(R.anim.dialogue_scale_anim_open,
                        R.anim.none);
                break;
            case R.id.points4:
                soundManager.playSelection();
                bootAmount4Text.startAnimation(buttonClickAnim);
                appUtils.playerCount = 4;
                screenIntent = new Intent(Dashboard.this, PlayOnTable.class);
                startActivity(screenIntent);
                overridePendingTransition(R.anim.dialogue_scale_anim_open,
                        R.anim.none);
                break;
            case R.id.points6:
                soundManager.playSelection();
                bootAmount6Text.startAnimation(buttonClickAnim);
                appUtils.playerCount = 6;
                screenIntent = new Intent(Dashboard.this, PlayOnTable.class);
                startActivity(screenIntent);
                overridePendingTransition(R.anim.dialogue_scale_anim_open,
                        R.anim.none);
                break;
            case R.id.btn_help:
                soundManager.playSelection();
                helpButton.startAnimation(buttonClickAnim);
                screenIntent = new Intent(Dashboard.this, Help.class);
                startActivity(screenIntent);
                overridePendingTransition(R.anim.dialogue_scale_anim_open,
                        R.anim.none);
                break;
            case R.id.setting_btn:
                soundManager.playSelection();
                settingButton.startAnimation(buttonClickAnim);

                screenIntent = new Intent(Dashboard.this, Setting.class);
                startActivity(screenIntent);
                overridePendingTransition(R.anim.dialogue_scale_anim_open,
                        R.anim.none);
                break;

            case R.id.chips_text:
                soundManager.playSelection();
                chipsCounter.startAnimation(buttonClickAnim);
                // Tapping the chip count opens the store.
                screenIntent = new Intent(Dashboard.this, Store.class);
                startActivity(screenIntent);
                overridePendingTransition(R.anim.dialogue_scale_anim_open,
                        R.anim.none);
                break;
            case R.id.more_game:
                soundManager.playSelection();
                moreGameButton.startAnimation(buttonClickAnim);

                // The store page opens only when a network is reported. Otherwise the no-internet
                // notice is shown with type 0.
                if (PreferenceManager.isNetworkConnected()) {
                    final Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri
                            .parse("https://play.google.com/store/apps/developer?id=Moonfire"));
                    startActivity(i);
                    overridePendingTransition(R.anim.from_righttoleft,
                            R.anim.none);
                } else {
                    showMessageDialog(getResources().getString(
                            R.string.NoInternetAvailable), getResources()
                            .getString(
                                    R.string.NonetworkisavailablePleasecheckyournetworkconnections),
                            0);
                }

                break;
            case R.id.btn_rateus:
                soundManager.playSelection();
                rateUsButton.startAnimation(buttonClickAnim);
                try {
                    // Builds the store link from this app's package name. Any failure to start the
                    // viewer is caught and only logged.
                    String str = "https://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_removeads:
                soundManager.playSelection();
                removeAdsButton.startAnimation(buttonClickAnim);
                // The purchase starts only online and only once billingHelper exists. Exceptions
                // from launchPurchase are swallowed, so a failed launch shows nothing.
                if (PreferenceManager.isNetworkConnected()) {
                    try {
                        if (billingHelper != null) {
                            // Request code 10001 brings the purchase result back to
                            // onActivityResult, where billingHelper handles it first.
                            billingHelper.launchPurchase(Dashboard.this, "trucoofflineremoveads", 10001, purchaseCallback);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    if (PreferenceManager.isNetworkConnected()) {
                        try {
                            if (billingHelper != null) {
                                billingHelper.launchPurchase(Dashboard.this, "trucoofflineremoveads", 10001, purchaseCallback);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        showMessageDialog(getResources().getString(
                                R.string.NoInternetAvailable),
                                getResources()
                                        .getString(
                                                R.string.NonetworkisavailablePleasecheckyournetworkconnections),
                                0);
                    }
                }
                break;
            case R.id.btn_share:
                soundManager.playSelection();
                shareButton.startAnimation(buttonClickAnim);
                // The share text comes from a string resource and is sent as plain text to
                // whichever app accepts ACTION_SEND.
                if (PreferenceManager.isNetworkConnected()) {

                    String link = getResources().getString(
                            R.string.JoinmeonTrucoOffline);
                    Intent sharingIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            link);

                    try {

                        // The result of request code 1 also arrives in onActivityResult, which
                        // offers it to billingHelper first.
                        startActivityForResult(sharingIntent, 1);

                    } catch (ActivityNotFoundException e) {
                        // Shown when no installed app accepts the share intent.
                        showMessageDialog(
                                getResources().getString(R.string.Alert_text),
                                getResources()
                                        .getString(
                                                R.string.Noappfoundonyourphonewhichcanperformthisaction),
                                0);
                    }
                } else {
                    showMessageDialog(
                            getResources().getString(
                                    R.string.NoInternetAvailable),
                            getResources()
                                    .getString(
                                            R.string.NonetworkisavailablePleasecheckyournetworkconnections),
                            0);
                }
                break;

            case R.id.btn_language:

                soundManager.playSelection();
                languageButton.startAnimation(buttonClickAnim);

                // Any language dialog still showing is closed before a new one is built.
                if (languageDialog != null && languageDialog.isShowing()) {
                    languageDialog.dismiss();
                    languageDialog = null;
                }

                languageDialog = new Dialog(Dashboard.this,
                        R.style.Theme_Transparent);
                languageDialog.setContentView(R.layout.alert);
                languageDialog.setCancelable(false);

                if (languageDialog.getWindow() != null) {
                    languageDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
                }

                TextView dialogTitle = languageDialog
                        .findViewById(R.id.dialog_title);
                dialogTitle.setTypeface(appUtils.typeface);
                TextView messageText = languageDialog
                        .findViewById(R.id.dialog_message);
                messageText.setTypeface(appUtils.typeface);
                TextView btn1 = languageDialog
                        .findViewById(R.id.dialog_btn1);
                TextView btn2 = languageDialog
                        .findViewById(R.id.dialog_btn2);
                ImageView closeBtn = languageDialog
                        .findViewById(R.id.close);
                // Only this dialog shows the close button from the shared alert layout.
                closeBtn.setVisibility(View.VISIBLE);
                btn1.setTypeface(appUtils.typeface);
                btn2.setTypeface(appUtils.typeface);

                btn1.setBackgroundResource(R.drawable.green_button);
                btn2.setBackgroundResource(R.drawable.green_button);

                dialogTitle.setText(getResources().getString(R.string.Language));
                messageText.setText(getResources().getString(R.string.PleaseSelectLanguage));
                btn1.setText(String.valueOf("English"));
                btn2.setText(String.valueOf("Portuguese"));

                // The button of the language now in use gets the red background and the other the
                // green one. With "pt" stored, English is red and Portuguese green.
                if (PreferenceManager.getLanguage().equalsIgnoreCase("pt")) {
                    btn1.setBackgroundResource(R.drawable.red_button);
                    btn2.setBackgroundResource(R.drawable.green_button);
                } else {
                    btn1.setBackgroundResource(R.drawable.green_button);
                    btn2.setBackgroundResource(R.drawable.red_button);
                }

                // Setting Alert title size
                dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        appUtils.screenWidth * 36 / 1280);

                // Setting alert text size
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        appUtils.screenWidth * 32 / 1280);

                // Setting btn 1 message size
                btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        appUtils.screenWidth * 28 / 1280);
                btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        appUtils.screenWidth * 28 / 1280);

                // Setting outer frame size
                int alertWidth = appUtils.screenWidth * 650 / 1280;
                // This dialog also sizes the outer frame at 650:350, which is 975 by 525 px at
                // 1920 wide, around the usual 891 by 447 box.
                int alertHeight = (alertWidth * 350) / 650;
                FrameLayout.LayoutParams alertParam = (LayoutParams) languageDialog
                        .findViewById(R.id.dialog_frame).getLayoutParams();
                alertParam.height = alertHeight;
                alertParam.width = alertWidth;

                // Setting alert size
                alertWidth = appUtils.screenWidth * 594 / 1280;
                alertHeight = (alertWidth * 298) / 594;
                alertParam = (LayoutParams) languageDialog
                        .findViewById(R.id.dialog_frame1).getLayoutParams();
                alertParam.height = alertHeight;
                alertParam.width = alertWidth;

                // Setting margin between alert text and button 1 and button2
                LayoutParams txtParam = (LayoutParams) languageDialog
                        .findViewById(R.id.frm_txt).getLayoutParams();
                txtParam.bottomMargin = (alertHeight * 20) / 298;

                // Setting line demesion
                int lineWidth = appUtils.screenWidth * 348 / 1280;
                int lineHeight = (lineWidth * 51) / 348;
                FrameLayout.LayoutParams param = (LayoutParams) languageDialog
                        .findViewById(R.id.dialog_line).getLayoutParams();
                param.height = lineHeight;
                param.width = lineWidth;
                param.topMargin = (lineHeight * 5) / 51;

                // Setting Alert text margins
                int lrMargin = ((appUtils.screenWidth * 594 / 1280) * 298) / 594;

                LayoutParams messageTextParam = (LayoutParams) messageText
                        .getLayoutParams();
                messageTextParam.leftMargin = ((lrMargin * 20) / 298); // 20
                messageTextParam.rightMargin = ((lrMargin * 20) / 298); // 20

                LayoutParams btnLayoutParam = (LayoutParams) languageDialog
                        .findViewById(R.id.dialog_linear).getLayoutParams();
                btnLayoutParam.bottomMargin = ((lrMargin * 20) / 298); // 20

                // Setting btn size
                int size = appUtils.screenWidth * 206 / 1280;
                int btnWidth = size;
                // Language buttons keep a 206:61 shape: 309 by 91 px at 1920 wide.
                int btnHeight = (btnWidth * 61) / 206;

                LinearLayout.LayoutParams btn1Param = (LinearLayout.LayoutParams) btn1
                        .getLayoutParams();
                btn1Param.width = btnWidth;
                btn1Param.height = btnHeight;

                LinearLayout.LayoutParams btn2Param = (LinearLayout.LayoutParams) btn2
                        .getLayoutParams();
                btn2Param.width = btnWidth;
                btn2Param.height = btnHeight;

                btn2Param.leftMargin = appUtils.scaleByWidth(15);

                // Setting Cross button size

                int width = appUtils.screenWidth * 90 / 1280;
                // The close button is square, 90/1280 of the width, which is 135 px at 1920 wide.
                int height = (width * 90) / 90;

                FrameLayout.LayoutParams crossBtnParam = (LayoutParams) closeBtn
                        .getLayoutParams();
                crossBtnParam.height = height;
                crossBtnParam.width = width;

                closeBtn.setOnClickListener(new CloseLanguageDialogClickListener(this));

                // The English and Portuguese listeners hold this activity. applyLanguageChange
                // refreshes the menu and closes this dialog.
                btn1.setOnClickListener(new EnglishLanguageClickListener(this));
                btn2.setOnClickListener(new PortugueseLanguageClickListener(
                        this));
                if (!isFinishing()) {
                    languageDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    languageDialog.show();
                    languageDialog
                            .getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(
                                    getWindow().getDecorView()
                                            .getSystemUiVisibility());
                    languageDialog
                            .getWindow()
                            .clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fills the name, chip count and picture from stored preferences. Called from onCreate and
     * every onResume, so changes made on other screens show on return.
     */
    private void updateProfile() {

        // Only the first word of the stored user name is shown.
        nameText.setText(AppUtils.firstWord(PreferenceManager
                .getUserName()));
        chipsCounter.setText(appUtils.formatNumber(PreferenceManager
                .getChips()));

        // An empty stored path means no custom picture, and the built-in profile picture resource
        // is used.
        if (PreferenceManager.getUserPicture().equals("")) {
            profileImage.setImageResource(PreferenceManager.getProfilePic());
        } else {
            String picName = PreferenceManager.getUserPicture();
            File picFile = new File(picName);
            if (picFile.exists()) {
                Bitmap bitmap = null;
                BitmapFactory.Options options = null;
                options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // try-with-resources closes the file stream even when decoding fails.
                try (FileInputStream stream = new FileInputStream(picFile)) {
                    // If decoding returns null the current image stays as it is and nothing is
                    // logged.
                    bitmap = BitmapFactory.decodeStream(stream, null, options);
                    if (bitmap != null) {
                        // Scaled to 256x256 without filtering, whatever the source's size or
                        // aspect ratio.
                        bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256,
                                false);
                        profileImage.setImageBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // A stored path whose file is gone is cleared, so later calls go straight to the
                // built-in picture.
                PreferenceManager.setUserPicture("");
                profileImage
                        .setImageResource(PreferenceManager.getProfilePic());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Releases billing and closes any showing dialog before the window goes. The foreground flag
     * is cleared last inside the same try, so an exception while dismissing skips it.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {
            imageOptions = null;
            secondaryImageOptions = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // dispose releases the billing connection. The field is then set to null, which the
            // remove-ads branch of onClick checks.
            if (billingHelper != null) {
                billingHelper.dispose();
            }
            billingHelper = null;
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        try {
            if (tutorialDialog != null && tutorialDialog.isShowing()) {
                tutorialDialog.dismiss();
            }

            if (languageDialog != null && languageDialog.isShowing()) {
                languageDialog.dismiss();
            }
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            if (outOfChipsDialog != null && outOfChipsDialog.isShowing()) {
                outOfChipsDialog.dismiss();
            }

            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }

            // Pairs with setInForeground(true) in onCreate.
            PreferenceManager.setInForeground(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Height counterpart of scaleWidth, from a 720-high design: at 1080 px, scaleHeight(28) = 42.
     */
    private int scaleHeight(int size) {
        return ((appUtils.screenHeight * size) / 720);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before onCreate, so resources resolve in the stored language from
        // the start.
        super.attachBaseContext(LocaleContextWrapper.wrap(base, PreferenceManager.getLanguage()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // billingHelper gets the first chance at every result. Only results it does not handle
        // reach the default handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back never leaves directly. It opens the quit dialog, and only the Yes listener acts on
     * quitting.
     */
    @Override
    public void onBackPressed() {

        // Quit Dialog
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        exitDialog = new Dialog(this, R.style.Theme_Transparent);
        exitDialog.setContentView(R.layout.alert);
        exitDialog.setCancelable(false);

        if (exitDialog.getWindow() != null) {
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }

        TextView dialogTitle = exitDialog
                .findViewById(R.id.dialog_title);
        dialogTitle.setTypeface(appUtils.typeface);
        TextView alertText = exitDialog.findViewById(R.id.dialog_message);
        alertText.setTypeface(appUtils.typeface);
        TextView btn1 = exitDialog.findViewById(R.id.dialog_btn1);
        TextView btn2 = exitDialog.findViewById(R.id.dialog_btn2);
        btn1.setTypeface(appUtils.typeface);
        btn2.setTypeface(appUtils.typeface);

        btn1.setText(getResources().getString(R.string.Yes));
        btn2.setText(getResources().getString(R.string.No));
        // The title follows the device's default locale, not the stored app language: any default
        // language code containing "en" gets the Exitgame11 title.
        if (!Locale.getDefault().getLanguage().contains("en")) {
            dialogTitle.setText(getResources().getString(
                    R.string.Message));
        } else {
            dialogTitle
                    .setText(getResources().getString(R.string.Exitgame11));
        }
        alertText
                .setText(getResources().getString(
                        R.string.Are_you_sure_you_want_to_quit));

        // setting Alert title size
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 36 / 1280);

        // setting alert text size
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 30 / 1280);

        // setting btn 1 message size
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 24 / 1280);
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 24 / 1280);

        // setting alert size
        int alertWidth = appUtils.screenWidth * 594 / 1280;
        int alertHeight = (alertWidth * 298) / 594;
        FrameLayout.LayoutParams alertParam = (LayoutParams) exitDialog
                .findViewById(R.id.dialog_frame1).getLayoutParams();
        alertParam.height = alertHeight;
        alertParam.width = alertWidth;

        // setting margin between alert text and button 1 and button2
        LayoutParams txtParam = (LayoutParams) exitDialog
                .findViewById(R.id.frm_txt).getLayoutParams();
        txtParam.bottomMargin = (alertHeight * 20) / 298;

        // setting line demesion
        int lineWidth = appUtils.screenWidth * 348 / 1280;
        int lineHeight = (lineWidth * 51) / 348;
        FrameLayout.LayoutParams param = (LayoutParams) exitDialog
                .findViewById(R.id.dialog_line).getLayoutParams();
        param.height = lineHeight;
        param.width = lineWidth;
        param.topMargin = (lineHeight * 5) / 51;

        // setting Alert text margins
        int lrMargin = ((appUtils.screenWidth * 594 / 1280) * 298) / 594;

        LayoutParams messageTextParam = (LayoutParams) alertText
                .getLayoutParams();
        messageTextParam.leftMargin = ((lrMargin * 20) / 298); // 20
        messageTextParam.rightMargin = ((lrMargin * 20) / 298); // 20

        LayoutParams btnLayoutParam = (LayoutParams) exitDialog
                .findViewById(R.id.dialog_linear).getLayoutParams();
        btnLayoutParam.bottomMargin = ((lrMargin * 20) / 298); // 20

        // setting btn size
        int btnWidth = appUtils.screenWidth * 171 / 1280;
        int btnHeight = (btnWidth * 65) / 171;

        LinearLayout.LayoutParams btn1Param = (LinearLayout.LayoutParams) btn1
                .getLayoutParams();
        btn1Param.width = btnWidth;
        btn1Param.height = btnHeight;

        LinearLayout.LayoutParams btn2Param = (LinearLayout.LayoutParams) btn2
                .getLayoutParams();
        btn2Param.width = btnWidth;
        btn2Param.height = btnHeight;

        btn2Param.leftMargin = appUtils.scaleByWidth(15);
        // Yes and No each go to a listener that holds this activity.
        btn1.setOnClickListener(new ExitYesClickListener(this));
        btn2.setOnClickListener(new ExitNoClickListener(this));
        if (!isFinishing()) {
            exitDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            exitDialog.show();
            exitDialog
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            getWindow().getDecorView()
                                    .getSystemUiVisibility());
            exitDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    // Applies the selected language to the menu and closes the language dialog
    final void applyLanguageChange() {
        // Called from the language buttons, so it expects languageDialog to be set. It dismisses
        // that dialog at the end.
        LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
        // Rebuilds the stake labels first so the translated prefix follows the new locale.
        updateBootAmounts();
        if (PreferenceManager.getLanguage().equalsIgnoreCase("pt")) {
            bootAmount2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(23));
            bootAmount4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(23));
            bootAmount6Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(23));
        } else {
            bootAmount2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(25));
            bootAmount4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(25));
            bootAmount6Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleWidth(25));
        }
        updateMenuBackgrounds();
        languageDialog.dismiss();
    }

    /**
     * Builds the rate prompt on the shared alert layout. Any earlier instance is dismissed first.
     */
    final void showRateUsDialog() {
        if (rateDialog != null) {
            rateDialog.dismiss();
            rateDialog = null;
        }
        rateDialog = new Dialog(this, R.style.Theme_Transparent);
        rateDialog.setContentView(R.layout.alert);
        rateDialog.setCancelable(false);

        if (rateDialog.getWindow() != null) {
            rateDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }
        TextView dialogTitle = rateDialog.findViewById(R.id.dialog_title);
        dialogTitle.setTypeface(appUtils.typeface);
        TextView alertText = rateDialog.findViewById(R.id.dialog_message);
        alertText.setTypeface(appUtils.typeface);
        TextView btn1 = rateDialog.findViewById(R.id.dialog_btn1);
        TextView btn2 = rateDialog.findViewById(R.id.dialog_btn2);
        dialogTitle.setText(getResources().getString(R.string.RateUs));
        alertText.setText(getResources().getString(R.string.RateUsMsg));
        btn1.setTypeface(appUtils.typeface);
        btn2.setTypeface(appUtils.typeface);
        btn1.setText(getResources().getString(R.string.RateNow));
        btn2.setText(getResources().getString(R.string.Later));

        // Setting Alert title size
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 36 / 1280);

        // Setting alert text size
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 30 / 1280);

        // Setting btn 1 message size
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 24 / 1280);
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appUtils.screenWidth * 24 / 1280);

        // Setting alert size
        int alertWidth = appUtils.screenWidth * 594 / 1280;
        int alertHeight = (alertWidth * 298) / 594;
        FrameLayout.LayoutParams alertParam = (LayoutParams) rateDialog
                .findViewById(R.id.dialog_frame1).getLayoutParams();
        alertParam.height = alertHeight;
        alertParam.width = alertWidth;

        // Setting margin between alert text and button 1 and button2
        LayoutParams txtParam = (LayoutParams) rateDialog
                .findViewById(R.id.frm_txt).getLayoutParams();
        txtParam.bottomMargin = (alertHeight * 20) / 298;

        // Setting line demesion
        int lineWidth = appUtils.screenWidth * 348 / 1280;
        int lineHeight = (lineWidth * 51) / 348;
        FrameLayout.LayoutParams param = (LayoutParams) rateDialog
                .findViewById(R.id.dialog_line).getLayoutParams();
        param.height = lineHeight;
        param.width = lineWidth;
        param.topMargin = (lineHeight * 5) / 51;

        // Setting Alert text margins
        int lrMargin = ((appUtils.screenWidth * 594 / 1280) * 298) / 594;

        LayoutParams messageTextParam = (LayoutParams) alertText
                .getLayoutParams();
        messageTextParam.leftMargin = ((lrMargin * 20) / 298); // 20
        messageTextParam.rightMargin = ((lrMargin * 20) / 298); // 20

        LayoutParams btnLayoutParam = (LayoutParams) rateDialog
                .findViewById(R.id.dialog_linear).getLayoutParams();
        btnLayoutParam.bottomMargin = ((lrMargin * 20) / 298); // 20

        // Setting btn size
        int btnWidth = appUtils.screenWidth * 185 / 1280;
        // Both buttons share the 185:65 shape, 277 by 97 px at 1920 wide.
        int btnHeight = (btnWidth * 65) / 185;

        LinearLayout.LayoutParams btn1Param = (LinearLayout.LayoutParams) btn1
                .getLayoutParams();
        btn1Param.width = btnWidth;
        btn1Param.height = btnHeight;

        LinearLayout.LayoutParams btn2Param = (LinearLayout.LayoutParams) btn2
                .getLayoutParams();
        btn2Param.width = btnWidth;
        btn2Param.height = btnHeight;
        btn2Param.leftMargin = appUtils.scaleByWidth(15);

        // Rate Now and Later each go to a listener that holds this activity.
        btn1.setOnClickListener(new RateNowClickListener(this));
        btn2.setOnClickListener(new RateLaterClickListener(this));
        if (!isFinishing() && (rateDialog != null)
                && !rateDialog.isShowing()) {
            rateDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            rateDialog.show();
            rateDialog
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            getWindow().getDecorView()
                                    .getSystemUiVisibility());
            rateDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Resolves the img names inside the stake label HTML to sized drawables.
     */
    final class DrawableImageGetter implements Html.ImageGetter {

        private Dashboard activity = Dashboard.this;

        @Override
        public final Drawable getDrawable(String name) {

            // Looks up the name among this app's drawables first.
            int imageId = activity.getResources().getIdentifier(name, "drawable",
                    activity.getPackageName());

            // If the app has no drawable by that name, the platform's own drawables are tried.
            if (imageId == 0) {
                imageId = activity.getResources().getIdentifier(name, "drawable",
                        "android");
            }

            // Returns null when neither package has the name, which leaves the image to Html's own
            // handling.
            if (imageId == 0) {
                return null;
            }
            Drawable drawable = activity.getResources().getDrawable(imageId);

            // The icon is a square of 30/1280 of the screen width, 45 px at 1920 wide. Html needs
            // bounds set to place the drawable in the text.
            drawable.setBounds(
                    0,
                    0,
                    (activity.appUtils.screenWidth * 30) / 1280,
                    (activity.appUtils.screenWidth * 30) / 1280);

            return drawable;
        }

    }
}
