package com.jaldavex.truco;

   final class ClearCardBackgroundsTask implements Runnable
   {
      private Playing activity;

      ClearCardBackgroundsTask(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         // Resource id 0 removes each background, which leaves all six card slots blank.
         this.activity.cardSlot1.setBackgroundResource(0);
         this.activity.cardSlot2.setBackgroundResource(0);
         this.activity.cardSlot3.setBackgroundResource(0);
         this.activity.cardSlot4.setBackgroundResource(0);
         this.activity.cardSlot5.setBackgroundResource(0);
         this.activity.cardSlot6.setBackgroundResource(0);
      }
   }
