package com.jaldavex.truco;

/**
 * Refreshes the boot and bet amounts, then deals the new round led by scoreIndex, all on the UI
 * thread.
 */
final class ScoreUpdateUiRunnable
  implements Runnable
{
  private ScoreUpdateRunnable task;

  ScoreUpdateUiRunnable(ScoreUpdateRunnable task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    this.task.playing.bootAmountText.setText(this.task.playing.scaler.formatCount(this.task.playing.bootValue));
    this.task.playing.coinsText.setText(this.task.playing.scaler.formatCount(this.task.playing.betAmount));
    Playing.dealNewRound(this.task.playing, this.task.scoreIndex);
  }
}
