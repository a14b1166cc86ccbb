/*
 * Static helpers that turn display size presets, charging connectors and hotspot validation errors
 * into choices, labels, icon ids and string resources. Each switch takes its case number from an
 * EnumSwitchMaps table indexed by enum ordinal. plugCode and plugName read the same connector
 * table, so a case number means the same connector in both. Any value without a case goes to
 * Unreachable.noWhenBranchMatched.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.coastplay.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogFormat;
import unnamed.EnumList;
import unnamed.IteratorWrapper;
import unnamed.Pair3;
import unnamed.Unreachable;
import unnamed.Collections2;

public abstract class PlugUtils {

    /**
     * Two fixed groups of connectors, tagged TRUE and FALSE: five in the first and four in the
     * second, nine in all.
     */
    public static final List<Pair3> plugGroups = unnamed.Collections2.listOf(new Pair3[]{new Pair3(Boolean.TRUE, unnamed.Collections2.listOf(new com.evvelin.xcertplay.transport.ConnectorType[]{com.evvelin.xcertplay.transport.ConnectorType.CCS1, com.evvelin.xcertplay.transport.ConnectorType.CCS2, com.evvelin.xcertplay.transport.ConnectorType.CHADEMO, com.evvelin.xcertplay.transport.ConnectorType.NACS_DC, com.evvelin.xcertplay.transport.ConnectorType.GBT_DC})), new Pair3(Boolean.FALSE, unnamed.Collections2.listOf(new com.evvelin.xcertplay.transport.ConnectorType[]{com.evvelin.xcertplay.transport.ConnectorType.J1772, com.evvelin.xcertplay.transport.ConnectorType.TYPE2, com.evvelin.xcertplay.transport.ConnectorType.NACS_AC, com.evvelin.xcertplay.transport.ConnectorType.GBT_AC}))});

    /**
     * Returns one CarPlaySizeChoice per DisplaySizePreset, in preset order, followed by one custom
     * choice that carries physicalWidth, so the list is one longer than the presets.
     */
    public static final ArrayList sizeOptions(Context context, int physicalWidth) {
        EnumList presets = com.evvelin.xcertplay.airplay.DisplaySizePreset.entries;
        ArrayList options = new ArrayList(unnamed.Collections2.sizeHint(presets));
        IteratorWrapper iterator = new IteratorWrapper(0, presets);
        while (iterator.hasNext()) {
            com.evvelin.xcertplay.airplay.DisplaySizePreset size = (com.evvelin.xcertplay.airplay.DisplaySizePreset) iterator.next();
            String displayName;
            // Cases 1 to 3 choose the large, medium or small label, which is then formatted
            // together with the preset's width in millimetres.
            switch (EnumSwitchMaps.$SwitchMap$com$evvelin$xcertplay$airplay$SizePreset[size.ordinal()]) {
                case 1:
                    displayName = context.getString(R.string.option_size_large);
                    break;
                case 2:
                    displayName = context.getString(R.string.option_size_medium);
                    break;
                case 3:
                    displayName = context.getString(R.string.option_size_small);
                    break;
                default:
                    Unreachable.noWhenBranchMatched();
                    return null;
            }
            displayName.getClass();
            // Preset choices carry the preset width as their value and false as their custom flag.
            options.add(new CarPlaySizeChoice(size.widthMillimeters, context.getString(R.string.size_option_millimeters, displayName, Integer.valueOf(size.widthMillimeters)), false));
        }
        com.evvelin.xcertplay.airplay.DisplaySizePreset.Companion.getClass();
        Object match = null;
        IteratorWrapper search = new IteratorWrapper(0, presets);
        // Finds the first preset whose width equals physicalWidth; the result only decides how the
        // custom label reads.
        while (search.hasNext()) {
            Object element = search.next();
            if (((com.evvelin.xcertplay.airplay.DisplaySizePreset) element).widthMillimeters == physicalWidth) {
                match = element;
                break;
            }
        }

        CarPlaySizeChoice customOption;
        // A width that is already a preset gets the bare custom label ending in an ellipsis. Any
        // other width shows its number: for 173, with no preset of that width,
        // size_option_millimeters formats the custom label with 173. Either way the choice carries
        // physicalWidth and true.
        if ((com.evvelin.xcertplay.airplay.DisplaySizePreset) match != null) {
            customOption = new CarPlaySizeChoice(physicalWidth, LogFormat.concat(context.getString(R.string.option_size_custom), "…"), true);
        } else {
            String customLabel = context.getString(R.string.option_size_custom);
            customLabel.getClass();
            customOption = new CarPlaySizeChoice(physicalWidth, context.getString(R.string.size_option_millimeters, customLabel, Integer.valueOf(physicalWidth)), true);
        }

        return unnamed.Collections2.plus(options, customOption);
    }

    /**
     * Maps a connector to the icon resource id of its IconId entry, and cases 8 and 9 share the
     * NACS icon. getClass makes a null connector throw before the table lookup.
     */
    public static final int plugCode(com.evvelin.xcertplay.transport.ConnectorType connector) {
        connector.getClass();
        switch(EnumSwitchMaps.$SwitchMap$com$evvelin$xcertplay$transport$ConnectorType[connector.ordinal()]) {
            case 1:
                return IconId.PLUG_CCS1.iconRes;
            case 2:
                return IconId.PLUG_CCS2.iconRes;
            case 3:
                return IconId.PLUG_J1772.iconRes;
            case 4:
                return IconId.PLUG_CHADEMO.iconRes;
            case 5:
                return IconId.PLUG_TYPE2.iconRes;
            case 6:
                return IconId.PLUG_GBT_DC.iconRes;
            case 7:
                return IconId.PLUG_GBT_AC.iconRes;
            case 8:
            case 9:
                return IconId.PLUG_NACS.iconRes;
            default:
                Unreachable.noWhenBranchMatched();
                return 0;
        }
    }

    /**
     * Display name of a connector. Every case returns fixed text except case 5, which reads the
     * settings_plug_type2 string resource.
     */
    public static final String plugName(com.evvelin.xcertplay.transport.ConnectorType connector, Context context) {
        switch(EnumSwitchMaps.$SwitchMap$com$evvelin$xcertplay$transport$ConnectorType[connector.ordinal()]) {
            case 1:
                return "CCS1";
            case 2:
                return "CCS2";
            case 3:
                return "J1772";
            case 4:
                return "CHAdeMO";
            case 5:
                String plugName = context.getString(R.string.settings_plug_type2);
                plugName.getClass();
                return plugName;
            case 6:
                return "GB/T DC";
            case 7:
                return "GB/T AC";
            case 8:
                return "NACS DC";
            case 9:
                return "NACS AC";
            default:
                Unreachable.noWhenBranchMatched();
                return null;
        }
    }

    /**
     * Picks the string resource explaining a hotspot name or password validation error, one
     * resource for each of cases 1 to 4.
     */
    public static final int hotspotErrorMessage(com.evvelin.xcertplay.orchestration.NameValidationError error) {
        switch(EnumSwitchMaps.$SwitchMap$com$evvelin$xcertplay$orchestration$ValidationError[error.ordinal()]) {
            case 1:
                return R.string.hotspot_error_empty_name;
            case 2:
                return R.string.hotspot_error_long_name;
            case 3:
                return R.string.hotspot_error_invalid_character;
            case 4:
                return R.string.hotspot_error_password_length;
            default:
                Unreachable.noWhenBranchMatched();
                return 0;
        }
    }

    /** The case number each connector has in the switches over plugs: its place in the declaration, from 1. */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0 = new int[com.evvelin.xcertplay.transport.ConnectorType.values().length];

        static {
            // Slot i holds i + 1: ordinal 0 gets 1, ordinal 4 gets 5, and no slot stays 0.
            for (int i = 0; i < $EnumSwitchMapping$0.length; i++) {
                $EnumSwitchMapping$0[i] = i + 1;
            }
        }
    }
}
