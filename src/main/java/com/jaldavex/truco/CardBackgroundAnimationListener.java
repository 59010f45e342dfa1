/*
 * Reveals an image view when its animation starts by making it visible and setting the stored
 * background resource; end and repeat do nothing.
 */
package com.jaldavex.truco;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

   final class CardBackgroundAnimationListener implements Animation.AnimationListener
   {
      private Playing activity;
      private ImageView imageView;
      private int backgroundRes;

      CardBackgroundAnimationListener(Playing activity, ImageView imageView, int backgroundRes)
      {
         this.activity = activity;
         this.imageView = imageView;
         this.backgroundRes = backgroundRes;
      }

      @Override
      public final void onAnimationStart(Animation animation)
      {
         // Doing this at the start, not the end, shows the card image while the animation plays
         // rather than after it.
         this.imageView.setVisibility(View.VISIBLE);
         this.imageView.setBackgroundResource(this.backgroundRes);
      }

      @Override
      public final void onAnimationEnd(Animation animation)
      {
      }

      @Override
      public final void onAnimationRepeat(Animation animation)
      {
      }
   }
