/*
 * Robolectric tests in a landscape 640x360 dp configuration that drive screens reached from
 * Dashboard. They cover Dailybonus's collect rules across a table of cases, the rule lists of
 * Help's tabs, Setting's toggles and links, and the reminder alarms and when they post. Each test
 * starts with DashboardTest.startDashboard and presses views with DashboardTest.click. Results are
 * read back from PreferenceManager, the shadow activity's started intents or the shadow system
 * services. fire and icon are helpers for the last two tests.
 */
package com.jaldavex.truco;

import static com.jaldavex.truco.DashboardTest.click;
import static com.jaldavex.truco.DashboardTest.startDashboard;
import static com.jaldavex.truco.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import utils.AppUtils;
import utils.PreferenceManager;

/** Dailybonus's streak, Help, Setting and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class DashboardScreensTest {

    @Test
    public void theStreakGoesOnOnlyOnTheNextDayAndItsRewardGrows() throws Exception {
        startDashboard();
        AppUtils gameState = AppUtils.getInstance();
        // today (day of the year), day of the last collect, streak count; reward, streak count after
        int[][] cases = {{100, 0, 0, 100, 1}, {100, 99, 2, 500, 3}, {100, 97, 4, 100, 1}, {100, 99, 6, 2500, 0},
                {1, 365, 3, 1000, 4}, {1, 200, 3, 100, 1}};
        // Day 99 then 100 with streak 2 pays 500 and moves to 3. A gap, such as 97 to 100 or 200
        // to 1, resets to 100 and 1. Day 365 then 1 counts as the next day across the year end,
        // paying 1000 at streak 4. Streak 6 on the next day pays 2500 and wraps to 0.
        for (int[] c : cases) {
            gameState.dayOfYear = c[0];
            PreferenceManager.setDbCollectDay(c[1]);
            PreferenceManager.setDbCount(c[2]);
            // AppUtils.bonusDay gets the same streak as the stored count, so both agree for the
            // activity built below.
            gameState.bonusDay = c[2];
            // The reward is measured as the change in chips, so the starting balance does not
            // matter.
            long chips = PreferenceManager.getChips();
            // A new activity for each case, so each case reads the values seeded just above.
            Dailybonus dailybonus = Robolectric.buildActivity(Dailybonus.class).setup().get();
            click(dailybonus.findViewById(R.id.collect_btn));
            assertEquals(c[3], PreferenceManager.getChips() - chips);
            assertEquals(c[4], PreferenceManager.getDbCount());
            // The collect day always moves to today, including when the streak resets.
            assertEquals(c[0], PreferenceManager.getDbCollectDay());
        }
    }

    @Test
    public void helpListsTheRulesOfEachOfItsSevenTabs() throws Exception {
        Dashboard dashboard = startDashboard();
        click(dashboard.findViewById(R.id.btn_help));
        Help help = Robolectric.buildActivity(Help.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ListView rules = help.findViewById(R.id.rulesList);
        int[] tabs = {R.id.btnBasic, R.id.btnVira_Manilhas, R.id.btnTruco, R.id.btnDrawGame, R.id.btnHandofEleven,
                R.id.btnIronHand, R.id.btnHiddenCard};
        int[] rows = {5, 3, 2, 5, 5, 3, 3};
        String[] starts = {"Truco Paulista is played", "After the deal", "Truco raises", "A round is a draw",
                "Hand of Eleven is the hand", "Iron Hand is the hand", "From the second round"};
        // Tabs are clicked from last to first, so every click, the Basic one included, must switch
        // the list away from another tab's rules.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(help.findViewById(tabs[i]));
            ListAdapter adapter = rules.getAdapter();
            assertEquals(rows[i], adapter.getCount());
            for (int row = 0; row < adapter.getCount(); row++) {
                String shown = ((TextView) adapter.getView(row, null, rules).findViewById(R.id.txtRule)).getText().toString();
                // Only the first row is checked against starts; later rows only need to inflate
                // with a txtRule view, and the shown text is the failure message.
                assertTrue(shown, row > 0 || shown.startsWith(starts[i]));
            }
            // frm_cards is visible only on the Basic tab, i == 0.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, help.findViewById(R.id.frm_cards).getVisibility());
        }
        click(help.findViewById(R.id.close));
        assertTrue(help.isFinishing());
    }

    @Test
    public void settingTogglesItsThreeValuesOpensHelpAndSendsFeedback() throws Exception {
        Dashboard dashboard = startDashboard();
        click(dashboard.findViewById(R.id.setting_btn));
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        Setting setting = Robolectric.buildActivity(Setting.class, open).setup().get();
        click(setting.findViewById(R.id.tr_bg_Vibrate));
        click(setting.findViewById(R.id.tr_bg_Sound));
        click(setting.findViewById(R.id.tr_bg_Notifications));
        // One click each leaves vibrate off, sound on and notifications off; the second Vibrate
        // click below checks that the row toggles rather than only sets.
        assertFalse(PreferenceManager.isVibrateEnabled());
        assertTrue(PreferenceManager.isSoundOn());
        assertFalse(PreferenceManager.isNotificationEnabled());
        // icon compares backgrounds by the resource id they were created from.
        assertEquals(R.drawable.tr_icn_vibrateoff, icon(setting, R.id.img_Vibrate));
        assertEquals(R.drawable.tr_icn_soundon, icon(setting, R.id.img_Sound));
        assertEquals(R.drawable.tr_icnnotificationoff, icon(setting, R.id.img_Notifications));
        click(setting.findViewById(R.id.tr_bg_Vibrate));
        assertTrue(PreferenceManager.isVibrateEnabled());
        assertEquals(R.drawable.tr_icnvibrateon, icon(setting, R.id.img_Vibrate));

        click(setting.findViewById(R.id.tr_bg_Feedback));
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Feedback goes through a chooser; the mail intent is its EXTRA_INTENT, with the address
        // in the data's scheme-specific part.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@cardgame.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Truco Offline Feedback(Android V1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(setting.findViewById(R.id.tr_bg_HowtoPlay));
        assertEquals(Help.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Opening How to Play also finishes Setting.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aDueReminderPostsTheNotificationOnlyWhenNotificationsAreOnAndTheAppIsNotInFront() throws Exception {
        Dashboard dashboard = startDashboard();
        Context context = RuntimeEnvironment.getApplication();
        // The alarms as the screen, in its chosen language's context, set them.
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmManager.getScheduledAlarms();
        // Two repeating daily alarms, one at hour 13 and one at hour 21 of the trigger time.
        assertEquals(2, alarms.size());
        Calendar at = Calendar.getInstance();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertTrue(at.get(Calendar.HOUR_OF_DAY) == 13 || at.get(Calendar.HOUR_OF_DAY) == 21);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        }
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The app in front: nothing.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, Dashboard.class);
        // A single task whose top activity is Dashboard counts as the app being in front.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        fire(alarmManager, 0);
        assertEquals(0, shadowOf(notifications).size());

        // Notifications off: nothing.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        PreferenceManager.setNotificationEnabled(false);
        // Firing the other alarm here shows that both alarms go through the same checks.
        fire(alarmManager, 1);
        assertEquals(0, shadowOf(notifications).size());

        PreferenceManager.setNotificationEnabled(true);
        fire(alarmManager, 1);
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("Truco", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your Daily Reward is ready! Claim your Bonus Chips NOW!", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("com.jaldavex.truco.ANDROID", posted.getChannelId());

        // The app left behind another app: posted too.
        notifications.cancelAll();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        // Another app's task is listed first and Dashboard's second; the notification still posts,
        // so only the first task's top activity decides whether the app is in front.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(other, task));
        fire(alarmManager, 0);
        // After cancelAll, a count of 1 shows that this firing posted a new notification.
        assertEquals(1, shadowOf(notifications).size());
    }

    /**
     * fireAlarm sends the alarm's pending intent; idling the main looper for 10 ms lets the
     * resulting work run before the caller asserts.
     */
    private static void fire(ShadowAlarmManager alarmManager, int alarm) {
        alarmManager.fireAlarm(alarmManager.getScheduledAlarms().get(alarm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * Returns the resource id the view's background drawable was created from, so drawables are
     * compared by id, not by instance.
     */
    private static int icon(Setting setting, int id) {
        return shadowOf(setting.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
