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
         // Moves on by one index: a cardIndex of 2 passes 3 to access$1600.
         Playing.access$1600(this.owner.activity, this.owner.cardIndex + 1);
      }
   }
