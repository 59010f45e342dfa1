/*
 * Removes the background image from all six card slots; passing resource id 0 to
 * setBackgroundResource clears a view's background instead of loading a resource.
 */
package com.jaldavex.truco;

   final class ClearAllCardBackgroundsTask implements Runnable
   {
      private Playing activity;

      ClearAllCardBackgroundsTask(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         this.activity.cardSlot1.setBackgroundResource(0);
         this.activity.cardSlot2.setBackgroundResource(0);
         this.activity.cardSlot3.setBackgroundResource(0);
         this.activity.cardSlot4.setBackgroundResource(0);
         this.activity.cardSlot5.setBackgroundResource(0);
         this.activity.cardSlot6.setBackgroundResource(0);
      }
   }
