/*
 * Clears the backgrounds of card slots 1, 2, 4 and 6 only, leaving slots 3 and 5 untouched;
 * resource id 0 removes a background.
 */
package com.jaldavex.truco;

   final class ClearFourCardBackgroundsTask implements Runnable
   {
      private Playing activity;

      ClearFourCardBackgroundsTask(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         this.activity.cardSlot1.setBackgroundResource(0);
         this.activity.cardSlot2.setBackgroundResource(0);
         this.activity.cardSlot4.setBackgroundResource(0);
         this.activity.cardSlot6.setBackgroundResource(0);
      }
   }
