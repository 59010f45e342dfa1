/*
 * UI-thread half of PlayerTwoTrucoRunnable: it keeps the outer task and reads playing and
 * player2Seat through it at run time, so the seat is the current one, not the one at posting.
 */
package com.jaldavex.truco;

   final class PlayerTwoTrucoUiRunnable implements Runnable
   {
      private PlayerTwoTrucoRunnable parent;

      PlayerTwoTrucoUiRunnable(PlayerTwoTrucoRunnable parent)
      {
         this.parent = parent;
      }

      @Override
      public final void run()
      {
         // Resets the parent views before onRaiseCalled runs with the current player2Seat.
         this.parent.playing.resetRoundViews();
         Playing.onRaiseCalled(this.parent.playing, this.parent.playing.player2Seat);
      }
   }
