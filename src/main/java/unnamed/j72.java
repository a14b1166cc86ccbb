package unnamed;

import java.util.List;

/** A list of media period ids, in queue order. */
public interface j72 extends List {
}
