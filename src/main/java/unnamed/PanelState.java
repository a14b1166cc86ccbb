package unnamed;

/** State a control panel reports when it is not active. */
public enum PanelState {
    IDLE
}
