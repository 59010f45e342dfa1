package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat cardSlotOne when the handler runs it.
 */
final class RoundEndRunnable
  implements Runnable
{
  private Playing playing;

  RoundEndRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playSeatTwoTurn(this.playing);
  }
}
