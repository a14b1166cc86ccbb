/*
 * Adapts a one-argument callback to a static call. The seven values captured at construction are
 * passed unchanged to SettingsActivity.pickUltraTheme, with the incoming index appended last, on
 * every invoke.
 */
package com.evvelin.xcertplay;

import android.widget.ImageView;
import android.widget.Switch;

import java.util.ArrayList;

import unnamed.FunctionReferenceBase;
import unnamed.ProgressState;
import unnamed.ThemeControls;
import unnamed.Unit;
import unnamed.UnaryFunction;

// Function reference to ultraThemeControl's pick: forwards the captured values and the
// selected index to SettingsActivity.pickUltraTheme.
public final class UltraThemePickAdapter extends FunctionReferenceBase implements UnaryFunction {

    public final ProgressState selectedIndex;
    public final ArrayList options;
    public final SettingsActivity activity;
    public final Switch toggle;
    public final ListRowView valuePill;
    public final CallableTask onChanged;
    public final ImageView preview;

    public UltraThemePickAdapter(ProgressState progressState, ArrayList arrayList, SettingsActivity settingsActivity, Switch toggle, ListRowView listRowView, CallableTask callableTask, ImageView imageView) {
        // The super call only records arity 1 and the owner, name and signature of the referenced
        // function; invoke does not read them.
        super(1, ThemeControls.class, "pick", "ultraThemeControl$pick(Lkotlin/jvm/internal/Ref$IntRef;Ljava/util/List;Lcom/evvelin/xcertplay/DiPlayScreens;Landroid/widget/Switch;Lcom/evvelin/xcertplay/GlassInline$ValuePill;Lkotlin/jvm/functions/Function0;Landroid/widget/ImageView;I)V", 0);
        this.selectedIndex = progressState;
        this.options = arrayList;
        this.activity = settingsActivity;
        this.toggle = toggle;
        this.valuePill = listRowView;
        this.onChanged = callableTask;
        this.preview = imageView;
    }

    @Override // unnamed.UnaryFunction
    public final Object invoke(Object obj) {
        // Any Number is accepted, and intValue truncates fractions, so 2.7 selects index 2.
        int intValue = ((Number) obj).intValue();
        SettingsActivity.pickUltraTheme(this.selectedIndex, this.options, this.activity, this.toggle, this.valuePill, this.onChanged, this.preview, intValue);
        // Returns Unit because the callback's result carries no value.
        return Unit.INSTANCE;
    }
}
