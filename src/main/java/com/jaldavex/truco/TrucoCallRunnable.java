package com.jaldavex.truco;

/**
 * Deferred task that lets the computer player make its truco call.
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
    this.playing.aiTrucoCall();
  }
}
