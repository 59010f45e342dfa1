/*
 * Runnable form of dealNewRound for posting; unlike NextHandTask it skips resetRound and fixes the
 * seat at 0.
 */
package com.jaldavex.truco;

   final class DealNewRoundTask implements Runnable
   {
      private Playing activity;

      DealNewRoundTask(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         // Always passes index 0 to dealNewRound, whatever index was used before.
         Playing.dealNewRound(this.activity, 0);
      }
   }
