package unnamed;

import java.util.List;

/** Supplies the styled segments that follow, continuing a given style, and what is left. */
public interface SegmentSource {
    List segmentsAfter(Integer style);

    Object tail();
}
