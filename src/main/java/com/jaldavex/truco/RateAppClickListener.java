/*
 * Handles the rate button: plays the selection sound, closes the dialog if it is showing and
 * records that the app was rated. It then opens the app's store listing, and falls back to a web
 * page when no app handles the store link.
 */
package com.jaldavex.truco;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import utils.PreferenceManager;

   final class RateAppClickListener implements View.OnClickListener
   {
      private Playing activity;

      RateAppClickListener(Playing activity)
      {
         this.activity = activity;
      }

      @Override
      public final void onClick(View v)
      {
         this.activity.soundManager.playSelection();
         if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
         {
            this.activity.dialog.dismiss();
         }
         // The rated flag is saved before any launch is tried.
         PreferenceManager.setRated(true);
         // The package name is read at run time, so the link always names this installed app's own
         // listing.
         Uri uri = Uri.parse("market://details?id=" + this.activity.getPackageName());
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         try
         {
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
            return;
         }
         catch (ActivityNotFoundException e)
         {
            // No store app installed: open the store page in a browser instead
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri
                  .parse("http://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
            this.activity.overridePendingTransition(R.anim.dialogue_scale_anim_open, R.anim.none);
         }
      }
   }
