package com.jaldavex.truco;

/**
 * Deferred task that decides the round winner when the handler runs it.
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
    this.playing.roundWinner();
  }
}
