/*
 * Wraps itself in a PlayerThreeTrucoUiRunnable, which reads playing through this object's field,
 * and passes that to runOnUiThread; when already on the UI thread, the inner task runs at once.
 */
package com.jaldavex.truco;

/**
 * Posts the view reset and bid settlement of player3Seat's call to the UI thread.
 */
final class PlayerThreeTrucoRunnable
  implements Runnable
{
  final Playing playing;

  PlayerThreeTrucoRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    this.playing.runOnUiThread(new PlayerThreeTrucoUiRunnable(this));
  }
}
