/*
 * Shows a short toast asking for a username, with the Profile activity as the toast's context.
 */
package com.jaldavex.truco;

import android.widget.Toast;

   final class EmptyUsernameToastTask implements Runnable
   {
      private Profile profile;

      EmptyUsernameToastTask(Profile profile)
      {
         this.profile = profile;
      }

      @Override
      public final void run()
      {
         Toast.makeText(this.profile, R.string.Please_Enter_Your_Username, Toast.LENGTH_SHORT).show();
      }
   }
