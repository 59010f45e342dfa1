/*
 * Builds the private-table setup screen. The player picks 2, 4 or 6 seats and a boot from a seek
 * bar. The create button then either starts a Playing activity with those choices or shows an
 * out-of-chips dialog. onCreate sizes every view from appUtils.screenWidth against a 1280-pixel
 * reference and fills betSteps from the stored chip balance before the slider's range is set,
 * because slider positions are used directly as indexes into that list. The slider's change
 * listener and the pre-draw listener are built with this activity, and onClick reads playerCount
 * and currentBet when the create button is tapped.
 */
package com.jaldavex.truco;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;

public class PrivateTable extends BaseActivity implements View.OnClickListener {
    AppUtils appUtils = AppUtils.getInstance();
    SeekBar betSlider;
    /**
     * Boot amounts in ascending order, where slider position n selects betSteps.get(n). The list
     * must be filled before setMax is called, and it always holds at least the initial 100.
     */
    private ArrayList<Integer> betSteps = new ArrayList<>();
    private ImageView closeButton, option2Checkbox, option4Checkbox, option6Checkbox;
    private TextView titleText, twoPlayersText, fourPlayersText, sixPlayersText, selectPlayersText, betText, betAmountText, bootLabelText,
            createPrivateButton;
    /**
     * Seat count chosen with the checkboxes, one of 2, 4 or 6, and sent to the table as the
     * "player" extra.
     */
    private int playerCount = 2;
    /**
     * Boot shown in betAmountText, kept equal to it by updateBetAmount and checked against the
     * chip balance on create.
     */
    private int currentBet = 100;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds, used by onClick to drop
     * clicks that come within one second of it.
     */
    private long lastClickTime = 0;
    private Animation clickAnimation;
    SoundManager soundManager;
    /**
     * Out-of-chips dialog, held so a newer one can replace a showing one and so onDestroy can
     * dismiss it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privatetable);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        soundManager = SoundManager.getInstance();

        closeButton = (ImageView) findViewById(R.id.close);
        titleText = (TextView) findViewById(R.id.title);
        betAmountText = (TextView) findViewById(R.id.bet_amount);
        bootLabelText = (TextView) findViewById(R.id.txt1);
        createPrivateButton = (TextView) findViewById(R.id.txt_createprivate);
        twoPlayersText = (TextView) findViewById(R.id.title2);
        fourPlayersText = (TextView) findViewById(R.id.title4);
        sixPlayersText = (TextView) findViewById(R.id.title6);
        selectPlayersText = (TextView) findViewById(R.id.txt_title);
        betText = (TextView) findViewById(R.id.txt_bet);
        option2Checkbox = (ImageView) findViewById(R.id.select2);
        option4Checkbox = (ImageView) findViewById(R.id.select4);
        option6Checkbox = (ImageView) findViewById(R.id.select6);
        betSlider = (SeekBar) findViewById(R.id.loading_slider);

        // Text sizes are pixel values scaled from a 1280-wide design, so at 1920 pixels wide a
        // size of 24 becomes 36 px.
        twoPlayersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
        fourPlayersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
        sixPlayersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
        selectPlayersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(45));
        betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
        betAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
        bootLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
        createPrivateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));

        betText.setTypeface(appUtils.typeface);
        twoPlayersText.setTypeface(appUtils.typeface);
        fourPlayersText.setTypeface(appUtils.typeface);
        sixPlayersText.setTypeface(appUtils.typeface);
        selectPlayersText.setTypeface(appUtils.typeface);
        betAmountText.setTypeface(appUtils.typeface);
        bootLabelText.setTypeface(appUtils.typeface);
        createPrivateButton.setTypeface(appUtils.typeface);

        titleText.setTypeface(appUtils.typeface, Typeface.BOLD);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));

        closeButton.setOnClickListener(this);
        option2Checkbox.setOnClickListener(this);
        option4Checkbox.setOnClickListener(this);
        option6Checkbox.setOnClickListener(this);
        createPrivateButton.setOnClickListener(this);

        LayoutParams params1, params2, params3;

        params1 = (LayoutParams) titleText.getLayoutParams();
        params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // Each view's width is a fraction of screen width and its height a fraction of that width,
        // which keeps each artwork's aspect ratio; height1 equals width1 here.
        int width1 = appUtils.screenWidth * 90 / 1280;
        int height1 = width1 * 90 / 90;

        params2 = (LayoutParams) closeButton.getLayoutParams();
        params2.width = width1;
        params2.height = height1;

        // The chain reduces to about screenWidth*10/1280 but truncates at each division. At 1920
        // wide it goes 1380, then 1038, then 15 px.
        params2.topMargin = appUtils.screenWidth * 920 / 1280 * 692 / 920 * 10 / 692;

        int width2 = appUtils.screenWidth * 820 / 1280;
        int height2 = width2 * 540 / 820;

        // params2 is reused for a different view, since the close button's values are already
        // written into its own parameter object.
        params2 = (LayoutParams) findViewById(R.id.lin_list).getLayoutParams();
        params2.width = width2;
        params2.height = height2;

        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) findViewById(R.id.frm_title).getLayoutParams();
        lparams.bottomMargin = appUtils.screenWidth * 820 / 1280 * 540 / 820 * 10 / 540;

        int width3 = appUtils.screenWidth * 347 / 1280;
        int height3 = width3 * 51 / 347;
        params3 = (LayoutParams) findViewById(R.id.title_bg).getLayoutParams();
        params3.width = width3;
        params3.height = height3;

        params3 = (LayoutParams) findViewById(R.id.txt_title).getLayoutParams();
        params3.bottomMargin = appUtils.screenWidth * 820 / 1280 * 540 / 820 * 10 / 540;

        lparams = (LinearLayout.LayoutParams) findViewById(R.id.lin_4).getLayoutParams();
        // The same left and right margin of about screenWidth*80/1280 is applied, which gives
        // 1341, then 120 px at 1920 wide.
        lparams.leftMargin = lparams.rightMargin = appUtils.screenWidth * 894 / 1280 * 80 / 894;

        int width4 = appUtils.screenWidth * 60 / 1280;
        int height4 = width4 * 58 / 60;

        lparams = (LinearLayout.LayoutParams) findViewById(R.id.select2).getLayoutParams();
        lparams.width = width4;
        lparams.height = height4;

        lparams = (LinearLayout.LayoutParams) findViewById(R.id.select4).getLayoutParams();
        lparams.width = width4;
        lparams.height = height4;

        lparams = (LinearLayout.LayoutParams) findViewById(R.id.select6).getLayoutParams();
        lparams.width = width4;
        lparams.height = height4;

        int width5 = appUtils.screenWidth * 800 / 1280;
        int height5 = width5 * 36 / 800;

        lparams = (LinearLayout.LayoutParams) findViewById(R.id.lin_middle).getLayoutParams();
        lparams.width = width5;
        lparams.height = height5;
        lparams.topMargin = appUtils.screenWidth * 894 / 1280 * 692 / 894 * 10 / 692;

        int width6 = appUtils.screenWidth * 800 / 1280;
        int height6 = width6 * 65 / 800;

        lparams = (LinearLayout.LayoutParams) findViewById(R.id.lin_selecttxt).getLayoutParams();
        lparams.width = width6;
        lparams.height = height6;
        lparams.bottomMargin = appUtils.screenWidth * 894 / 1280 * 692 / 894 * 30 / 692;

        int width7 = appUtils.screenWidth * 30 / 1280;
        int height7 = width7 * 30 / 30;

        lparams = (LinearLayout.LayoutParams) findViewById(R.id.small_ship).getLayoutParams();
        lparams.width = width7;
        lparams.height = height7;
        lparams.leftMargin = lparams.rightMargin = appUtils.scaleByWidth(5);

        int width8 = appUtils.screenWidth * 250 / 1280;
        int height8 = width8 * 75 / 250;
        lparams = (LinearLayout.LayoutParams) findViewById(R.id.txt_createprivate).getLayoutParams();
        lparams.width = width8;
        lparams.height = height8;
        lparams.topMargin = appUtils.screenWidth * 894 / 1280 * 692 / 894 * 30 / 692;

        int width9 = appUtils.screenWidth * 585 / 1280;
        int height9 = width9 * 60 / 585;

        lparams = (LinearLayout.LayoutParams) findViewById(R.id.loading_slider).getLayoutParams();
        // Horizontal margins scale with width and vertical ones with height, against a 1280x720
        // reference.
        lparams.setMargins(appUtils.screenWidth * 10 / 1280, appUtils.screenHeight * 10 / 720, appUtils.screenWidth * 10 / 1280, appUtils.screenHeight * 10 / 720);
        lparams.width = width9;
        lparams.height = height9;

        int padding = appUtils.scaleByWidth(50);
        betSlider.setPadding(padding, 0, padding, 0);
        // Registers a pre-draw listener built with this activity on the slider's view tree, so it
        // runs before the slider is drawn.
        betSlider.getViewTreeObserver().addOnPreDrawListener(new ThumbPreDrawListener(this));

        // The balance is narrowed to int before any bet math, and all later bet values derive from
        // it.
        int myChips = (int) PreferenceManager.getChips();
        // Caps the balance at 10,000,000 and rounds it down to a multiple of 100, so 12,345 chips
        // give 12,300.
        int maxSteps = (myChips > 10000000 ? 10000000 : myChips) / 100 * 100;
        // One loop iteration per 100 in maxSteps, so the list can hold at most stepsCount + 1
        // entries. Below 100 chips both values are 0 and only the initial 100 remains.
        int stepsCount = maxSteps / 100;
        int currentAmount = 100;

        // Bet steps grow in larger increments as the amount rises, capped at the player's chips
        betSteps.add(100);
        for (int i = 0; i < stepsCount; i++) {
            // Step size depends on the current amount: +50 below 500, +100 from 500, +1000 from
            // 5000, +10000 from 50000 and +100000 from 500000.
            if (currentAmount >= 500000) currentAmount += 100000;
            else if (currentAmount >= 50000) currentAmount += 10000;
            else if (currentAmount >= 5000) currentAmount += 1000;
            else if (currentAmount >= 500) currentAmount += 100;
            else if (currentAmount < 500) currentAmount += 50;
            else if (currentAmount != maxSteps) currentAmount = 100;

            // Once the next amount reaches the cap, the cap itself is added and building stops.
            // With 250 chips, maxSteps is 200 and stepsCount is 2, so 150 is added, then 200 meets
            // the cap, giving [100, 150, 200].
            if (currentAmount >= maxSteps) {
                betSteps.add(maxSteps);
                break;
            } else {
                betSteps.add(currentAmount);
            }
        }

        // The highest slider position is the last index, so every progress value maps to an entry
        // in betSteps.
        betSlider.setMax(betSteps.size() - 1);
        betSlider.setOnSeekBarChangeListener(new TableSeekBarListener(this));
        // Starting at position 0 means the screen opens showing the first step, 100, with
        // currentBet matching it.
        betSlider.setProgress(0);
        updateBetAmount(getBetStep(betSlider.getProgress()));

        // Asks for the window to be redrawn after all the layout parameter changes above.
        getWindow().getDecorView().invalidate();
    }

    /**
     * Formats the amount for display and stores it as currentBet. The shown text and the value
     * used on create stay equal only when amounts go through this method.
     */
    public final void updateBetAmount(final int newAmount) {
        betAmountText.setText(appUtils.formatCount((long) newAmount));
        currentBet = newAmount;
    }

    /**
     * Maps a slider position to its boot. The position must lie in 0..betSteps.size()-1, which
     * setMax keeps true for slider values.
     */
    public final int getBetStep(final int sliderPosition) {
        return betSteps.get(sliderPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All sizing depends on appUtils.screenWidth and screenHeight. If either is not positive,
        // the app is sent back to Splash, clearing activities above it. The locale is still
        // applied afterwards.
        if (appUtils.screenHeight <= 0 || appUtils.screenWidth <= 0) {
            final Intent splashIntent = new Intent(this, Splash.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(splashIntent);
        }
        LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Scales a design size from the 1280-wide reference to this screen. A zero width is first
     * replaced by 1280 in the shared appUtils, so the factor becomes 1 instead of every size
     * collapsing to 0.
     */
    private float scaleToScreen(final float sourceSize) {
        if (appUtils.screenWidth == 0) appUtils.screenWidth = 1280;
        return appUtils.screenWidth * sourceSize / 1280.0F;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the same way as the close button, with the same exit animation.
        finish();
        overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window,
        // and any exception from that is only printed.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View view) {
        // Clicks within 1000 ms of the last accepted click are ignored, so a quick double tap on
        // create cannot start two tables.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (view == closeButton) {
            soundManager.playSelection();
            closeButton.startAnimation(clickAnimation);
            finish();
            overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
        } else if (view == option2Checkbox) {
            // The three checkbox branches make the choice exclusive: the tapped option gets the
            // selected background and the other two get the plain one.
            soundManager.playSelection();
            playerCount = 2;
            option2Checkbox.setBackgroundResource(R.drawable.bg_checkbox_select);
            option4Checkbox.setBackgroundResource(R.drawable.bg_checkbox);
            option6Checkbox.setBackgroundResource(R.drawable.bg_checkbox);
        } else if (view == option4Checkbox) {
            soundManager.playSelection();
            playerCount = 4;
            option4Checkbox.setBackgroundResource(R.drawable.bg_checkbox_select);
            option2Checkbox.setBackgroundResource(R.drawable.bg_checkbox);
            option6Checkbox.setBackgroundResource(R.drawable.bg_checkbox);
        } else if (view == option6Checkbox) {
            soundManager.playSelection();
            playerCount = 6;
            option6Checkbox.setBackgroundResource(R.drawable.bg_checkbox_select);
            option2Checkbox.setBackgroundResource(R.drawable.bg_checkbox);
            option4Checkbox.setBackgroundResource(R.drawable.bg_checkbox);
        } else if (view == createPrivateButton) {
            soundManager.playSelection();
            createPrivateButton.startAnimation(clickAnimation);
            // The boot is multiplied by appUtils.bootMultiplier before being compared with the stored
            // chip balance; a table is created only when the balance covers it.
            if ((currentBet * appUtils.bootMultiplier) > PreferenceManager.getChips()) {
                // A dialog still on screen is dismissed before the field is replaced, so only one
                // out-of-chips dialog is shown at a time.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new Dialog(this, R.style.Theme_Transparent);
                dialog.setContentView(R.layout.alert);
                // Not cancelable, so back and outside taps do nothing and only the two buttons can
                // close it.
                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
                }

                final TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
                dialogTitle.setTypeface(appUtils.typeface);
                final TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialog_message);
                dialogMessage.setTypeface(appUtils.typeface);

                final TextView button1 = (TextView) dialog.findViewById(R.id.dialog_btn1);
                final TextView button2 = (TextView) dialog.findViewById(R.id.dialog_btn2);
                button1.setTypeface(appUtils.typeface);
                button2.setTypeface(appUtils.typeface);

                button1.setText(getResources().getString(R.string.BuyChips));
                button2.setText(getResources().getString(R.string.Dismiss));
                dialogTitle.setText(getResources().getString(R.string.OutofChips));
                dialogMessage.setText(String.valueOf(getResources().getString(R.string.out_of_chips_msg)));

                dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(36));
                dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
                button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
                button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));

                // Dialog parts use the same width-based scaling as the screen. The frame is
                // 594x298 in design units, which is 891x447 px at 1920 wide.
                final int width1 = appUtils.screenWidth * 594 / 1280;
                final int height1 = width1 * 298 / 594;
                LayoutParams params1 = (LayoutParams) dialog.findViewById(R.id.dialog_frame1).getLayoutParams();
                params1.height = height1;
                params1.width = width1;

                params1 = (LayoutParams) dialog.findViewById(R.id.frm_txt).getLayoutParams();
                params1.bottomMargin = height1 * 20 / 298;

                final int width2 = appUtils.screenWidth * 348 / 1280;
                final int height2 = width2 * 51 / 348;
                params1 = (LayoutParams) dialog.findViewById(R.id.dialog_line).getLayoutParams();
                params1.height = height2;
                params1.width = width2;
                params1.topMargin = height2 * 5 / 51;

                // Works out to about screenWidth*20/1280 after truncation, and is reused for the
                // message's side margins and the button row's bottom margin.
                final int margin = appUtils.screenWidth * 594 / 1280 * 298 / 594 * 20 / 298;
                LayoutParams params2 = (LayoutParams) dialogMessage.getLayoutParams();
                params2.leftMargin = margin;
                params2.rightMargin = margin;

                params1 = (LayoutParams) dialog.findViewById(R.id.dialog_linear).getLayoutParams();
                params1.bottomMargin = margin;

                LinearLayout.LayoutParams lparams1 = (LinearLayout.LayoutParams) button1.getLayoutParams();
                final int width3 = appUtils.screenWidth * 185 / 1280;
                final int height3 = width3 * 65 / 185;
                lparams1.width = width3;
                lparams1.height = height3;

                lparams1 = (LinearLayout.LayoutParams) button2.getLayoutParams();
                lparams1.width = width3;
                lparams1.height = height3;
                lparams1.leftMargin = appUtils.scaleByWidth(15);

                // Each button gets a listener object built with this activity, and its action is
                // defined in that class.
                button1.setOnClickListener(new PrivateTableStoreClickListener(this));
                button2.setOnClickListener(new PrivateTableDismissListener(this));

                // Showing a dialog for an activity that is already finishing would fail, so the
                // show is skipped in that case.
                if (!this.isFinishing()) {
                    dialog.show();
                }
            } else {
                AppUtils.logPlayNow(playerCount, currentBet);
                // The seat count is stored in the shared appUtils and the extra is read back from
                // it, so both hold the same value.
                appUtils.playerCount = playerCount;
                final Intent tableIntent = new Intent(this, Playing.class);
                tableIntent.putExtra("player", appUtils.playerCount);
                tableIntent.putExtra("isPrivate", true);
                // "boot" carries the chosen bet as shown, without the bootMultiplier factor.
                tableIntent.putExtra("boot", currentBet);
                startActivity(tableIntent);
                // This screen is finished after launching the table, so this instance is not
                // returned to when leaving the game.
                finish();
                overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
            }
        }
    }
}
