package com.jaldavex.truco;

/**
 * Runs on the UI thread and resets the round's views.
 */
final class PlayingRefreshUiRunnable
  implements Runnable
{
  private PlayingRefreshRunnable refreshTask;

  PlayingRefreshUiRunnable(PlayingRefreshRunnable refreshTask)
  {
    this.refreshTask = refreshTask;
  }

  @Override
  public final void run()
  {
    this.refreshTask.playing.resetRoundViews();
  }
}
