package com.evvelin.xcertplay;

import java.util.List;

import unnamed.Collections2;
import unnamed.Task;

public final class SelectedItemSupplier implements Task {
   public final int mode;
   public final List items;
   public final SegmentedControl picker;

   public SelectedItemSupplier(List items, SegmentedControl picker, int mode) {
      this.mode = mode;
      this.items = items;
      this.picker = picker;
   }

   /**
    * Both modes return the entry of items at the picker's selected index, looked up by ds.T0 and
    * cast to String.
    */
   @Override
   public final Object invoke() {
      switch (this.mode) {
         case 0:
            return (String)Collections2.getOrNull(this.picker.getSelectedIndex(), this.items);
         default:
            return (String)Collections2.getOrNull(this.picker.getSelectedIndex(), this.items);
      }
   }
}
