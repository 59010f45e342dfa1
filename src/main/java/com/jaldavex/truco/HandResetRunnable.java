package com.jaldavex.truco;

/**
 * Deferred task that settles the turn loser when the handler runs it.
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
    this.playing.settleTurnLoser();
  }
}
