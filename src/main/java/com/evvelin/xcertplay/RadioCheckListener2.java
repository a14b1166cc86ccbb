/*
 * One radio-group listener whose behaviour is chosen by kind, with owner and payload cast
 * differently for each kind. Kind 0 records on the activity whether a given button is the checked
 * one, then refreshes its choices. Kind 1 maps the checked button back to a ModeOption and, when
 * the session, mode controller and orchestrator allow it, applies and saves that mode. Any other
 * kind forwards the checked button's tag to a callback once per new selection.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.ProgressState;
import unnamed.UnaryFunction;

public final class RadioCheckListener2 implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * Shortcut for kind 1: the payload is the option-to-button map and the owner is the activity.
     */
    public RadioCheckListener2(LinkedHashMap buttons, CarPlayHostActivity activity) {
        this.kind = 1;
        this.payload = buttons;
        this.owner = activity;
    }

    public RadioCheckListener2(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.kind) {
            case 0: {
                CarPlayHostActivity activity = (CarPlayHostActivity) this.owner;
                View view = (RadioButton) this.payload;
                activity.primaryChoiceChecked = checkedId == view.getId();
                activity.refreshChoices();
                return;
            }
            case 1: {
                LinkedHashMap map = (LinkedHashMap) this.payload;
                CarPlayHostActivity activity = (CarPlayHostActivity) this.owner;
                // Find the option whose radio button was checked.
                Iterator iterator = map.entrySet().iterator();
                Object found;
                // Scans the map in insertion order; if no button has the checked id, found ends as
                // null and nothing changes.
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (((RadioButton) ((Map.Entry) found).getValue()).getId() != checkedId);
                Map.Entry entry = (Map.Entry) found;
                if (entry != null) {
                    ModeOption key = (ModeOption) entry.getKey();
                    if (key != null) {
                        Number value = key.value;
                        // The selection is recorded even when the checks below stop it from being
                        // applied.
                        activity.selectedModeOption = key;
                        ModeOption active = activity.activeModeOption;
                        HostSession session = activity.session;
                        ModeController controller = session != null ? session.modeController : null;
                        Integer resolved = null;
                        if (value != null) {
                            int intValue = value.intValue();
                            if (controller != null) {
                                resolved = controller.resolve(intValue);
                            }
                        }
                        // Applying needs an active option, a controller that resolved the value to
                        // non-null, values on both the active and chosen options, and an
                        // orchestrator that accepts the resolved value; only then is the mode
                        // applied and persisted.
                        if (active != null && controller != null && resolved != null) {
                            if (active.value != null && value != null) {
                                SessionController orchestrator = activity.orchestrator;
                                if (orchestrator != null && orchestrator.canApply(resolved)) {
                                    controller.apply(resolved);
                                    ModeOptionStore.save(activity, key);
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                ProgressState state = (ProgressState) this.owner;
                UnaryFunction callback = (UnaryFunction) this.payload;
                // RadioGroup reports -1 when the selection is cleared; resetting progress lets the
                // same button fire again later.
                if (checkedId == -1) {
                    state.progress = -1;
                } else {
                    RadioButton button = (RadioButton) group.findViewById(checkedId);
                    // Skips the id already stored in progress, so re-checking the current choice
                    // does not call back twice; a button without a tag is ignored and progress is
                    // left unchanged.
                    if (button != null && button.isChecked() && checkedId != state.progress) {
                        Object tag = button.getTag();
                        if (tag != null) {
                            state.progress = checkedId;
                            callback.apply(tag);
                        }
                    }
                }
                return;
            }
        }
    }
}
