/*
 * Calls settleBid with player3Seat as read at run time; unlike the two- and six-seat versions, it
 * goes to settleBid rather than onRaiseCalled.
 */
package com.jaldavex.truco;

/**
 * Resets the round views first, then settles the bid against player3Seat.
 */
final class PlayerThreeTrucoUiRunnable
  implements Runnable
{
  private PlayerThreeTrucoRunnable parent;

  PlayerThreeTrucoUiRunnable(PlayerThreeTrucoRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    this.parent.playing.resetRoundViews();
    this.parent.playing.settleBid(this.parent.playing.player3Seat);
  }
}
