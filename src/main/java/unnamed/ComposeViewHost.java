/*
 * Attaches composable content to a view group. It reuses or creates a host view as the group's
 * child, reuses or creates the composition stored in that view's tag, sets the content, and
 * installs a frame-end scheduler. Only the call that first flips the shared initialized flag also
 * launches a channel-draining loop and registers a callback for that channel in a shared registry.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.coastplay.R;

public abstract class ComposeViewHost {
    public static final ViewGroup.LayoutParams WRAP_CONTENT_PARAMS = new ViewGroup.LayoutParams(-2, -2);

    public static final WrappedComposition setContent(ComposeViewGroup composeViewGroup, ComposeContext composeContext, ComposableContent composeContent) {
        ComposeHostView composeHostView;
        // compareAndSet lets exactly one caller, even across threads, run the one-time setup.
        boolean firstInit = InitState.initialized.compareAndSet(false, true);
        WrappedComposition wrappedComposition = null;
        if (firstInit) {
            EventChannel channel = ComposeRuntime.createChannel(1, 6, null);
            ComposeRuntime.launch(ComposeRuntime.scopeOf((CoroutineContext) Globals.coroutineContext.getValue()), null, null, new ChannelLoop(channel, null), 3);
            IndexedCallback callback = new IndexedCallback(19, channel);
            synchronized (Registry.lock) {
                // The handler list is replaced under the lock by a new list that includes the
                // callback, then flushed outside the lock.
                Registry.handlers = Collections2.plus(Registry.handlers, callback);
            }
            Registry.flush();
        }
        // Only a host view at child index 0 is reused. An empty group is cleared anyway, and a
        // non-host first child stays in place while a new host is appended after it.
        if (composeViewGroup.getChildCount() > 0) {
            View childAt = composeViewGroup.getChildAt(0);
            if (childAt instanceof ComposeHostView) {
                composeHostView = (ComposeHostView) childAt;
            } else {
                composeHostView = null;
            }
            if (composeHostView == null) {
                composeHostView = null;
            } else {
                composeHostView.setComposeViewContext(composeContext);
            }
        } else {
            composeViewGroup.removeAllViews();
            composeHostView = null;
        }
        if (composeHostView == null) {
            composeHostView = new ComposeHostView(composeViewGroup.getContext(), composeContext);
            composeViewGroup.addView(composeHostView.getView(), WRAP_CONTENT_PARAMS);
        }
        composeHostView.setComposeViewContext(composeContext);
        // When the group already has a view context, the context's count is raised once and the
        // host records that this happened during init.
        if (composeViewGroup.getComposeViewContext$ui() != null) {
            composeContext.incrementCount();
            composeHostView.setComposeViewContextIncrementedDuringInit$ui(true);
        }
        Object tag = composeHostView.getTag(R.id.wrapped_composition_tag);
        if (tag instanceof WrappedComposition) {
            wrappedComposition = (WrappedComposition) tag;
        }
        // The composition lives in the host's tag, so a later call on the same host reuses it and
        // only replaces the content.
        if (wrappedComposition == null) {
            LayoutNode layoutNode = composeHostView.getRoot();
            RootHolder rootHolder = new RootHolder(layoutNode);
            CompositionContext provider = composeContext.getProvider();
            CompositionImpl compositionImpl = new CompositionImpl(provider, rootHolder);
            wrappedComposition = new WrappedComposition(composeHostView, compositionImpl);
            composeHostView.setTag(R.id.wrapped_composition_tag, wrappedComposition);
        }
        wrappedComposition.setContent(composeContent);
        CompositionContext provider2 = composeContext.getProvider();
        composeHostView.setFrameEndScheduler$ui(new ScheduleFrameEndReference(provider2));
        return wrappedComposition;
    }
}
