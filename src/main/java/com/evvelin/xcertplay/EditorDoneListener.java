/*
 * Lets Done or Enter in the search field apply its text, hide the soft keyboard and drop focus.
 */
package com.evvelin.xcertplay;

import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class EditorDoneListener implements TextView.OnEditorActionListener {

   // Fields
   public final StyledEditText searchField;
   public final ContextWrapper context;

   // Constructor
   public EditorDoneListener(StyledEditText searchField, ContextWrapper context) {
      this.searchField = searchField;
      this.context = context;
   }

   // onEditorAction
   @Override
   public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

      boolean shouldHandle = false;

      // 6 is EditorInfo.IME_ACTION_DONE and 66 is KeyEvent.KEYCODE_ENTER; any other action or key
      // is left to the default handling.
      if (actionId == 6) {
         shouldHandle = true;
      } else if (event != null && event.getKeyCode() == 66) {
         shouldHandle = true;
      }

      if (!shouldHandle) {
         return false;
      }

      // The work runs on key down (action 0) or when no event comes. True is still returned for
      // key up, so one Enter press is consumed without applying the text twice.
      if (event == null || event.getAction() == 0) {

         searchField.applyTextChange();

         Object inputService = context.getSystemService("input_method");
         InputMethodManager inputManager = (InputMethodManager) (inputService instanceof InputMethodManager ? inputService : null);

         if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
         }

         searchField.clearFocus();
      }

      return true;
   }
}
