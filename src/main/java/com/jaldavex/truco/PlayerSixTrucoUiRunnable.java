/*
 * UI-thread half of PlayerSixTrucoRunnable: it reaches the Playing screen through its parent's
 * activity field, and reads player6Seat when it runs, not when it was posted.
 */
package com.jaldavex.truco;

   final class PlayerSixTrucoUiRunnable implements Runnable
   {
      private PlayerSixTrucoRunnable parent;

      PlayerSixTrucoUiRunnable(PlayerSixTrucoRunnable parent)
      {
         this.parent = parent;
      }

      @Override
      public final void run()
      {
         // Resets the round views, then runs onRaiseCalled for the call of player6Seat.
         this.parent.activity.resetRoundViews();
         Playing.onRaiseCalled(this.parent.activity, this.parent.activity.player6Seat);
      }
   }
