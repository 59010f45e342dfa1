package com.jaldavex.truco;

/**
 * Resets the round views first, then settles the bid against cardSlotOne.
 */
final class DeckRefreshUiRunnable
  implements Runnable
{
  private DeckRefreshRunnable refreshTask;

  DeckRefreshUiRunnable(DeckRefreshRunnable refreshTask)
  {
    this.refreshTask = refreshTask;
  }

  @Override
  public final void run()
  {
    this.refreshTask.playing.resetRoundViews();
    this.refreshTask.playing.settleBid(this.refreshTask.playing.cardSlotOne);
  }
}
