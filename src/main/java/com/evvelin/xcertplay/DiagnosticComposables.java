package com.evvelin.xcertplay;

import android.widget.TextView;

import unnamed.BinaryFunction;
import unnamed.ComposableContent;
import unnamed.Composer;
import unnamed.Unit;

/**
 * Fixed content of the board I2C diagnostic screen: the label of the device path field.
 */
public final class DiagnosticComposables implements BinaryFunction {
    public static final ComposableContent inputLabel = new ComposableContent(new DiagnosticComposables(), false, 1409651382);

    @Override
    public final Object invoke(Object composer, Object changed) {
        TextView label = (TextView) ((Composer) composer).emitView(TextView.class);
        label.setText("Linux I2C device");
        return Unit.INSTANCE;
    }
}
