package unnamed;

/**
 * A store of one resolved value (p).
 */
public final class ob {
    public final MutableState p = MutableState.mutableStateOf(null);
}
