package unnamed;

import com.evvelin.xcertplay.transport.TransportUtils;

/** Runs the theme wrapper again with the arguments it had, when its scope recomposes. */
public final class f00 implements BinaryFunction {
    public final boolean darkTheme;
    public final ComposableContent content;
    public final int changed;

    public f00(boolean darkTheme, ComposableContent content, int changed) {
        this.darkTheme = darkTheme;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        TransportUtils.ThemeWrapper(this.darkTheme, this.content, (Composer) composer, ChangedFlags.update(this.changed | 1));
        return Unit.INSTANCE;
    }
}
