package com.jaldavex.truco;

/**
 * Deferred task that starts a new round when the handler runs it.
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
    this.playing.startNewRound();
  }
}
