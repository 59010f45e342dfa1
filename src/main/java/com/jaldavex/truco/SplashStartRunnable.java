/*
 * Starts the splash chain by posting PostDelayRunnable onto the splash activity's UI thread.
 */
package com.jaldavex.truco;

final class SplashStartRunnable implements Runnable {
    final Splash splash;

    SplashStartRunnable(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void run(){
        splash.runOnUiThread(new PostDelayRunnable(this));
    }
}
