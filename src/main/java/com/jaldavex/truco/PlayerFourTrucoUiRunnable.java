/*
 * UI step of player4Seat's call, run through runOnUiThread by PlayerFourTrucoRunnable.
 */
package com.jaldavex.truco;

   final class PlayerFourTrucoUiRunnable implements Runnable
   {
      private PlayerFourTrucoRunnable parent;

      PlayerFourTrucoUiRunnable(PlayerFourTrucoRunnable parent)
      {
         this.parent = parent;
      }

      @Override
      public final void run()
      {
         // Resets the round views, then answers the call of player4Seat: with four players it is
         // the user's partner and the opponents answer through settleBid, otherwise the user's
         // team answers through onRaiseCalled.
         this.parent.activity.resetRoundViews();
         // Example: playerCount 4 goes to settleBid with player4Seat; any other count goes to
         // onRaiseCalled.
         if (this.parent.activity.playerCount == 4) {
            this.parent.activity.settleBid(this.parent.activity.player4Seat);
         } else {
            Playing.onRaiseCalled(this.parent.activity, this.parent.activity.player4Seat);
         }
      }
   }
