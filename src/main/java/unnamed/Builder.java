package unnamed;

/**
 * The block cipher object a CCM cipher is handed (AES); state is its key schedule, none before
 * it is keyed.
 */
public final class Builder {
    public Object state;
}
