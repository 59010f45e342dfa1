/*
 * Runnable whose run passes the stored Playing to the static Playing.playPlayerFourTurn, on
 * whatever thread runs it.
 */
package com.jaldavex.truco;

/**
 * Deferred task that plays the turn of seat player4Seat, which may call truco.
 */
final class PlayerFourTurnRunnable
  implements Runnable
{
  private Playing playing;

  PlayerFourTurnRunnable(Playing playing)
  {
    this.playing = playing;
  }

  @Override
  public final void run()
  {
    Playing.playPlayerFourTurn(this.playing);
  }
}
