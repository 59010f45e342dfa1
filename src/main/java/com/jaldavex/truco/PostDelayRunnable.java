/*
 * Second step of the splash chain: running on the UI thread, it schedules SplashDelayRunnable for
 * 1500 ms later.
 */
package com.jaldavex.truco;

import android.os.Handler;

final class PostDelayRunnable implements Runnable {
    final SplashStartRunnable parent;

    PostDelayRunnable(SplashStartRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run(){
        (new Handler()).postDelayed(new SplashDelayRunnable(this), 1500L);
    }
}
