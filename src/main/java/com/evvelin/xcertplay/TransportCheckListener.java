/*
 * Keeps a shared set of chosen connector types in step with one checkbox. The button held in
 * holder is enabled only while at least one type is chosen.
 */
package com.evvelin.xcertplay;

import android.widget.Button;
import android.widget.CompoundButton;

import com.evvelin.xcertplay.transport.ConnectorType;

import java.util.LinkedHashSet;

import unnamed.ScreenState;

public final class TransportCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LinkedHashSet selected;

    public final ConnectorType transport;

    public final ScreenState holder;

    public TransportCheckListener(LinkedHashSet linkedHashSet, ConnectorType connectorType, ScreenState screenState) {
        this.selected = linkedHashSet;
        this.transport = connectorType;
        this.holder = screenState;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        compoundButton.getClass();
        LinkedHashSet linkedHashSet = this.selected;
        ConnectorType connectorType = this.transport;
        // Set semantics make repeated checks or unchecks harmless, and the LinkedHashSet keeps
        // insertion order.
        if (z) {
            linkedHashSet.add(connectorType);
        } else {
            linkedHashSet.remove(connectorType);
        }
        Button button = (Button) this.holder.value;
        // The holder may still be empty before the button exists; the set is updated anyway.
        if (button != null) {
            button.setEnabled(!linkedHashSet.isEmpty());
        }
    }
}
