package com.jaldavex.truco;

/**
 * Resets the round views first, then settles the bid against cardSlotThree.
 */
final class TurnRefreshUiRunnable
  implements Runnable
{
  private TurnRefreshRunnable refreshTask;

  TurnRefreshUiRunnable(TurnRefreshRunnable refreshTask)
  {
    this.refreshTask = refreshTask;
  }

  @Override
  public final void run()
  {
    this.refreshTask.playing.resetRoundViews();
    this.refreshTask.playing.settleBid(this.refreshTask.playing.cardSlotThree);
  }
}
