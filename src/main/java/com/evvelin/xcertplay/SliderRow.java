/*
 * Builds a settings row with a title, a value label and a SeekBar whose positions are indexes into
 * a list of allowed values. The label starts as format applied to the initial value.
 * ProgressChangeListener is given this row and the value label.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.Collections2;

public final class SliderRow extends LinearLayout {
    public final List options;
    public final UnaryFunction labelFormat;
    public UnaryFunction valueFormat;
    public Task listener;
    public final SeekBar seekBar;

    public SliderRow(SettingsActivity owner, Context context, String title, List values, int value,
                     UnaryFunction format) {
        super(context);

        options = values;
        labelFormat = format;
        valueFormat = new ValueMapper(24);
        // The default listener is SwitchTask(7), whose invoke only returns c53.a.
        listener = new SwitchTask(7);

        ArrayList rowTitles = owner.searchLabels;
        // When the owner is collecting search labels, every row title is recorded there.
        if (rowTitles != null) {
            rowTitles.add(title);
        }
        this.setOrientation(LinearLayout.VERTICAL);
        TextView valueView = SettingsActivity.createText(
                owner, (String) format.apply(value), 16, owner.palette.accent, 16
        );
        LinearLayout header = owner.createRowLayout();
        header.setGravity(16);
        header.setPadding(0, owner.dp(12), 0, 0);
        header.addView(
                SettingsActivity.createText(owner, title, 16, owner.palette.primaryText, 16),
                new LayoutParams(
                        0, LayoutParams.WRAP_CONTENT, 1.0F
                )
        );
        header.addView(valueView);
        this.addView(header);
        SeekBar bar = new SeekBar(
                context
        );
        bar.setMax(values.size() - 1);
        // For values [10, 20, 30] and a value of 20, the max is 2 and the progress is 1. A value
        // that is not in the list gives indexOf -1, which SeekBar clamps to position 0.
        bar.setProgress(
                Math.min(
                        values.indexOf(Integer.valueOf(value)),
                        Collections2.lastIndex(values)
                )
        );
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 29) {
            bar.setMinHeight(owner.dp(44));
        } else {
            bar.setMinimumHeight(owner.dp(44));
        }
        bar.setOnSeekBarChangeListener(
                new ProgressChangeListener(this, valueView)
        );
        seekBar = bar;

        // styleSeekBar may return a wrapper instead of the bar. A wrapped bar gets 48 dp of height
        // and the bare bar gets 44 dp.
        View styled = UiHelper.styleSeekBar(
                seekBar, owner.palette.accent, null, null, 28
        );
        this.addView(
                styled,
                new LayoutParams(
                        -1, owner.dp((styled != seekBar) ? 48 : 44)
                )
        );
    }
}
