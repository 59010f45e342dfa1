package com.jaldavex.truco;

   final class ClearAndShowTask implements Runnable
   {
      private Playing activity;
      private int index;

      ClearAndShowTask(Playing activity, int index)
      {
         this.activity = activity;
         this.index = index;
      }

      @Override
      public final void run()
      {
         // Clears the round state before dealNewRound runs with the given index.
         this.activity.resetRound();
         Playing.dealNewRound(this.activity, this.index);
      }
   }
