/*
 * Handles keyboard actions for text fields, with behaviour chosen by opcode. Opcode 0 runs a
 * settings search on the activity and opens its first result. Any other opcode moves focus to the
 * EditText given as target. Returning true consumes the action, so the default IME handling is
 * skipped.
 */
package com.evvelin.xcertplay;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.Collections2;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final Object target;

    public EditorActionHandler(int i, Object obj) {
        this.opcode = i;
        this.target = obj;
    }

    public final int opcode;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean consumed;

        Object targetValue = this.target;
        switch (this.opcode) {
            case 0:
                SettingsActivity activity = (SettingsActivity) targetValue;
                // 3 is EditorInfo.IME_ACTION_SEARCH and 66 is KeyEvent.KEYCODE_ENTER.
                if (i == 3 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
                    // Opens the result only on key-down (action 0) or on an IME action without an
                    // event, so one Enter press opens one result. The key-up is still consumed.
                    if (keyEvent == null || keyEvent.getAction() == 0) {
                        SettingsSearchResult result = (SettingsSearchResult) Collections2.firstOrNull(activity.searchQuery());
                        // An empty search result list opens nothing but still consumes the key.
                        if (result != null) {
                            activity.openSearchResult(result);
                        }
                    }
                    consumed = true;
                } else {
                    consumed = false;
                }
                break;

            default:
                EditText editText = (EditText) targetValue;
                // 5 is EditorInfo.IME_ACTION_NEXT. Other actions return false and fall through to
                // the default handling.
                if (i == 5) {
                    editText.requestFocus();
                    consumed = true;
                } else {
                    consumed = false;
                }

        }
        return consumed;
    }

}
