/*
 * Handles taps on the player's hand: finds which entry of handViews was tapped and passes that
 * index to Playing.onCardClicked, but only while the activity's cardPending flag is set.
 */
package com.jaldavex.truco;

import android.view.View;

import java.util.Arrays;

   final class CardClickListener implements View.OnClickListener
   {
      private Playing activity;

      CardClickListener(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void onClick(View v)
      {
         // The match is by object identity, so the index passed is the tapped view's position in
         // handViews; a tap while cardPending is false does nothing.
         for (int i = 0; i < this.activity.handViews.length; i++)
         {
            if ((v == this.activity.handViews[i]) && (this.activity.cardPending))
            {
               new StringBuilder("<<<<<<<<< cardClickListener isBack ")
                     .append(Arrays.toString(this.activity.cardIsBack))
                     .append(" isupcard ")
                     .append(Arrays.toString(this.activity.cardRaised));
               // The flag passed to onCardClicked is true only when both scores are 11.
               if ((this.activity.myScore == 11) && (this.activity.opponentScore == 11))
               {
                  Playing.onCardClicked(this.activity, i, true);
               }
               else
               {
                  Playing.onCardClicked(this.activity, i, false);
               }
            }
         }
      }
   }
