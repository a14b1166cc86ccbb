package unnamed;

import java.util.ArrayList;

/**
 * A list being built of numbers read row by row.
 */
public final class LongList extends ArrayList<Object> {
}
