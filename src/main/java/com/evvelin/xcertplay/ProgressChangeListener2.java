/*
 * A SeekBar listener whose mode, fixed at construction, decides how the untyped source, view,
 * target and callback fields are read. In mode 0, source is a list of values indexed by progress,
 * view is a TextView, target formats the label and callback receives the values the user picks. In
 * any other mode, source is a BooleanHolder that is true during a touch drag, view is the
 * setting's SeekBar, target is its SeekBarSetting and callback is the SettingsActivity. In that
 * mode the value is committed on changes made outside a drag and once more when a touch ends.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import unnamed.BooleanHolder;
import unnamed.Collections2;
import unnamed.UnaryFunction;

/** Mode 0 maps progress to a list value and shows its label; other modes drive a settings seek bar. */
public final class ProgressChangeListener2 implements SeekBar.OnSeekBarChangeListener {
   public final int mode;
   public final Object source;
   public final View view;
   public final Object target;
   public final Object callback;

   public ProgressChangeListener2(Object source, View view, Object target, Object callback, int mode) {
      this.mode = mode;
      this.source = source;
      this.view = view;
      this.target = target;
      this.callback = callback;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      int mode = this.mode;
      Object source = this.source;
      Object callback = this.callback;
      Object target = this.target;
      View view = this.view;
      seekBar.getClass();
      switch (mode) {
      case 0: {
         // getOrNull turns a progress outside the list, such as 5 on a three-item list, into null,
         // which skips both the label and the callback.
         Integer value = (Integer) Collections2.getOrNull(progress, (List) source);
         if (value != null) {
            ((TextView) view).setText((CharSequence) ((UnaryFunction) target).invoke(value));
            // Changes made by code update the label without reporting back through callback.
            if (fromUser) {
               ((UnaryFunction) callback).invoke(value);
            }
         }
         return;
      }
      default: {
         SeekBar settingBar = (SeekBar) view;
         SeekBarSetting setting = (SeekBarSetting) target;
         SettingsActivity.updateSeekBarLabel(settingBar, setting, (SettingsActivity) callback);
         // During a drag the holder is true, so only the label follows and the value is committed
         // once in onStopTrackingTouch; user changes outside a drag, such as key presses, commit
         // immediately.
         if (fromUser && !((BooleanHolder) source).value) {
            SettingsActivity.commitSeekBarValue(settingBar, setting);
         }
         return;
      }
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
      seekBar.getClass();
      switch (this.mode) {
      case 0:
         break;
      // Marks the drag so onProgressChanged stops committing.
      default:
         ((BooleanHolder) this.source).value = true;
         break;
      }
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
      seekBar.getClass();
      switch (this.mode) {
      case 0:
         break;
      // Clears the drag flag, then commits the final dragged value once.
      default:
         ((BooleanHolder) this.source).value = false;
         SettingsActivity.commitSeekBarValue((SeekBar) this.view, (SeekBarSetting) this.target);
         break;
      }
   }
}
