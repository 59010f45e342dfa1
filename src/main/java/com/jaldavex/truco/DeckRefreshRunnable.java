package com.jaldavex.truco;

/**
 * Posts the view reset and slot-one bid settlement to the UI thread.
 */
final class DeckRefreshRunnable
  implements Runnable
{
  final Playing playing;

  DeckRefreshRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    this.playing.runOnUiThread(new DeckRefreshUiRunnable(this));
  }
}
