/*
 * Resizes the bet slider's thumb once, just before a draw: it scales the progress_thumb bitmap to
 * a square sized from the screen width, sets it as the thumb and unregisters itself.
 */
package com.jaldavex.truco;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

   final class ThumbPreDrawListener implements ViewTreeObserver.OnPreDrawListener
   {
      private PrivateTable table;

      ThumbPreDrawListener(PrivateTable table)
      {
         this.table = table;
      }

      @Override
      public final boolean onPreDraw()
      {
         Resources resources = this.table.getResources();
         Drawable backgroundDrawable = resources.getDrawable(R.drawable.progress_thumb);
         // The thumb is a square, scaleByWidth(58) pixels on each side.
         int size = this.table.appUtils.scaleByWidth(58);
         // The cast requires progress_thumb to load as a BitmapDrawable; any other drawable type
         // throws ClassCastException.
         Bitmap icon = Bitmap.createScaledBitmap(((BitmapDrawable)backgroundDrawable).getBitmap(), size, size, true);
         Drawable resized = new BitmapDrawable(resources, icon);
         resized.setBounds(0, 0, resized.getIntrinsicWidth(), resized.getIntrinsicHeight());
         this.table.betSlider.setThumb(resized);
         // Removing the listener here stops the resize from running again on every frame;
         // returning true lets this draw go ahead.
         this.table.betSlider.getViewTreeObserver().removeOnPreDrawListener(this);
         return true;
      }
   }
