package com.evvelin.xcertplay;

import android.widget.TextView;

import com.coastplay.R;

import unnamed.BinaryFunction;
import unnamed.ComposableContent;
import unnamed.Composer;
import unnamed.Unit;

/**
 * Fixed content of the board I2C diagnostic screen: the label of the device path field (kind 0)
 * and the word on the scan button (kind 1).
 */
public final class DiagnosticComposables implements BinaryFunction {
    public static final ComposableContent inputLabel = new ComposableContent(new DiagnosticComposables(0), false, 1409651382);
    public static final ComposableContent scanLabel = new ComposableContent(new DiagnosticComposables(1), false, 1409651383);
    public final int kind;

    public DiagnosticComposables(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        TextView label = (TextView) ((Composer) composer).emitView(TextView.class);
        if (kind == 0) label.setText("Linux I2C device");
        else label.setText(R.string.scan_i2c_bus);
        return Unit.INSTANCE;
    }
}
