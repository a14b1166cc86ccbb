package unnamed;

import java.util.Map;

/**
 * The result of a measurement: the size, the alignment lines and how to place the children.
 */
public final class MeasureOutcome {
    public final int width;
    public final int height;
    public final Map alignmentLines;
    public final PlacementBlock placement;

    public MeasureOutcome(int width, int height, Map alignmentLines, PlacementBlock placement) {
        this.width = width;
        this.height = height;
        this.alignmentLines = alignmentLines;
        this.placement = placement;
    }
}
