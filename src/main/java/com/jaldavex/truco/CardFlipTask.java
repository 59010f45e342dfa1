/*
 * Swaps a card face into view: it shows one image, hides the other and drops its background. It
 * then waits 2000 ms before either settling the trick or moving play on to the next seat.
 */
package com.jaldavex.truco;

import android.view.View;
import android.widget.ImageView;

   final class CardFlipTask implements Runnable
   {
      final Playing activity;
      private ImageView shownView;
      private ImageView hiddenView;
      final int seat;

      CardFlipTask(Playing activity, ImageView shownView, ImageView hiddenView, int seat)
      {
         this.activity = activity;
         this.shownView = shownView;
         this.hiddenView = hiddenView;
         this.seat = seat;
      }

      @Override
      public final void run()
      {
         this.shownView.setVisibility(View.VISIBLE);
         this.hiddenView.setVisibility(View.INVISIBLE);
         this.hiddenView.setBackgroundResource(0);
         // Once every player has played, evaluateTrick ends the turn; otherwise the next card index
         // follows.
         if (this.activity.playedCards.size() == this.activity.playerCount)
         {
            // The count is checked after the swap: with 2 players, 2 cards in playedCards lead to
            // evaluateTrick, while 1 card moves play on to seat plus one.
            Playing.handler.postDelayed(new CardFlipFinishTask(this), 2000L);
         }
         else
         {
            Playing.handler.postDelayed(new CardFlipNextTask(this), 2000L);
         }
      }
   }
