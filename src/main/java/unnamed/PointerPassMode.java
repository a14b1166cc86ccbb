package unnamed;

/**
 * The pass of a pointer event a gesture reads it in: Initial before the children, Main after.
 */
public enum PointerPassMode {
    Initial,
    Main
}
