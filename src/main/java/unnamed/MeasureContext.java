package unnamed;

import java.util.Map;

/**
 * Where a measurement is made; layout() gives its result.
 */
public interface MeasureContext {
    default MeasureOutcome layout(int width, int height, Map alignmentLines, PlacementBlock placement) {
        return new MeasureOutcome(width, height, alignmentLines, placement);
    }
}
