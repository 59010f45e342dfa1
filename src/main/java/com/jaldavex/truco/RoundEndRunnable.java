package com.jaldavex.truco;

/**
 * Deferred task that ends the current round when the handler runs it.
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
    this.playing.endRound();
  }
}
