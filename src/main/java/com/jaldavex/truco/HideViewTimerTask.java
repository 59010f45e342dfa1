/*
 * Timer task that, when its Timer fires on the timer's background thread, hands HideViewTask to
 * the UI thread, which cancels the timer and hides the view.
 */
package com.jaldavex.truco;

import android.widget.ImageView;

import java.util.TimerTask;

   final class HideViewTimerTask extends TimerTask
   {
      final Playing activity;
      final ImageView view;

      HideViewTimerTask(Playing activity, ImageView view)
      {
         this.activity = activity;
         this.view = view;
      }

      @Override
      public final void run()
      {
         this.activity.runOnUiThread(new HideViewTask(this));
      }
   }
