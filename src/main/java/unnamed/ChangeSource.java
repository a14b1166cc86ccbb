package unnamed;

/** What caused a colour change. */
public enum ChangeSource {
    Programmatic
}
