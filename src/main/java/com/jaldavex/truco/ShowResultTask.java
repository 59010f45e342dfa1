package com.jaldavex.truco;

   final class ShowResultTask implements Runnable
   {
      private Playing activity;

      ShowResultTask(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void run()
      {
         // Same finishHand call, without EndRoundTask's score check or delay.
         Playing.finishHand(this.activity);
      }
   }
