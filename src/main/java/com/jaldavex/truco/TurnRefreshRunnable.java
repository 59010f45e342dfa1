package com.jaldavex.truco;

/**
 * Posts the view reset and slot-three bid settlement to the UI thread.
 */
final class TurnRefreshRunnable
  implements Runnable
{
  final Playing playing;

  TurnRefreshRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    this.playing.runOnUiThread(new TurnRefreshUiRunnable(this));
  }
}
