/*
 * A BaseAdapter over a list of ToggleRow views that hands out the stored rows themselves, using
 * the position as the item id. getView ignores convertView and returns the row at the given
 * position, first detaching it if it sits in a different parent.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class TileAdapter extends BaseAdapter {
   public final ArrayList items;

   public TileAdapter(ArrayList items) {
      this.items = items;
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      // The cast throws ClassCastException if the list holds anything other than a ToggleRow.
      return (ToggleRow) this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long) position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      parent.getClass();
      Object item = this.items.get(position);
      View row = (ToggleRow) item;
      // Rows are reused views; detach one from any other parent before handing it out.
      ViewParent currentParent = row.getParent();
      ViewGroup currentGroup;
      if (currentParent instanceof ViewGroup) {
         currentGroup = (ViewGroup) currentParent;
      } else {
         currentGroup = null;
      }

      // A row already in this parent stays there; detaching it from any other parent avoids
      // Android's "child already has a parent" IllegalStateException when the list adds it.
      if (currentGroup != null && currentGroup != parent) {
         currentGroup.removeView(row);
      }

      return (View) item;
   }
}
