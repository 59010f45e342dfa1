/*
 * Runs after CardPlayRunnable's two-second delay and calls scheduleTurnAdvance(1) on the same
 * Playing instance.
 */
package com.jaldavex.truco;

final class NextTurnRunnable
  implements Runnable
{
  private CardPlayRunnable playRunnable;

  NextTurnRunnable(CardPlayRunnable playRunnable)
  {
    this.playRunnable = playRunnable;
  }

  @Override
  public final void run()
  {
    this.playRunnable.playing.scheduleTurnAdvance(1);
  }
}
