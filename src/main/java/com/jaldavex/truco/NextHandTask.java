/*
 * Posted between hands: resetRound, then dealNewRound from the stored seat, unlike
 * DealNewRoundTask, which skips the reset and always uses 0.
 */
package com.jaldavex.truco;

   final class NextHandTask implements Runnable
   {
      private Playing activity;
      private int firstSeat;

      NextHandTask(Playing activity, int firstSeat)
      {
         this.activity = activity;
         this.firstSeat = firstSeat;
      }

      @Override
      public final void run()
      {
         // Clears the round state before dealNewRound runs with the given seat.
         this.activity.resetRound();
         Playing.dealNewRound(this.activity, this.firstSeat);
      }
   }
