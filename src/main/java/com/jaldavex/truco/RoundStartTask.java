package com.jaldavex.truco;

   final class RoundStartTask implements Runnable
   {
      private Playing activity;
      private int index;

      RoundStartTask(Playing activity, int index)
      {
         this.activity = activity;
         this.index = index;
      }

      @Override
      public final void run()
      {
         this.activity.resetRound();
         // A fresh hand is worth one point; it is set before showBid so the bid shows 1.
         this.activity.handPoints = 1;
         this.activity.showBid(this.activity.handPoints);
         Playing.showGameResult(this.activity, this.index);
      }
   }
