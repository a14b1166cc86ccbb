package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewGroup;

import unnamed.BinaryFunction;
import unnamed.Unit;
import unnamed.mj2;

/**
 * Yields every descendant view of a group, depth first, each before its own children.
 */
public final class DescendantsWalker implements BinaryFunction {
    public final ViewGroup group;
    public final Object continuation;

    public DescendantsWalker(ViewGroup group, Object continuation) {
        this.group = group;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        walk((mj2) scope, this.group);
        return Unit.INSTANCE;
    }

    public static void walk(mj2 scope, ViewGroup group) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            scope.yieldValue(child, null);
            if (child instanceof ViewGroup) {
                walk(scope, (ViewGroup) child);
            }
        }
    }
}
