/*
 * Holds only the Playing screen and passes it to the static Playing.playPlayerThreeTurn each time
 * it runs.
 */
package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat player3Seat when the handler runs it.
 */
final class PlayerThreeTurnRunnable
  implements Runnable
{
  private Playing playing;

  PlayerThreeTurnRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playPlayerThreeTurn(this.playing);
  }
}
