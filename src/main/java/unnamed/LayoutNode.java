package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The view of a layout node: a column (a MeasurePolicyImpl that is vertical) stacks its children
 * with the policy's spacing, anything else lays them over each other at the top start. The
 * modifier gives padding and size, and its nodes draw behind the children.
 */
public class LayoutNode extends ViewGroup implements Coordinates {
    public MeasurePolicyImpl policy;
    public ComposeModifier modifier = ComposeModifier.EMPTY;
    public ModifierNode[] nodes = new ModifierNode[0];
    public final NodeChain nodeChain = new NodeChain();
    public LayoutNode lookaheadRoot;
    public final LayoutNode layoutDelegate = this;
    public boolean lookaheadMeasurePending;

    public LayoutNode(Context context) {
        super(context);
    }

    /** Makes the children of parent exactly these views, in this order. */
    public static void place(ViewGroup parent, ArrayList<View> views) {
        int count = views.size();
        boolean same = parent.getChildCount() == count;
        for (int i = 0; same && i < count; i++) {
            same = parent.getChildAt(i) == views.get(i);
        }
        if (!same) {
            parent.removeAllViews();
            for (View view : views) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                parent.addView(view);
            }
        }
        parent.invalidate();
    }

    @Override
    public final boolean isAttached() {
        return isAttachedToWindow();
    }

    @Override
    public final long localToWindow(long offset) {
        int[] location = new int[2];
        getLocationInWindow(location);
        float x = location[0] + Float.intBitsToFloat((int) (offset >> 32));
        float y = location[1] + Float.intBitsToFloat((int) offset);
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }

    public static void requestRemeasure(LayoutNode node, boolean force, int flags) {
        node.requestLayout();
    }

    public static void requestLookaheadRemeasure(LayoutNode node, boolean force, int flags) {
        node.lookaheadMeasurePending = true;
        node.requestLayout();
    }

    public final boolean isMeasurePending() {
        return isLayoutRequested();
    }

    /** The child views in order. */
    public final Object getFoldedChildren() {
        ArrayList<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        return children;
    }

    public final void setPolicy(MeasurePolicyImpl policy) {
        MeasurePolicyImpl old = this.policy;
        this.policy = policy;
        if (old == null || policy == null || old.vertical != policy.vertical || old.spacing != policy.spacing) {
            requestLayout();
        }
    }

    /** Gives a leaf view the size and padding of its modifier. */
    public static void applyModifier(android.view.View view, ComposeModifier modifier) {
        float density = view.getResources().getDisplayMetrics().density;
        int width = modifier.fillWidth ? LayoutParams.MATCH_PARENT
                : Float.isNaN(modifier.width) ? LayoutParams.WRAP_CONTENT : Math.round(modifier.width * density);
        int height = modifier.fillHeight ? LayoutParams.MATCH_PARENT
                : Float.isNaN(modifier.height) ? LayoutParams.WRAP_CONTENT : Math.round(modifier.height * density);
        LayoutParams params = view.getLayoutParams();
        if (params == null || params.width != width || params.height != height) {
            view.setLayoutParams(new LayoutParams(width, height));
        }
        if (modifier.paddingLeft != 0.0F || modifier.paddingTop != 0.0F || modifier.paddingRight != 0.0F || modifier.paddingBottom != 0.0F) {
            view.setPadding(Math.round(modifier.paddingLeft * density), Math.round(modifier.paddingTop * density),
                    Math.round(modifier.paddingRight * density), Math.round(modifier.paddingBottom * density));
        }
    }

    /** Keeps the node of every element equal to the one at the same place before, updates the rest. */
    public final void setModifier(ComposeModifier modifier) {
        Object[] old = this.modifier.elements;
        Object[] elements = modifier.elements;
        ModifierNode[] nodes = new ModifierNode[elements.length];
        for (int i = 0; i < elements.length; i++) {
            if (!(elements[i] instanceof ModifierNodeElement)) {
                continue;
            }
            ModifierNodeElement element = (ModifierNodeElement) elements[i];
            if (i < old.length && i < this.nodes.length && this.nodes[i] != null && old[i].getClass() == element.getClass()) {
                nodes[i] = this.nodes[i];
                if (!element.equals(old[i])) {
                    element.update(nodes[i]);
                }
            } else {
                nodes[i] = element.create();
            }
            nodes[i].layoutNode = this;
            nodes[i].attached = true;
        }
        this.modifier = modifier;
        this.nodes = nodes;
        this.nodeChain.head = nodes.length > 0 ? nodes[0] : null;
        this.nodeChain.tail = nodes.length > 0 ? nodes[nodes.length - 1] : null;
        requestLayout();
        invalidate();
    }

    public final int px(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public static int childSpec(int available, boolean bounded, int wanted) {
        if (wanted >= 0) {
            return MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY);
        }
        if (!bounded) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(available, 0),
                wanted == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    public static int size(int spec, boolean fill, int fixed, int content) {
        int mode = MeasureSpec.getMode(spec);
        int max = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return max;
        }
        int wanted = fixed >= 0 ? fixed : content;
        if (fill && mode == MeasureSpec.AT_MOST) {
            return max;
        }
        return mode == MeasureSpec.AT_MOST ? Math.min(wanted, max) : wanted;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ComposeModifier m = this.modifier;
        int left = px(m.paddingLeft);
        int top = px(m.paddingTop);
        int horizontal = left + px(m.paddingRight);
        int vertical = top + px(m.paddingBottom);
        int fixedWidth = Float.isNaN(m.width) ? -1 : px(m.width);
        int fixedHeight = Float.isNaN(m.height) ? -1 : px(m.height);
        boolean boundedWidth = fixedWidth >= 0 || MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED;
        boolean boundedHeight = fixedHeight >= 0 || MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED;
        int maxWidth = (fixedWidth >= 0 ? fixedWidth : MeasureSpec.getSize(widthSpec)) - horizontal;
        int maxHeight = (fixedHeight >= 0 ? fixedHeight : MeasureSpec.getSize(heightSpec)) - vertical;
        boolean column = this.policy != null && this.policy.vertical;
        int spacing = this.policy != null ? px(this.policy.spacing) : 0;
        int contentWidth = 0;
        int contentHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int wanted = params != null ? params.height : LayoutParams.WRAP_CONTENT;
            int heightLeft = column ? maxHeight - contentHeight : maxHeight;
            child.measure(childSpec(maxWidth, boundedWidth, params != null ? params.width : LayoutParams.WRAP_CONTENT),
                    childSpec(heightLeft, boundedHeight && (!column || wanted != LayoutParams.MATCH_PARENT), wanted));
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
            if (column) {
                contentHeight += child.getMeasuredHeight() + (i > 0 ? spacing : 0);
            } else {
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(size(widthSpec, m.fillWidth, fixedWidth, Math.max(contentWidth + horizontal, getMinimumWidth())),
                size(heightSpec, m.fillHeight, fixedHeight, Math.max(contentHeight + vertical, getMinimumHeight())));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ComposeModifier m = this.modifier;
        int x = px(m.paddingLeft);
        int y = px(m.paddingTop);
        boolean column = this.policy != null && this.policy.vertical;
        int spacing = this.policy != null ? px(this.policy.spacing) : 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            if (column) {
                y += child.getMeasuredHeight() + spacing;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ModifierNode node : this.nodes) {
            if (node != null) {
                node.draw(canvas, getWidth(), getHeight());
            }
        }
        super.dispatchDraw(canvas);
    }
}
