package com.jaldavex.truco;

   final class EndRoundDelayedTask implements Runnable
   {
      private EndRoundTask owner;

      EndRoundDelayedTask(EndRoundTask owner)
      {
         this.owner = owner;
      }

      @Override
      public final void run()
      {
         // Fires two seconds after EndRoundTask when only the opponent has 11.
         Playing.finishHand(this.owner.activity);
      }
   }
