/*
 * Settings button of the profile's permission dialog: plays the sound, closes the dialog and calls
 * openAppSettings.
 */
package com.jaldavex.truco;

import android.view.View;

   final class OpenSettingsClickListener implements View.OnClickListener
   {
      /**
       * Profile owning permissionDialog and openAppSettings.
       */
      private Profile profile;

      OpenSettingsClickListener(Profile profile)
      {
         this.profile = profile;
      }

      @Override
      public final void onClick(View v)
      {
         this.profile.soundManager.playSelection();
         // The dialog is dismissed before openAppSettings runs on the profile.
         this.profile.permissionDialog.dismiss();
         this.profile.openAppSettings();
      }
   }
