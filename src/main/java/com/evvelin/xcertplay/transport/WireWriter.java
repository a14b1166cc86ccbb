/*
 * Callback that writes one Iap2Frame to the owner's channel, paired with the value returned by a
 * wired control step. Every kind value takes the same path: check the frame, run awaitWiredControl
 * on context, then write. It returns the shared unit value.
 */
package com.evvelin.xcertplay.transport;

import unnamed.Unit;
import unnamed.UnaryFunction;

import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import unnamed.c53;

public final class WireWriter implements UnaryFunction {
   public final int kind;
   public final Iap2Link owner;
   public final ControlStep context;

   public WireWriter(Iap2Link c, ControlStep s, int k) {
       this.kind = k;
       this.owner = c;
       this.context = s;
   }

    @Override
    public Object invoke(Object frame) {
        Unit unit = c53.a;
        switch(kind) {
            case 0:
                ((Iap2Frame)frame).getClass();
                // Arguments are evaluated left to right, so the frame cast runs before the control
                // step. If the step times out or fails, its exception escapes and nothing is
                // written.
                this.owner.channel.write((Iap2Frame)frame, Iap2Messages.awaitWiredControl(this.context));
                return unit;
            case 1:
                ((Iap2Frame)frame).getClass();
                this.owner.channel.write((Iap2Frame)frame, Iap2Messages.awaitWiredControl(this.context));
                return unit;
            case 2: 
                ((Iap2Frame)frame).getClass();
                this.owner.channel.write((Iap2Frame)frame, Iap2Messages.awaitWiredControl(this.context));
                return unit;
            default:
                ((Iap2Frame)frame).getClass();
                this.owner.channel.write((Iap2Frame)frame, Iap2Messages.awaitWiredControl(this.context));
                return unit;
        }
    }
}
