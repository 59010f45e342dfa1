/*
 * Builds a RoundViewsResetUiRunnable tied to this object and hands it to runOnUiThread; that inner
 * task reads playing through the field here.
 */
package com.jaldavex.truco;

/**
 * Posts the round view reset to the UI thread, so it can run from any thread.
 */
final class RoundViewsResetRunnable
  implements Runnable
{
  final Playing playing;

  RoundViewsResetRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    this.playing.runOnUiThread(new RoundViewsResetUiRunnable(this));
  }
}
