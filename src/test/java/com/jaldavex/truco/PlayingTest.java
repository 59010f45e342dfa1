/*
 * Plays the Playing screen the way a user would, through Robolectric. Games start from Dashboard's
 * buttons or from an intent carrying the player count. The tests advance the main looper with
 * until and idle so the computer seats' timers fire. Right after the deal, stack and stackSeat
 * overwrite the dealt hands and force turnedRank to 5; the tests then read game fields such as
 * cardPending, trickResultsUs, myScore and handPoints. appInFront fakes a running task with
 * Playing on top, and closeScreens finishes every activity passed to track. The trick and hand
 * rules are also checked by calling Playing.evaluateTrick directly on cards put on the table.
 */
package com.jaldavex.truco;

import static com.jaldavex.truco.Launch.startDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import model.Card;
import utils.AppUtils;
import utils.PreferenceManager;

/**
 * The game screen, run as the user plays it: the app in front, taps on the real views,
 * the computer players on their own timers. Where a test needs certain cards, it gives the seats
 * those cards right after the deal (the deck is shuffled).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PlayingTest {

    private static final Context APP = RuntimeEnvironment.getApplication();
    // Turned card 7 (rank 5), so the trump rank is Q (6); 3s (11) are the other strong cards.
    private static final int TURNED_SEVEN = 5;
    /**
     * Cards are written as suit letter, rank, a suit number and a last digit. The last digit is 1
     * for a card played face down, as the long-press and face-down cases show. With the turned
     * rank 5, these are the two 3s and the Q of diamonds.
     */
    private static final String[] STRONG = {"C-11-4-0", "H-11-3-0", "D-6-1-0"};
    /**
     * Fifteen cards with no 3 and no Q: enough for five seats of three. As the player's cards,
     * stack uses only the last three (S-5, H-7, D-8).
     */
    private static final String[] WEAK = {"S-2-2-0", "S-3-2-0", "H-3-3-0", "D-4-1-0", "C-7-4-0", "S-8-2-0",
            "H-9-3-0", "D-10-1-0", "C-2-4-0", "H-2-3-0", "D-3-1-0", "C-4-4-0", "S-5-2-0", "H-7-3-0", "D-8-1-0"};

    /**
     * Every game activity a test opens, so closeScreens can finish it afterwards.
     */
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void appInFront() {
        // winStreak lives on the AppUtils singleton. It is reset so one test's wins never change
        // whether another test sees the rate prompt.
        AppUtils.getInstance().calculateDisplaySize(APP);
        AppUtils.getInstance().winStreak = 0;
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(APP, Playing.class);
        // A single running task topped by Playing makes the app look in front to any check of the
        // task list.
        shadowOf((ActivityManager) APP.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    @After
    public void closeScreens() {
        for (Activity activity : started) {
            // Activities a test left open are finished so they do not linger after it.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Test
    public void playNowTakesTheBootAndDealsWithTheTurnedCard() throws Exception {
        Dashboard dashboard = startDashboard().get();
        int[][] buttons = {{R.id.single_player, 2}, {R.id.multi_player, 4}, {R.id.play_on_table, 6}};
        for (int[] button : buttons) {
            long chips = PreferenceManager.getChips();
            click(dashboard.findViewById(button[0]));
            // started drains recorded intents until the Playing one, skipping any other screen
            // Dashboard opened first.
            Playing game = track(Robolectric.buildActivity(Playing.class, started(dashboard, Playing.class)).setup().get());
            // cardPending turns true once the deal is done and the player may play.
            until(() -> game.cardPending);

            int players = button[1];
            // With the default stake the boot is 250, so each button lowers the chips by 250, and
            // the pot is 250 per player (500, 1,000 or 1,500).
            assertEquals(chips - 250, PreferenceManager.getChips());
            assertEquals(AppUtils.getInstance().formatCount(250), text(game, R.id.txt_get_boot_amt));
            assertEquals(AppUtils.getInstance().formatCount(250L * players), text(game, R.id.txt_get_rewards));
            assertEquals(3, game.myCards.size());
            List<List<Card>> hands = Arrays.asList(game.handCards2, game.handCards3, game.handCards4, game.handCards5,
                    game.handCards6);
            int dealt = 0;
            for (List<Card> hand : hands) {
                dealt += hand.size();
            }
            // Each computer seat holds three cards, so 2, 4 and 6 players give 3, 9 and 15.
            assertEquals(3 * (players - 1), dealt);
            Card turned = game.parseCard(game.turnedCard);
            assertEquals(turned.getRank(), game.turnedRank);
            assertFalse(game.myCards.toString().contains(game.turnedCard));
            assertEquals(game.cardDrawables[turned.getIndex()], background(game.findViewById(R.id.fc_card)));
            assertEquals(game.cardDrawables[game.myCards.get(0).getIndex()], background(game.handViews[0]));
            // Each game is finished before the next button is tried.
            game.finish();
        }
    }

    @Test
    public void playerPlaysByTappingAndFaceDownByLongPress() {
        Playing game = start(2);
        stack(game, new String[] {"C-11-4-0", "H-11-3-0", "D-2-1-0"}, WEAK);
        // Face down is refused with three cards in hand.
        assertFalse(game.handViews[0].performLongClick());

        // tap plays index 0, and the player's hand keeps stack's order, so the 3 of clubs is
        // played.
        tap(game, 0);
        assertEquals("C-11-4-0", game.playedCards.get(0).toString());
        assertEquals(game.cardDrawables[game.playedCards.get(0).getIndex()], background(game.findViewById(R.id.my_throw_card)));
        assertEquals(2, game.myCards.size());

        until(() -> game.cardPending);
        // With two cards in hand the long press is accepted and turns the card's view to the card
        // back. One click then throws it, with its last digit set to 1.
        assertTrue(game.handViews[0].performLongClick());
        assertEquals(R.drawable.back_card, background(game.handViews[0]));
        game.handViews[0].performClick();
        idle(600);
        assertEquals("H-11-3-1", game.playedCards.get(0).toString());
        assertEquals(R.drawable.back_card, background(game.findViewById(R.id.my_throw_card)));
    }

    @Test
    public void computerPlayersPlayTheirCards() {
        Playing game = start(6);
        stack(game, new String[] {"C-11-4-0", "H-11-3-0", "D-6-1-0"}, WEAK);
        tap(game, 0);
        // The 3 of clubs beats all five weak cards, so the first trick is "Y" and its dot turns
        // yellow.
        until(() -> game.trickResultsUs.size() == 1);

        for (List<Card> hand : Arrays.asList(game.handCards2, game.handCards3, game.handCards4, game.handCards5,
                game.handCards6)) {
            assertEquals(2, hand.size());
        }
        assertEquals("Y", game.trickResultsUs.get(0));
        assertEquals(R.drawable.truco_yellow_dot, background(game.findViewById(R.id.dot1)));
    }

    @Test
    public void playerCallsTrucoAndTheComputerFoldsAcceptsOrRaises() {
        // The opponent folds with no strong card, accepts with one and raises with three.
        Playing fold = start(2);
        // With no strong card the opponent folds the truco, and the player gets the hand's 1
        // point.
        stack(fold, WEAK, new String[] {"S-2-2-0", "S-3-2-0", "H-4-3-0"});
        click(fold.findViewById(R.id.txt_accpet1));
        assertEquals(1, fold.myScore);
        assertEquals("1", text(fold, R.id.you_point));

        Playing accept = start(2);
        // One strong card: the opponent accepts. The stake becomes 3 and the truco button is gone
        // on the player's next turn.
        stack(accept, WEAK, new String[] {"C-11-4-0", "S-3-2-0", "H-4-3-0"});
        click(accept.findViewById(R.id.txt_accpet1));
        assertEquals("3", text(accept, R.id.bid_show));
        until(() -> accept.cardPending);
        assertEquals(View.GONE, accept.findViewById(R.id.txt_accpet1).getVisibility());

        Playing raise = start(2);
        // Three strong cards: the opponent answers with 6. After 2 s the player is offered 9, and
        // accepting the 6 sets the stake to 6.
        stack(raise, WEAK, STRONG);
        click(raise.findViewById(R.id.txt_accpet1));
        assertEquals("3", text(raise, R.id.bid_show));
        assertEquals("6!", text(raise, R.id.user4_accept));
        idle(2000);
        assertEquals(View.VISIBLE, raise.findViewById(R.id.txt_raise).getVisibility());
        assertEquals("9!", text(raise, R.id.txt_raise));
        click(raise.findViewById(R.id.txt_accpet));
        assertEquals("6", text(raise, R.id.bid_show));
        until(() -> raise.cardPending);
    }

    @Test
    public void computerCallsTrucoAndThePlayerAcceptsFoldsOrRaises() {
        // Two strong cards make the opponent call truco on its turn; with them it folds a raise.
        String[] caller = {"C-11-4-0", "D-6-1-0", "S-2-2-0"};

        // The opponent holds a 3 and the Q of diamonds, two strong cards under the turned 7.
        Playing accept = opponentCalls(caller);
        click(accept.findViewById(R.id.txt_accpet));
        assertEquals("3", text(accept, R.id.bid_show));
        until(() -> accept.trickResultsUs.size() == 1);

        Playing fold = opponentCalls(caller);
        // Folding an unaccepted truco gives the opponent the 1 point the hand was worth.
        click(fold.findViewById(R.id.txt_flod));
        assertEquals(1, fold.opponentScore);
        assertEquals("1", text(fold, R.id.opp_point));

        Playing raise = opponentCalls(caller);
        assertEquals("6!", text(raise, R.id.txt_raise));
        // Raising to 6 makes this opponent fold, so the player scores the 3 that was accepted.
        click(raise.findViewById(R.id.txt_raise));
        assertEquals(3, raise.myScore);
        assertEquals("3", text(raise, R.id.you_point));
    }

    @Test
    public void trucoStakeClimbsOneThreeSixNineTwelve() {
        Playing game = start(2);
        stack(game, WEAK, STRONG);
        assertEquals("1", text(game, R.id.bid_show));
        click(game.findViewById(R.id.txt_accpet1));
        assertEquals("3", text(game, R.id.bid_show));
        idle(2000);
        // The player raises to 6 and the opponent answers with 9.
        click(game.findViewById(R.id.txt_raise));
        assertEquals("9", text(game, R.id.bid_show));
        idle(2000);
        // Nothing goes above 12: at 9 only accept and fold are offered.
        assertEquals(View.GONE, game.findViewById(R.id.txt_raise).getVisibility());
        click(game.findViewById(R.id.txt_accpet));
        assertEquals("12", text(game, R.id.bid_show));
        // handPoints follows the accepted stake, so winning this hand is worth 12.
        assertEquals(12, game.handPoints);
    }

    @Test
    public void tricksAndHandsAreScored() {
        Playing game = start(2);
        // The player holds two 3s against the opponent's first three weak cards (S-2, S-3, H-3),
        // so two tricks end the hand for 1 point.
        stack(game, new String[] {"C-11-4-0", "H-11-3-0", "D-2-1-0"}, WEAK);
        tap(game, 0);
        until(() -> game.trickResultsUs.size() == 1);
        assertEquals(R.drawable.truco_yellow_dot, background(game.findViewById(R.id.dot1)));
        until(() -> game.cardPending);
        tap(game, 0);
        until(() -> game.myScore == 1);
        assertEquals("1", text(game, R.id.you_point));
        assertEquals("0", text(game, R.id.opp_point));
        // The winner deals the next hand.
        until(() -> game.cardPending && game.myCards.size() == 3);
        // The new deal resets the trick dots and the hand's worth to 1.
        assertEquals(R.drawable.truco_dot, background(game.findViewById(R.id.dot1)));
        assertEquals(1, game.handPoints);
    }

    @Test
    public void matchOfTwelveShowsTheResultAndContinueStartsTheNext() {
        Playing game = start(2);
        AppUtils.getInstance().winStreak = 1;
        // At 11, winning a 1-point hand reaches 12 and ends the match. The streak then goes from 1
        // to 2, which brings the rate prompt.
        game.myScore = 11;
        winHand(game);
        until(() -> game.findViewById(R.id.winner_frm).getVisibility() == View.VISIBLE);

        assertEquals(game.getString(R.string.You_are_the_WINNER), text(game, R.id.title));
        // The second win in a row asks for a rating.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.RateUs), ((TextView) rate.findViewById(R.id.dialog_title)).getText().toString());
        rate.findViewById(R.id.dialog_btn2).performClick();
        assertFalse(rate.isShowing());
        assertEquals("12", text(game, R.id.teamA_point));
        assertEquals(View.VISIBLE, game.findViewById(R.id.frm_play2).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.frm_play4).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.trophyA).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.trophyB).getVisibility());
        // The pot of two boots goes to the winner's chips.
        assertEquals(10000 - 250 + 500, PreferenceManager.getChips());
        assertEquals(1, PreferenceManager.getUserWonGame());
        assertEquals(1, PreferenceManager.getUserTotalPlayedGame());
        assertEquals(500, PreferenceManager.getUserBiggestHandWonGame());

        click(game.findViewById(R.id.continue_game));
        assertEquals(View.GONE, game.findViewById(R.id.winner_frm).getVisibility());
        assertEquals(10000 - 250 + 500 - 250, PreferenceManager.getChips());
        until(() -> game.cardPending && game.myCards.size() == 3);
        assertEquals(0, game.myScore);
        assertEquals(2, PreferenceManager.getUserTotalPlayedGame());
        assertFalse(game.isFinishing());
    }

    @Test
    public void continueShortOfChipsClosesWithDashboardsOutOfChipsDialog() throws Exception {
        Dashboard dashboard = startDashboard().get();
        click(dashboard.findViewById(R.id.single_player));
        // Opening the game from Dashboard is what puts the Out of Chips dialog on that screen
        // after the game closes.
        Playing game = track(Robolectric.buildActivity(Playing.class, started(dashboard, Playing.class)).setup().get());
        until(() -> game.cardPending);
        game.opponentScore = 11;
        loseHand(game);
        until(() -> game.findViewById(R.id.winner_frm).getVisibility() == View.VISIBLE);
        assertEquals(game.getString(R.string.You_Lose), text(game, R.id.title));
        assertEquals(1, PreferenceManager.getUserLostGame());

        // 700 chips is under three boots of 250 (750), so continue closes the game instead of
        // dealing.
        PreferenceManager.setChips(700);
        click(game.findViewById(R.id.continue_game));
        assertTrue(game.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.OutofChips), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void exitClosesAndTheBackArrowMidGameCountsALoss() {
        Playing game = start(2);
        game.myScore = 11;
        winHand(game);
        until(() -> game.findViewById(R.id.winner_frm).getVisibility() == View.VISIBLE);
        // Exit after the match is over does not count a loss.
        click(game.findViewById(R.id.exit_game));
        assertTrue(game.isFinishing());
        assertEquals(0, PreferenceManager.getUserLostGame());

        Playing left = start(4);
        // The player's frame opens Profile, without its editing buttons.
        click(left.findViewById(R.id.myuser_frm));
        // Profile is the recorded activity, and its FromDashboard extra is false.
        assertFalse(started(left, Profile.class).getBooleanExtra("FromDashboard", true));
        // Leaving with the back arrow mid-game adds one loss.
        click(left.findViewById(R.id.back_btn));
        assertTrue(left.isFinishing());
        assertEquals(1, PreferenceManager.getUserLostGame());
    }

    @Test
    public void handOfElevenIsAcceptedOrFoldedByTheTeamAtEleven() {
        // The player's team at 11: accept plays the hand for 3, without truco; fold gives 1 away.
        Playing accept = atEleven(11, 0);
        until(() -> accept.myCards.size() == 3 && accept.findViewById(R.id.txt_accpet).getVisibility() == View.VISIBLE);
        // In a hand of eleven only accept and fold are offered.
        assertEquals(View.GONE, accept.findViewById(R.id.txt_raise).getVisibility());
        click(accept.findViewById(R.id.txt_accpet));
        assertEquals("3", text(accept, R.id.bid_show));
        until(() -> accept.cardPending);
        // An accepted hand of eleven is worth 3 and leaves no truco button.
        assertEquals(View.GONE, accept.findViewById(R.id.txt_accpet1).getVisibility());

        Playing fold = atEleven(11, 0);
        until(() -> fold.myCards.size() == 3 && fold.findViewById(R.id.txt_flod).getVisibility() == View.VISIBLE);
        click(fold.findViewById(R.id.txt_flod));
        assertEquals(1, fold.opponentScore);

        // The opponents at 11 decide from their cards: with one strong card they play for 3,
        // with none they give the player 1.
        Playing play = atEleven(0, 11);
        // The opponent's cards are replaced only once its seat has all three, so the deal does not
        // overwrite them.
        until(() -> play.handCards4.size() == 3);
        play.turnedRank = TURNED_SEVEN;
        stackSeat(play.handCards4, play, new String[] {"C-11-4-0", "S-2-2-0", "H-4-3-0"});
        until(() -> play.cardPending);
        // The opponents play for 3, and nothing is scored yet.
        assertEquals(3, play.handPoints);
        assertEquals(0, play.myScore);

        Playing refuse = atEleven(0, 11);
        until(() -> refuse.handCards4.size() == 3);
        refuse.turnedRank = TURNED_SEVEN;
        stackSeat(refuse.handCards4, refuse, new String[] {"S-2-2-0", "S-3-2-0", "H-4-3-0"});
        // With no strong card they refuse, and the player gets 1.
        until(() -> refuse.myScore == 1);
        assertEquals("1", text(refuse, R.id.you_point));
    }

    @Test
    public void trickGoesToTheStrongestCardWithTheTurnedCardDecidingTheTrump() {
        // Only evaluateTrick is used, so no deal has to finish first.
        Playing game = track(Robolectric.buildActivity(Playing.class, new Intent(APP, Playing.class).putExtra("player", 2))
                .setup().get());
        Object[][] tricks = {
                // turned card's rank, the player's card, the opponent's card, the player's result
                {TURNED_SEVEN, "D-6-1-0", "C-11-4-0", "Y"},  // a Q is trump and beats a 3
                {TURNED_SEVEN, "C-11-4-0", "S-9-2-0", "Y"},  // plain cards: 3 beats A
                {TURNED_SEVEN, "H-10-3-0", "D-11-1-0", "N"}, // 2 loses to 3
                {TURNED_SEVEN, "D-6-1-0", "C-6-4-0", "N"},   // two trumps: clubs beat diamonds
                {TURNED_SEVEN, "C-11-4-0", "D-11-1-0", "D"}, // equal plain ranks draw
                {TURNED_SEVEN, "C-11-4-1", "D-2-1-0", "N"},  // a card face down loses
                {11, "D-2-1-0", "C-11-4-0", "Y"},            // turned 3: the 4 (rank 2) is trump
        };
        for (Object[] trick : tricks) {
            // Results are cleared so each case reads its own first entry.
            game.trickResultsUs.clear();
            game.trickResultsThem.clear();
            game.turnedRank = (Integer) trick[0];
            playTrick(game, (String) trick[1], (String) trick[2]);
            assertEquals(Arrays.toString(trick), trick[3], game.trickResultsUs.get(0));
        }
    }

    @Test
    public void handGoesToTheTeamThatWinsTwoTricksOrTheFirstWhenOthersDraw() {
        Playing game = track(Robolectric.buildActivity(Playing.class, new Intent(APP, Playing.class).putExtra("player", 2))
                .setup().get());
        game.turnedRank = TURNED_SEVEN;
        String win = "C-11-4-0", lose = "D-2-1-0", draw = "H-11-3-0";
        String[][] hands = {
                // the player's tricks (W won, L lost, D drawn) and who scores the hand's 3 points
                {"WW", "us"}, {"WLW", "us"}, {"DW", "us"}, {"WD", "us"}, {"LL", "them"}, {"LWL", "them"},
                {"DL", "them"}, {"DDW", "us"},
        };
        for (String[] hand : hands) {
            game.trickResultsUs.clear();
            game.trickResultsThem.clear();
            game.myScore = 0;
            game.opponentScore = 0;
            game.handPoints = 3;
            for (char trick : hand[0].toCharArray()) {
                // No score may appear before the hand's last trick. For example, after "WL" both
                // totals must still be 0 until the third W gives us 3.
                assertEquals(hand[0], 0, game.myScore + game.opponentScore);
                playTrick(game, trick == 'W' ? win : trick == 'L' ? lose : draw, trick == 'D' ? draw.replace('H', 'S').replace("-3-", "-2-") : "S-5-2-0");
            }
            assertEquals(hand[0], hand[1].equals("us") ? 3 : 0, game.myScore);
            assertEquals(hand[0], hand[1].equals("us") ? 0 : 3, game.opponentScore);
        }
    }

    @Test
    public void partnersTrucoCallInFourPlayersIsAnsweredByTheOpponents() throws Exception {
        Playing game = fromDashboard(R.id.multi_player);
        until(() -> game.cardPending);
        // The partner (seat four) holds three strong cards; the opponents hold none and fold.
        stack(game, WEAK, new String[] {"S-2-2-0", "S-3-2-0", "H-3-3-0", "C-11-4-0", "H-11-3-0", "D-6-1-0",
                "D-4-1-0", "C-7-4-0", "S-8-2-0"});
        tap(game, 0);
        until(() -> game.myScore == 1);
        assertEquals("1", text(game, R.id.you_point));
        // The partner's truco is folded by the opponents, giving the player's team 1 point. The
        // player is never asked to answer it.
        assertEquals(0, game.opponentScore);
        assertEquals(View.GONE, game.findViewById(R.id.txt_accpet).getVisibility());
    }

    @Test
    public void playedHandOfElevenIsWorthThreeWithPartners() throws Exception {
        // The player's team reaches 11; the player folds, the partner holding a strong card accepts.
        Playing folded = fromDashboard(R.id.multi_player);
        until(() -> folded.cardPending);
        // 10 plus the 1-point hand gives 11, so the next deal is a hand of eleven for the player's
        // team.
        folded.myScore = 10;
        winHand(folded);
        until(() -> folded.myCards.size() == 3 && folded.findViewById(R.id.txt_flod).getVisibility() == View.VISIBLE);
        folded.turnedRank = TURNED_SEVEN;
        stackSeat(folded.handCards4, folded, new String[] {"C-11-4-0", "S-2-2-0", "H-4-3-0"});
        // The player folds, but the partner holds a 3, so the hand is played for 3 and the
        // opponents get nothing.
        click(folded.findViewById(R.id.txt_flod));
        assertEquals("3", text(folded, R.id.bid_show));
        assertEquals(0, folded.opponentScore);

        // The opponents reach 11; one of them holding three strong cards plays the hand for 3.
        Playing played = fromDashboard(R.id.play_on_table);
        until(() -> played.cardPending);
        // The player wins this hand and scores 1. The opponents stay at 11 for the next deal.
        played.opponentScore = 11;
        winHand(played);
        // Waiting for the last seat's three cards ensures the deal is complete before the three
        // seats are overwritten.
        until(() -> played.handCards6.size() == 3);
        played.turnedRank = TURNED_SEVEN;
        stackSeat(played.handCards2, played, STRONG);
        stackSeat(played.handCards4, played, new String[] {"S-2-2-0", "S-3-2-0", "H-4-3-0"});
        stackSeat(played.handCards6, played, new String[] {"D-2-1-0", "D-3-1-0", "C-4-4-0"});
        until(() -> played.cardPending);
        assertEquals("3", text(played, R.id.bid_show));
        assertEquals(1, played.myScore);
    }

    @Test
    public void cardPlayedFaceDownCountsForNothingBesideThePartnersCard() throws Exception {
        Playing game = fromDashboard(R.id.multi_player);
        until(() -> game.cardPending);
        // The partner's 2s beat every card of the opponents; the player's 3 goes face down.
        stack(game, new String[] {"D-2-1-0", "C-11-4-0", "D-3-1-0"}, new String[] {"S-2-2-0", "S-3-2-0", "H-3-3-0",
                "C-10-4-0", "H-10-3-0", "S-10-2-0", "D-4-1-0", "C-7-4-0", "S-8-2-0"});
        tap(game, 0);
        until(() -> game.cardPending && game.myCards.size() == 2);
        assertEquals("Y", game.trickResultsUs.get(0));
        // The player's next card, the 3 of clubs, goes face down and counts for nothing; the
        // partner's card still wins the trick.
        assertTrue(game.handViews[0].performLongClick());
        game.handViews[0].performClick();
        until(() -> game.trickResultsUs.size() == 2);
        assertEquals("Y", game.trickResultsUs.get(1));
    }

    @Test
    public void partnerBeatsTheOpponentsTrumpInsteadOfThrowingAwayAPlainCard() throws Exception {
        Playing game = fromDashboard(R.id.multi_player);
        until(() -> game.cardPending);
        // The player leads a 3; the opponent answers with the Q of diamonds (trump); the partner's
        // Q of clubs beats it.
        stack(game, new String[] {"C-11-4-0", "S-2-2-0", "H-2-3-0"}, new String[] {"D-6-1-0", "S-6-2-0", "H-6-3-0",
                "C-6-4-0", "S-4-2-0", "H-5-3-0", "D-4-1-0", "C-7-4-0", "S-8-2-0"});
        // No truco call may interrupt the trick.
        game.canCallTruco = false;
        tap(game, 0);
        until(() -> game.trickResultsUs.size() == 1);
        // The Q of clubs leaving the partner's hand shows the partner beat the Q of diamonds
        // instead of throwing away a plain card.
        assertFalse(game.handCards4.toString().contains("C-6-4-0"));
        assertEquals("Y", game.trickResultsUs.get(0));
    }

    @Test
    public void nothingIsOfferedAboveTwelve() throws Exception {
        Playing game = fromDashboard(R.id.play_on_table);
        until(() -> game.cardPending);
        // The first non-empty seat gets STRONG; the other four get the first twelve WEAK cards.
        stack(game, WEAK, concat(STRONG, Arrays.copyOf(WEAK, 12)));
        // The player's truco, the opponents' 6, the player's 9, their 12, accepted.
        click(game.findViewById(R.id.txt_accpet1));
        idle(2000);
        click(game.findViewById(R.id.txt_raise));
        idle(2000);
        click(game.findViewById(R.id.txt_accpet));
        assertEquals("12", text(game, R.id.bid_show));
        tap(game, 0);
        // The partners have played; on the player's next turn no raise is offered.
        until(() -> game.cardPending && game.myCards.size() == 2);
        assertEquals(View.GONE, game.findViewById(R.id.txt_accpet1).getVisibility());
        tap(game, 0);
        // The opponents win the hand worth 12, taking their score from 0 to 12.
        until(() -> game.opponentScore == 12);
    }

    // ---- helpers ----

    private Playing start(int players) {
        // The game is opened without Dashboard, so the chips start from the defaults and Playing
        // takes the boot itself.
        Intent intent = new Intent(APP, Playing.class).putExtra("player", players).putExtra("isPrivate", false);
        Playing game = track(Robolectric.buildActivity(Playing.class, intent).setup().get());
        until(() -> game.cardPending);
        return game;
    }

    /** Dashboard's button for 2, 4 or 6 players opens the game. */
    private Playing fromDashboard(int button) throws Exception {
        Dashboard dashboard = startDashboard().get();
        click(dashboard.findViewById(button));
        // This does not wait for the deal; callers wait on cardPending before stacking.
        return track(Robolectric.buildActivity(Playing.class, started(dashboard, Playing.class)).setup().get());
    }

    private static String[] concat(String[] first, String[] second) {
        String[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /** A 2-player game whose scores are set before the first deal. */
    private Playing atEleven(int mine, int theirs) {
        // setup() returns before the deal, so the caller's scores are in place when the first hand
        // is judged.
        Intent intent = new Intent(APP, Playing.class).putExtra("player", 2);
        Playing game = track(Robolectric.buildActivity(Playing.class, intent).setup().get());
        game.myScore = mine;
        game.opponentScore = theirs;
        return game;
    }

    /** The player leads a weak card; the opponent holding these cards calls truco on its turn. */
    private Playing opponentCalls(String[] opponent) {
        Playing game = start(2);
        stack(game, WEAK, opponent);
        tap(game, 0);
        // trucoCalled turns true when the opponent's call is pending for the player to answer.
        until(() -> game.trucoCalled);
        return game;
    }

    private void winHand(Playing game) {
        // The player holds two 3s against three weak cards, so two won tricks end the hand.
        stack(game, new String[] {"C-11-4-0", "H-11-3-0", "D-2-1-0"}, WEAK);
        int before = game.myScore;
        tap(game, 0);
        // If the first trick did not end the hand, the player's turn comes back and the second
        // card is played.
        until(() -> game.cardPending || game.myScore > before);
        if (game.myScore == before) {
            tap(game, 0);
        }
        until(() -> game.myScore > before);
    }

    private void loseHand(Playing game) {
        stack(game, WEAK, new String[] {"C-11-4-0", "H-11-3-0", "D-10-1-0"});
        // Stops any truco call from changing the hand's worth or prompting the player.
        game.canCallTruco = false;
        int before = game.opponentScore;
        for (int turn = 0; turn < 3 && game.opponentScore == before; turn++) {
            final int played = turn;
            // Each round waits for the player's turn with 3 − turn cards left, or for the hand to
            // be scored already.
            until(() -> (game.cardPending && game.myCards.size() == 3 - played) || game.opponentScore > before);
            if (game.opponentScore == before) {
                tap(game, 0);
            }
        }
        until(() -> game.opponentScore > before);
    }

    /**
     * Gives the player the (last) three cards and the other seats theirs (the turned card a 7),
     * and redraws the hand.
     */
    private static void stack(Playing game, String[] mine, String[] others) {
        // Only the rank is set. The turned card on the table keeps the card that was dealt.
        game.turnedRank = TURNED_SEVEN;
        stackSeat(game.myCards, game, Arrays.copyOfRange(mine, mine.length - 3, mine.length));
        int next = 0;
        for (List<Card> hand : Arrays.asList(game.handCards2, game.handCards3, game.handCards4, game.handCards5,
                game.handCards6)) {
            if (!hand.isEmpty()) {
                // A three-card others array is given to every seat, so several seats can hold the
                // same cards. A longer array is split three at a time.
                String[] cards = others.length == 3 ? others : Arrays.copyOfRange(others, next, next + 3);
                next += 3;
                stackSeat(hand, game, cards);
            }
        }
        // Redraws the player's card views for the new hand.
        game.renderHand(true);
    }

    private static void stackSeat(List<Card> hand, Playing game, String[] cards) {
        hand.clear();
        for (String card : cards) {
            hand.add(game.parseCard(card));
        }
        // Other seats are sorted. The player's hand keeps the given order so tap indices match the
        // test's array.
        if (hand != game.myCards) {
            Collections.sort(hand);
        }
    }

    /** Both seats' cards go on the table (the player's first) and the trick is judged. */
    private static void playTrick(Playing game, String mine, String theirs) {
        game.playedCards.clear();
        game.cardSeats.clear();
        game.playedCards.add(game.parseCard(mine));
        // The player's card is tied to bottomSeat and the opponent's to player4Seat, the two seats
        // of a two-player game.
        game.cardSeats.add(game.bottomSeat);
        game.playedCards.add(game.parseCard(theirs));
        game.cardSeats.add(game.player4Seat);
        Playing.evaluateTrick(game);
    }

    /** The first tap lifts the card, the second throws it. */
    private static void tap(Playing game, int index) {
        until(() -> game.cardPending);
        // The first click lifts the card and the second throws it. The 600 ms idle lets the throw
        // run on the looper.
        game.handViews[index].performClick();
        game.handViews[index].performClick();
        idle(600);
    }

    private Playing track(Playing game) {
        started.add(game);
        return game;
    }

    private static void until(BooleanSupplier condition) {
        for (int waited = 0; !condition.getAsBoolean(); waited += 100) {
            // Fails after 60 s of looper time, advanced 100 ms per check.
            assertTrue("timed out", waited < 60000);
            idle(100);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen ignores a click within a second of the last one. */
    private static void click(View view) {
        // 1,100 ms passes the screen's one-second click guard.
        idle(1100);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        assertNotNull(view.getBackground());
        // The resource id the background drawable was created from. It is asserted non-null first
        // so a missing background fails clearly.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // Intents for other screens are consumed and dropped. Null means no matching activity was
        // recorded.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }
}
