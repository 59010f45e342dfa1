/*
 * Click handler on the profile screen that puts nameEditText's cursor after its last character,
 * with no sound.
 */
package com.jaldavex.truco;

import android.view.View;

   final class CursorToEndClickListener implements View.OnClickListener
   {
      /**
       * Profile owning nameEditText.
       */
      private Profile profile;

      CursorToEndClickListener(Profile profile)
      {
         this.profile = profile;
      }

      @Override
      public final void onClick(View v)
      {
         // Moves the cursor to the end of the name; no text is selected.
         this.profile.nameEditText.setSelection((this.profile.nameEditText.getText()).length());
      }
   }
