/*
 * Holds only the Playing screen and passes it to the static Playing.playPlayerSixTurn each time it
 * runs.
 */
package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat player6Seat when the handler runs it.
 */
final class PlayerSixTurnRunnable
  implements Runnable
{
  private Playing playing;

  PlayerSixTurnRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playPlayerSixTurn(this.playing);
  }
}
