/*
 * Animation listener tied to one seat index of the deal. When that seat's animation starts, it
 * schedules the chain task for the next seat after ANIMATION_TIME divided by playerCount, so the
 * deals overlap. When the animation ends, it clears the animation from that seat's first deal
 * view.
 */
package com.jaldavex.truco;

import android.view.animation.Animation;

   final class CardAnimationListener implements Animation.AnimationListener
   {
      final Playing activity;
      final int index;

      CardAnimationListener(Playing activity, int index)
      {
         this.activity = activity;
         this.index = index;
      }

      @Override
      public final void onAnimationStart(Animation animation)
      {
         // With no handler, the next seat is never scheduled and dealing goes no further.
         if (Playing.handler != null)
         {
            Playing.handler.postDelayed(new CardAnimationChainTask(this), Playing.ANIMATION_TIME / this.activity.playerCount);
         }
      }

      @Override
      public final void onAnimationEnd(Animation animation)
      {
         if (this.activity.dealViews.get(this.index)[0] != null)
         {
            this.activity.dealViews.get(this.index)[0].clearAnimation();
         }
      }

      @Override
      public final void onAnimationRepeat(Animation animation)
      {
      }
   }
