/*
 * Fixes the seat at 0, whereas ContinueClickListener calls collectBoot with the seat it was built
 * with.
 */
package com.jaldavex.truco;

/**
 * Wraps Playing.collectBoot(playing, 0) so it can be scheduled as a Runnable.
 */
final class CollectBootRunnable implements Runnable {
    private Playing playing;

    CollectBootRunnable(Playing playing) {
        this.playing = playing;
    }

    @Override
    public final void run() {
        Playing.collectBoot(playing, 0);
    }
}
