/*
 * Runnable wrapper of playPlayerFiveTurn, which reads the activity only when the handler runs it.
 */
package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat player5Seat when the handler runs it.
 */
final class PlayerFiveTurnRunnable
  implements Runnable
{
  private Playing playing;

  PlayerFiveTurnRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playPlayerFiveTurn(this.playing);
  }
}
