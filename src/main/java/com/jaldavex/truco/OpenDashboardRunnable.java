/*
 * Last step of the splash sequence. It reaches the Splash activity through the chain of parent
 * runnables and starts Dashboard with a right-to-left transition. It then finishes the splash so
 * it is removed from the back stack.
 */
package com.jaldavex.truco;

import android.content.Intent;

final class OpenDashboardRunnable implements Runnable {
    private SplashDelayRunnable parent;

    OpenDashboardRunnable(SplashDelayRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Intent dashboardIntent = new Intent(parent.parent.parent.splash, Dashboard.class);
        parent.parent.parent.splash.startActivity(dashboardIntent);
        parent.parent.parent.splash.overridePendingTransition(R.anim.from_righttoleft, 0);
        parent.parent.parent.splash.finish();
    }
}
