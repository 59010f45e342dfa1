/*
 * Runs at the end of a deal and picks the next step from the scores: the opponents' decision at
 * eleven, or a view refresh with firstSeat as lastCaller.
 */
package com.jaldavex.truco;

   final class DealEndTask implements Runnable
   {
      final Playing activity;
      /**
       * Becomes lastCaller in the else branch.
       */
      private int firstSeat;

      DealEndTask(Playing activity, int firstSeat)
      {
         this.activity = activity;
         this.firstSeat = firstSeat;
      }

      @Override
      public final void run()
      {
         // When only the opponent has 11, lastCaller becomes 0 and opponentsDecideEleven runs two seconds
         // later.
         if ((this.activity.opponentScore == 11) && (this.activity.myScore != 11))
         {
            this.activity.lastCaller = 0;
            Playing.handler.postDelayed(new DealEndElevenTask(this), 2000L);
         }
         else
         {
            // In every other case the given seat is kept and the card views are refreshed.
            this.activity.lastCaller = this.firstSeat;
            // Example: both scores at 11, or neither, land here, so lastCaller is firstSeat.
            this.activity.refreshCardViews();
         }
      }
   }
