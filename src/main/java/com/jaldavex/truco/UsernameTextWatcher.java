package com.jaldavex.truco;

import android.text.Editable;
import android.text.TextWatcher;

   /**
    * Keeps the cursor at the end of the name before and after each edit.
    */
   final class UsernameTextWatcher implements TextWatcher
   {
      private Profile profile;

      UsernameTextWatcher(Profile profile)
      {
         this.profile = profile;
      }

      @Override
      public final void afterTextChanged(Editable paramEditable)
      {
         this.profile.nameEditText.setSelection((this.profile.nameEditText.getText()).length());
      }

      @Override
      public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
         this.profile.nameEditText.setSelection((this.profile.nameEditText.getText()).length());
      }

      /**
       * Does nothing here; the other two callbacks set the cursor.
       */
      @Override
      public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
      {
      }
   }
