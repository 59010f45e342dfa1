/*
 * Third splash step: after the delay, it posts OpenDashboardRunnable onto the splash activity's UI
 * thread.
 */
package com.jaldavex.truco;

final class SplashDelayRunnable implements Runnable {
    final PostDelayRunnable parent;

    SplashDelayRunnable(PostDelayRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.parent.splash.runOnUiThread(new OpenDashboardRunnable(this));
    }
}
