/*
 * Covers the two screens that start a game from Dashboard: PlayOnTable, a grid of fixed stakes for
 * a chosen player count, and PrivateTable, whose slider sets the bet. A test opens a screen by
 * clicking a Dashboard button and building the screen from the intent that click recorded. A
 * started game is checked through the intent to Playing and its player, isPrivate and boot extras.
 * A stake needs three times its amount in chips; otherwise an out-of-chips dialog appears, whose
 * second button only closes it and whose first opens Store. Other tests set the chips in
 * PreferenceManager directly and build the screens on their own.
 */
package com.jaldavex.truco;

import static com.jaldavex.truco.Launch.startDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import utils.AppUtils;
import utils.PreferenceManager;

/** PlayOnTable and PrivateTable, each run from the start as a new user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class TablesTest {

    /**
     * Used only to format expected counts exactly as the screens display them.
     */
    private final AppUtils app = AppUtils.getInstance();

    @Test
    public void playOnTableStartsTheChosenTableAndDashboardShowsTheStake() throws Exception {
        ActivityController<Dashboard> dashboard = startDashboard();
        PlayOnTable table = open(dashboard.get(), R.id.points2, PlayOnTable.class);
        GridView grid = (GridView) table.findViewById(R.id.gridView1);
        // Eleven stakes; the last one, at index 10, is 500,000.
        assertEquals(11, grid.getChildCount());
        assertEquals(app.formatCount(500000), text(grid.getChildAt(10), R.id.chip_value1));

        // select6 picks six players, which reaches the game as the player extra.
        click(table.findViewById(R.id.select6));
        // A new user's 10,000 chips cover 2,500 (x3 = 7,500).
        grid.getChildAt(3).findViewById(R.id.create1).performClick();
        Intent game = started(table, Playing.class);
        assertEquals(6, game.getIntExtra("player", 0));
        assertFalse(game.getBooleanExtra("isPrivate", true));
        // The stored value is the chosen stake's index, 3, not its amount.
        assertEquals(3, PreferenceManager.getSelectBootValueSix());
        assertTrue(table.isFinishing());

        // Taking Dashboard through stop and restart runs its start and resume again, after which
        // points6 shows the 2,500 stake.
        dashboard.pause().stop().restart().start().resume();
        assertTrue(text(dashboard.get(), R.id.points6).contains(app.formatCount(2500)));
    }

    @Test
    public void playOnTableStakeTooHighShowsOutOfChipsDialog() throws Exception {
        PlayOnTable table = open(startDashboard().get(), R.id.points4, PlayOnTable.class);
        // The fifth stake, 5,000, needs 3 × 5,000 = 15,000 chips, which is more than a new user's
        // 10,000.
        View stake5000 = ((GridView) table.findViewById(R.id.gridView1)).getChildAt(4).findViewById(R.id.create1);

        stake5000.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(table.getString(R.string.OutofChips), text(dialog, R.id.dialog_title));
        dialog.findViewById(R.id.dialog_btn2).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(table).getNextStartedActivity());

        stake5000.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
        assertNotNull(started(table, Store.class));
    }

    @Test
    public void privateTableStartsTheGameWithTheChosenPlayersAndBoot() throws Exception {
        PrivateTable table = open(startDashboard().get(), R.id.private_table, PrivateTable.class);
        click(table.findViewById(R.id.select4));
        SeekBar slider = (SeekBar) table.findViewById(R.id.loading_slider);
        // Position 33 gives 3,000: the bet steps by 50 from 100 up to 500 at position 8, then by
        // 100, so 500 + 25 × 100 = 3,000.
        slider.setProgress(33);
        assertEquals(app.formatCount(3000), text(table, R.id.bet_amount));

        click(table.findViewById(R.id.txt_createprivate));
        Intent game = started(table, Playing.class);
        assertEquals(4, game.getIntExtra("player", 0));
        assertTrue(game.getBooleanExtra("isPrivate", false));
        assertEquals(3000, game.getIntExtra("boot", 0));
    }

    @Test
    public void privateTableBetTooHighShowsOutOfChipsDialog() throws Exception {
        PrivateTable table = open(startDashboard().get(), R.id.private_table, PrivateTable.class);
        SeekBar slider = (SeekBar) table.findViewById(R.id.loading_slider);
        // At the top the bet equals the 10,000 chips, and 3 × 10,000 is more than those chips
        // cover.
        slider.setProgress(slider.getMax());

        click(table.findViewById(R.id.txt_createprivate));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn2).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(table).getNextStartedActivity());

        click(table.findViewById(R.id.txt_createprivate));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
        assertNotNull(started(table, Store.class));
    }

    @Test
    public void sliderStepsGrowWithTheBetAndStopAtTheChips() {
        // The expected bets follow steps of 50 up to 500, 100 up to 5,000, 1,000 up to 50,000,
        // 10,000 up to 500,000 and 100,000 beyond. Position 54 is 5,000 + 1,000, position 99 is
        // 50,000 + 10,000 and position 144 is 500,000 + 100,000.
        int[][] cases = {
                // chips, slider position, bet shown
                {12345, 0, 100}, {12345, 8, 500}, {12345, 9, 600}, {12345, 54, 6000},
                {20000000, 99, 60000}, {20000000, 144, 600000}},
                maxPositions = {{12345, 61}, {20000000, 238}};
        for (int[] c : cases) {
            // A fresh PrivateTable is built for each case, because the chips are set before the
            // screen is built.
            SeekBar slider = privateTableSlider(c[0]);
            slider.setProgress(c[1]);
            assertEquals("chips " + c[0] + " position " + c[1], app.formatCount(c[2]),
                    text((Activity) slider.getContext(), R.id.bet_amount));
        }
        for (int[] c : maxPositions) {
            SeekBar slider = privateTableSlider(c[0]);
            assertEquals(c[1], slider.getMax());
            slider.setProgress(slider.getMax());
            // The last step is the chips rounded down to 100s, and never above 10,000,000.
            assertEquals(app.formatCount(Math.min(c[0], 10000000) / 100 * 100),
                    text((Activity) slider.getContext(), R.id.bet_amount));
        }
    }

    @Test
    public void chipsExactlyCoveringThreeTimesTheStakeAreEnough() {
        PreferenceManager.setChips(7500);
        PlayOnTable table = Robolectric.buildActivity(PlayOnTable.class).setup().get();
        // joinTable(3) is the fourth stake, 2,500; 7,500 chips are exactly 3 × 2,500, and one chip
        // less is refused.
        table.joinTable(3);
        assertNotNull(started(table, Playing.class));
        PreferenceManager.setChips(7499);
        table = Robolectric.buildActivity(PlayOnTable.class).setup().get();
        table.joinTable(3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started(table, Playing.class));

        SeekBar slider = privateTableSlider(300);
        PrivateTable privateTable = (PrivateTable) slider.getContext();
        click(privateTable.findViewById(R.id.txt_createprivate));
        // With 300 chips the first bet, 100, needs exactly 300; position 1 is 150, which needs 450
        // and is too much.
        assertEquals(100, started(privateTable, Playing.class).getIntExtra("boot", 0));
        slider = privateTableSlider(300);
        privateTable = (PrivateTable) slider.getContext();
        slider.setProgress(1);
        click(privateTable.findViewById(R.id.txt_createprivate));
        assertNull(started(privateTable, Playing.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private SeekBar privateTableSlider(long chips) {
        // Chips are stored before the screen is built so it reads them during its own setup.
        PreferenceManager.setChips(chips);
        return (SeekBar) Robolectric.buildActivity(PrivateTable.class).setup().get().findViewById(R.id.loading_slider);
    }

    /** Clicks the Dashboard button and starts the screen it opens. */
    private static <T extends Activity> T open(Dashboard dashboard, int button, Class<T> screen) {
        click(dashboard.findViewById(button));
        // started skips any other screen that Dashboard launched on the way.
        T activity = Robolectric.buildActivity(screen, started(dashboard, screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screens ignore a click within a second of the last one. */
    private static void click(View view) {
        // Advancing the clock by 1.1 s before each click keeps it outside that one-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first started activity of that class, skipping others (e.g. Dailybonus on a new day). */
    private static Intent started(Activity activity, Class<?> screen) {
        // Each call drains the recorded intents up to the match, so skipped ones are gone for
        // later calls; intents without a component are passed over.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        // null when no started activity of that class remains, which the tests use to assert that
        // nothing was started.
        return null;
    }

    /**
     * Three overloads because Activity, View and Dialog share no type that declares findViewById.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
