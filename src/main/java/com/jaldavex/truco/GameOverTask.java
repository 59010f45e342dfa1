/*
 * Posted after a game ends: clears the round, resets the hand value and its bid display, then
 * shows the result for firstSeat.
 */
package com.jaldavex.truco;

   final class GameOverTask implements Runnable
   {
      private Playing activity;
      /**
       * Passed on to showGameResult.
       */
      private int firstSeat;

      GameOverTask(Playing activity, int firstSeat)
      {
         this.activity = activity;
         this.firstSeat = firstSeat;
      }

      @Override
      public final void run()
      {
         this.activity.resetRound();
         // A fresh hand is worth one point; it is set before showBid so the bid shows 1.
         this.activity.handPoints = 1;
         this.activity.showBid(this.activity.handPoints);
         Playing.showGameResult(this.activity, this.firstSeat);
      }
   }
