/*
 * Raises a touched view above its siblings and returns false, so the touch is not consumed and the
 * view still gets it.
 */
package com.jaldavex.truco;

import android.view.MotionEvent;
import android.view.View;

   final class BringToFrontTouchListener implements View.OnTouchListener
   {
      private Playing activity;

      BringToFrontTouchListener(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final boolean onTouch(View v, MotionEvent event)
      {
         v.bringToFront();
         return false;
      }
   }
