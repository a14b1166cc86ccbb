package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The colour (a ColorValue) an outline is drawn with, read at each draw.
 */
public final class vw2 {
    public final AtomicReference a = new AtomicReference(new ColorValue(ColorValue.BLACK));
}
