/*
 * Reaches the activity through its parent; player5Seat is read when this runs, not when the parent
 * was built.
 */
package com.jaldavex.truco;

/**
 * Resets the round views first, then settles the bid against player5Seat.
 */
final class PlayerFiveTrucoUiRunnable
  implements Runnable
{
  private PlayerFiveTrucoRunnable parent;

  PlayerFiveTrucoUiRunnable(PlayerFiveTrucoRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    this.parent.playing.resetRoundViews();
    this.parent.playing.settleBid(this.parent.playing.player5Seat);
  }
}
