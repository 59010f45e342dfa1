package com.jaldavex.truco;

   final class CardFlipNextTask implements Runnable
   {
      private CardFlipTask owner;

      CardFlipNextTask(CardFlipTask owner)
      {
         this.owner = owner;
      }

      @Override
      public final void run()
      {
         // Moves on by one index: a seat of 2 passes 3 to scheduleTurnAdvance.
         this.owner.activity.scheduleTurnAdvance(this.owner.seat + 1);
      }
   }
