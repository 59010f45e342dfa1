/*
 * bootValue and betAmount are read when this task runs, not when it was posted.
 */
package com.jaldavex.truco;

/**
 * Refreshes the boot and bet amounts, then deals the new round led by firstSeat, all on the UI
 * thread.
 */
final class ShowPotAndDealUiRunnable
  implements Runnable
{
  private ShowPotAndDealRunnable parent;

  ShowPotAndDealUiRunnable(ShowPotAndDealRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    // Both texts are set before dealNewRound, so the new amounts are in place before the deal
    // starts.
    this.parent.playing.bootAmountText.setText(this.parent.playing.appUtils.formatCount(this.parent.playing.bootValue));
    this.parent.playing.coinsText.setText(this.parent.playing.appUtils.formatCount(this.parent.playing.betAmount));
    Playing.dealNewRound(this.parent.playing, this.parent.firstSeat);
  }
}
