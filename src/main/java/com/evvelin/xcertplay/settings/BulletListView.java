package com.evvelin.xcertplay.settings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvelin.xcertplay.SettingsActivity;

import java.util.List;

/**
 * A bulleted text beside an illustration: the text takes the width the illustration leaves.
 * lineStarts holds where each item begins in the text, for readers that step through the items.
 */
public final class BulletListView extends LinearLayout {
    public final TextView textView;
    public final ImageView illustration;
    public List lineStarts;

    public BulletListView(SettingsActivity context, TextView textView, ImageView illustration, int illustrationSize, int gap) {
        super(context);
        this.textView = textView;
        this.illustration = illustration;
        setOrientation(HORIZONTAL);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
        LayoutParams params = new LayoutParams(illustrationSize, illustrationSize);
        params.setMarginStart(gap);
        addView(illustration, params);
    }
}
