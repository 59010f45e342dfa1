/*
 * Holds only the Playing screen and passes it to the static Playing.playPlayerTwoTurn each time it
 * runs.
 */
package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat player2Seat when the handler runs it.
 */
final class PlayerTwoTurnRunnable
  implements Runnable
{
  private Playing playing;

  PlayerTwoTurnRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playPlayerTwoTurn(this.playing);
  }
}
