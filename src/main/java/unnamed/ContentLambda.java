/*
 * Acts as a two-argument composable function whose body is chosen by kind. Each body reads change
 * flags from the second argument and asks the composer whether to run; if not, it skips to the end
 * of the group. Every body returns Unit. Kind 0 calls ComposableContent.call on parameter. Kind 1
 * emits a layout node with a box policy built from LayoutConstants.START and renders a ContentSlot
 * inside it. Any other kind lets qualifier, as a ContentRenderer, render parameter as a
 * ContentBox.
 */
package unnamed;

public final class ContentLambda implements BinaryFunction {
    /**
     * qualifier and parameter are cast according to kind, so a mismatched pairing fails with
     * ClassCastException in invoke.
     */
    public final int kind;
    public final Object qualifier;
    public final Object parameter;

    public ContentLambda(ContentSlot box, ContentScope content) {
        this.kind = 1;
        this.parameter = box;
        this.qualifier = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object parameter = this.parameter;
        Object qualifier = this.qualifier;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // The low two bits of the flags feed shouldExecute: for flags 2 the arguments are
                // 0 and false, and for flags 3 they are 1 and true.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ComposableContent.call(parameter, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Number) changedArg).intValue();
                if (composer2.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
                    ContentSlot contentSlot = (ContentSlot) parameter;
                    ContentScope contentScope = (ContentScope) qualifier;
                    MeasurePolicyImpl measurePolicy = Layouts.boxPolicy(LayoutConstants.START, false);
                    // Long.hashCode folds the 64-bit key into an int by XOR of its two halves, and
                    // this int is what the key setter compares and stores.
                    int keyHash = Long.hashCode(composer2.compoundKeyHash);
                    LocalMap currentLocals = composer2.currentCompositionLocalMap();
                    ComposeModifier modifierValue = ModifierMaterializer.materialize(composer2, ComposeModifier.EMPTY);
                    Checks.INSTANCE.getClass();
                    composer2.startReusableNode();
                    // A new node is created only while inserting; otherwise the existing node is
                    // reused before the setters below run.
                    if (composer2.inserting) {
                        composer2.createNode();
                    } else {
                        composer2.useNode();
                    }
                    NodeUpdater.set(LayoutConstants.SET_MEASURE_POLICY, composer2, measurePolicy);
                    NodeUpdater.set(LayoutConstants.SET_LOCAL_MAP, composer2, currentLocals);
                    CompositeKeySetter compositeKeySetter = LayoutConstants.SET_KEY_HASH;
                    // Update the stored key hash when inserting or when it changed
                    if (composer2.inserting || !ContentEquality.areEqual(composer2.rememberedValue(), keyHash)) {
                        NodeUpdater.set(compositeKeySetter, composer2, keyHash);
                    }
                    NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer2, modifierValue);
                    // The content renders after the node's properties are set, with 6 passed as
                    // its change flags.
                    contentSlot.render(contentScope, composer2, 6);
                    composer2.end(true);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer3 = (Composer) composerArg;
                int intValue3 = ((Number) changedArg).intValue();
                if (composer3.shouldExecute(intValue3 & 1, (intValue3 & 3) != 2)) {
                    ((ContentRenderer) qualifier).render((ContentBox) parameter, composer3, 6);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Unlike the two-argument constructor, which stores box as parameter and content as qualifier,
     * this one takes qualifier before parameter.
     */
    public ContentLambda(int i, Object qualifier, Object parameter) {
        this.kind = i;
        this.qualifier = qualifier;
        this.parameter = parameter;
    }
}
