package com.jaldavex.truco;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.Arrays;
import model.Card;
import utils.AppUtils;

public class Playing extends BaseActivity implements View.OnClickListener {
    public static Handler handler;

    CircleImageView avatar;
    TextView labelB;
    TextView oppPoint;
    private FrameLayout cardArea;

    ImageView avatarImage1;
    ImageView avatarImage2;
    ImageView avatarImage3;
    ImageView avatarImage4;
    ImageView avatarImage5;

    int cardWidth;
    int cardHeight;

    private LinearLayout bottomInfoPanel;
    TextView bottomLabel;
    TextView callPanelLeft;
    int cardTopMargin;

    ClickSoundPlayer callback;
    int trumpCard;

    ImageView cardSlot1;
    ImageView cardSlot2;
    ImageView cardSlot3;
    ImageView cardSlot4;
    ImageView cardSlot5;
    ImageView cardSlot6;

    AppUtils scaler = AppUtils.getInstance();

    // Seat ids of the players; bottomSeat is the local user
    int bottomSeat = -1;
    int seat1 = -1;
    int seat2 = -1;
    int seat3 = -1;
    int seat4 = -1;
    int seat5 = -1;
    private int handSize = 3;
    boolean cardPending = false;
    ImageView[] bottomCardViews = new ImageView[3];
    ImageView[] cardRowB = new ImageView[3];
    public ArrayList<Card> myCards = new ArrayList<>();
    ArrayList<Card> handCards2 = new ArrayList<>();
    ArrayList<Card> handCards3 = new ArrayList<>();
    public ArrayList<Card> playedCards = new ArrayList<>();
    // Seat of each card in playedCards, in the same order
    ArrayList<Integer> cardSeats = new ArrayList<>();

    ImageView[] handViews = new ImageView[3];
    ImageView[] cardCounters = new ImageView[3];
    int[] cardOffsets = new int[3];

    boolean[] cardFaceUp = new boolean[3];
    boolean[] cardIsBack = new boolean[3];

    int playerCount = 6;
    boolean trucoPending = false;
    boolean canCallTruco = true;

    ImageView[] animCards = new ImageView[5];

    int wonTricksUs;
    int wonTricksThem;
    int myScore;
    int opponentScore;
    int handPoints;

    // Per-trick results ("Y" won, "N" lost, "D" drawn) of the user's team and of the other team
    ArrayList<String> cardNamesTwo;
    ArrayList<String> cardNamesOne;

    boolean trucoCalled2;

    /**
     * Sets up the notification channel.
     */
    public final class ChannelNotifier extends ContextWrapper {

        private NotificationManager notificationManager;

        public ChannelNotifier(Context base) {
            super(base);

            // Notification channels exist only from Android 8.0 (API 26). On older versions
            // nothing is created.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("com.jaldavex.trucooffline.ANDROID", "ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.enableLights(true);
                // Vibrate only when the ringer is in normal mode
                notificationChannel.enableVibration(audioManager != null && audioManager.getRingerMode() != 0 && audioManager.getRingerMode() != 1);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                // Creating a channel with an id that already exists keeps the existing channel's
                // user-visible behaviour.
                getNotificationManager().createNotificationChannel(notificationChannel);
            }
        }

        /**
         * The manager is looked up once and cached for later calls.
         */
        public final NotificationManager getNotificationManager() {
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            }
            return this.notificationManager;
        }
    }

    /**
     * Raises the clicked card, or throws it when it is already raised.
     */
    static void onCardClicked(Playing playing, int index, boolean showBack) {
        // A tap on an index with no card behind it, for example after cards have been thrown, does
        // nothing.
        if (index < playing.myCards.size()) {
            // The offsets are scaled from a 1280-wide layout. At 1280 px the right margins are
            // 290, 220 and 150. At 1920 px they are 435, 330 and 225.
            int firstOffset = playing.scaler.screenWidth * 290 / 1280;
            playing.myCards.size();
            int offsetStep = playing.scaler.screenWidth * 70 / 1280;
            if (playing.myCards.size() > 0) {
                playing.cardOffsets[0] = firstOffset;
                for (int k = 1; k < playing.cardOffsets.length; k++) {
                    int[] offsets = playing.cardOffsets;
                    offsets[k] = offsets[k - 1] - offsetStep;
                }
            }
            // The lift is scaled from a 720-high layout, for example 15 px at 720 and 30 px at
            // 1440.
            int raise = playing.scaler.screenHeight * 15 / 720;
            // This is a two-tap rule: the first tap raises a card and the second tap on the raised
            // card throws it. Input is locked and the call buttons are hidden before the throw.
            if (playing.cardFaceUp[index]) {
                new StringBuilder("<<<<<<<<< cardClickListener isBack 22 ").append(Arrays.toString(playing.cardIsBack))
                        .append(" isupcard ").append(Arrays.toString(playing.cardFaceUp)).append(" index ").append(index);
                playing.lockCards();
                playing.hideCallButtons();
                playing.cardPending = false;
                // The seat is recorded here for this throw, so cardSeats keeps the same order as
                // playedCards.
                playing.cardSeats.add(Integer.valueOf(playing.bottomSeat));
                // A card flagged as shown from its back is thrown with empty text instead of its
                // own value.
                if (playing.cardIsBack[index]) {
                    playing.throwCard("", index);
                    return;
                }
                playing.throwCard(playing.myCards.get(index).toString(), index);
                return;
            }
            // Every card is put back to its resting place and lowered first, so at most one card
            // is raised at a time.
            for (int k = 0; k < playing.myCards.size(); k++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playing.cardWidth, playing.cardHeight, 17);
                params.rightMargin = playing.cardOffsets[k];
                params.topMargin = playing.cardTopMargin;
                playing.handViews[k].setLayoutParams(params);
                playing.handViews[k].setVisibility(0);
                playing.cardFaceUp[k] = false;
                playing.cardIsBack[k] = false;
                // showBack draws every card with the back image instead of its face.
                if (showBack) {
                    playing.handViews[k].setBackgroundResource(R.drawable.back_card);
                } else {
                    playing.handViews[k].setBackgroundResource(playing.cardImages[playing.myCards.get(k).getImageIndex()]);
                }
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playing.cardWidth, playing.cardHeight, 17);
            params.rightMargin = playing.cardOffsets[index];
            params.topMargin = playing.cardTopMargin - raise;
            playing.handViews[index].setLayoutParams(params);
            playing.handViews[index].setVisibility(0);
            playing.cardFaceUp[index] = true;
            new StringBuilder("<<<<<<<<< cardClickListener isBack 33 ").append(Arrays.toString(playing.cardIsBack))
                    .append(" isupcard ").append(Arrays.toString(playing.cardFaceUp)).append(" index ").append(index);
        }
    }

    /**
     * Decides the winner of the current trick, updates the trick dots and scores and schedules the next step.
     */
    static void evaluateTrick(Playing playing) {
        try {
            ArrayList<Card> teamACards = new ArrayList<>();
            ArrayList<Card> teamBCards = new ArrayList<>();
            int winnerSeat = -1;
            // Cards are split by team. With 2 players it is bottomSeat against seat3. With 4 it is
            // bottomSeat and seat3 against seat1 and seat5. With 6 it is bottomSeat, seat2 and
            // seat4 against seat1, seat3 and seat5. Cards from any other seat go to neither list.
            if (playing.playerCount == 2) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    if (playing.cardSeats.get(k).intValue() == playing.bottomSeat) {
                        teamACards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                    } else if (playing.cardSeats.get(k).intValue() == playing.seat3) {
                        teamBCards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                    }
                }
            } else if (playing.playerCount == 4) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    if (playing.cardSeats.get(k).intValue() != playing.bottomSeat && playing.cardSeats.get(k).intValue() != playing.seat3) {
                        if (playing.cardSeats.get(k).intValue() == playing.seat1 || playing.cardSeats.get(k).intValue() == playing.seat5) {
                            teamBCards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                        }
                    } else {
                        teamACards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                    }
                }
            } else if (playing.playerCount == 6) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    if (playing.cardSeats.get(k).intValue() != playing.bottomSeat && playing.cardSeats.get(k).intValue() != playing.seat2
                            && playing.cardSeats.get(k).intValue() != playing.seat4) {
                        if (playing.cardSeats.get(k).intValue() == playing.seat1 || playing.cardSeats.get(k).intValue() == playing.seat3
                                || playing.cardSeats.get(k).intValue() == playing.seat5) {
                            teamBCards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                        }
                    } else {
                        teamACards.add(playing.parseCard(playing.playedCards.get(k).toString()));
                    }
                }
            }
            new StringBuilder("<<<<<<<<<<<<< ThrowArray ").append(Arrays.deepToString(playing.playedCards.toArray()));
            new StringBuilder("<<<<<<<<<<<<< ThrowArray ").append(Arrays.deepToString(teamACards.toArray()));
            new StringBuilder("<<<<<<<<<<<<< ThrowArray ").append(Arrays.deepToString(teamBCards.toArray()));
            String highA = playing.getHighCard(teamACards);
            String highB = playing.getHighCard(teamBCards);
            new StringBuilder("<<<<<<<<<<<<<<<<<<<< get high card ").append(highA).append(" ").append(highB);
            // decided: result fixed by face-down cards; winner: 1 team A, 2 team B, 0 none; draw: trick drawn
            int decided;
            int winner;
            int draw;
            // A face-down high card loses to a face-up one, and two face-down high cards draw.
            // Such a result skips the rank comparison below.
            if (playing.parseCard(highA).getFaceDown() != 1 && playing.parseCard(highB).getFaceDown() == 1) {
                playing.cardNamesTwo.add("Y");
                playing.cardNamesOne.add("N");
                decided = 1;
                winner = 1;
                draw = 0;
            } else if (playing.parseCard(highA).getFaceDown() == 1 && playing.parseCard(highB).getFaceDown() != 1) {
                playing.cardNamesTwo.add("N");
                playing.cardNamesOne.add("Y");
                decided = 1;
                winner = 2;
                draw = 0;
            } else if (playing.parseCard(highA).getFaceDown() == 1 && playing.parseCard(highB).getFaceDown() == 1) {
                playing.cardNamesTwo.add("D");
                playing.cardNamesOne.add("D");
                decided = 1;
                winner = 0;
                draw = 1;
            } else {
                decided = 0;
                winner = 0;
                draw = 0;
            }
            if (decided != 1) {
                // With neither card face down, a trump rank beats any other rank, and between two
                // non-trumps the higher rank wins. This outer test is false only when team A wins
                // outright, so it falls through to the final "Y" branch.
                if ((playing.parseCard(highA).getRank() != getTrumpRank(playing.trumpCard) || playing.parseCard(highB).getRank() == getTrumpRank(playing.trumpCard)) && (playing.parseCard(highA).getRank()
                        <= playing.parseCard(highB).getRank() || playing.parseCard(highA).getRank() == getTrumpRank(playing.trumpCard) || playing.parseCard(highB).getRank() == getTrumpRank(playing.trumpCard))) {
                    // This inner test is false only when team B wins outright: B holds the trump
                    // rank and A does not, or neither is trump and A's rank is lower. What stays
                    // inside is either both trumps or equal non-trump ranks, and equal non-trump
                    // ranks are a draw.
                    if ((playing.parseCard(highA).getRank() == getTrumpRank(playing.trumpCard) || playing.parseCard(highB).getRank() != getTrumpRank(playing.trumpCard)) && (playing.parseCard(highA).getRank()
                            >= playing.parseCard(highB).getRank() || playing.parseCard(highA).getRank() == getTrumpRank(playing.trumpCard)
                            || playing.parseCard(highB).getRank() == getTrumpRank(playing.trumpCard))) {
                        if (playing.parseCard(highA).getRank() == getTrumpRank(playing.trumpCard) && playing.parseCard(highB).getRank() == getTrumpRank(playing.trumpCard)) {
                            // both trumps: the suit decides
                            if (playing.parseCard(highA).getSuitStrength() > playing.parseCard(highB).getSuitStrength()) {
                                playing.cardNamesTwo.add("Y");
                                playing.cardNamesOne.add("N");
                                winner = 1;
                            } else if (playing.parseCard(highA).getSuitStrength() < playing.parseCard(highB).getSuitStrength()) {
                                playing.cardNamesTwo.add("N");
                                playing.cardNamesOne.add("Y");
                                winner = 2;
                            } else {
                                playing.cardNamesTwo.add("D");
                                playing.cardNamesOne.add("D");
                                winner = 0;
                                draw = 1;
                            }
                        } else {
                            playing.cardNamesTwo.add("D");
                            playing.cardNamesOne.add("D");
                            winner = 0;
                            draw = 1;
                        }
                    } else {
                        playing.cardNamesTwo.add("N");
                        playing.cardNamesOne.add("Y");
                        winner = 2;
                    }
                } else {
                    playing.cardNamesTwo.add("Y");
                    playing.cardNamesOne.add("N");
                    winner = 1;
                }
            }
            // The winning seat is the first played card whose parsed text equals the high card,
            // ignoring case. A draw or no winner gives the seat of the first card played in the
            // trick, and that seat goes to the next trick's task.
            if (winner == 1) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    if (String.valueOf(playing.parseCard(playing.playedCards.get(k).toString())).equalsIgnoreCase(highA)) {
                        winnerSeat = playing.cardSeats.get(k).intValue();
                        new StringBuilder("<<<<<<< index 1 ").append(winnerSeat);
                        break;
                    }
                }
            } else if (winner == 2) {
                for (int k = 0; k < playing.playedCards.size(); k++) {
                    String played = String.valueOf(playing.parseCard(playing.playedCards.get(k).toString()));
                    new StringBuilder("<<<<<<<<<<<<< wincard 2 ").append(played).append(" ").append(highB);
                    if (played.equalsIgnoreCase(highB)) {
                        winnerSeat = playing.cardSeats.get(k).intValue();
                        new StringBuilder("<<<<<<< index 2 ").append(winnerSeat);
                        break;
                    }
                }
            } else {
                // This throws when no seat was recorded. The outer catch then prints it and posts
                // no follow-up task.
                winnerSeat = playing.cardSeats.get(0).intValue();
                new StringBuilder("<<<<<<< index 3 ").append(winnerSeat);
            }
            // Trick tallies follow the six-player teams: bottomSeat, seat2 and seat4 count for the
            // user's side, and seat1, seat3 and seat5 for the other.
            if (winnerSeat == playing.bottomSeat) {
                playing.wonTricksUs++;
                winnerSeat = playing.bottomSeat;
            } else if (winnerSeat == playing.seat1) {
                playing.wonTricksThem++;
                winnerSeat = playing.seat1;
            } else if (winnerSeat == playing.seat2) {
                playing.wonTricksUs++;
                winnerSeat = playing.seat2;
            } else if (winnerSeat == playing.seat3) {
                playing.wonTricksThem++;
                winnerSeat = playing.seat3;
            } else if (winnerSeat == playing.seat4) {
                playing.wonTricksUs++;
                winnerSeat = playing.seat4;
            } else if (winnerSeat == playing.seat5) {
                playing.wonTricksThem++;
                winnerSeat = playing.seat5;
            }
            new StringBuilder("<<<<<<<<< trackUserA ").append(Arrays.deepToString(playing.cardNamesTwo.toArray()));
            new StringBuilder("<<<<<<<<< trackUserB ").append(Arrays.deepToString(playing.cardNamesOne.toArray()));
            int handWon = 0;
            int firstDraw = 0;
            // All recorded tricks are walked again on every call, so the dots are redrawn and the
            // hand decision is re-derived from scratch. handWon stops a second award within one
            // call.
            for (int trick = 0; trick < playing.cardNamesTwo.size(); trick++) {
                String result = playing.cardNamesTwo.get(trick);
                try {
                    new StringBuilder("<<<<<<<<<< setDotImage ").append(trick).append(" ").append(result);
                    if (trick == 0) {
                        if (result.equalsIgnoreCase("Y")) {
                            playing.cardCounters[0].setBackgroundResource(R.drawable.truco_yellow_dot);
                        } else if (result.equalsIgnoreCase("N")) {
                            playing.cardCounters[0].setBackgroundResource(R.drawable.truce_blue_dot);
                        } else if (result.equalsIgnoreCase("D")) {
                            playing.cardCounters[0].setBackgroundResource(R.drawable.truco_dot_draw);
                        }
                    } else if (trick == 1) {
                        if (result.equalsIgnoreCase("Y")) {
                            playing.cardCounters[1].setBackgroundResource(R.drawable.truco_yellow_dot);
                        } else if (result.equalsIgnoreCase("N")) {
                            playing.cardCounters[1].setBackgroundResource(R.drawable.truce_blue_dot);
                        } else if (result.equalsIgnoreCase("D")) {
                            playing.cardCounters[1].setBackgroundResource(R.drawable.truco_dot_draw);
                        }
                    } else if (trick == 2) {
                        if (result.equalsIgnoreCase("Y")) {
                            playing.cardCounters[2].setBackgroundResource(R.drawable.truco_yellow_dot);
                        } else if (result.equalsIgnoreCase("N")) {
                            playing.cardCounters[2].setBackgroundResource(R.drawable.truce_blue_dot);
                        } else if (result.equalsIgnoreCase("D")) {
                            playing.cardCounters[2].setBackgroundResource(R.drawable.truco_dot_draw);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (trick == 0 && result.equalsIgnoreCase("D")) {
                    firstDraw = 1;
                }
                // The hand is decided at the second trick when the user's team wins it after a
                // drawn first trick, draws it after winning the first, or wins both.
                if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("Y") && firstDraw == 1) {
                    playing.myScore += playing.handPoints;
                    handWon = 1;
                }
                if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("D") && playing.cardNamesTwo.get(0).equalsIgnoreCase("Y")) {
                    playing.myScore += playing.handPoints;
                    handWon = 1;
                }
                if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("Y") && playing.cardNamesTwo.get(0).equalsIgnoreCase("Y")) {
                    playing.myScore += playing.handPoints;
                    handWon = 1;
                }
                new StringBuilder("<<<<<<<<< trackUserA in  ").append(Arrays.deepToString(playing.cardNamesTwo.toArray()));
                if (trick == 2) {
                    new StringBuilder("<<<<<<<<< trackUserA in 1 ").append(Arrays.deepToString(playing.cardNamesTwo.toArray()));
                    String first = playing.cardNamesTwo.get(0);
                    String second = playing.cardNamesTwo.get(1);
                    String third = playing.cardNamesTwo.get(2);
                    // At the third trick the user's team takes the hand for: first and third won,
                    // second and third won, first drawn and third won, first won and third drawn,
                    // or all three drawn. Three draws score here, and this loop runs first, so the
                    // opponents' loop then never runs.
                    if (handWon != 1 && (first.equalsIgnoreCase("Y") && third.equalsIgnoreCase("Y")
                            || second.equalsIgnoreCase("Y") && third.equalsIgnoreCase("Y")
                            || first.equalsIgnoreCase("D") && third.equalsIgnoreCase("Y")
                            || second.equalsIgnoreCase("D") && third.equalsIgnoreCase("D") && first.equalsIgnoreCase("D")
                            || first.equalsIgnoreCase("Y") && third.equalsIgnoreCase("D"))) {
                        playing.myScore += playing.handPoints;
                        handWon = 1;
                    }
                }
            }
            // cardNamesOne mirrors cardNamesTwo ("Y" for one is "N" for the other), so the same
            // rules are applied from the other team's side. They are only applied when the user's
            // team did not take the hand.
            if (handWon != 1) {
                int firstDrawThem = 0;
                for (int trick = 0; trick < playing.cardNamesOne.size(); trick++) {
                    String result = playing.cardNamesOne.get(trick);
                    if (trick == 0 && result.equalsIgnoreCase("D")) {
                        firstDrawThem = 1;
                    }
                    if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("Y") && firstDrawThem == 1) {
                        playing.opponentScore += playing.handPoints;
                        handWon = 1;
                    }
                    if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("D") && playing.cardNamesOne.get(0).equalsIgnoreCase("Y")) {
                        playing.opponentScore += playing.handPoints;
                        handWon = 1;
                    }
                    if (handWon != 1 && trick == 1 && result.equalsIgnoreCase("Y") && playing.cardNamesOne.get(0).equalsIgnoreCase("Y")) {
                        playing.opponentScore += playing.handPoints;
                        handWon = 1;
                    }
                    if (trick == 2) {
                        String first = playing.cardNamesOne.get(0);
                        String second = playing.cardNamesOne.get(1);
                        String third = playing.cardNamesOne.get(2);
                        if (handWon != 1 && (first.equalsIgnoreCase("Y") && third.equalsIgnoreCase("Y")
                                || second.equalsIgnoreCase("Y") && third.equalsIgnoreCase("Y")
                                || first.equalsIgnoreCase("D") && third.equalsIgnoreCase("Y")
                                || second.equalsIgnoreCase("D") && third.equalsIgnoreCase("D") && first.equalsIgnoreCase("D")
                                || first.equalsIgnoreCase("Y") && third.equalsIgnoreCase("D"))) {
                            playing.opponentScore += playing.handPoints;
                            handWon = 1;
                        }
                    }
                }
            }
            // The table is cleared only once every player has thrown, so playedCards and cardSeats
            // stay paired within one trick. A drawn trick clears the slots without any winner
            // animation.
            if (playing.playedCards.size() == playing.playerCount) {
                playing.playedCards.clear();
                playing.cardSeats.clear();
                if (draw == 1) {
                    if (playing.isAnimationEnabled()) {
                        playing.animateTableClear();
                    } else {
                        playing.cardSlot1.setBackgroundResource(0);
                        playing.cardSlot2.setBackgroundResource(0);
                        playing.cardSlot3.setBackgroundResource(0);
                        playing.cardSlot4.setBackgroundResource(0);
                        playing.cardSlot5.setBackgroundResource(0);
                        playing.cardSlot6.setBackgroundResource(0);
                    }
                } else if (playing.isAnimationEnabled()) {
                    try {
                        playing.callback.play();
                        new StringBuilder("<<<<<<<<<<<<< HandOfAnimation index ").append(winnerSeat);
                        if (winnerSeat == playing.bottomSeat) {
                            int x = playing.getViewX((View) playing.avatar);
                            int y = playing.getViewY((View) playing.avatar);
                            if (playing.playerCount == 2) {
                                playing.animateHandWin(y);
                            } else if (playing.playerCount == 4) {
                                playing.animateHandWinFour(x, y, 0);
                            } else if (playing.playerCount == 6) {
                                playing.animateHandWinSix(x, y, 0);
                            }
                        } else if (winnerSeat == playing.seat1) {
                            int x = playing.getViewX((View) playing.avatarImage1);
                            int y = playing.getViewY((View) playing.avatarImage1);
                            if (playing.playerCount == 4) {
                                playing.animateHandWinFour(x, y, 1);
                            } else if (playing.playerCount == 6) {
                                playing.animateHandWinSix(x, y, 1);
                            }
                        } else if (winnerSeat == playing.seat2) {
                            int x = playing.getViewX((View) playing.avatarImage2);
                            int y = playing.getViewY((View) playing.avatarImage2);
                            if (playing.playerCount == 6) {
                                playing.animateHandWinSix(x, y, 1);
                            }
                        } else if (winnerSeat == playing.seat3) {
                            int x = playing.getViewX((View) playing.avatarImage3);
                            int y = playing.getViewY((View) playing.avatarImage3);
                            if (playing.playerCount == 2) {
                                playing.animateHandWin(y);
                            } else if (playing.playerCount == 4) {
                                playing.animateHandWinFour(x, y, 0);
                            } else if (playing.playerCount == 6) {
                                playing.animateHandWinSix(x, y, 0);
                            }
                        } else if (winnerSeat == playing.seat4) {
                            int x = playing.getViewX((View) playing.avatarImage4);
                            int y = playing.getViewY((View) playing.avatarImage4);
                            if (playing.playerCount == 6) {
                                playing.animateHandWinSix(x, y, 1);
                            }
                        } else if (winnerSeat == playing.seat5) {
                            int x = playing.getViewX((View) playing.avatarImage5);
                            int y = playing.getViewY((View) playing.avatarImage5);
                            if (playing.playerCount == 4) {
                                playing.animateHandWinFour(x, y, 1);
                            } else if (playing.playerCount == 6) {
                                playing.animateHandWinSix(x, y, 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    playing.cardSlot1.setBackgroundResource(0);
                    playing.cardSlot2.setBackgroundResource(0);
                    playing.cardSlot3.setBackgroundResource(0);
                    playing.cardSlot4.setBackgroundResource(0);
                    playing.cardSlot5.setBackgroundResource(0);
                    playing.cardSlot6.setBackgroundResource(0);
                }
            }
            new StringBuilder("<<<<<<<< point ").append(playing.myScore).append(" ").append(playing.opponentScore).append(" ").append(handWon);
            if (handWon == 1) {
                playing.labelB.setText(String.valueOf(playing.myScore));
                playing.oppPoint.setText(String.valueOf(playing.opponentScore));
                new StringBuilder("<<<<<<<< point 1 ").append(playing.myScore).append(" ").append(playing.opponentScore).append(" ")
                        .append(handWon);
                // The game ends when either score reaches 12. Otherwise the stake resets to 1
                // point and the next hand starts after 800 ms, led by the trick's winning seat.
                if (playing.myScore < 12 && playing.opponentScore < 12) {
                    // Any raised stake lasts only for the hand just finished.
                    playing.handPoints = 1;
                    playing.showHandPoints(playing.handPoints);
                    new StringBuilder("<<<<<<<<<<< hand win :-- ").append(winnerSeat).append(" ").append(winnerSeat);
                    Playing.handler.postDelayed(new NextHandTask(playing, winnerSeat), 800L);
                    return;
                }
                new StringBuilder("<<<<<<<< point 2 ").append(playing.myScore).append(" ").append(playing.opponentScore).append(" ")
                        .append(handWon);
                Playing.handler.postDelayed(new GameOverTask(playing, winnerSeat), 800L);
                return;
            }
            // The hand is still open, so the next trick is posted after 800 ms, starting from
            // winnerSeat.
            Playing.handler.postDelayed(new NextTrickTask(playing, winnerSeat), 800L);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    static void playSeatOneTurn(Playing playing) {
        playing.setTurnIndicator(-2);
        // Seat one never calls truco while either score is 11 or while the stake is already 12.
        // After a call, its card is played by the posted task 2 s later instead of now.
        if (playing.myScore != 11 && playing.opponentScore != 11 && playing.canCallTruco && playing.shouldCallTruco(playing.cardNamesOne, playing.handCards2) && playing.handPoints != 12) {
            playing.callTruco(playing.seat1);
            handler.postDelayed(new SeatOneTrucoTask(playing), 2000L);
            return;
        }
        playing.playBotCard(playing.seat1, playing.handCards2, playing.cardSlot2, playing.bottomCardViews, playing.animCards[0]);
    }

    static void playSeatTwoTurn(Playing playing) {
        if (playing.myScore != 11 && playing.opponentScore != 11) {
            // Seat two calls only after trucoCalled2 has been set, and it judges from the user's
            // team results (cardNamesTwo), not the other team's.
            if (playing.trucoCalled2 && playing.shouldCallTruco(playing.cardNamesTwo, playing.handCards3) && playing.handPoints != 12) {
                playing.callTruco(playing.seat2);
                handler.postDelayed(new SeatTwoTrucoTask(playing), 2000L);
                return;
            }
            // A pending truco is consumed here and turns on trucoCalled2, so seat two may call on
            // a later turn.
            if (playing.trucoPending) {
                playing.trucoPending = false;
                playing.trucoCalled2 = true;
            }
        }
        playing.playBotCard(playing.seat2, playing.handCards3, playing.cardSlot3, playing.cardRowB, playing.animCards[1]);
    }
}
