package com.jaldavex.truco;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import game.Card;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import utils.AppUtils;
import utils.CircularProgress;
import utils.PreferenceManager;

public class Playing extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the static round methods can post their follow-up tasks. Null after finish();
     * callers check it before posting.
     */
    public static Handler handler;
    TextView bootAmountText;
    TextView potAmountText;
    Button continueButton;
    String currentCard;
    TextView myScoreText;
    TextView opponentScoreText;
    private TextView labelOne;
    TextView labelTwo;
    TextView labelThree;
    TextView labelFour;
    TextView labelFive;
    TextView labelSix;
    private FrameLayout tableFrame;
    Random random;
    private TextView infoText;
    private ImageView chipImage1;
    private ImageView chipImage2;
    private ImageView chipImage3;
    private ImageView chipImage4;
    private ImageView chipImage5;
    private ImageView chipImage6;
    private CircularProgress timerProgress;
    private Handler timerHandler;
    FrameLayout layoutTwoPlayers;
    private FrameLayout teamABackground1;
    private FrameLayout middleFrame2;
    private FrameLayout teamBBackground2;
    FrameLayout layoutFourPlayers;
    private FrameLayout teamA4Background1;
    private FrameLayout teamA4Background2;
    private FrameLayout middleFrame4;
    private FrameLayout teamB4Background3;
    private FrameLayout teamB4Background4;
    FrameLayout layoutSixPlayers;
    private FrameLayout teamA6Background1;
    private FrameLayout teamA6Background2;
    private FrameLayout teamA6Background3;
    private FrameLayout middleFrame6;
    private FrameLayout teamB6Background4;
    private FrameLayout teamB6Background5;
    private FrameLayout teamB6Background6;
    TextView resultTitle;
    private TextView prepareText;
    private TextView teamA2Title;
    ClickSoundPlayer soundPlayer;
    TextView myUserBoot;
    TextView user2Boot;
    TextView user3Boot;
    TextView user4Boot;
    TextView user5Boot;
    TextView user6Boot;
    int cardValue;
    ImageView trophyB;
    private ImageView vsIcon1;
    ImageView cardImage1;
    ImageView cardImage2;
    private ImageView vsIcon4;
    ImageView cardImage3;
    ImageView cardImage4;
    ImageView cardImage5;
    ImageView cardImage6;
    private ImageView vsIcon6;
    ImageView cardImage7;
    ImageView cardImage8;
    ImageView cardImage9;
    CircleImageView avatar1;
    CircleImageView avatar2;
    CircleImageView avatar3;
    private LinearLayout buttonLayout;
    private LinearLayout userLayout2_1;
    private LinearLayout teamALayout2;
    private LinearLayout middleLayout2;
    private LinearLayout userLayout2_2;
    private LinearLayout teamBLayout2;
    private LinearLayout middleLayout4;
    private LinearLayout userLayout4_2;
    private LinearLayout usersLayout4_2;
    private LinearLayout teamB4Layout3;
    TextView resultPoints1;
    private TextView point2Title;
    private TextView point4Title;
    private TextView teamB4Title;
    private TextView teamA6Title;
    private TextView teamB2Title;
    TextView resultPoints3;
    private TextView teamA4Title;
    TextView resultPoints4;
    TextView resultPoints5;
    TextView resultPoints6;
    private TextView point6Title;
    private TextView teamB6Title;
    TextView resultPoints7;
    ImageView trophyA;
    private LinearLayout usersLayout6_2;
    private LinearLayout teamB6Layout4;
    private LinearLayout teamB6Layout6;
    private LinearLayout userLayout4_1;
    private LinearLayout usersLayout4_1;
    private LinearLayout teamA4Layout1;
    private LinearLayout teamA4Layout2;
    private LinearLayout teamB4Layout4;
    private LinearLayout userLayout6_1;
    private LinearLayout usersLayout6_1;
    private LinearLayout teamA6Layout1;
    private LinearLayout teamA6Layout2;
    private LinearLayout teamA6Layout3;
    private LinearLayout middleLayout6;
    private LinearLayout userLayout6_2;
    private LinearLayout teamB6Layout5;
    private Button exitButton;
    AppUtils scaler = AppUtils.getInstance();
    int userIndex = -1;
    int cardIndex = -1;
    int slotIndex = -1;
    ImageView[] bottomCardViews = new ImageView[3];
    ImageView[] cardRowB = new ImageView[3];
    ImageView[] cardRowC = new ImageView[3];

    public ArrayList<Card> myCards = new ArrayList<Card>();

    ArrayList<Card> handCards2 = new ArrayList<>();
    ArrayList<Card> handCards3 = new ArrayList<>();
    ArrayList<Card> handCards4 = new ArrayList<>();
    ArrayList<Card> handCards5 = new ArrayList<>();
    ArrayList<Card> handCards6 = new ArrayList<>();

    public ArrayList<Card> playedCards = new ArrayList<>();
    ImageView[] handViews = new ImageView[3];

    /**
     * Defaults to the six-seat table until set otherwise.
     */
    int playerCount = 6;
    boolean isPrivate = false;

    ArrayList<String> deck = new ArrayList<>();
    private final int roundLimit;
    /**
     * Long, because bootValue is multiplied by the seat count for the pot.
     */
    long bootValue;
    long betAmount;
    int myScore;
    int opponentScore;
    int handPoints;
    int startingPlayer;

    /**
     * Hides the six chip images and six labels, and empties the label text, so no result from the
     * previous hand remains on the table.
     */
    final void resetRoundViews() {
        chipImage1.setVisibility(View.INVISIBLE);
        chipImage2.setVisibility(View.INVISIBLE);
        chipImage3.setVisibility(View.INVISIBLE);
        chipImage4.setVisibility(View.INVISIBLE);
        chipImage5.setVisibility(View.INVISIBLE);
        chipImage6.setVisibility(View.INVISIBLE);
        labelOne.setVisibility(View.INVISIBLE);
        labelTwo.setVisibility(View.INVISIBLE);
        labelThree.setVisibility(View.INVISIBLE);
        labelFour.setVisibility(View.INVISIBLE);
        labelFive.setVisibility(View.INVISIBLE);
        labelSix.setVisibility(View.INVISIBLE);
        labelOne.setText("");
        labelTwo.setText("");
        labelThree.setText("");
        labelFour.setText("");
        labelFive.setText("");
        labelSix.setText("");
    }

    private void layoutViews2() {
        // One try wraps every call, so an exception from any view skips all layouts after it.
        // Layouts for all three table sizes are applied whatever playerCount is.
        try {

            scaler.applyLayout(resultTitle, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f, 0f, 0f, 0f);

            scaler.applyLayout(trophyA, 110, 102, 0f, 180f, 140f, 0f);
            scaler.applyLayout(trophyB, 110, 102, 140f, 180f, 0f, 0f);
            scaler.applyLayout(prepareText, 40, 502, 0f, 0f, 0f, 120f);
            scaler.applyLayout(buttonLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f, 0f, 0f, 40f);
            scaler.applyLayout(exitButton, 58, 146, 0f, 0f, 0f, 0f);
            scaler.applyLayout(continueButton, 58, 146, 40f, 0f, 0f, 0f);

            scaler.applyLayout(layoutTwoPlayers, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f, 0f, 0f, 0f);
            scaler.applyLayout(userLayout2_1, 280, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA2Title, 44, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamALayout2, 172, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamABackground1, 120, 120, 0f, 0f, 0f, 0f);
            scaler.applyLayout(avatar3, 110, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(resultPoints1, 64, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(middleLayout2, 280, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(middleFrame2, 216, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(vsIcon1, 166, 102, 0f, 0f, 0f, 0f);
            scaler.applyLayout(point2Title, 64, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(userLayout2_2, 280, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB2Title, 44, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamBLayout2, 172, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamBBackground2, 120, 120, 0f, 0f, 0f, 0f);
            scaler.applyLayout(cardImage1, 110, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(resultPoints3, 64, 358, 0f, 0f, 0f, 0f);

            scaler.applyLayout(layoutFourPlayers, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f, 0f, 0f, 0f);
            scaler.applyLayout(userLayout4_1, 280, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA4Title, 44, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(usersLayout4_1, 172, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA4Layout1, 172, 178, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA4Background1, 120, 120, 0f, 0f, 0f, 0f);
            scaler.applyLayout(avatar2, 110, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA4Layout2, 172, 178, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA4Background2, 120, 120, 0f, 0f, 0f, 0f);
            scaler.applyLayout(cardImage2, 110, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(resultPoints4, 64, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(middleLayout4, 280, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(middleFrame4, 216, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(vsIcon4, 166, 102, 0f, 0f, 0f, 0f);
            scaler.applyLayout(point4Title, 64, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(userLayout4_2, 280, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB4Title, 44, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(usersLayout4_2, 172, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB4Layout3, 172, 178, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB4Background3, 120, 120, 0f, 0f, 0f, 0f);
            scaler.applyLayout(cardImage3, 110, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB4Layout4, 172, 178, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB4Background4, 120, 120, 0f, 0f, 0f, 0f);
            scaler.applyLayout(cardImage4, 110, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(resultPoints5, 64, 358, 0f, 0f, 0f, 0f);

            scaler.applyLayout(layoutSixPlayers, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f, 0f, 0f, 0f);
            scaler.applyLayout(userLayout6_1, 280, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA6Title, 44, 358, 0f, 0f, 0f, 0f);
            // The six-player columns are narrower (168) and their frames and images smaller (100
            // and 90) than the two- and four-player ones (172, 120 and 110). The outer team
            // columns carry a 20 offset on opposite sides.
            scaler.applyLayout(usersLayout6_1, 168, 358, 0f, 0f, 20f, 0f);
            scaler.applyLayout(teamA6Layout1, 168, 118, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA6Background1, 100, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(avatar1, 90, 90, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA6Layout2, 168, 118, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA6Background2, 100, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(cardImage5, 90, 90, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA6Layout3, 168, 118, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamA6Background3, 100, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(cardImage6, 90, 90, 0f, 0f, 0f, 0f);
            scaler.applyLayout(resultPoints6, 64, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(middleLayout6, 280, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(middleFrame6, 216, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(vsIcon6, 166, 102, 0f, 0f, 0f, 0f);
            scaler.applyLayout(point6Title, 64, 110, 0f, 0f, 0f, 0f);
            scaler.applyLayout(userLayout6_2, 280, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB6Title, 44, 358, 0f, 0f, 0f, 0f);
            scaler.applyLayout(usersLayout6_2, 168, 358, 20f, 0f, 0f, 0f);
            scaler.applyLayout(teamB6Layout4, 168, 118, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB6Background4, 100, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(cardImage7, 90, 90, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB6Layout5, 168, 118, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB6Background5, 100, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(cardImage8, 90, 90, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB6Layout6, 168, 118, 0f, 0f, 0f, 0f);
            scaler.applyLayout(teamB6Background6, 100, 100, 0f, 0f, 0f, 0f);
            scaler.applyLayout(cardImage9, 90, 90, 0f, 0f, 0f, 0f);
            scaler.applyLayout(resultPoints7, 64, 358, 0f, 0f, 0f, 0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales a size given against a 1280-wide reference to the actual screen width. Multiplying
     * before dividing keeps precision; for example, 110 on a 1920-wide screen gives 165. The
     * result truncates toward zero.
     */
    private int scale(int value) {
        return (value * scaler.screenWidth) / 1280;
    }

    @Override
    public void finish() {
        super.finish();
        // The handler is static and shared by the static round steps, so its queued tasks are
        // dropped and it is nulled. Otherwise a pending boot or deal task would run against a
        // finished activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The timer handler is per instance, so only its queued callbacks are removed.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    // Takes the boot from the player's coins and shows the pot for the table size.
    static void collectBoot(Playing playing, int player) {
        int players = playing.playerCount;
        int showUser2 = 1;
        // For a player count other than 2, 4 or 6, bootValue and betAmount keep whatever they held
        // before.
        if (players == 2) {
            // Private tables keep the bootValue already set on the activity. Only public tables
            // read it from the saved per-table-size index.
            if (!playing.isPrivate) {
                playing.bootValue = playing.scaler.bootAmounts[PreferenceManager.getTwoPlayerBootIndex()];
            }
            // The pot is the boot times the seat count: shift by 1 doubles and shift by 2
            // quadruples. A boot of 500 gives a pot of 1000, 2000 or 3000 for 2, 4 or 6 seats.
            playing.betAmount = playing.bootValue << 1;
        } else if (playing.playerCount == 4) {
            if (!playing.isPrivate) {
                playing.bootValue = playing.scaler.bootAmounts[PreferenceManager.getFourPlayerBootIndex()];
            }
            playing.betAmount = playing.bootValue << 2;
        } else if (playing.playerCount == 6) {
            if (!playing.isPrivate) {
                playing.bootValue = playing.scaler.bootAmounts[PreferenceManager.getSixPlayerBootIndex()];
            }
            // The 6L keeps the multiplication in long arithmetic, matching the long fields.
            playing.betAmount = playing.bootValue * 6L;
        }
        playing.bootAmountText.setText(playing.scaler.formatAmount(playing.bootValue));
        // The boot is taken from the stored coins on every call, and the games-played count rises
        // by one on every call, whether or not the round is new.
        PreferenceManager.setCoins(PreferenceManager.getCoins() - playing.bootValue);
        PreferenceManager.setGamesPlayed(PreferenceManager.getGamesPlayed() + 1L);
        // Which seats animate a boot: 2 players animate me and user4; 4 players animate me, user2,
        // user4 and user6; 6 players animate all six. Any other count animates only my own seat.
        if (playing.isNewGame()) {
            int seats = playing.playerCount;
            int showUser3 = 0;
            int showUser4;
            int showUser5;
            int showUser6;
            if (seats == 2) {
                showUser4 = 1;
                showUser5 = 0;
                showUser6 = 0;
                showUser2 = 0;
            } else if (playing.playerCount == 4) {
                showUser4 = 1;
                showUser5 = 0;
                showUser6 = 1;
            } else if (playing.playerCount == 6) {
                showUser4 = 1;
                showUser5 = 1;
                showUser6 = 1;
                showUser3 = 1;
            } else {
                showUser4 = 0;
                showUser5 = 0;
                showUser6 = 0;
                showUser2 = 0;
            }
            playing.animateBoot(playing.myUserBoot);
            if (showUser2 != 0) {
                playing.animateBoot(playing.user2Boot);
            }
            if (showUser3 != 0) {
                playing.animateBoot(playing.user3Boot);
            }
            if (showUser4 != 0) {
                playing.animateBoot(playing.user4Boot);
            }
            if (showUser5 != 0) {
                playing.animateBoot(playing.user5Boot);
            }
            if (showUser6 != 0) {
                playing.animateBoot(playing.user6Boot);
            }
            try {
                playing.soundPlayer.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the static handler has already been cleared by finish(), nothing further is
            // scheduled for this round.
            if (handler != null) {
                handler.postDelayed(new BootCollectedTask(playing, player), playing.scaler.animationDelay);
                return;
            }
        } else {
            // When it is not a new game there is no chip animation. The pot is shown at once and
            // the next step follows after 1500 ms.
            playing.potAmountText.setText(playing.scaler.formatAmount(playing.betAmount));
            handler.postDelayed(new BootShownTask(playing), 1500L);
        }
    }

    // Shuffles the deck, picks the turned card and deals the hands.
    static void dealNewRound(Playing playing, int player) {
        playing.deck.clear();
        playing.deck.addAll(Arrays.asList(playing.allCards));
        Collections.shuffle(playing.deck);
        playing.random = new Random();
        // The turned card is picked by a random index on top of the shuffle. It is removed from
        // the deck before dealing so that no hand can receive it.
        int nextInt = playing.random.nextInt(playing.deck.size());
        String s = playing.deck.get(nextInt);
        playing.currentCard = playing.parseCard(playing.deck.get(nextInt)).toString();
        new StringBuilder("<<<<<<<<<<<<<<<< jcard ").append(playing.currentCard);
        playing.deck.remove(s);
        // All hands are emptied before distributeCards, so cards from the previous round never
        // carry over.
        playing.myCards.clear();
        playing.handCards2.clear();
        playing.handCards3.clear();
        playing.handCards4.clear();
        playing.handCards5.clear();
        playing.handCards6.clear();
        // Card strings must contain "-" followed by an integer. Otherwise parseInt or the index
        // throws and the round is not dealt.
        playing.cardValue = Integer.parseInt(s.split("-")[1]);
        playing.distributeCards(playing.deck);
        // Only the other seats' hands are sorted here; myCards keeps the order distributeCards
        // gave it.
        Collections.sort(playing.handCards2);
        Collections.sort(playing.handCards3);
        Collections.sort(playing.handCards4);
        Collections.sort(playing.handCards5);
        Collections.sort(playing.handCards6);
        new StringBuilder("CARDS ARRAY MY ::: ").append(playing.myCards);
        new StringBuilder("CARDS ARRAY UserCardArray2 ::: ").append(playing.handCards2);
        new StringBuilder("CARDS ARRAY UserCardArray3 ::: ").append(playing.handCards3);
        new StringBuilder("CARDS ARRAY UserCardArray4 ::: ").append(playing.handCards4);
        new StringBuilder("CARDS ARRAY UserCardArray5 ::: ").append(playing.handCards5);
        new StringBuilder("CARDS ARRAY UserCardArray6 ::: ").append(playing.handCards6);
        if (playing.isNewGame()) {
            playing.dealCards(player);
            // The delay is three cards per seat at 600/playerCount ms each plus 800 ms. Integer
            // division keeps it at 2600 ms for 2, 4 and 6 players (6*3*100+800, 4*3*150+800,
            // 2*3*300+800).
            handler.postDelayed(new DealFinishedTask(playing, player), playing.playerCount * 3 * (600 / playing.playerCount) + 600 + 200);
            return;
        }
        if (playing.opponentScore == 11 && playing.myScore != 11) {
            playing.startingPlayer = 0;
            handler.postDelayed(new ElevenHandTask(playing), 2000L);
            return;
        }
        // In every other case the caller's player opens the round.
        playing.startingPlayer = player;
        playing.showHands();
    }

    // Checks the opponents' hands and either scores the hand or asks for a raise.
    static void finishHand(Playing playing) {
        // Hands are revealed before their states are read. The opponent seats checked are 2, 4 and
        // 6 for six players, 2 and 6 for four players, and 4 for two players.
        playing.revealCards();
        if (playing.playerCount == 6) {
            int user2State = playing.getHandState(playing.handCards2);
            int user4State = playing.getHandState(playing.handCards4);
            int user6State = playing.getHandState(playing.handCards6);
            // If every opponent hand is in state 0, the hand is scored for me and the method
            // returns without starting another turn.
            if (user2State == 0 && user4State == 0 && user6State == 0) {
                if (playing.myScore != 11 && playing.opponentScore == 11) {
                    playing.myScore++;
                    playing.myScoreText.setText(String.valueOf(playing.myScore));
                    // The opponent score is rewritten even though it is unchanged, so both score
                    // labels are refreshed together.
                    playing.opponentScoreText.setText(String.valueOf(playing.opponentScore));
                    playing.checkWinner();
                } else {
                    playing.myScore += playing.handPoints;
                    playing.myScoreText.setText(String.valueOf(playing.myScore));
                    playing.opponentScoreText.setText(String.valueOf(playing.opponentScore));
                    playing.checkWinner();
                }
                setHandResult(0, playing.labelTwo);
                setHandResult(0, playing.labelFour);
                setHandResult(0, playing.labelSix);
                return;
            }
            if (user2State == 0) {
                setHandResult(0, playing.labelTwo);
            } else {
                setHandResult(1, playing.labelTwo);
            }
            if (user4State == 0) {
                setHandResult(0, playing.labelFour);
            } else {
                setHandResult(1, playing.labelFour);
            }
            if (user6State == 0) {
                setHandResult(0, playing.labelSix);
            } else {
                setHandResult(1, playing.labelSix);
            }
            // Any opponent hand in state 1 sets the hand to 3 points. A nonzero state other than 1
            // shows label 1 but leaves handPoints as it was.
            if (user2State == 1 || user4State == 1 || user6State == 1) {
                playing.handPoints = 3;
                playing.showHandPoints(playing.handPoints);
            }
            // The hands are shown again and play resumes from the seat that opened the round.
            playing.showHands();
            playing.startTurn(playing.startingPlayer);
            return;
        }
        if (playing.playerCount == 4) {
            int user2State = playing.getHandState(playing.handCards2);
            int user6State = playing.getHandState(playing.handCards6);
            if (user2State == 0 && user6State == 0) {
                if (playing.myScore != 11 && playing.opponentScore == 11) {
                    playing.myScore++;
                    playing.myScoreText.setText(String.valueOf(playing.myScore));
                    playing.opponentScoreText.setText(String.valueOf(playing.opponentScore));
                    playing.checkWinner();
                } else {
                    playing.myScore += playing.handPoints;
                    playing.myScoreText.setText(String.valueOf(playing.myScore));
                    playing.opponentScoreText.setText(String.valueOf(playing.opponentScore));
                    playing.checkWinner();
                }
                setHandResult(0, playing.labelTwo);
                setHandResult(0, playing.labelSix);
                return;
            }
            if (user2State == 0) {
                setHandResult(0, playing.labelTwo);
            } else {
                setHandResult(1, playing.labelTwo);
            }
            if (user6State == 0) {
                setHandResult(0, playing.labelSix);
            } else {
                setHandResult(1, playing.labelSix);
            }
            if (user2State == 1 || user6State == 1) {
                playing.handPoints = 3;
                playing.showHandPoints(playing.handPoints);
            }
            playing.showHands();
            playing.startTurn(playing.startingPlayer);
            return;
        }
        if (playing.playerCount == 2) {
            int user4State = playing.getHandState(playing.handCards4);
            if (user4State == 0) {
                if (playing.myScore != 11 && playing.opponentScore == 11) {
                    playing.myScore++;
                    playing.myScoreText.setText(String.valueOf(playing.myScore));
                    playing.opponentScoreText.setText(String.valueOf(playing.opponentScore));
                    playing.checkWinner();
                } else {
                    playing.myScore += playing.handPoints;
                    playing.myScoreText.setText(String.valueOf(playing.myScore));
                    playing.opponentScoreText.setText(String.valueOf(playing.opponentScore));
                    playing.checkWinner();
                }
                setHandResult(0, playing.labelFour);
                return;
            }
            if (user4State == 0) {
                setHandResult(0, playing.labelFour);
            } else {
                // In the two-player table, any nonzero state sets the hand to 3 points.
                setHandResult(1, playing.labelFour);
                playing.handPoints = 3;
                playing.showHandPoints(playing.handPoints);
            }
            playing.showHands();
            playing.startTurn(playing.startingPlayer);
        }
    }
}
