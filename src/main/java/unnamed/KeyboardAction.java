/*
 * Four keyboard and input commands, declared as plain enum constants.
 */
package unnamed;

public enum KeyboardAction {
    StartInput,
    StopInput,
    ShowKeyboard,
    HideKeyboard
}
