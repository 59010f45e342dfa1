/*
 * Drives the Dashboard screen through Robolectric as a new user would. Each test starts it through
 * Launch.startDashboard, which runs Splash and then Dashboard. It then taps real views, answers
 * dialogs, and checks which activity was started, what the dialogs say and what PreferenceManager
 * holds. Preferences are the shared state. Tests seed them before a Dashboard is created, because
 * the screen reads them when it is built. Every tap goes through click so the one-second click
 * guard has passed, and ShadowDialog.getLatestDialog is read right after an action to reach the
 * dialog that action opened.
 */
package com.jaldavex.truco;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Calendar;

import utils.PreferenceManager;

/** Dashboard, run from the start as a new user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DashboardTest {

    @Test
    public void firstRunShowsTheProfileTheStakesAndTheTutorialPrompt() throws Exception {
        // Stake index 3 for four players is what makes the points4 label read 2,500 below. It is
        // set before startup because the labels are filled when the screen is created.
        PreferenceManager.setSelectBootValueFour(3);
        Dashboard dashboard = startDashboard();
        // A fresh install shows the Guest name, 10,000 chips and version 1.0.
        assertEquals("Guest", text(dashboard, R.id.da_name));
        assertEquals("10,000", text(dashboard, R.id.chips_text));
        assertEquals("1.0", text(dashboard, R.id.version));
        assertNotNull(((ImageView) dashboard.findViewById(R.id.pic_D)).getDrawable());
        // Each stake label is a heading, a line break, one object-replacement character, a space
        // and the grouped stake.
        assertEquals("Boot Amount\n\uFFFC 250", text(dashboard, R.id.points2));
        assertEquals("Boot Amount\n\uFFFC 2,500", text(dashboard, R.id.points4));

        // The tutorial prompt opens on its own at first startup, so the latest dialog is that
        // prompt without any tap.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertEquals("Tutorial", text(tutorial, R.id.dialog_title));
        // Button 1 accepts: the dialog closes and Help is the recorded next activity.
        click(tutorial.findViewById(R.id.dialog_btn1));
        assertFalse(tutorial.isShowing());
        assertEquals(Help.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // A second first run, answered No.
        RuntimeEnvironment.getApplication().getSharedPreferences("TrucoOfflineGamePreferences", Context.MODE_PRIVATE)
                .edit().remove("FirsttimeLogin_offline").commit();
        // With the first-login key removed, the next creation counts as a first run again. This
        // Dashboard is built directly, without Splash.
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        tutorial = ShadowDialog.getLatestDialog();
        // Button 2 declines: the dialog closes and nothing is started.
        click(tutorial.findViewById(R.id.dialog_btn2));
        assertFalse(tutorial.isShowing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void onALaterDayTheBonusIsCollectedAndTheRatePromptFollowsOnDayTwo() throws Exception {
        // usedYesterday stores the day before this one as the bonus day, so startup sees a new day
        // and opens Dailybonus.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        usedYesterday(today, 1);
        Dashboard dashboard = startDashboard();
        Intent bonus = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Dailybonus.class.getName(), bonus.getComponent().getClassName());

        // Robolectric only records started intents, so Dailybonus is built from the recorded
        // intent to carry its extras.
        Dailybonus dailybonus = Robolectric.buildActivity(Dailybonus.class, bonus).setup().get();
        // Collecting on streak day 2 takes 10,000 chips to 10,250 (250 added), moves the count
        // from 1 to 2 and stores today as the collect day.
        click(dailybonus.findViewById(R.id.collect_btn));
        assertTrue(dailybonus.isFinishing());
        assertEquals(10250, PreferenceManager.getChips());
        assertEquals(2, PreferenceManager.getDbCount());
        assertEquals(today, PreferenceManager.getDbCollectDay());

        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("Daily Reward", text(reward, R.id.dialog_title));
        assertEquals("You have collected 250 chips. Come back tomorrow for more!", text(reward, R.id.dialog_message));
        // Closing the reward dialog brings up the rate prompt, which follows on streak day two.
        click(reward.findViewById(R.id.dialog_btn1));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Rate Us", text(rate, R.id.dialog_title));
        // Accepting marks the app rated and opens the market: URI, not the https link the rate
        // button uses.
        click(rate.findViewById(R.id.dialog_btn1));
        assertTrue(PreferenceManager.isRated());
        assertEquals("market://details?id=com.jaldavex.truco", shadowOf(dashboard).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBonusOpensOnceOnEachNewDay() throws Exception {
        // The first start runs the full Splash chain. Each case then reseeds the preferences and
        // builds a fresh Dashboard directly.
        startDashboard();
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // stored bonus day, install year; whether the bonus opens
        Object[][] cases = {
                {today, 2020, false},
                // A month ago, on the same day of the month, is another day.
                {monthAgo.get(Calendar.DAY_OF_YEAR), 2020, true},
                // The clock was set back before the install.
                {today > 1 ? today - 1 : 2, 2999, false}};
        for (Object[] c : cases) {
            // usedYesterday resets every bonus field, so one case's values never carry into the
            // next; the case then overrides the bonus day and install year.
            usedYesterday(today, 3);
            PreferenceManager.setDbDate((int) c[0]);
            PreferenceManager.setInstallYear((int) c[1]);
            Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            // A null intent counts as no bonus, and any other started screen also counts as no
            // bonus. c[2] is an autoboxed Boolean, so the comparison is by value.
            assertEquals(c[2], next != null && next.getComponent().getClassName().equals(Dailybonus.class.getName()));
        }
    }

    @Test
    public void playNowOpensTheGameOrTheOutOfChipsDialog() throws Exception {
        Dashboard dashboard = startDashboard();
        int[] buttons = {R.id.single_player, R.id.multi_player, R.id.play_on_table};
        // Buttons 0, 1 and 2 must send player counts of 2 × (i + 1), that is 2, 4 and 6.
        for (int i = 0; i < buttons.length; i++) {
            click(dashboard.findViewById(buttons[i]));
            Intent game = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Playing.class.getName(), game.getComponent().getClassName());
            assertEquals(2 * (i + 1), game.getIntExtra("player", 0));
            // The default of true means the isPrivate extra must be present and false.
            assertFalse(game.getBooleanExtra("isPrivate", true));
        }

        // 100 chips is under three boots of 250 (750), so the game is refused. Button 1 of the
        // dialog opens Store.
        PreferenceManager.setChips(100);
        click(dashboard.findViewById(R.id.single_player));
        Dialog outOfChips = ShadowDialog.getLatestDialog();
        assertEquals("Out of Chips", text(outOfChips, R.id.dialog_title));
        click(outOfChips.findViewById(R.id.dialog_btn1));
        assertFalse(outOfChips.isShowing());
        assertEquals(Store.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTableSizeChecksTheChipsAgainstItsOwnStoredStake() throws Exception {
        // Stakes 250, 500 and 1,000; three boots of each are needed.
        PreferenceManager.setSelectBootValueTwo(0);
        // Indices 0, 1 and 2 map to 250, 500 and 1,000, so the thresholds are 750, 1,500 and
        // 3,000. Traced: 1,499 passes only 2 players, 1,500 also passes 4 players, and 3,000
        // passes all three.
        PreferenceManager.setSelectBootValueFour(1);
        PreferenceManager.setSelectBootValueSix(2);
        Dashboard dashboard = startDashboard();
        int[] buttons = {R.id.single_player, R.id.multi_player, R.id.play_on_table};
        // chips; whether 2, 4 and 6 players start
        Object[][] cases = {{1499L, new boolean[] {true, false, false}}, {1500L, new boolean[] {true, true, false}},
                {3000L, new boolean[] {true, true, true}}};
        for (Object[] c : cases) {
            PreferenceManager.setChips((long) c[0]);
            for (int i = 0; i < buttons.length; i++) {
                click(dashboard.findViewById(buttons[i]));
                // getNextStartedActivity removes the intent it returns, so each click is judged on
                // its own.
                boolean started = shadowOf(dashboard).getNextStartedActivity() != null;
                assertEquals(c[0] + " chips, button " + i, ((boolean[]) c[1])[i], started);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The Out of Chips dialog must be showing exactly when no game started.
                assertEquals(!started, dialog != null && dialog.isShowing() && text(dialog, R.id.dialog_title).equals("Out of Chips"));
                if (!started) {
                    // Button 2 dismisses the dialog without queuing Store, so the next click
                    // starts from a plain screen.
                    click(dialog.findViewById(R.id.dialog_btn2));
                }
            }
        }
    }

    @Test
    public void theEndOfAMatchRefreshesTheChips() throws Exception {
        Dashboard dashboard = startDashboard();
        PreferenceManager.setChips(12345);
        // refresh is static and is called without the instance. The looper is idled so that
        // anything it queued on the main thread runs before the label is read; 12345 then reads
        // with a grouping separator.
        Dashboard.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12,345", text(dashboard, R.id.chips_text));
    }

    @Test
    public void theLanguageSwitchTurnsTheTextsToPortugueseAndBack() throws Exception {
        Dashboard dashboard = startDashboard();
        click(dashboard.findViewById(R.id.btn_language));
        Dialog language = ShadowDialog.getLatestDialog();
        // Button 2 picks Portuguese. It updates the stored language, the label text and the
        // drawables behind the buttons; button 1 restores English.
        click(language.findViewById(R.id.dialog_btn2));
        assertFalse(language.isShowing());
        assertEquals("pt", PreferenceManager.getLanguage());
        assertEquals("Aposta Inicial\n\uFFFC 250", text(dashboard, R.id.points2));
        assertEquals(R.drawable.btn_pt, shadowOf(dashboard.findViewById(R.id.btn_language).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.pt_tr_btn_two_player, shadowOf(dashboard.findViewById(R.id.single_player).getBackground()).getCreatedFromResId());

        click(dashboard.findViewById(R.id.btn_language));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1));
        assertEquals("en", PreferenceManager.getLanguage());
        assertEquals("Boot Amount\n\uFFFC 250", text(dashboard, R.id.points2));
        assertEquals(R.drawable.tr_btn_two_player, shadowOf(dashboard.findViewById(R.id.single_player).getBackground()).getCreatedFromResId());
    }

    @Test
    public void rateShareAndMoreGamesSendTheirIntentsOrSayThereIsNoNetwork() throws Exception {
        Dashboard dashboard = startDashboard();
        // With the default shadow network state these three buttons start their intents. Only
        // share and more games are retried offline below.
        click(dashboard.findViewById(R.id.btn_rateus));
        assertEquals("https://play.google.com/store/apps/details?id=com.jaldavex.truco",
                shadowOf(dashboard).getNextStartedActivity().getDataString());
        click(dashboard.findViewById(R.id.btn_share));
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(dashboard.getString(R.string.JoinmeonTrucoOffline), share.getStringExtra(Intent.EXTRA_TEXT));
        click(dashboard.findViewById(R.id.more_game));
        assertEquals(Intent.ACTION_VIEW, shadowOf(dashboard).getNextStartedActivity().getAction());

        ConnectivityManager connectivity = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking both mobile and Wi-Fi disconnected makes share and more games show the
        // no-internet dialog instead of starting anything.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        int[] buttons = {R.id.btn_share, R.id.more_game};
        for (int button : buttons) {
            click(dashboard.findViewById(button));
            assertNull(shadowOf(dashboard).getNextStartedActivity());
            assertEquals("No Internet Available", text(ShadowDialog.getLatestDialog(), R.id.dialog_title));
        }
    }

    @Test
    public void backAsksToQuitNoStaysYesLeaves() throws Exception {
        Dashboard dashboard = startDashboard();
        // Back opens a confirm dialog. Button 2 keeps the screen and button 1 finishes it.
        dashboard.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to quit?", text(exit, R.id.dialog_message));
        click(exit.findViewById(R.id.dialog_btn2));
        assertFalse(exit.isShowing());
        assertFalse(dashboard.isFinishing());

        dashboard.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        click(exit.findViewById(R.id.dialog_btn1));
        assertFalse(exit.isShowing());
        assertTrue(dashboard.isFinishing());
    }

    /** A user who collected the bonus yesterday, on streak day `count`, and saw the tutorial. */
    static void usedYesterday(int today, int count) {
        // The true first-login flag suppresses the tutorial prompt. Install day 1 of 2020 keeps
        // the install before any stored bonus day.
        PreferenceManager.setFirstTimeLoginOffline(true);
        PreferenceManager.setInstallDay(1);
        PreferenceManager.setInstallYear(2020);
        // On day 1 the previous day wraps to 365.
        PreferenceManager.setDbDate(today == 1 ? 365 : today - 1);
        PreferenceManager.setDbCollectDay(today == 1 ? 365 : today - 1);
        PreferenceManager.setDbCount(count);
    }

    /** Splash, then Dashboard as Splash's own chain opens it. */
    static Dashboard startDashboard() throws Exception {
        return Launch.startDashboard().get();
    }

    /** The screens ignore a click within a second of the last one. */
    static void click(View view) {
        // Idling 1,100 ms passes the one-second guard. Idling after the click runs whatever the
        // click queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        // The cast requires the id to name a TextView in the activity's views.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
