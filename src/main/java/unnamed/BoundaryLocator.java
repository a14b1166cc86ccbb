package unnamed;

/** Finds text boundaries next to an offset that do not sit on whitespace; -1 when there is none. */
public interface BoundaryLocator {
    int findNextNonWhitespace(int offset);

    int findPrevNonWhitespace(int offset);

    int findNextNonSpaceBounded(int offset);

    int findPrevNonSpaceBounded(int offset);
}
