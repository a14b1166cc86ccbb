package unnamed;

/**
 * The state of an open text context menu: whether it shows.
 */
public final class pi {
    public final MutableState open = MutableState.mutableStateOf(Boolean.FALSE);
}
