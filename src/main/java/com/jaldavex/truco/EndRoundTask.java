package com.jaldavex.truco;

   final class EndRoundTask implements Runnable
   {
      final Playing activity;
      private int value;

      EndRoundTask(Playing activity, int value)
      {
         this.activity = activity;
         this.value = value;
      }

      @Override
      public final void run()
      {
         // When only the opponent has 11, lastCaller becomes 0 and finishHand runs two seconds
         // later.
         if ((this.activity.opponentScore == 11) && (this.activity.myScore != 11))
         {
            this.activity.lastCaller = 0;
            Playing.handler.postDelayed(new EndRoundDelayedTask(this), 2000L);
         }
         else
         {
            // In every other case the given value is kept and the card views are refreshed.
            this.activity.lastCaller = this.value;
            this.activity.refreshCardViews();
         }
      }
   }
