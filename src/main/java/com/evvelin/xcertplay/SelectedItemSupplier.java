package com.evvelin.xcertplay;

import java.util.List;

import unnamed.ds;
import unnamed.xq0;

public final class SelectedItemSupplier implements xq0 {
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
   public final Object b() {
      switch (this.mode) {
         case 0:
            return (String)ds.T0(this.picker.getSelectedIndex(), this.items);
         default:
            return (String)ds.T0(this.picker.getSelectedIndex(), this.items);
      }
   }
}
