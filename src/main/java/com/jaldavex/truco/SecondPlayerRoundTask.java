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
         // Resets the round views, then runs onRaiseCalled for the card in cardSlotTwo.
         this.parent.activity.resetRoundViews();
         Playing.onRaiseCalled(this.parent.activity, this.parent.activity.cardSlotTwo);
      }
   }
