package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat cardSlotFour when the handler runs it.
 */
final class HandResetRunnable
  implements Runnable
{
  private Playing playing;

  HandResetRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playPlayerSixTurn(this.playing);
  }
}
