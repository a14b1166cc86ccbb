package unnamed;

import android.graphics.Canvas;

/**
 * Draws with a function of the draw scope, behind the children of its layout node; refresh drops
 * what was cached and redraws.
 */
public final class ContentNode extends ModifierNode {
    public final NodeState state;
    public UnaryFunction mapper;

    public ContentNode(NodeState state, UnaryFunction mapper) {
        this.state = state;
        this.mapper = mapper;
    }

    public final void refresh() {
        this.state.cached = null;
        if (this.layoutNode != null) {
            this.layoutNode.invalidate();
        }
    }

    @Override
    public final void draw(Canvas canvas, int width, int height) {
        this.state.size = ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
        this.mapper.invoke(new DrawCanvas(canvas, width, height));
    }
}
