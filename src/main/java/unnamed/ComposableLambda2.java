/*
 * Adapts two composition calls to a two-argument function that takes a Composer and an Integer of
 * change flags. The constructor used sets kind, and kind picks which call invoke makes. Both
 * branches return Unit.INSTANCE.
 */
package unnamed;

public final class ComposableLambda2
        implements BinaryFunction {

    public final int kind;
    public final ViewState state;
    public final ComposeOwner owner;
    public final ContentScope scope;

    /**
     * Sets kind 0, so invoke composes state.content through ContentLayout.
     */
    public ComposableLambda2(ComposeOwner owner,
                        ViewState state,
                        ContentScope scope) {
        this.kind = 0;
        this.owner = owner;
        this.state = state;
        this.scope = scope;
    }

    /**
     * Sets kind 1, so invoke delegates to state.compose; variant is not stored.
     */
    public ComposableLambda2(ViewState state,
                        ComposeOwner owner,
                        ContentScope scope,
                        int variant) {
        this.kind = 1;
        this.state = state;
        this.owner = owner;
        this.scope = scope;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        int key = this.kind;
        Unit unit = Unit.INSTANCE;
        ContentScope composable = this.scope;
        Composer composer = (Composer) p1;
        // p1 must be a Composer and p2 an Integer, or the casts throw.
        Integer changed = (Integer) p2;
        switch (key) {
            case 0 : {
                int flags = changed;
                // The low bit of changed is passed as is, and the second argument is false only
                // when the low two bits equal 2: changed 2 gives false, changed 3 gives true. A
                // false decision skips the group.
                boolean flag = composer.shouldExecute(flags & 1, (flags & 3) != 2);
                if (flag) {
                    composer.startGroup(866651995);
                    ContentLayout.compose(this.owner, this.state.content,
                            composable, composer, 0);
                    composer.endGroup(false);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default : {
                this.state.compose(this.owner, composable,
                        composer, ChangedFlags.update(1));
                return unit;
            }
        }
    }
}
