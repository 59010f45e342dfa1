/*
 * Inner half of RoundViewsResetRunnable: it keeps the outer task and calls resetRoundViews on that
 * task's playing when run.
 */
package com.jaldavex.truco;

/**
 * Runs on the UI thread and resets the round's views.
 */
final class RoundViewsResetUiRunnable
  implements Runnable
{
  private RoundViewsResetRunnable parent;

  RoundViewsResetUiRunnable(RoundViewsResetRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    this.parent.playing.resetRoundViews();
  }
}
