/*
 * Builds a spannable stall message: the given text formatted with icons, then one line per stall
 * step string resource, each formatted with the same int and float arguments.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.coastplay.R;

import java.util.LinkedHashMap;
import java.util.List;

import unnamed.Collections2;

public abstract class StallMessageBuilder {

    /**
     * The order of this list is the order in which the step lines are appended.
     */
    public static final List stallStepIds = Collections2.listOf(new Integer[]{R.string.stall_step_airplane, R.string.stall_step_restart});

    public static SpannableStringBuilder buildStallMessage(Context context, String str, int i, float f) {
        SpannableStringBuilder sb = new SpannableStringBuilder(IconTextFormatter.formatWithIcons(context, str, i, f));
        for (Number num : (List<Number>) stallStepIds) {
            int intValue = num.intValue();
            sb.append("\n");
            LinkedHashMap iconCache = IconTextFormatter.stepsByName;
            String string = context.getString(intValue);
            sb.append(IconTextFormatter.formatWithIcons(context, string, i, f));
        }
        return sb;
    }
}
