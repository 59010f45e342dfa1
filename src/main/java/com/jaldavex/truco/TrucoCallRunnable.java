package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat cardSlotTwo, which may call truco.
 */
final class TrucoCallRunnable
  implements Runnable
{
  private Playing playing;

  TrucoCallRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playPlayerFourTurn(this.playing);
  }
}
