/*
 * Animation listener that empties a text label and removes it from the layout when its animation
 * ends; start and repeat do nothing.
 */
package com.jaldavex.truco;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

   final class ClearLabelAnimationListener implements Animation.AnimationListener
   {
      private Playing activity;
      private TextView label;

      ClearLabelAnimationListener(Playing activity, TextView label)
      {
         this.activity = activity;
         this.label = label;
      }

      @Override
      public final void onAnimationEnd(Animation animation)
      {
         // Clearing the text as well as setting GONE means the label takes no layout space, and
         // its old message is gone if it is shown again later.
         this.label.setText("");
         this.label.setVisibility(View.GONE);
      }

      @Override
      public final void onAnimationRepeat(Animation animation)
      {
      }

      @Override
      public final void onAnimationStart(Animation animation)
      {
      }
   }
