package unnamed;

/**
 * An entry keyed by a sequence of codepoints.
 */
public interface CodepointEntry {
    int codepointAt(int index);
}
