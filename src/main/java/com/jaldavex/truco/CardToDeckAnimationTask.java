/*
 * One task is built per card so several can be posted with delays; each checks its index against
 * the seat's hand when it runs, not when it is built.
 */
package com.jaldavex.truco;

import android.view.View;
import android.view.animation.AnimationSet;

import java.util.ArrayList;

   /**
    * Animates one card of a seat back to the deck and hides the matching card view.
    */
   final class CardToDeckAnimationTask implements Runnable
   {
      private Playing activity;
      private int index;
      /**
       * Hands per seat, read here only for their size.
       */
      private ArrayList[] hands;
      private int seat;
      private AnimationSet animation;

      CardToDeckAnimationTask(Playing activity, int index, ArrayList[] hands, int seat,
         AnimationSet animation)
      {
         this.activity = activity;
         this.index = index;
         this.hands = hands;
         this.seat = seat;
         this.animation = animation;
      }

      @Override
      public final void run()
      {
         // An index at or past the seat's hand size is ignored, so nothing happens.
         if (this.index < this.hands[this.seat].size())
         {
            // seatCardViews is indexed by seat, then card index; the only check before it is the
            // hand size.
            this.activity.seatCardViews.get(this.seat)[this.index].startAnimation(this.animation);
            // The sound plays once per card that passes the index check.
            this.activity.soundManager.playDealtCard();
            // Seat 0 hides nothing; seats 1 to 5 each hide a view in their own row.
            if (this.seat == 1)
            {
               // Example: seat 2, index 1, three cards in hand animates seatCardViews.get(2)[1]
               // and hides player3CardViews[1]; seat n hides a view in row player(n+1).
               this.activity.player2CardViews[this.index].setVisibility(View.INVISIBLE);
            }
            if (this.seat == 2)
            {
               this.activity.player3CardViews[this.index].setVisibility(View.INVISIBLE);
            }
            if (this.seat == 3)
            {
               this.activity.player4CardViews[this.index].setVisibility(View.INVISIBLE);
            }
            if (this.seat == 4)
            {
               this.activity.player5CardViews[this.index].setVisibility(View.INVISIBLE);
            }
            if (this.seat == 5)
            {
               this.activity.player6CardViews[this.index].setVisibility(View.INVISIBLE);
            }
         }
      }
   }
