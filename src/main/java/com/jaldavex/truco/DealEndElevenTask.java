/*
 * Runnable posted by DealEndTask; it reaches the activity through its owner task and starts the
 * opponents' decision at eleven points.
 */
package com.jaldavex.truco;

   final class DealEndElevenTask implements Runnable
   {
      private DealEndTask owner;

      DealEndElevenTask(DealEndTask owner)
      {
         this.owner = owner;
      }

      @Override
      public final void run()
      {
         // Fires two seconds after DealEndTask when only the opponent has 11.
         Playing.opponentsDecideEleven(this.owner.activity);
      }
   }
