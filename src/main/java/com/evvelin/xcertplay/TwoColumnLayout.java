/*
 * Splits a list of text lines between two side-by-side TextView children and recomputes the split
 * in onMeasure. Lines are grouped into blocks of a head line plus its em-space continuation lines.
 * A block may be joined into one line, each block gets a height in wrapped lines, and a split
 * point balances the two columns. setLines clears the measure cache and requests layout. onMeasure
 * stores its result in arranged and cachedKey and reuses it on a later pass when the masked lines
 * and the width match. Narrow widths fall back to one column.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BoundFunction;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.Pair3;
import unnamed.StringsKt;

/** Lays out lines in two columns whose heights are balanced. */
public final class TwoColumnLayout extends LinearLayout {

    public final TextView leftView;

    public final TextView rightView;

    public final int columnGap;

    public final int minColumnWidth;
    /**
     * Lines and width of the last completed pass; an equal key skips the whole arrangement.
     */
    public Pair3 cachedMeasure;
    /**
     * Masked lines and width that produced arranged; a match lets the next pass reuse its inline
     * flags and heights.
     */
    public Pair3 cachedKey;
    public DiffColumns arranged;
    public List<String> lines;

    public TwoColumnLayout(CarPlayHostActivity context, TextView leftView, TextView rightView, int columnGap, int minColumnWidth) {
        super(context);
        this.leftView = leftView;
        this.rightView = rightView;
        this.columnGap = columnGap;
        this.minColumnWidth = minColumnWidth;
        this.lines = (List<String>) EmptyIterable.INSTANCE;
        this.setOrientation(HORIZONTAL);
        // Both columns get width 0 and weight 1, so they share the width equally, and the right
        // one is offset by columnGap.
        this.addView(leftView, new LayoutParams(0, -2, 1.0f));
        LayoutParams rp = new LayoutParams(0, -2, 1.0f);
        rp.setMarginStart(columnGap);
        this.addView(rightView, rp);
    }

    /**
     * Writes the view's text or minimum line count only when it differs, so repeated measures with
     * the same result leave the TextView untouched.
     */
    public static final void bindColumn(TextView view, ArrayList lines, int minLines) {
        String text = Collections2.joinToString(lines, "\n", null, null, null, 62);
        if (!ContentEquality.areEqual(view.getText().toString(), text)) {
            view.setText(text);
        }

        if (view.getMinLines() != minLines) {
            view.setMinLines(minLines);
        }

    }

    public final DiffColumns getArranged() {
        return arranged;
    }

    public final TextView getLeftView() {
        return leftView;
    }

    public final List<String> getLines() {
        return lines;
    }

    public final TextView getRightView() {
        return rightView;
    }

    public final void setLines(List<String> value) {
        // Equal content is a no-op, so no layout is requested.
        if (ContentEquality.areEqual(this.lines, value)) {
            return;
        }
        this.lines = value;
        // Clearing the cache forces onMeasure to rearrange even at an unchanged width.
        this.cachedMeasure = null;
        this.requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        // Arranges only when the width mode is not UNSPECIFIED and the inner width is positive;
        // otherwise the children keep their previous text.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != 0 && width > 0) {
            Pair3 measureKey = new Pair3(this.lines, Integer.valueOf(width));
            if (!ContentEquality.areEqual(this.cachedMeasure, measureKey)) {
                this.cachedMeasure = measureKey;
                // Example: width 1000 and columnGap 40 give colWidth 480. With minColumnWidth 500
                // the layout switches to one column of width 1000.
                int colWidth = (width - this.columnGap) / 2;
                boolean twoCol = colWidth >= this.minColumnWidth;
                if (!twoCol) {
                    colWidth = width;
                }

                ArrayList masked = new ArrayList<>(Collections2.collectionSizeOrDefault(this.lines));
                for (String line : this.lines) {
                    // Masking makes lines that differ only where MASK_PATTERN matches compare
                    // equal, so such updates can reuse the earlier arrangement.
                    masked.add(MediaUtils.MASK_PATTERN.replace(line, "#"));
                }
                Pair3 key = new Pair3(masked, Integer.valueOf(width));
                DiffColumns diff = this.arranged;
                if (!ContentEquality.areEqual(this.cachedKey, key)) {
                    // A different masked key discards the earlier arrangement entirely.
                    diff = null;
                }

                // fill is applied to strings below, and its integer result is used as that
                // string's line count at colWidth.
                BoundFunction fill = new BoundFunction(this, colWidth, 4);

                // A line starting with two em spaces continues the block above it.
                ArrayList blocks = new ArrayList<>();
                for (String line : this.lines) {
                    // A continuation line with no block before it starts a block of its own.
                    if (StringsKt.startsWith(line, "\u2003\u2003", false) && !blocks.isEmpty()) {
                        ((Collection) Collections2.last(blocks)).add(line);
                        continue;
                    }
                    blocks.add(Collections2.mutableListOf(new String[]{line}));
                }

                // Reuse goes by block index, so any change in the block count drops it.
                if (diff == null || diff.inline.size() != blocks.size()) {
                    diff = null;
                }

                // Join a block into one line when that takes no more room than its head line.
                ArrayList inlineFlags = new ArrayList<>();
                ArrayList arrangedBlocks = new ArrayList<>(Collections2.collectionSizeOrDefault(blocks));
                for (int index = 0; index < blocks.size(); index++) {
                    List block = (List) blocks.get(index);
                    String head = (String) Collections2.first(block);
                    Iterable tail = Collections2.drop(1, block);
                    ArrayList parts = new ArrayList<>(Collections2.collectionSizeOrDefault(tail));
                    for (Object part : tail) {
                        parts.add(StringsKt.removePrefix((String) part, "\u2003\u2003"));
                    }
                    String single = Collections2.joinToString(Collections2.plus(Collections2.listOf(head), parts), " \u00b7 ", null, null, null, 62);
                    // For example, head "A" and continuation "  B" become "A · B". Joining needs
                    // at least one continuation, a line count no larger than the head's, and, when
                    // reusing, an earlier join at the same index. A split block therefore never
                    // rejoins while the key stays the same.
                    boolean fits = !parts.isEmpty()
                            && ((Number) fill.invoke(MediaUtils.stripTitleSuffix(single))).intValue() <= ((Number) fill.invoke(MediaUtils.stripTitleSuffix(head))).intValue()
                            && (diff == null || (Boolean) diff.inline.get(index));
                    inlineFlags.add(Boolean.valueOf(fits));
                    if (fits) {
                        block = Collections2.listOf(single);
                    }
                    arrangedBlocks.add(block);
                }

                ArrayList heights = new ArrayList<>(Collections2.collectionSizeOrDefault(arrangedBlocks));
                for (int index = 0; index < arrangedBlocks.size(); index++) {
                    int blockHeight = 0;
                    for (Object line : (List) arrangedBlocks.get(index)) {
                        int lineCount = ((Number) fill.invoke(MediaUtils.stripTitleSuffix((String) line))).intValue();
                        // An empty string or a zero count still takes one line.
                        if (lineCount < 1) {
                            lineCount = 1;
                        }
                        blockHeight += lineCount;
                    }
                    // When reusing, a block's height never drops below its earlier height, which
                    // keeps the split from jumping.
                    heights.add(Integer.valueOf(Math.max(blockHeight, diff != null ? ((Number) diff.heights.get(index)).intValue() : 0)));
                }

                int total = Collections2.sum(heights);
                // In single-column mode split stays at the block count, so every block goes to the
                // left column.
                int split = arrangedBlocks.size();
                if (twoCol) {
                    // Pick the split with the smallest height difference, preferring a taller left column.
                    int count = arrangedBlocks.size();
                    int best = Integer.MAX_VALUE;
                    int leftHeight = 0;
                    for (int candidate = 0; candidate <= count; candidate++) {
                        if (candidate > 0) {
                            leftHeight += ((Number) heights.get(candidate - 1)).intValue();
                        }
                        int rightHeight = total - leftHeight;
                        // The penalty of 1 breaks ties in favour of the taller left column.
                        // Heights [2,1,2] (total 5) cost 11, 3+... candidate 1 gives 2 vs 3 for
                        // cost 3, candidate 2 gives 3 vs 2 for cost 2, so the split is 2.
                        int cost = Math.abs(leftHeight - rightHeight) * 2 + (leftHeight >= rightHeight ? 0 : 1);
                        if (cost < best) {
                            split = candidate;
                            best = cost;
                        }
                    }
                }

                ArrayList leftLines = new ArrayList<>();
                for (Object block : (Iterable) Collections2.take(arrangedBlocks, split)) {
                    Collections2.addAll(leftLines, (Iterable) block);
                }
                ArrayList rightLines = new ArrayList<>();
                for (Object block : (Iterable) Collections2.drop(split, arrangedBlocks)) {
                    Collections2.addAll(rightLines, (Iterable) block);
                }
                // Column line counts are sums of block heights, not the number of strings.
                int leftLineCount = Collections2.sum(Collections2.take(heights, split));
                int rightLineCount = Collections2.sum(Collections2.drop(split, heights));

                DiffColumns columns = new DiffColumns(leftLines, rightLines, leftLineCount, rightLineCount, inlineFlags, heights);
                this.cachedKey = key;
                this.arranged = columns;

                bindColumn(leftView, leftLines, leftLineCount);
                // Each column's minimum line count is its summed block heights, so a block held
                // taller by reuse still reserves that space.
                bindColumn(rightView, rightLines, rightLineCount);
                // The right column is hidden in single-column mode, and its bound text is left as
                // it is.
                rightView.setVisibility(twoCol ? 0 : 8);
            }
        }

        // The base measure runs after the children's text is set, so it measures the new content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
