package unnamed;

import android.graphics.Canvas;

/**
 * A node made by a modifier element for the layout node that carries it. kindSet tells what the
 * node does (bit 8 semantics, 0x400 focus target, 0x1000 focus event); aggregateKinds and childMask
 * add the kinds of the nodes after it. Draw nodes override draw.
 */
public abstract class ModifierNode {
    public int kindSet;
    public int aggregateKinds;
    public int childMask;
    public ModifierNode parent;
    public ModifierNode child;
    public boolean attached;
    public final ModifierNode node = this;
    public LayoutNode layoutNode;

    /** Draws behind the children of the layout node, in its own coordinates. */
    public void draw(Canvas canvas, int width, int height) {
    }
}
