/*
 * Lays out a text view with an optional icon at its end edge, aligned to the text line that holds
 * the first offset in starts. onMeasure caps the icon's width at 40% of the row and scales its
 * height to match. The text gets the remaining width minus iconGap, and the row is made tall
 * enough for both. onLayout places the icon at the y from getIconTop. The icon counts as visible
 * only when it exists, is not GONE and starts is non-empty.
 */
package com.evvelin.xcertplay.settings;

import android.content.Context;
import android.text.Layout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import unnamed.EmptyIterable;

public final class IconTextRow extends ViewGroup {
    public final TextView text;
    public final ImageView icon;
    public final int iconSize;
    public final int iconGap;
    public final float maxIconFraction;
    /**
     * Character offsets into the text, of which only the first is read, to choose the line the
     * icon aligns with. The initial value is EmptyIterable.INSTANCE, and while starts is empty the
     * icon is hidden.
     */
    public List<Integer> starts;

    public IconTextRow(Context ctx, TextView text, ImageView icon, int iconSize, int iconGap) {
        super(ctx);
        this.text = text;
        this.icon = icon;
        this.iconSize = iconSize;
        this.iconGap = iconGap;
        this.maxIconFraction = 0.40f;
        this.starts = EmptyIterable.INSTANCE;

        addView(text);
        addView(icon);
    }

    public final List<Integer> getStarts() {
        return this.starts;
    }

    public final TextView getText() {
        return this.text;
    }

    public final boolean isIconVisible() {
        ImageView iconView = this.icon;
        boolean visible = iconView != null && iconView.getVisibility() != GONE;
        return visible && this.starts.size() > 0;
    }

    /**
     * The icon's y is the text's top padding, plus the chosen line's top, plus the distance from
     * that line's top to the font's ascent line, floored at 0. Before the text has a Layout, it is
     * just the top padding. Example: padding 4, line top 20, baseline 36 and ascent -14 give 4 +
     * 20 + 2 = 26.
     */
    public final int getIconTop() {
        TextView tv = this.text;
        Layout layout = tv.getLayout();
        if (layout == null) {
            return tv.getPaddingTop();
        }

        int offset = 0;
        if (this.starts.size() > 0) {
            offset = this.starts.get(0);
        }

        int lineIndex = layout.getLineForOffset(offset);
        int paddingTop = tv.getPaddingTop();
        int lineTop = layout.getLineTop(lineIndex);
        int baseline = layout.getLineBaseline(lineIndex);
        int lineAscent = layout.getLineTop(lineIndex);
        int textAscent = tv.getPaint().getFontMetricsInt().ascent;
        int deltaAscent = baseline - lineAscent + textAscent;
        int adjust = deltaAscent < 0 ? 0 : deltaAscent;
        return paddingTop + lineTop + adjust;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // makeMeasureSpec(0, 0) is UNSPECIFIED. It also serves as the icon's first width spec, so
        // the icon reports its natural width.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, 0);
        boolean iconVisible = this.isIconVisible();
        ImageView iconView = this.icon;

        int iconWidth = 0;
        if (iconVisible) {
            // Example: a 300 px row allows an icon up to 120 px wide. A 24 px icon measuring 200
            // wide is measured again at height 24 * 120 / 200 = 14 and a width of at most 120.
            int maxIconWidth = (int) (width * this.maxIconFraction);
            if (maxIconWidth < 1) {
                maxIconWidth = 1;
            }
            int size = this.iconSize;
            iconView.measure(heightSpec, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            // Scale the icon down proportionally when it is wider than allowed.
            if (iconView.getMeasuredWidth() > maxIconWidth) {
                int scaledHeight = (int) ((long) size * maxIconWidth / iconView.getMeasuredWidth());
                int iconHeight = scaledHeight < 1 ? 1 : scaledHeight;
                iconView.measure(MeasureSpec.makeMeasureSpec(maxIconWidth, Integer.MIN_VALUE),
                        MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.EXACTLY));
            }
            // iconGap is reserved only when the icon is shown.
            iconWidth = iconView.getMeasuredWidth() + this.iconGap;
        }
        int availableTextWidth = width - iconWidth;
        // The text always gets at least 1 px, even when the icon fills the row.
        availableTextWidth = availableTextWidth >= 1 ? availableTextWidth : 1;
        int textWidthSpec = MeasureSpec.makeMeasureSpec(availableTextWidth, MeasureSpec.EXACTLY);
        this.text.measure(textWidthSpec, heightSpec);

        int measuredHeight;
        // The row must cover the icon's bottom, which getIconTop can push below the text's own
        // height.
        if (this.isIconVisible()) {
            int textHeight = this.text.getMeasuredHeight();
            int iconTop = this.getIconTop();
            int iconHeight = iconView.getMeasuredHeight();
            int heightDelta = iconTop + iconHeight;
            measuredHeight = Math.max(textHeight, heightDelta);
        } else {
            measuredHeight = this.text.getMeasuredHeight();
        }

        int resolvedWidth = resolveSize(width, widthMeasureSpec);
        int resolvedHeight = resolveSize(measuredHeight, heightMeasureSpec);
        this.setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    @Override
    public final void onLayout(boolean isLayoutDirty, int left, int top, int right, int bottom) {
        int viewWidth = right - left;

        int layoutDirection = this.getLayoutDirection();
        // targetWidth first holds the RTL direction value 1 for the comparison, then is reused as
        // the x position 0.
        int targetWidth = 1;
        boolean rtl = layoutDirection == targetWidth;
        targetWidth = 0;

        // In RTL the text is flush with the right edge and the icon sits at x 0. In LTR the text
        // starts at 0 and the icon is flush right.
        int textStartPadding = rtl ? viewWidth - this.text.getMeasuredWidth() : targetWidth;
        this.text.layout(textStartPadding, 0, textStartPadding + this.text.getMeasuredWidth(), this.text.getMeasuredHeight());
        ImageView iconView = this.icon;
        if (iconView == null) return;

        // An icon that is present but not visible gets empty bounds, so it occupies no space.
        if (!this.isIconVisible()) {
            iconView.layout(0, 0, 0, 0);
            return;
        }

        int iconStart = rtl ? targetWidth : viewWidth - iconView.getMeasuredWidth();
        int iconTop = this.getIconTop();
        int iconEnd = iconStart + iconView.getMeasuredWidth();
        int iconBottom = iconTop + iconView.getMeasuredHeight();
        iconView.layout(iconStart, iconTop, iconEnd, iconBottom);
    }
}
