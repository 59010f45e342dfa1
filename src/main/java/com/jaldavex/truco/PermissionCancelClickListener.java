/*
 * Cancel button of the profile's permission dialog: plays the sound and dismisses the dialog
 * without opening settings.
 */
package com.jaldavex.truco;

import android.view.View;

   final class PermissionCancelClickListener implements View.OnClickListener
   {
      /**
       * Profile owning permissionDialog.
       */
      private Profile profile;

      PermissionCancelClickListener(Profile profile)
      {
         this.profile = profile;
      }

      @Override
      public final void onClick(View v)
      {
         this.profile.soundManager.playSelection();
         // Closes the dialog and makes no other change to the profile.
         this.profile.permissionDialog.dismiss();
      }
   }
