package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat cardIndex when the handler runs it.
 */
final class RoundStartRunnable
  implements Runnable
{
  private Playing playing;

  RoundStartRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playSeatOneTurn(this.playing);
  }
}
