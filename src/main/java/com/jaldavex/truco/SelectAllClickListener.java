package com.jaldavex.truco;

import android.view.View;

   final class SelectAllClickListener implements View.OnClickListener
   {
      private Profile profile;

      SelectAllClickListener(Profile profile)
      {
         this.profile = profile;
      }

      @Override
      public final void onClick(View paramView)
      {
         // Moves the cursor to the end of the name; no text is selected.
         this.profile.nameEditText.setSelection((this.profile.nameEditText.getText()).length());
      }
   }
