/*
 * One function type serving two jobs, chosen by kind, with a target object and a wired flag. Kind
 * 0 takes a ConnectionType and returns the string stored for it in a private preferences file, or
 * null. Any other kind fills the BodyBuilder passed to it with fixed fields, plus one extra flag
 * when wired, and returns Unit.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.iap2.body.BodyBuilder;

import java.util.Map;

import unnamed.UnaryFunction;
import unnamed.Unit;

public final class PrefBackedAction implements UnaryFunction {
    /** 0: reads the stored step time of a connection type; otherwise: fills in a message body. */
    public final int kind;

    /**
     * For kind 0 this is the host activity; otherwise it is the string written into field 1.
     */
    public final Object target;

    public final boolean wired;

    /**
     * Argument order differs from the field order: the object, then the wired flag, then the kind.
     */
    public PrefBackedAction(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.wired = z;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Context context = (CarPlayHostActivity) this.target;
                ConnectionType connectionType = (ConnectionType) obj;
                Map map = HostConnectionConfig.defaultTimeouts;
                SharedPreferences sharedPreferences = context.getSharedPreferences("fisker_step_times", 0);
                String name = connectionType.name();
                // Wired connections use a "wired_"-prefixed key, so a type named ABC is stored
                // under "wired_ABC", separately from "ABC".
                return sharedPreferences.getString(this.wired ? "wired_" + name : name, null);
            }
            default: {
                // The target must be a String here and the argument must be a BodyBuilder, or the
                // casts throw.
                String str = (String) this.target;
                BodyBuilder body = (BodyBuilder) obj;
                body.addInt(0, 4);
                body.addString(1, str);
                body.addFlag(3);
                if (this.wired) {
                    // Flag 4 is the only part of the body that depends on the wired flag; every
                    // other field is written every time.
                    body.addFlag(4);
                }
                body.addFlag(6);
                body.addFlag(11);
                body.addFlag(15);
                body.addFlag(21);
                body.addFlag(30);
                return Unit.INSTANCE;
            }
        }
    }
}
