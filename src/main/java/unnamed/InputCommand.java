package unnamed;

public enum InputCommand {
    StartInput, StopInput, ShowKeyboard, HideKeyboard
}
