package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat cardSlotThree when the handler runs it.
 */
final class TurnEndRunnable
  implements Runnable
{
  private Playing playing;

  TurnEndRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playPlayerFiveTurn(this.playing);
  }
}
