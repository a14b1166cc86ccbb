package unnamed;

import android.view.KeyEvent;

/**
 * The keys text editing reacts to, as KeyLookup values. The numpad keys are the digits that
 * move the cursor while Num Lock is off.
 */
public final class KeyCodes {
    public static final long DIRECTION_UP = KeyLookup.keyFor(KeyEvent.KEYCODE_DPAD_UP);
    public static final long DIRECTION_DOWN = KeyLookup.keyFor(KeyEvent.KEYCODE_DPAD_DOWN);
    public static final long DIRECTION_LEFT = KeyLookup.keyFor(KeyEvent.KEYCODE_DPAD_LEFT);
    public static final long DIRECTION_RIGHT = KeyLookup.keyFor(KeyEvent.KEYCODE_DPAD_RIGHT);
    public static final long DIRECTION_CENTER = KeyLookup.keyFor(KeyEvent.KEYCODE_DPAD_CENTER);
    public static final long NUMPAD_UP = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_8);
    public static final long NUMPAD_DOWN = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_2);
    public static final long NUMPAD_LEFT = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_4);
    public static final long NUMPAD_RIGHT = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_6);
    public static final long NUMPAD_HOME = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_7);
    public static final long NUMPAD_END = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_1);
    public static final long NUMPAD_PAGE_UP = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_9);
    public static final long NUMPAD_PAGE_DOWN = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_3);
    public static final long NUMPAD_INSERT = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_0);
    public static final long NUMPAD_ENTER = KeyLookup.keyFor(KeyEvent.KEYCODE_NUMPAD_ENTER);
    public static final long PAGE_UP = KeyLookup.keyFor(KeyEvent.KEYCODE_PAGE_UP);
    public static final long PAGE_DOWN = KeyLookup.keyFor(KeyEvent.KEYCODE_PAGE_DOWN);
    public static final long MOVE_HOME = KeyLookup.keyFor(KeyEvent.KEYCODE_MOVE_HOME);
    public static final long MOVE_END = KeyLookup.keyFor(KeyEvent.KEYCODE_MOVE_END);
    public static final long INSERT = KeyLookup.keyFor(KeyEvent.KEYCODE_INSERT);
    public static final long ENTER = KeyLookup.keyFor(KeyEvent.KEYCODE_ENTER);
    public static final long BACKSPACE = KeyLookup.keyFor(KeyEvent.KEYCODE_DEL);
    public static final long DELETE = KeyLookup.keyFor(KeyEvent.KEYCODE_FORWARD_DEL);
    public static final long TAB = KeyLookup.keyFor(KeyEvent.KEYCODE_TAB);
    public static final long PASTE = KeyLookup.keyFor(KeyEvent.KEYCODE_PASTE);
    public static final long CUT = KeyLookup.keyFor(KeyEvent.KEYCODE_CUT);
    public static final long COPY = KeyLookup.keyFor(KeyEvent.KEYCODE_COPY);
    public static final long BACKSLASH = KeyLookup.keyFor(KeyEvent.KEYCODE_BACKSLASH);
    public static final long KEY_A = KeyLookup.keyFor(KeyEvent.KEYCODE_A);
    public static final long KEY_C = KeyLookup.keyFor(KeyEvent.KEYCODE_C);
    public static final long KEY_H = KeyLookup.keyFor(KeyEvent.KEYCODE_H);
    public static final long KEY_V = KeyLookup.keyFor(KeyEvent.KEYCODE_V);
    public static final long KEY_X = KeyLookup.keyFor(KeyEvent.KEYCODE_X);
    public static final long KEY_Y = KeyLookup.keyFor(KeyEvent.KEYCODE_Y);
    public static final long KEY_Z = KeyLookup.keyFor(KeyEvent.KEYCODE_Z);

    public static boolean matches(long key, long other) {
        return key == other;
    }
}
