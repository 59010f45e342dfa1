/*
 * Plays the host's part in a cold start. It clears the in-foreground flag, hands in the billing
 * binding, and resolves the manifest's launcher intent, which must name Splash. It then builds
 * Splash and advances the main looper until Splash records its next activity, which must be
 * Dashboard. That Dashboard is built from the recorded intent. DashboardTest and PlayingTest reuse
 * startDashboard for this path.
 */
package com.jaldavex.truco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import utils.PreferenceManager;

/**
 * The start: does the Android host's part. It hands in the billing service binding, starts the
 * launcher activity named in the manifest, runs the main looper until Splash's own chain opens the
 * next screen, starts that screen and prints what it shows. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class Launch {

    @Test
    public void startsSplashThenDashboard() throws Exception {
        // The printed fields are for reading a manual run; only the name is asserted.
        Activity screen = startDashboard().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Name: " + text(screen, R.id.da_name));
        System.out.println("Chips: " + text(screen, R.id.chips_text));
        System.out.println("Version: " + text(screen, R.id.version));
        assertEquals("Guest", text(screen, R.id.da_name));
    }

    /** Splash from the manifest's launcher entry, then the screen Splash's own chain opens. */
    static ActivityController<Dashboard> startDashboard() throws Exception {
        // A new process: nothing of an earlier start is in memory.
        PreferenceManager.setInForeground(false);
        // The billing binding is handed in before Splash is built.
        BillingHost.handIn();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        // Splash is built from the resolved launcher intent, so it gets what a real launch would
        // pass it.
        Activity splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();

        Intent next = null;
        // At most 100 rounds, each a 20 ms real sleep plus 100 ms of looper time. The loop stops
        // as soon as Splash records a started activity.
        for (int waited = 0; next == null && waited < 100; waited++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("Splash opened no screen", next);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // Building from Splash's own intent passes its extras on. The final idle runs work queued
        // during setup before the caller reads views.
        ActivityController<Dashboard> dashboard = Robolectric.buildActivity(Dashboard.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
