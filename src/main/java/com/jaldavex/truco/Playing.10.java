package com.jaldavex.truco;

import model.Card;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

import utils.AppUtils;
import utils.CircularProgress;
import utils.PreferenceManager;

public class Playing extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; the seat turns post their delayed plays on it.
     */
    public static Handler handler;

    Dialog dialog;

    Animation animation;

    TextView coinsText;

    Button resultOkButton;

    TextView myPoint;
    TextView oppPoint;

    // Response bubbles of the other players
    TextView labelThree;
    TextView labelFour;
    TextView labelFive;

    private FrameLayout gameFrame;

    ImageView markerImage;

    // Player names shown at the table
    TextView myNameText;
    TextView playerNameText1;
    TextView playerNameText2;
    TextView playerNameText3;
    TextView playerNameText4;
    TextView playerNameText5;

    // Answer panel for a raise
    TextView acceptText;
    TextView raiseText;
    TextView declineText;

    private ImageView badgeImage;

    CircularProgress myUserProgress;
    private CircularProgress timerProgressTwo;

    FrameLayout layoutTwoPlayers;
    FrameLayout layoutFourPlayers;
    FrameLayout layoutSixPlayers;

    TextView resultTitle;

    // Result screen, two players
    TextView twoMyName;
    TextView twoMyPoints;
    TextView twoOppName;
    TextView twoOppPoints;
    ImageView twoOppAvatar;
    CircleImageView twoMyAvatar;

    // Result screen, four players
    TextView fourMyName;
    TextView fourPartnerName;
    TextView fourTeamPoints;
    TextView fourOppName1;
    TextView fourOppName2;
    TextView fourOppPoints;
    CircleImageView fourMyAvatar;
    ImageView fourPartnerAvatar;
    ImageView fourOppAvatar1;
    ImageView fourOppAvatar2;

    // Result screen, six players
    TextView sixMyName;
    TextView sixPartnerName1;
    TextView sixPartnerName2;
    TextView sixTeamPoints;
    TextView sixOppName1;
    TextView sixOppName2;
    TextView sixOppName3;
    TextView sixOppPoints;
    CircleImageView sixMyAvatar;
    ImageView sixPartnerAvatar1;
    ImageView sixPartnerAvatar2;
    ImageView sixOppAvatar1;
    ImageView sixOppAvatar2;
    ImageView sixOppAvatar3;

    ImageView trophyA;
    ImageView trophyB;

    ImageView avatarImage4;
    ImageView avatarImage5;
    ImageView avatarImage6;

    FrameLayout resultFrame;

    AppUtils appUtils = AppUtils.getInstance();

    /**
     * Stays -1 until a seat id is assigned.
     */
    int myPlayerId = -1;
    int playerIdThree = -1;
    int playerIdFour = -1;
    int playerIdFive = -1;
    int playerIdSix = -1;

    private int cardsInHand = 3;

    ImageView[] cardViewsThree = new ImageView[3];
    ImageView[] cardViewsFour = new ImageView[3];
    ImageView[] cardViewsFive = new ImageView[3];
    ImageView[] cardViewsSix = new ImageView[3];

    public ArrayList<Card> myCards = new ArrayList<>();
    ArrayList<Card> handCards3 = new ArrayList<>();
    ArrayList<Card> handCards4 = new ArrayList<>();
    ArrayList<Card> handCards5 = new ArrayList<>();
    ArrayList<Card> handCards6 = new ArrayList<>();

    /**
     * Expected to be 2, 4 or 6, since the raise and result code handles only these counts.
     */
    int playerCount = 6;

    /**
     * When set, partnerCanRaise is turned back on after seat five's next turn.
     */
    boolean restorePartnerRaise = false;
    boolean raisePending = false;
    boolean opponentsCanRaise = true;

    /**
     * -1 means no answer yet. 0 and 1 are shown by showResponse, and 2 is a counter-raise.
     */
    int responseThree = -1;
    int responseFour = -1;
    int responseFive = -1;

    /**
     * Slots 2 to 4 receive the cards of seats four to six.
     */
    ImageView[] playedCardViews = new ImageView[5];

    ArrayList<ImageView[]> handViewGroups;

    long betAmount;

    /**
     * A side reaching 12 wins the match, and while either side is at 11 no seat raises.
     */
    int myScore;
    int opponentScore;
    /**
     * Follows the ladder 1, 3, 6, 9, 12.
     */
    int stakePoints;

    ArrayList<String> cardNamesTwo;
    ArrayList<String> cardNamesOne;

    int callerId;

    boolean partnerCanRaise;

    /**
     * Seat four raises instead of playing when neither side is at 11, opponentsCanRaise holds, its
     * hand passes shouldRaise with cardNamesOne and the stake is below 12. The card is then played
     * 2000 ms later by the posted runnable, and the return keeps it from being played twice.
     */
    static void playPlayerFourTurn(Playing playing) {
        playing.updateTimer(-2);
        if (playing.myScore != 11 && playing.opponentScore != 11 && playing.opponentsCanRaise
                && playing.shouldRaise(playing.cardNamesOne, playing.handCards4) && playing.stakePoints != 12) {
            playing.callTruco(playing.playerIdFour);
            handler.postDelayed(new PlayerFourPlayRunnable(playing), 2000L);
            return;
        }
        // Seats four, five and six play into playedCardViews slots 2, 3 and 4.
        playing.playCard(playing.playerIdFour, playing.handCards4, playing.avatarImage4, playing.cardViewsFour,
                playing.playedCardViews[2]);
    }

    /**
     * Seat five is judged with cardNamesTwo and is limited only by partnerCanRaise, not by the
     * stake or opponentsCanRaise.
     */
    static void playPlayerFiveTurn(Playing playing) {
        if (playing.myScore != 11 && playing.opponentScore != 11) {
            if (playing.partnerCanRaise && playing.shouldRaise(playing.cardNamesTwo, playing.handCards5)) {
                playing.callTruco(playing.playerIdFive);
                handler.postDelayed(new PlayerFivePlayRunnable(playing), 2000L);
                return;
            }
            // Turns the raise back on once, after seat five plays a card without raising, and only
            // while neither side is at 11.
            if (playing.restorePartnerRaise) {
                playing.restorePartnerRaise = false;
                playing.partnerCanRaise = true;
            }
        }
        playing.playCard(playing.playerIdFive, playing.handCards5, playing.avatarImage5, playing.cardViewsFive,
                playing.playedCardViews[3]);
    }

    /**
     * Same rules as seat four, applied to seat six.
     */
    static void playPlayerSixTurn(Playing playing) {
        playing.updateTimer(-2);
        if (playing.myScore != 11 && playing.opponentScore != 11 && playing.opponentsCanRaise
                && playing.shouldRaise(playing.cardNamesOne, playing.handCards6) && playing.stakePoints != 12) {
            playing.callTruco(playing.playerIdSix);
            handler.postDelayed(new PlayerSixPlayRunnable(playing), 2000L);
            return;
        }
        playing.playCard(playing.playerIdSix, playing.handCards6, playing.avatarImage6, playing.cardViewsSix,
                playing.playedCardViews[4]);
    }

    /**
     * Handles a raise called by caller. It sets raisePending and callerId for the answer panel.
     * With six players, seats three and five answer at once from their hands; with four, seat four
     * does; with two, only the user answers.
     */
    static void onRaiseCalled(Playing playing, int caller) {
        int count = playing.playerCount;
        // Starts at 12 so the step from 9 shows "12!" without its own assignment. A stake of 12
        // falls to the else branch and is labelled "1!".
        int newStake = 12;
        if (count == 6) {
            playing.responseThree = -1;
            playing.responseFive = -1;
            playing.raisePending = true;
            playing.callerId = caller;
            playing.responseThree = playing.decideResponse(playing.handCards3);
            playing.responseFive = playing.decideResponse(playing.handCards5);
            // The panel offers a counter-raise two steps above the current stake: 1 offers "6!", 3
            // offers "9!", 6 and 9 both stop at "12!", and at 12 no raise is offered.
            if (playing.stakePoints == 1) {
                playing.raiseText.setText("6!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 3) {
                playing.raiseText.setText("9!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 6) {
                playing.raiseText.setText("12!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 9) {
                playing.raiseText.setText("12!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 12) {
                playing.raiseText.setVisibility(View.GONE);
            }
            playing.declineText.setVisibility(View.VISIBLE);
            playing.acceptText.setVisibility(View.VISIBLE);
            playing.showCallOptions();
            // Answers 0 and 1 are shown as they are. Answer 2 means that seat raises instead,
            // which is handled below.
            if (playing.responseThree == 0) {
                showResponse(0, playing.labelThree);
            } else if (playing.responseThree == 1) {
                showResponse(1, playing.labelThree);
            }
            if (playing.responseFive == 0) {
                showResponse(0, playing.labelFive);
            } else if (playing.responseFive == 1) {
                showResponse(1, playing.labelFive);
            }
            // When both seats answer 2, the stake still climbs only one step, and only labelThree
            // shows it because of the return below.
            if (playing.responseThree == 2 || playing.responseFive == 2) {
                if (playing.stakePoints == 1) {
                    playing.setStakePoints(3);
                    newStake = 3;
                } else if (playing.stakePoints == 3) {
                    playing.setStakePoints(6);
                    newStake = 6;
                } else if (playing.stakePoints == 6) {
                    playing.setStakePoints(9);
                    newStake = 9;
                } else if (playing.stakePoints == 9) {
                    playing.setStakePoints(12);
                } else {
                    newStake = 1;
                }
                // After a counter-raise from seat three, four or five, seat five may not raise on
                // its own turn.
                playing.partnerCanRaise = false;
                if (playing.responseThree == 2) {
                    playing.labelThree.setBackgroundResource(R.drawable.truco_bgbluecircle);
                    playing.labelThree.setText(newStake + "!");
                    playing.labelThree.setVisibility(View.VISIBLE);
                    return;
                }
                if (playing.responseFive == 2) {
                    playing.labelFive.setBackgroundResource(R.drawable.truco_bgbluecircle);
                    playing.labelFive.setText(newStake + "!");
                    playing.labelFive.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        if (playing.playerCount == 4) {
            playing.responseFour = -1;
            playing.raisePending = true;
            playing.callerId = caller;
            playing.responseFour = playing.decideResponse(playing.handCards4);
            if (playing.stakePoints == 1) {
                playing.raiseText.setText("6!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 3) {
                playing.raiseText.setText("9!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 6) {
                playing.raiseText.setText("12!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 9) {
                playing.raiseText.setText("12!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 12) {
                playing.raiseText.setVisibility(View.GONE);
            }
            playing.acceptText.setVisibility(View.VISIBLE);
            playing.declineText.setVisibility(View.VISIBLE);
            playing.showCallOptions();
            if (playing.responseFour == 0) {
                showResponse(0, playing.labelFour);
            } else if (playing.responseFour == 1) {
                showResponse(1, playing.labelFour);
            }
            if (playing.responseFour == 2) {
                if (playing.stakePoints == 1) {
                    playing.setStakePoints(3);
                    newStake = 3;
                } else if (playing.stakePoints == 3) {
                    playing.setStakePoints(6);
                    newStake = 6;
                } else if (playing.stakePoints == 6) {
                    playing.setStakePoints(9);
                    newStake = 9;
                } else if (playing.stakePoints == 9) {
                    playing.setStakePoints(12);
                } else {
                    newStake = 1;
                }
                playing.partnerCanRaise = false;
                if (playing.responseFour == 2) {
                    playing.labelFour.setBackgroundResource(R.drawable.truco_bgbluecircle);
                    playing.labelFour.setText(newStake + "!");
                    playing.labelFour.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        if (playing.playerCount == 2) {
            playing.raisePending = true;
            playing.callerId = caller;
            if (playing.stakePoints == 1) {
                playing.raiseText.setText("6!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 3) {
                playing.raiseText.setText("9!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 6) {
                playing.raiseText.setText("12!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 9) {
                playing.raiseText.setText("12!");
                playing.raiseText.setVisibility(View.VISIBLE);
            } else if (playing.stakePoints == 12) {
                playing.raiseText.setVisibility(View.GONE);
            }
            playing.acceptText.setVisibility(View.VISIBLE);
            playing.declineText.setVisibility(View.VISIBLE);
            playing.showCallOptions();
        }
    }

    static void showGameResult(Playing playing, int value) {
        try {
            playing.coinsText.setText(playing.appUtils.formatCoins(0L));
            Dashboard.refresh();
            playing.resultFrame.setVisibility(View.VISIBLE);
            int won;
            int showWinner;
            int showLoser;
            if (playing.myScore >= 12) {
                playing.resultTitle.setText(playing.getResources().getString(R.string.You_are_the_WINNER));
                PreferenceManager.setWinCount(PreferenceManager.getWinCount() + 1L);
                // Each win adds one share of the bet, divided by players per side: a bet of 600
                // adds 600 / 3 = 200 with six players and the full 600 with two. A playerCount of
                // 0 or 1 makes the divisor zero, and the exception lands in the catch below.
                PreferenceManager.setTotalWinnings(
                        PreferenceManager.getTotalWinnings() + playing.betAmount / (playing.playerCount / 2));
                // The biggest-win record compares the whole bet, not the share added above.
                if (PreferenceManager.getBiggestWin() < playing.betAmount) {
                    PreferenceManager.setBiggestWin(playing.betAmount);
                }
                AppUtils.trackEvent("Winner");
                won = 1;
                showWinner = 1;
                showLoser = 0;
            } else {
                playing.resultTitle.setText(playing.getResources().getString(R.string.You_Lose));
                PreferenceManager.setLossCount(PreferenceManager.getLossCount() + 1L);
                AppUtils.trackEvent("Loss");
                won = 0;
                showWinner = 0;
                showLoser = 1;
            }
            if (won != 0) {
                playing.appUtils.winStreak++;
            } else {
                playing.appUtils.winStreak = 0;
            }
            // Ask for a rating after two wins in a row
            if (playing.appUtils.winStreak == 2 && !PreferenceManager.isRated()) {
                // Any earlier dialog is dismissed first so that only one is on screen.
                if (playing.dialog != null) {
                    playing.dialog.dismiss();
                    playing.dialog = null;
                }
                playing.dialog = new Dialog(playing, R.style.Theme_Transparent);
                playing.dialog.setContentView(R.layout.alert);
                playing.dialog.setCancelable(false);
                if (playing.dialog.getWindow() != null) {
                    playing.dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
                }
                TextView title = (TextView) playing.dialog.findViewById(R.id.dialog_title);
                title.setTypeface(playing.appUtils.typeface);
                TextView message = (TextView) playing.dialog.findViewById(R.id.dialog_message);
                message.setTypeface(playing.appUtils.typeface);
                TextView rateButton = (TextView) playing.dialog.findViewById(R.id.dialog_btn1);
                TextView laterButton = (TextView) playing.dialog.findViewById(R.id.dialog_btn2);
                title.setText(playing.getResources().getString(R.string.RateUs));
                message.setText(playing.getResources().getString(R.string.RateUsMsg));
                rateButton.setTypeface(playing.appUtils.typeface);
                laterButton.setTypeface(playing.appUtils.typeface);
                rateButton.setText(playing.getResources().getString(R.string.RateNow));
                laterButton.setText(playing.getResources().getString(R.string.Later));
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, playing.appUtils.getScaledSize(36));
                message.setTextSize(TypedValue.COMPLEX_UNIT_PX, playing.appUtils.getScaledSize(30));
                rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, playing.appUtils.getScaledSize(24));
                laterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, playing.appUtils.getScaledSize(24));
                // Sizes scale from a 1280-wide design. With screenWidth 1920 the frame is
                // 1920*594/1280 = 891 wide and 891*298/594 = 447 high, keeping the 594:298 shape,
                // and its bottom margin is 447*20/298 = 30. Multiplying before dividing keeps the
                // integer rounding small.
                int frameWidth = playing.appUtils.screenWidth * 594 / 1280;
                int frameHeight = frameWidth * 298 / 594;
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) playing.dialog
                        .findViewById(R.id.dialog_frame1).getLayoutParams();
                frameParams.height = frameHeight;
                frameParams.width = frameWidth;
                ((FrameLayout.LayoutParams) playing.dialog.findViewById(R.id.frm_txt)
                        .getLayoutParams()).bottomMargin = frameHeight * 20 / 298;
                // With 1920 the line is 522 wide and 522*51/348 = 76 high.
                int lineWidth = playing.appUtils.screenWidth * 348 / 1280;
                int lineHeight = lineWidth * 51 / 348;
                FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) playing.dialog
                        .findViewById(R.id.dialog_line).getLayoutParams();
                lineParams.height = lineHeight;
                lineParams.width = lineWidth;
                lineParams.topMargin = lineHeight * 5 / 51;
                // Recomputes the frame height. The margin is divided by 298 at each use, so a
                // height of 447 gives 447*20/298 = 30 px.
                int dialogHeight = playing.appUtils.screenWidth * 594 / 1280 * 298 / 594;
                FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) message.getLayoutParams();
                int margin = dialogHeight * 20;
                messageParams.leftMargin = margin / 298;
                messageParams.rightMargin = margin / 298;
                ((FrameLayout.LayoutParams) playing.dialog.findViewById(R.id.dialog_linear)
                        .getLayoutParams()).bottomMargin = margin / 298;
                // Buttons keep a 185:65 shape, so a width of 1920 gives 277 by 97.
                int buttonWidth = playing.appUtils.screenWidth * 185 / 1280;
                int buttonHeight = buttonWidth * 65 / 185;
                LinearLayout.LayoutParams rateParams = (LinearLayout.LayoutParams) rateButton.getLayoutParams();
                rateParams.width = buttonWidth;
                rateParams.height = buttonHeight;
                LinearLayout.LayoutParams laterParams = (LinearLayout.LayoutParams) laterButton.getLayoutParams();
                laterParams.width = buttonWidth;
                laterParams.height = buttonHeight;
                laterParams.leftMargin = playing.appUtils.getScaledSize(15);
                rateButton.setOnClickListener(new RateNowClickListener(playing));
                laterButton.setOnClickListener(new RateLaterClickListener(playing));
                if (!playing.isFinishing() && playing.dialog != null && !playing.dialog.isShowing()) {
                    // Show without focus so the system bars keep the activity's visibility
                    playing.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    playing.dialog.show();
                    // Order matters here. The window is not focusable while it is shown, so the
                    // activity's system bars are not reset. The activity's flags are then copied
                    // onto the dialog, and only after that is focus given back so the buttons
                    // respond.
                    playing.dialog.getWindow().getDecorView()
                            .setSystemUiVisibility(playing.getWindow().getDecorView().getSystemUiVisibility());
                    playing.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
            if (playing.playerCount == 2) {
                playing.layoutTwoPlayers.setVisibility(View.VISIBLE);
                playing.layoutFourPlayers.setVisibility(View.GONE);
                playing.layoutSixPlayers.setVisibility(View.GONE);
                // showWinner and showLoser are always opposite, so these two blocks together fill
                // both sides: one fills the player's side, the other the opponents'. The trophy
                // stays visible only on the winning side.
                if (showWinner != 0) {
                    playing.twoMyName.setText(AppUtils.shortenName(playing.myNameText.getText().toString()));
                    loadMyAvatar(playing.twoMyAvatar);
                    playing.trophyA.setVisibility(View.VISIBLE);
                    playing.twoMyPoints.setText(String.valueOf(playing.myScore));
                } else {
                    playing.twoOppName.setText(AppUtils.shortenName(playing.playerNameText3.getText().toString()));
                    // avatarIds index i belongs to playerNameText(i+1), so seat three uses index
                    // 2.
                    playing.loadAvatar(playing.avatarIds.get(2), playing.twoOppAvatar);
                    playing.trophyB.setVisibility(View.VISIBLE);
                    playing.twoOppPoints.setText(String.valueOf(playing.opponentScore));
                }
                if (showLoser != 0) {
                    playing.twoMyName.setText(AppUtils.shortenName(playing.myNameText.getText().toString()));
                    loadMyAvatar(playing.twoMyAvatar);
                    playing.trophyA.setVisibility(View.GONE);
                    playing.twoMyPoints.setText(String.valueOf(playing.myScore));
                } else {
                    playing.twoOppName.setText(AppUtils.shortenName(playing.playerNameText3.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(2), playing.twoOppAvatar);
                    playing.trophyB.setVisibility(View.GONE);
                    playing.twoOppPoints.setText(String.valueOf(playing.opponentScore));
                }
            } else if (playing.playerCount == 4) {
                playing.layoutFourPlayers.setVisibility(View.VISIBLE);
                playing.layoutTwoPlayers.setVisibility(View.GONE);
                playing.layoutSixPlayers.setVisibility(View.GONE);
                if (showWinner != 0) {
                    playing.fourMyName.setText(AppUtils.shortenName(playing.myNameText.getText().toString()));
                    loadMyAvatar(playing.fourMyAvatar);
                    // With four players, seat three is shown beside the player, and seats one and
                    // five are shown as opponents.
                    playing.fourPartnerName.setText(AppUtils.shortenName(playing.playerNameText3.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(2), playing.fourPartnerAvatar);
                    playing.trophyA.setVisibility(View.VISIBLE);
                    playing.fourTeamPoints.setText(String.valueOf(playing.myScore));
                } else {
                    playing.fourOppName1.setText(AppUtils.shortenName(playing.playerNameText1.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(0), playing.fourOppAvatar1);
                    playing.fourOppName2.setText(AppUtils.shortenName(playing.playerNameText5.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(4), playing.fourOppAvatar2);
                    playing.trophyB.setVisibility(View.VISIBLE);
                    playing.fourOppPoints.setText(String.valueOf(playing.opponentScore));
                }
                if (showLoser != 0) {
                    playing.fourMyName.setText(AppUtils.shortenName(playing.myNameText.getText().toString()));
                    loadMyAvatar(playing.fourMyAvatar);
                    playing.fourPartnerName.setText(AppUtils.shortenName(playing.playerNameText3.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(2), playing.fourPartnerAvatar);
                    playing.trophyA.setVisibility(View.GONE);
                    playing.fourTeamPoints.setText(String.valueOf(playing.myScore));
                } else {
                    playing.fourOppName1.setText(AppUtils.shortenName(playing.playerNameText1.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(0), playing.fourOppAvatar1);
                    playing.fourOppName2.setText(AppUtils.shortenName(playing.playerNameText5.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(4), playing.fourOppAvatar2);
                    playing.trophyB.setVisibility(View.GONE);
                    playing.fourOppPoints.setText(String.valueOf(playing.opponentScore));
                }
            } else if (playing.playerCount == 6) {
                playing.layoutSixPlayers.setVisibility(View.VISIBLE);
                playing.layoutTwoPlayers.setVisibility(View.GONE);
                playing.layoutFourPlayers.setVisibility(View.GONE);
                if (showWinner != 0) {
                    playing.sixMyName.setText(AppUtils.shortenName(playing.myNameText.getText().toString()));
                    loadMyAvatar(playing.sixMyAvatar);
                    // With six players, seats two and four are shown beside the player, and seats
                    // one, three and five are shown as opponents.
                    playing.sixPartnerName1.setText(AppUtils.shortenName(playing.playerNameText2.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(1), playing.sixPartnerAvatar1);
                    playing.sixPartnerName2.setText(AppUtils.shortenName(playing.playerNameText4.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(3), playing.sixPartnerAvatar2);
                    playing.trophyA.setVisibility(View.VISIBLE);
                    playing.sixTeamPoints.setText(String.valueOf(playing.myScore));
                } else {
                    playing.sixOppName1.setText(AppUtils.shortenName(playing.playerNameText1.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(0), playing.sixOppAvatar1);
                    playing.sixOppName2.setText(AppUtils.shortenName(playing.playerNameText3.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(2), playing.sixOppAvatar2);
                    playing.sixOppName3.setText(AppUtils.shortenName(playing.playerNameText5.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(4), playing.sixOppAvatar3);
                    playing.trophyB.setVisibility(View.VISIBLE);
                    playing.sixOppPoints.setText(String.valueOf(playing.opponentScore));
                }
                if (showLoser != 0) {
                    playing.sixMyName.setText(AppUtils.shortenName(playing.myNameText.getText().toString()));
                    loadMyAvatar(playing.sixMyAvatar);
                    playing.sixPartnerName1.setText(AppUtils.shortenName(playing.playerNameText2.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(1), playing.sixPartnerAvatar1);
                    playing.sixPartnerName2.setText(AppUtils.shortenName(playing.playerNameText4.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(3), playing.sixPartnerAvatar2);
                    playing.trophyA.setVisibility(View.GONE);
                    playing.sixTeamPoints.setText(String.valueOf(playing.myScore));
                } else {
                    playing.sixOppName1.setText(AppUtils.shortenName(playing.playerNameText1.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(0), playing.sixOppAvatar1);
                    playing.sixOppName2.setText(AppUtils.shortenName(playing.playerNameText3.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(2), playing.sixOppAvatar2);
                    playing.sixOppName3.setText(AppUtils.shortenName(playing.playerNameText5.getText().toString()));
                    playing.loadAvatar(playing.avatarIds.get(4), playing.sixOppAvatar3);
                    playing.trophyB.setVisibility(View.GONE);
                    playing.sixOppPoints.setText(String.valueOf(playing.opponentScore));
                }
            }
            // Match state resets before the continue button is tapped, so the next game starts at
            // 0 to 0 with a stake of 1.
            playing.myScore = 0;
            playing.opponentScore = 0;
            playing.stakePoints = 1;
            playing.setStakePoints(playing.stakePoints);
            playing.myPoint.setText("0");
            playing.oppPoint.setText("0");
            playing.resultOkButton.setOnClickListener(new ResultContinueClickListener(playing, value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the raise button offering two steps above the stake. At 9 the button is hidden; at 12
     * or any other value it is left as it is.
     */
    static void updateRaiseButton(Playing playing) {
        if (playing.stakePoints == 1) {
            playing.raiseText.setText("6!");
            playing.showRaiseButton();
            return;
        }
        if (playing.stakePoints == 3) {
            playing.raiseText.setText("9!");
            playing.showRaiseButton();
            return;
        }
        if (playing.stakePoints == 6) {
            playing.raiseText.setText("12!");
            playing.showRaiseButton();
            return;
        }
        if (playing.stakePoints == 9) {
            playing.hideRaiseButton();
        }
    }

    /**
     * Cycles through 2 to 11: 11 wraps to 2, so 10 goes to 11 and then to 2. Values below 2 are
     * just incremented.
     */
    static int nextIndex(int index) {
        return index == 11 ? 2 : index + 1;
    }

    // Back is disabled while playing
    @Override
    public void onBackPressed() {
    }

    /**
     * Context wrapper that registers a notification channel on API 26 and above, where
     * notifications need a channel.
     */
    public final class ChannelNotifier extends ContextWrapper {
        private NotificationManager notificationManager;

        public ChannelNotifier(Context context) {
            super(context);
            if (Build.VERSION.SDK_INT >= 26) {
                AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("com.jaldavex.trucooffline.ANDROID", "ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.enableLights(true);
                // Vibration is on only when the ringer is in normal mode, and a missing
                // AudioManager counts as off. Recreating an existing channel id keeps the settings
                // it was first created with, so this check only matters the first time.
                notificationChannel.enableVibration(audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setLockscreenVisibility(0);
                getNotificationManager().createNotificationChannel(notificationChannel);
            }
        }

        /**
         * Fetched lazily and cached. On API 26 and above the constructor already calls it.
         */
        public final NotificationManager getNotificationManager() {
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            return this.notificationManager;
        }
    }
}
