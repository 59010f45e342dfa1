package com.jaldavex.truco;

   final class ThirdPlayerRoundTask implements Runnable
   {
      private ThirdPlayerUiTask parent;

      ThirdPlayerRoundTask(ThirdPlayerUiTask parent)
      {
         this.parent = parent;
      }

      @Override
      public final void run()
      {
         // Resets the round views, then runs onRaiseCalled for the card in cardSlotFour.
         this.parent.activity.resetRoundViews();
         Playing.onRaiseCalled(this.parent.activity, this.parent.activity.cardSlotFour);
      }
   }
