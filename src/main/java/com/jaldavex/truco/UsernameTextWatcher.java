/*
 * Keeps the cursor of the profile's name field at the end of its text, moving it there both before
 * and after each edit.
 */
package com.jaldavex.truco;

import android.text.Editable;
import android.text.TextWatcher;

   final class UsernameTextWatcher implements TextWatcher
   {
      private Profile profile;

      UsernameTextWatcher(Profile profile)
      {
         this.profile = profile;
      }

      @Override
      public final void afterTextChanged(Editable s)
      {
         // The field's current length places the cursor after the last character; for text of
         // length 5 it goes to position 5.
         this.profile.nameEditText.setSelection((this.profile.nameEditText.getText()).length());
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
         this.profile.nameEditText.setSelection((this.profile.nameEditText.getText()).length());
      }

      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }
   }
