package com.jaldavex.truco;

import android.view.View;
import android.view.animation.AnimationSet;

import java.util.ArrayList;

   /**
    * Animates one played card of a group and hides the matching source view.
    */
   final class PlayCardAnimationTask implements Runnable
   {
      private Playing activity;
      private int index;
      private ArrayList[] lists;
      private int group;
      private AnimationSet animation;

      PlayCardAnimationTask(Playing activity, int index, ArrayList[] lists, int group,
         AnimationSet animation)
      {
         this.activity = activity;
         this.index = index;
         this.lists = lists;
         this.group = group;
         this.animation = animation;
      }

      @Override
      public final void run()
      {
         // An index at or past the group's list size is ignored, so nothing happens.
         if (this.index < this.lists[this.group].size())
         {
            this.activity.playedCardSets.get(this.group)[this.index].startAnimation(this.animation);
            this.activity.soundManager.playDealtCard();
            // Group 0 hides nothing; groups 1 to 5 each hide a view in their own row.
            if (this.group == 1)
            {
               this.activity.bottomCardViews[this.index].setVisibility(View.INVISIBLE);
            }
            if (this.group == 2)
            {
               this.activity.cardRowB[this.index].setVisibility(View.INVISIBLE);
            }
            if (this.group == 3)
            {
               this.activity.cardRowC[this.index].setVisibility(View.INVISIBLE);
            }
            if (this.group == 4)
            {
               this.activity.cardRowD[this.index].setVisibility(View.INVISIBLE);
            }
            if (this.group == 5)
            {
               this.activity.cardRowE[this.index].setVisibility(View.INVISIBLE);
            }
         }
      }
   }
