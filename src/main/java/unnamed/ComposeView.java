package unnamed;

import android.content.Context;

/**
 * A view that shows composable content. setContent runs the content at once if the view is
 * attached, else once it attaches; while attached, a state change runs it again. The strategy and
 * parent context are kept for callers but change nothing: the composition lives as long as the view.
 */
public class ComposeView extends LayoutNode {
    public final Composer composer;
    public ComposableContent content;
    public Object compositionStrategy;
    public Object parentContext;

    public ComposeView(Context context) {
        super(context);
        this.composer = new Composer(this);
    }

    public final void setContent(ComposableContent content) {
        this.content = content;
        // As in Compose, content set before the view is attached first runs on attach.
        if (isAttachedToWindow()) {
            recompose();
        }
    }

    public final void setViewCompositionStrategy(Object strategy) {
        this.compositionStrategy = strategy;
    }

    public final void setParentCompositionContext(Object parent) {
        this.parentContext = parent;
    }

    public final void recompose() {
        this.composer.compose(this.content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (Composer.active) {
            Composer.active.add(this.composer);
        }
        // Changes made while detached are shown once the attach has finished.
        post(this::recompose);
    }

    @Override
    protected void onDetachedFromWindow() {
        synchronized (Composer.active) {
            Composer.active.remove(this.composer);
        }
        super.onDetachedFromWindow();
    }
}
