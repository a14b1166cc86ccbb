/*
 * Runs one of many single-argument callbacks, chosen by an integer fixed at construction, against
 * a bound receiver cast to the type that branch expects. Some branches serve input: losing focus
 * cancels outstanding presses, pointer positions start coroutine tasks, and hardware keys become
 * inserted text or editing commands. Others act on a CarPlayHostActivity: logging messages,
 * reacting to cluster-map theme snapshots, restoring window bars or requesting a reconnect after
 * settings, and showing the centre map and registering its surface. Each branch reads and writes
 * state on its receiver rather than on this handler. The argument's type must match the kind, or
 * the casts throw.
 */
package unnamed;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;

import com.coastplay.R;
import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.AppContextHolder;
import com.evvelin.xcertplay.CarPlayBackgroundSession;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.CarPlayOverlay;
import com.evvelin.xcertplay.CenterMapCard;
import com.evvelin.xcertplay.MapCameraController;
import com.evvelin.xcertplay.MapTheme;
import com.evvelin.xcertplay.ReconnectNotifier;
import com.evvelin.xcertplay.StateUpdateRunnable;
import com.evvelin.xcertplay.SurfaceRegistry;
import com.evvelin.xcertplay.ThemeSnapshot;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

// Bound function reference whose behaviour is chosen by kind.
public final class CarPlayEventHandler extends FunctionReferenceBase implements UnaryFunction {
    /**
     * Picks the branch invoke runs. It is final and set once in the constructor, so a handler's
     * behaviour never changes after creation. Values outside 0 to 28 fall to the default branch.
     */
    public final int kind;

    /**
     * The base constructor takes the same values in a different order, with flags moved ahead of
     * owner and receiver. The receiver kept there is what each branch later casts, so it must suit
     * the kind given here.
     */
    public CarPlayEventHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, flags, owner, receiver, name, signature);
        this.kind = kind;
    }

    /**
     * Returns Unit.INSTANCE for every kind except 5, which returns the boxed handled flag. Each
     * branch starts by casting the argument and this.receiver, so a wrong type for the kind fails
     * with ClassCastException at those casts.
     */
    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            // Focus change on a clickable node. Gaining focus enables interactions. Losing it
            // cancels the outstanding presses and then forgets them.
            case 0: {
                boolean focused = (Boolean) value;
                ClickableNode node = (ClickableNode) this.receiver;
                KeyPressTable keyPresses = node.keyPresses;
                if (focused) {
                    node.enableInteractions();
                } else {
                    // Cancellation tasks are launched only when an interaction source exists;
                    // without one the presses are simply dropped below. Each stored press gets a
                    // task with mode 0, and the current press gets one with mode 1.
                    if (node.interactionSource != null) {
                        Object[] values = keyPresses.values;
                        long[] metadata = keyPresses.metadata;
                        // Metadata is scanned as 8-byte words, one control byte per slot.
                        // lastGroup is the length minus 2, so a metadata array of length 1 or less
                        // gives a negative value and the scan is skipped.
                        int lastGroup = metadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long word = metadata[group];
                                // Skip groups in which no slot is occupied
                                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                    // Ordinary groups scan 8 slots and the last group scans 7.
                                    // Trace: when group is below lastGroup the difference is
                                    // negative, its complement is non-negative and >>> 31 gives 0,
                                    // so 8. When group equals lastGroup the difference is 0, ~0 is
                                    // -1 and >>> 31 gives 1, so 7. With a metadata length of 3,
                                    // lastGroup is 1: group 0 scans slots 0 to 7, then group 1
                                    // scans 7 slots and the loop stops.
                                    int slots = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < slots; slot++) {
                                        // A control byte below 128, with its top bit clear, marks
                                        // a slot that holds a press. The matching value index is
                                        // group times 8 plus slot.
                                        if ((0xffL & word) < 128L) {
                                            PressEvent press = (PressEvent) values[(group << 3) + slot];
                                            Launcher.launch(node.getCoroutineScope(), null, null, new PressCancelTask(node, press, null, 0), 3);
                                        }
                                        // Moves the next slot's control byte into the low 8 bits
                                        // for the test above.
                                        word >>= 8;
                                    }
                                    // Fewer than 8 slots means the last group has just been
                                    // scanned, so the loop ends here.
                                    if (slots != 8) {
                                        break;
                                    }
                                }
                                // Reached after a group skipped by the occupancy test or after a
                                // full 8-slot group. The loop stops once the last group is done.
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                        // The press in progress is kept apart from the table, so it needs its own
                        // cancellation task.
                        PressEvent currentPress = node.currentPress;
                        if (currentPress != null) {
                            Launcher.launch(node.getCoroutineScope(), null, null, new PressCancelTask(node, currentPress, null, 1), 3);
                        }
                    }
                    // Clearing happens whether or not tasks were launched, so the node holds no
                    // presses after focus loss either way. Each task was given its press object
                    // when it was constructed.
                    keyPresses.clear();
                    node.currentPress = null;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // The observers are copied while the registry lock is held, and the copy is
                // iterated after unlocking, so the lock is not held during iteration. With no
                // observers the branch returns Unit at once.
                ObserverRegistry registry = (ObserverRegistry) this.receiver;
                ReentrantLock lock = registry.lock;
                lock.lock();
                Iterable snapshot;
                try {
                    snapshot = Collections2.toList((Iterable) registry.observers.values());
                } finally {
                    lock.unlock();
                }
                Iterator iterator = snapshot.iterator();
                if (iterator.hasNext()) {
                    iterator.next();
                    throw null;
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Hands the error to the receiver function unchanged. The receiver's result is
                // discarded and Unit is returned.
                Throwable error = (Throwable) value;
                ((UnaryFunction) this.receiver).invoke(error);
                return Unit.INSTANCE;
            }
            case 3: {
                // The position arrives packed into one long and is passed on in that form to both
                // the callback and the task.
                long position = ((PackedVec2Alt2) value).packed;
                PointerNode pointerNode = (PointerNode) this.receiver;
                // The handler is looked up from the node's locals at call time. When none is
                // present the position is ignored and nothing is launched.
                PointerHandler handler = (PointerHandler) PaintUtils.currentValueOf(pointerNode, PointerLocals.HANDLER);
                if (handler != null) {
                    // The callback is built first and given to the task, and both capture the same
                    // node and position.
                    PointerCallback callback = new PointerCallback(pointerNode, position);
                    Launcher.launch(pointerNode.getCoroutineScope(), null, null, new PointerTask(pointerNode, position, handler, callback, null), 3);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // Forwards the mapper to the relay's sink; the sink's return value is ignored.
                UnaryFunction mapper = (UnaryFunction) value;
                ((CallbackRelay) this.receiver).sink.invoke(mapper);
                return Unit.INSTANCE;
            }
            case 5: {
                // Hardware key input for a text field. A printable key-down becomes inserted text;
                // other keys pass through a chain of lookup tables until one yields an editing
                // command. The result tells the caller whether the key was consumed.
                KeyEvent event = ((KeyInput) value).nativeKeyEvent;
                TextKeyInput input = (TextKeyInput) this.receiver;
                SelectionState selectionState = input.selectionState;
                // editable is read once here. It decides both whether text is inserted and whether
                // text-editing commands may run.
                boolean editable = input.editable;
                boolean handled = false;
                InsertTextOp commit;
                // Only key-down events (action 0, ACTION_DOWN) whose Unicode value is not an ISO
                // control character can insert text. Key-ups and control characters go to the
                // command tables instead.
                if (event.getAction() == 0 && !Character.isISOControl(event.getUnicodeChar())) {
                    DeadKeyCombiner combiner = input.deadKeys;
                    int unicodeChar = event.getUnicodeChar();
                    Integer codePoint;
                    // The top bit is KeyCharacterMap.COMBINING_ACCENT. Masking it off leaves the
                    // accent code point, which is stored for the next key.
                    if ((0x80000000 & unicodeChar) != 0) {
                        // Dead key: keep it to combine with the next character
                        combiner.pendingDeadChar = unicodeChar & 0x7fffffff;
                        // A null codePoint leaves commit null, so this key inserts no text.
                        codePoint = null;
                    } else {
                        Integer pendingDeadChar = combiner.pendingDeadChar;
                        // A pending accent is used up by the next printable key, whether or not
                        // the two combine.
                        if (pendingDeadChar != null) {
                            combiner.pendingDeadChar = null;
                            int deadChar = KeyCharacterMap.getDeadChar(pendingDeadChar, unicodeChar);
                            Integer combined = deadChar;
                            // getDeadChar returns 0 when the accent has no combined form with this
                            // character. In that case the plain character is inserted and the
                            // accent is dropped, so only the second key's character appears.
                            if (deadChar == 0) {
                                combined = null;
                            }
                            codePoint = combined != null ? combined.intValue() : unicodeChar;
                        } else {
                            codePoint = unicodeChar;
                        }
                    }
                    if (codePoint != null) {
                        int intValue = codePoint;
                        // appendCodePoint gives a two-char string for code points above U+FFFF, so
                        // supplementary characters are inserted whole.
                        String text = new StringBuilder().appendCodePoint(intValue).toString();
                        commit = new InsertTextOp(text, 1);
                    } else {
                        commit = null;
                    }
                } else {
                    commit = null;
                }
                // A key that produced text never reaches the command tables, even when the field
                // is not editable. In that case nothing is applied and handled stays false.
                if (commit != null) {
                    if (editable) {
                        input.apply(Collections2.listOf(commit));
                        selectionState.cachedX = null;
                        handled = true;
                    }
                } else if (KeyEventTypes.typeOf(event) == 2) {
                    int modifiers = KeyModifiers.maskOf(event);
                    KeyCommand command;
                    // First table. Mask 9 maps the arrows to line, home and end selection
                    // commands. Mask 1 maps the arrows to line moves and Backspace to deleting
                    // from the line start. Any other mask, or an unmatched key, leaves command
                    // null.
                    if (modifiers == 9) {
                        long key = KeyLookup.keyFor(event.getKeyCode());
                        if (KeyCodes.matches(key, KeyCodes.DIRECTION_LEFT)) {
                            command = KeyCommand.SELECT_LINE_LEFT;
                        } else if (KeyCodes.matches(key, KeyCodes.DIRECTION_RIGHT)) {
                            command = KeyCommand.SELECT_LINE_RIGHT;
                        } else if (KeyCodes.matches(key, KeyCodes.DIRECTION_UP)) {
                            command = KeyCommand.SELECT_HOME;
                        } else if (KeyCodes.matches(key, KeyCodes.DIRECTION_DOWN)) {
                            command = KeyCommand.SELECT_END;
                        } else {
                            command = null;
                        }
                    } else if (modifiers == 1) {
                        long key = KeyLookup.keyFor(event.getKeyCode());
                        if (KeyCodes.matches(key, KeyCodes.DIRECTION_LEFT)) {
                            command = KeyCommand.LINE_LEFT;
                        } else if (KeyCodes.matches(key, KeyCodes.DIRECTION_RIGHT)) {
                            command = KeyCommand.LINE_RIGHT;
                        } else if (KeyCodes.matches(key, KeyCodes.DIRECTION_UP)) {
                            command = KeyCommand.HOME;
                        } else if (KeyCodes.matches(key, KeyCodes.DIRECTION_DOWN)) {
                            command = KeyCommand.END;
                        } else if (KeyCodes.matches(key, KeyCodes.BACKSPACE)) {
                            command = KeyCommand.DELETE_FROM_LINE_START;
                        } else {
                            command = null;
                        }
                    } else {
                        command = null;
                    }
                    // Second table, for Backspace and Enter. shortcut is preset to
                    // DELETE_PREV_CHAR, which is the result for Backspace with masks 0, 8 and 12,
                    // while masks 2 and 10 give DELETE_PREV_WORD. Enter or numpad Enter gives
                    // NEW_LINE only with masks 0, 8, 2 or 10; any other mask gives null.
                    if (command == null) {
                        KeyCommand shortcut = KeyCommand.DELETE_PREV_CHAR;
                        int editModifiers = KeyModifiers.maskOf(event);
                        long editKey = KeyLookup.keyFor(event.getKeyCode());
                        if (KeyCodes.matches(editKey, KeyCodes.BACKSPACE)) {
                            if (editModifiers != 0 && editModifiers != 8) {
                                if (editModifiers != 12) {
                                    if (editModifiers == 2 || editModifiers == 10) {
                                        command = KeyCommand.DELETE_PREV_WORD;
                                    } else {
                                        command = null;
                                    }
                                } else {
                                    command = shortcut;
                                }
                            } else {
                                command = shortcut;
                            }
                        } else if (!KeyCodes.matches(editKey, KeyCodes.ENTER) && !KeyCodes.matches(editKey, KeyCodes.NUMPAD_ENTER)
                                || editModifiers != 0 && editModifiers != 8 && editModifiers != 2 && editModifiers != 10) {
                            command = null;
                        } else {
                            command = KeyCommand.NEW_LINE;
                        }
                        // Third table, keyed on mask 10, 2, 8 or 1. It writes into shortcut, which
                        // still holds DELETE_PREV_CHAR from above.
                        if (command == null) {
                            int wordModifiers = KeyModifiers.maskOf(event);
                            if (wordModifiers == 10) {
                                long shortcutKey = KeyLookup.keyFor(event.getKeyCode());
                                if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_LEFT) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_LEFT)) {
                                    shortcut = KeyCommand.SELECT_LEFT_WORD;
                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_RIGHT) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_RIGHT)) {
                                    shortcut = KeyCommand.SELECT_RIGHT_WORD;
                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_UP) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_UP)) {
                                    shortcut = KeyCommand.SELECT_PREV_PARAGRAPH;
                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_DOWN) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_DOWN)) {
                                    shortcut = KeyCommand.SELECT_NEXT_PARAGRAPH;
                                } else {
                                    shortcut = null;
                                }
                            } else if (wordModifiers == 2) {
                                long shortcutKey = KeyLookup.keyFor(event.getKeyCode());
                                if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_LEFT) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_LEFT)) {
                                    shortcut = KeyCommand.LEFT_WORD;
                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_RIGHT) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_RIGHT)) {
                                    shortcut = KeyCommand.RIGHT_WORD;
                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_UP) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_UP)) {
                                    shortcut = KeyCommand.PREV_PARAGRAPH;
                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_DOWN) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_DOWN)) {
                                    shortcut = KeyCommand.NEXT_PARAGRAPH;
                                } else if (!KeyCodes.matches(shortcutKey, KeyCodes.KEY_H)) {
                                    if (KeyCodes.matches(shortcutKey, KeyCodes.DELETE)) {
                                        shortcut = KeyCommand.DELETE_NEXT_WORD;
                                    } else if (KeyCodes.matches(shortcutKey, KeyCodes.BACKSLASH)) {
                                        shortcut = KeyCommand.DESELECT;
                                    } else {
                                        shortcut = null;
                                    }
                                }
                            } else if (wordModifiers == 8) {
                                long shortcutKey = KeyLookup.keyFor(event.getKeyCode());
                                if (KeyCodes.matches(shortcutKey, KeyCodes.MOVE_HOME) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_HOME)) {
                                    shortcut = KeyCommand.SELECT_LINE_START;
                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.MOVE_END) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_END)) {
                                    shortcut = KeyCommand.SELECT_LINE_END;
                                } else {
                                    shortcut = null;
                                }
                            } else if (wordModifiers == 1 && KeyCodes.matches(KeyLookup.keyFor(event.getKeyCode()), KeyCodes.DELETE)) {
                                shortcut = KeyCommand.DELETE_TO_LINE_END;
                            } else {
                                shortcut = null;
                            }
                            // Fourth table, reached only when the third gave nothing. command is
                            // preset to COPY, so branches that leave it unassigned yield COPY:
                            // mask 2 with C, Insert or numpad Insert, and mask 0 with the Copy
                            // key.
                            if (shortcut == null) {
                                command = KeyCommand.COPY;
                                KeyCommand cut = KeyCommand.CUT;
                                KeyCommand redo = KeyCommand.REDO;
                                KeyCommand paste = KeyCommand.PASTE;
                                int clipboardModifiers = KeyModifiers.maskOf(event);
                                // Mask 10 is handled at the end of this chain, where only Z maps
                                // to a command (REDO).
                                if (clipboardModifiers != 10) {
                                    if (clipboardModifiers == 2) {
                                        long shortcutKey = KeyLookup.keyFor(event.getKeyCode());
                                        // Under mask 2, V pastes, X cuts, A selects all, Y redoes
                                        // and Z undoes; any other key clears the command.
                                        if (!KeyCodes.matches(shortcutKey, KeyCodes.KEY_C) && !KeyCodes.matches(shortcutKey, KeyCodes.INSERT) && !KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_INSERT)) {
                                            if (!KeyCodes.matches(shortcutKey, KeyCodes.KEY_V)) {
                                                if (KeyCodes.matches(shortcutKey, KeyCodes.KEY_X)) {
                                                    command = cut;
                                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.KEY_A)) {
                                                    command = KeyCommand.SELECT_ALL;
                                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.KEY_Y)) {
                                                    command = redo;
                                                } else if (KeyCodes.matches(shortcutKey, KeyCodes.KEY_Z)) {
                                                    command = KeyCommand.UNDO;
                                                } else {
                                                    command = null;
                                                }
                                            } else {
                                                command = paste;
                                            }
                                        }
                                    } else if (clipboardModifiers == 8) {
                                        // Mask 8 maps the arrows, paging, Home and End to their
                                        // selecting forms, and maps Insert to PASTE.
                                        long shortcutKey = KeyLookup.keyFor(event.getKeyCode());
                                        if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_LEFT) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_LEFT)) {
                                            command = KeyCommand.SELECT_LEFT_CHAR;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_RIGHT) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_RIGHT)) {
                                            command = KeyCommand.SELECT_RIGHT_CHAR;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_UP) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_UP)) {
                                            command = KeyCommand.SELECT_UP;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_DOWN) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_DOWN)) {
                                            command = KeyCommand.SELECT_DOWN;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.PAGE_UP) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_PAGE_UP)) {
                                            command = KeyCommand.SELECT_PAGE_UP;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.PAGE_DOWN) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_PAGE_DOWN)) {
                                            command = KeyCommand.SELECT_PAGE_DOWN;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.MOVE_HOME) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_HOME)) {
                                            command = KeyCommand.SELECT_LINE_START;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.MOVE_END) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_END)) {
                                            command = KeyCommand.SELECT_LINE_END;
                                        } else if (!KeyCodes.matches(shortcutKey, KeyCodes.INSERT) && !KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_INSERT)) {
                                            command = null;
                                        } else {
                                            command = paste;
                                        }
                                    } else if (clipboardModifiers != 0) {
                                        command = null;
                                    } else {
                                        // Mask 0 covers plain navigation and editing keys, the
                                        // dedicated Paste, Cut and Copy keys, and Tab.
                                        long shortcutKey = KeyLookup.keyFor(event.getKeyCode());
                                        if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_LEFT) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_LEFT)) {
                                            command = KeyCommand.LEFT_CHAR;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_RIGHT) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_RIGHT)) {
                                            command = KeyCommand.RIGHT_CHAR;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_UP) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_UP)) {
                                            command = KeyCommand.UP;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_DOWN) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_DOWN)) {
                                            command = KeyCommand.DOWN;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.DIRECTION_CENTER)) {
                                            command = KeyCommand.CENTER;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.PAGE_UP) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_PAGE_UP)) {
                                            command = KeyCommand.PAGE_UP;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.PAGE_DOWN) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_PAGE_DOWN)) {
                                            command = KeyCommand.PAGE_DOWN;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.MOVE_HOME) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_HOME)) {
                                            command = KeyCommand.LINE_START;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.MOVE_END) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_END)) {
                                            command = KeyCommand.LINE_END;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.ENTER) || KeyCodes.matches(shortcutKey, KeyCodes.NUMPAD_ENTER)) {
                                            command = KeyCommand.NEW_LINE;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.BACKSPACE)) {
                                            command = KeyCommand.DELETE_PREV_CHAR;
                                        } else if (KeyCodes.matches(shortcutKey, KeyCodes.DELETE)) {
                                            command = KeyCommand.DELETE_NEXT_CHAR;
                                        } else if (!KeyCodes.matches(shortcutKey, KeyCodes.PASTE)) {
                                            if (KeyCodes.matches(shortcutKey, KeyCodes.CUT)) {
                                                command = cut;
                                            } else if (!KeyCodes.matches(shortcutKey, KeyCodes.COPY)) {
                                                if (KeyCodes.matches(shortcutKey, KeyCodes.TAB)) {
                                                    command = KeyCommand.TAB;
                                                } else {
                                                    command = null;
                                                }
                                            }
                                        } else {
                                            command = paste;
                                        }
                                    }
                                } else if (!KeyCodes.matches(KeyLookup.keyFor(event.getKeyCode()), KeyCodes.KEY_Z)) {
                                    command = null;
                                } else {
                                    command = redo;
                                }
                            } else {
                                command = shortcut;
                            }
                        }
                    }
                    // A command runs when it does not edit text, or when the field is editable, so
                    // navigation keys still act in a read-only field. result starts true, and
                    // handled takes the value it holds after the command has run.
                    if (command != null && (!command.editsText || editable)) {
                        BooleanHolder result = new BooleanHolder();
                        result.value = true;
                        NavigationState navigationState = new NavigationState(command, input, result, 13);
                        TextValue current = input.value;
                        // The session starts from the current value, the offset mapping, the
                        // latest layout result and the selection state. The command works on this
                        // session, not on input.value.
                        EditSession session = new EditSession(current, input.offsetMapping, input.fieldState.getLayoutResult(), selectionState);
                        navigationState.invoke(session);
                        // onValueChange fires only when the selection or text differ from the
                        // current value, so a command that changes neither produces no update.
                        if (!TextSpan.equalsPacked(session.selection, current.selection) || !ContentEquality.areEqual(session.text, current.text)) {
                            input.onValueChange.invoke(TextValue.copy(current, session.text, session.selection, 4));
                        }
                        // Set for every command that runs, whether or not it changed the value.
                        input.undoManager.forceNextSnapshot = true;
                        handled = result.value;
                    }
                }
                return handled;
            }
            case 6: {
                // This kind and the other string kinds further down each pass their message to the
                // host activity's log and do nothing else.
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 7: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 8: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 9: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 10: {
                // The receiver is not used here. The flag is handed to a runnable posted on the
                // main handler, so the update runs later on that handler's thread rather than
                // inside this call.
                boolean enabled = (Boolean) value;
                AppContextHolder.mainHandler.post(new StateUpdateRunnable(0, enabled));
                return Unit.INSTANCE;
            }
            case 11: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 12: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 13: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 14: {
                // Cluster-map theme update. A snapshot that differs from the stored one is logged.
                // The new snapshot is stored either way, before the cluster map is set up or torn
                // down.
                ThemeSnapshot themeSnapshot = (ThemeSnapshot) value;
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) this.receiver;
                ThemeSnapshot previousSnapshot = carPlayHostActivity.mapLayerState;
                if (!themeSnapshot.equals(previousSnapshot)) {
                    MapTheme theme = themeSnapshot.theme;
                    boolean mapVisible = themeSnapshot.mapVisible;
                    boolean smallWindow = themeSnapshot.smallWindow;
                    carPlayHostActivity.log("Cluster map: detected theme=" + theme + " mapVisible=" + mapVisible + " smallWindow=" + smallWindow);
                }
                // Stored before the checks below, which compare against the local previousSnapshot
                // rather than the field.
                carPlayHostActivity.mapLayerState = themeSnapshot;
                // All cluster-map handling is skipped while clusterBandHeight is positive; the
                // snapshot has still been recorded above.
                if (carPlayHostActivity.clusterBandHeight <= 0) {
                    if (!SettingsHelper.isClusterMapEnabled(carPlayHostActivity)) {
                        carPlayHostActivity.tearDownClusterMap();
                    } else {
                        carPlayHostActivity.setUpClusterMap();
                        // Window transitions are examined only when the small-window mode setting
                        // is 2 and no HUD renderer exists.
                        if (SettingsHelper.getSmallWindowMode(carPlayHostActivity) == 2 && carPlayHostActivity.hudRenderer == null) {
                            boolean wasSmallWindow = previousSnapshot.smallWindow;
                            boolean isSmallWindow = themeSnapshot.smallWindow;
                            // Acts only when the small-window flag or the map visibility changed
                            // between snapshots, so a repeated identical snapshot does nothing
                            // here.
                            if (wasSmallWindow != isSmallWindow || previousSnapshot.mapVisible != themeSnapshot.mapVisible) {
                                if (!themeSnapshot.mapVisible) {
                                    // When the map is covered, the requested stream is left as it
                                    // is and only logged.
                                    carPlayHostActivity.log("Cluster map: map covered; keeping the stream at smallWindow=" + carPlayHostActivity.drawOutsideFlag);
                                } else {
                                    carPlayHostActivity.log("Cluster map: instrument switched to " + (isSmallWindow ? "small" : "full")
                                            + " window; stream requested=" + carPlayHostActivity.drawOutsideFlag);
                                    // A switch is considered only while the background session is
                                    // active.
                                    if (CarPlayBackgroundSession.INSTANCE.isActive()) {
                                        Boolean requested = carPlayHostActivity.drawOutsideFlag;
                                        boolean smallWindow = themeSnapshot.smallWindow;
                                        // Calls handleStartupFailure, with the same text as both
                                        // reasons, only when a stream mode was requested, it
                                        // differs from the new small-window flag, and the map has
                                        // just become visible or changed size. Trace: previous
                                        // snapshot visible and full, new snapshot visible and
                                        // small, drawOutsideFlag false. False differs from true
                                        // and the size changed, so the reason reads "Cluster
                                        // small-window navi on". With drawOutsideFlag null,
                                        // nothing happens.
                                        if (requested != null && themeSnapshot.mapVisible && !requested.equals(smallWindow)
                                                && (!previousSnapshot.mapVisible || previousSnapshot.smallWindow != smallWindow)) {
                                            String reason = "Cluster small-window navi ".concat(themeSnapshot.smallWindow ? "on" : "off");
                                            carPlayHostActivity.handleStartupFailure(reason, null, reason, null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 15: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 16: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 17: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 18: {
                // Return from settings. resetSessionTimerIfIdle is called first. The branch then
                // takes one of two paths, depending on whether a screen controller exists with
                // overCarPlay false.
                String str = (String) value;
                CarPlayHostActivity carPlayHostActivity2 = (CarPlayHostActivity) this.receiver;
                carPlayHostActivity2.resetSessionTimerIfIdle();
                CarPlayOverlay carPlayOverlay = carPlayHostActivity2.screenController;
                boolean barsChanged = false;
                // Path one. Saved bar colours, if any, are restored once and the field is cleared,
                // so a later call does not apply them again.
                if (carPlayOverlay != null && !carPlayOverlay.overCarPlay) {
                    ValueTriple savedBarColors = carPlayHostActivity2.savedBarColors;
                    if (savedBarColors != null) {
                        int statusBarColor = ((Number) savedBarColors.first).intValue();
                        int navigationBarColor = ((Number) savedBarColors.second).intValue();
                        boolean lightBars = (Boolean) savedBarColors.third;
                        carPlayHostActivity2.savedBarColors = null;
                        carPlayHostActivity2.getWindow().setStatusBarColor(statusBarColor);
                        carPlayHostActivity2.getWindow().setNavigationBarColor(navigationBarColor);
                        Window window = carPlayHostActivity2.getWindow();
                        View decorView = carPlayHostActivity2.getWindow().getDecorView();
                        DecorViewWrapper decorViewHelper = new DecorViewWrapper(decorView);
                        int sdkInt = Build.VERSION.SDK_INT;
                        InsetsController barController;
                        // The controller class is chosen by SDK level: 35 and up, 30 to 34, 26 to
                        // 29, and below 26 each get their own. All four receive the same light
                        // flag for both bars.
                        if (sdkInt >= 35) {
                            barController = new Api35InsetsController(window, decorViewHelper);
                        } else if (sdkInt >= 30) {
                            barController = new Api30InsetsController(window, decorViewHelper);
                        } else if (sdkInt >= 26) {
                            barController = new Api26InsetsController(window, decorViewHelper);
                        } else {
                            barController = new LegacyInsetsController(window, decorViewHelper);
                        }
                        barController.setLightStatusBars(lightBars);
                        barController.setLightNavigationBars(lightBars);
                    }
                    // barsChanged is still false on this path, so the bars are hidden only when no
                    // overlay view exists; with an overlay view they are shown.
                    carPlayHostActivity2.setBarsHidden(carPlayHostActivity2.overlayView == null ? true : barsChanged);
                    carPlayHostActivity2.log("Single window: screens closed (" + str + ")");
                } else {
                    // Path two. The bars are shown, then three cached settings are compared with
                    // their current values, and any one that differs sets barsChanged.
                    carPlayHostActivity2.setBarsHidden(false);
                    if (SettingsHelper.frostEnabled(carPlayHostActivity2) != carPlayHostActivity2.frostEnabled
                            || SettingsHelper.bottomBarHidden(carPlayHostActivity2) != carPlayHostActivity2.bottomBarHidden
                            || SettingsHelper.temporarySystemBars(carPlayHostActivity2) != carPlayHostActivity2.interactive) {
                        barsChanged = true;
                    }
                    SessionController session = carPlayHostActivity2.orchestrator;
                    // A reconnect is requested only when something changed and an orchestrator
                    // exists; sidePanelRefreshNeeded is set along with it.
                    if (barsChanged && session != null) {
                        carPlayHostActivity2.sidePanelRefreshNeeded = true;
                        String notice = carPlayHostActivity2.getString(R.string.settings_reconnect_edit_screen_size);
                        ReconnectNotifier.request(session, notice, null);
                    }
                    // The pending state is read even when no request was made in this call, and
                    // the hint follows that state rather than barsChanged.
                    boolean reconnectPending = ReconnectNotifier.isPending(session);
                    carPlayHostActivity2.log(LogFormat.concat("Back from Settings over CarPlay (", str, "): same session",
                            reconnectPending ? ", a change waits for Reconnect now" : "", barsChanged ? " (system bars)" : ""));
                    if (reconnectPending) {
                        carPlayHostActivity2.showReconnectHint();
                    }
                }
                return Unit.INSTANCE;
            }
            case 19: {
                // Passes the motion event unchanged to forwardTouchToAnchor.
                MotionEvent event = (MotionEvent) value;
                ((CarPlayHostActivity) this.receiver).forwardTouchToAnchor(event);
                return Unit.INSTANCE;
            }
            case 20: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 21: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 22: {
                Boolean inFront = (Boolean) value;
                // The flag is unboxed here, so a null value throws NullPointerException before
                // anything is stored.
                boolean homeInFront = inFront;
                CarPlayHostActivity carPlayHostActivity3 = (CarPlayHostActivity) this.receiver;
                carPlayHostActivity3.homeScreenInFront = inFront;
                carPlayHostActivity3.log("Centre map: home screen ".concat(homeInFront ? "in front" : "not in front"));
                // With center_map_auto_hide off (it defaults to true when absent), the map is
                // shown whatever the home state, after resetting the camera controller if one
                // exists. With it on, the card hides when home is not in front and shows when it
                // is. Showing is skipped while airplayPaused is set or the card is already
                // showing, so repeated calls do not show it twice.
                if (!carPlayHostActivity3.getSharedPreferences("xcertplay_airplay", 0).getBoolean("center_map_auto_hide", true)) {
                    MapCameraController cameraController = carPlayHostActivity3.cameraController;
                    if (cameraController != null) {
                        cameraController.reset();
                    }
                    if (!carPlayHostActivity3.airplayPaused && !CenterMapCard.isShowing()) {
                        carPlayHostActivity3.showCentreMap();
                    }
                } else if (!homeInFront) {
                    CenterMapCard.hideCard();
                } else if (!carPlayHostActivity3.airplayPaused && !CenterMapCard.isShowing()) {
                    carPlayHostActivity3.showCentreMap();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                Surface surface = (Surface) value;
                CarPlayHostActivity carPlayHostActivity4 = (CarPlayHostActivity) this.receiver;
                // A null surface is registered too, so the "card" entry is replaced with null when
                // mirroring stops. The log line follows the same null test.
                SurfaceRegistry.setSurface("card", surface);
                carPlayHostActivity4.log(surface != null ? "Centre map: mirroring the dashboard stream" : "Centre map: mirror stopped");
                return Unit.INSTANCE;
            }
            case 24: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 25: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 26: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 27: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            case 28: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
            // Any kind not listed, including values outside 0 to 28, takes this path, so its
            // receiver must be a CarPlayHostActivity and its argument a String.
            default: {
                String message = (String) value;
                ((CarPlayHostActivity) this.receiver).log(message);
                return Unit.INSTANCE;
            }
        }
    }
}
