package com.jaldavex.truco;

   final class SecondPlayerRoundTask implements Runnable
   {
      private SecondPlayerUiTask parent;

      SecondPlayerRoundTask(SecondPlayerUiTask parent)
      {
         this.parent = parent;
      }

      @Override
      public final void run()
      {
         // Resets the round views, then answers the call of cardSlotTwo: with four players it is
         // the user's partner and the opponents answer through settleBid, otherwise the user's
         // team answers through onRaiseCalled.
         this.parent.activity.resetRoundViews();
         if (this.parent.activity.playerCount == 4) {
            this.parent.activity.settleBid(this.parent.activity.cardSlotTwo);
         } else {
            Playing.onRaiseCalled(this.parent.activity, this.parent.activity.cardSlotTwo);
         }
      }
   }
