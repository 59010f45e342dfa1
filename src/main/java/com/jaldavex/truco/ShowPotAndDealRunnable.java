/*
 * Captures playing and firstSeat at construction and posts a ShowPotAndDealUiRunnable to the UI
 * thread, which reads both back through this object when it runs.
 */
package com.jaldavex.truco;

/**
 * Carries firstSeat to the UI-thread task that shows the amounts and deals the round.
 */
final class ShowPotAndDealRunnable
  implements Runnable
{
  final int firstSeat;
  final Playing playing;

  ShowPotAndDealRunnable(Playing playing, int firstSeat)
  {
    this.playing = playing;
    this.firstSeat = firstSeat;
  }

  @Override
  public final void run()
  {
    this.playing.runOnUiThread(new ShowPotAndDealUiRunnable(this));
  }
}
