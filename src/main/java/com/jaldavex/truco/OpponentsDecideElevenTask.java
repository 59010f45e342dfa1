/*
 * Runnable for posting opponentsDecideEleven; unlike DealEndElevenTask it holds the activity
 * itself rather than an owner task.
 */
package com.jaldavex.truco;

   final class OpponentsDecideElevenTask implements Runnable
   {
      private Playing activity;

      OpponentsDecideElevenTask(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         // Same opponentsDecideEleven call, without DealEndTask's score check or delay.
         Playing.opponentsDecideEleven(this.activity);
      }
   }
