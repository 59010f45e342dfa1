/*
 * run may be called from any thread; it only hands a PlayerFiveTrucoUiRunnable to runOnUiThread
 * and does no view work itself.
 */
package com.jaldavex.truco;

/**
 * Posts the view reset and bid settlement of player5Seat's call to the UI thread.
 */
final class PlayerFiveTrucoRunnable
  implements Runnable
{
  /**
   * Not private, since PlayerFiveTrucoUiRunnable reads it through its parent.
   */
  final Playing playing;

  PlayerFiveTrucoRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    this.playing.runOnUiThread(new PlayerFiveTrucoUiRunnable(this));
  }
}
