/*
 * Clears the backgrounds of card slots 1 and 4 only; every other slot keeps its current
 * background.
 */
package com.jaldavex.truco;

   final class ClearTwoCardBackgroundsTask implements Runnable
   {
      private Playing activity;

      ClearTwoCardBackgroundsTask(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         this.activity.cardSlot1.setBackgroundResource(0);
         this.activity.cardSlot4.setBackgroundResource(0);
      }
   }
