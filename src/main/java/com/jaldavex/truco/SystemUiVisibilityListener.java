/*
 * Keeps the activity in immersive fullscreen: whenever the system bars reappear, it sets the
 * hiding flags on the decor view again.
 */
package com.jaldavex.truco;

import android.view.View;

   final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
   {
      private BaseActivity host;
      private View decorView;

      SystemUiVisibilityListener(BaseActivity host, View decorView)
      {
         this.host = host;
         this.decorView = decorView;
      }

      @Override
      public final void onSystemUiVisibilityChange(int visibility)
      {
         // Re-apply immersive fullscreen flags when the system bars come back
         if ((visibility & 0x4) == 0)
         {
            // The check tests bit 0x4, the fullscreen flag; 5894 equals 0x1706, which combines the
            // immersive sticky, fullscreen and hide-navigation flags with three layout flags.
            this.decorView.setSystemUiVisibility(5894);
            return;
         }
      }
   }
