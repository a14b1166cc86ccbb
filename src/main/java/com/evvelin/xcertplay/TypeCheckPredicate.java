/*
 * Type test used as a unary function. Kinds 0 and 2 test for TextView. Kind 1, kind 3 and any
 * other kind test for DisclosureButton. The result is a boxed Boolean, and a null item gives false
 * because instanceof on null is false.
 */
package com.evvelin.xcertplay;

import android.widget.TextView;

import unnamed.UnaryFunction;

public final class TypeCheckPredicate implements UnaryFunction {
    public final int kind;
    public static final TypeCheckPredicate instance1;
    public static final TypeCheckPredicate instance2;
    public static final TypeCheckPredicate instance3;
    public static final TypeCheckPredicate instance4;

    static {
        // The four shared instances hold kinds 0 to 3 in order, so instance1 holds kind 0.
        TypeCheckPredicate predicate0 = new TypeCheckPredicate(0);
        instance1 = predicate0;
        TypeCheckPredicate predicate1 = new TypeCheckPredicate(1);
        instance2 = predicate1;
        TypeCheckPredicate predicate2 = new TypeCheckPredicate(2);
        instance3 = predicate2;
        TypeCheckPredicate predicate3 = new TypeCheckPredicate(3);
        instance4 = predicate3;
    }

    public TypeCheckPredicate(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object item) {
        Object view;
        switch (this.kind) {
            case 0:
                view = item;
                return view instanceof TextView;
            case 1:
                view = item;
                return view instanceof DisclosureButton;
            case 2:
                view = item;
                return view instanceof TextView;
            case 3:
                view = item;
                return view instanceof DisclosureButton;
            default:
                view = item;
                return view instanceof DisclosureButton;
        }
    }

}
