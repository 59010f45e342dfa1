package com.jaldavex.truco;

/**
 * Carries scoreIndex to the UI-thread task that shows the amounts and deals the round.
 */
final class ScoreUpdateRunnable
  implements Runnable
{
  final int scoreIndex;
  final Playing playing;

  ScoreUpdateRunnable(Playing playing, int scoreIndex)
  {
    this.playing = playing;
    this.scoreIndex = scoreIndex;
  }

  @Override
  public final void run()
  {
    this.playing.runOnUiThread(new ScoreUpdateUiRunnable(this));
  }
}
