/*
 * Runs at the end of a round: resets the round state, then either deals a new round or shows the
 * game result, passing lastCaller along in both cases.
 */
package com.jaldavex.truco;

   final class ContinueRoundTask implements Runnable
   {
      private Playing activity;

      ContinueRoundTask(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         // Play continues only while both scores are below 12; reaching 12 takes the showGameResult
         // path.
         if ((this.activity.myScore < 12) && (this.activity.opponentScore < 12))
         {
            // resetRound runs before both calls, so each one starts from a cleared round.
            this.activity.resetRound();
            Playing.dealNewRound(this.activity, this.activity.lastCaller);
         }
         else
         {
            this.activity.resetRound();
            Playing.showGameResult(this.activity, this.activity.lastCaller);
         }
      }
   }
