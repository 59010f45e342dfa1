/*
 * Runnable posted after a card flip that passes the activity to Playing.evaluateTrick to settle
 * the trick.
 */
package com.jaldavex.truco;

   final class CardFlipFinishTask implements Runnable
   {
      private CardFlipTask owner;

      CardFlipFinishTask(CardFlipTask owner)
      {
         this.owner = owner;
      }

      @Override
      public final void run()
      {
         Playing.evaluateTrick(this.owner.activity);
      }
   }
