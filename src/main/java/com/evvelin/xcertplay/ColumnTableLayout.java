/*
 * Lays out rows of TextViews as a table, with every cell in a column sharing one width. The
 * constructor measures each cell at its natural size and keeps each column's widest width. It then
 * builds one horizontal row per list, setting a fixed width and a trailing gap on each cell. On
 * every measure pass, if the width is constrained and too small, columns after the first are
 * shrunk from those natural widths. The new widths are written into the cells' layout params
 * before the normal vertical layout runs.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;
import unnamed.Logger;
import unnamed.EmptyIterable;
import unnamed.LogFormat;

public final class ColumnTableLayout extends LinearLayout {
    /**
     * A list of rows, each a List of TextViews; rows may differ in length, and the cells become
     * children of the row layouts built here.
     */
    public final ArrayList rows;
    public final int columnGap;
    /**
     * Natural width of each column, fixed at construction; onMeasure always shrinks a copy, so
     * reductions never build up across passes.
     */
    public final int[] columnWidths;

    public ColumnTableLayout(Context context, ArrayList rows, int columnGap) {
        super(context);
        this.rows = rows;
        this.columnGap = columnGap;
        setOrientation(1);

        // An unspecified spec, so each cell reports the width its text wants.
        int unspec = View.MeasureSpec.makeMeasureSpec(0, 0);

        Iterator iterator = rows.iterator();
        // rows must hold at least one row, or construction fails here.
        if (!iterator.hasNext()) {
            Logger.noSuchElement("Collection is empty.");
            throw null;
        }
        // The column count is the length of the longest row.
        int columnCount = ((List) iterator.next()).size();
        while (iterator.hasNext()) {
            int size = ((List) iterator.next()).size();
            if (columnCount < size) {
                columnCount = size;
            }
        }

        int[] widths = new int[columnCount];
        for (int column = 0; column < columnCount; column++) {
            Iterator rowIter = this.rows.iterator();
            if (!rowIter.hasNext()) {
                Logger.noSuchElement("Collection is empty.");
                throw null;
            }
            // Rows too short to reach this column count as width 0, so a column's width is the
            // widest cell that exists in it.
            TextView firstCell = (TextView) Collections2.getOrNull(column, (List) rowIter.next());
            int maxWidth;
            if (firstCell != null) {
                firstCell.measure(unspec, unspec);
                maxWidth = firstCell.getMeasuredWidth();
            } else {
                maxWidth = 0;
            }
            while (rowIter.hasNext()) {
                TextView cell = (TextView) Collections2.getOrNull(column, (List) rowIter.next());
                int cellWidth;
                if (cell != null) {
                    cell.measure(unspec, unspec);
                    cellWidth = cell.getMeasuredWidth();
                } else {
                    cellWidth = 0;
                }
                if (maxWidth < cellWidth) {
                    maxWidth = cellWidth;
                }
            }
            widths[column] = maxWidth;
        }
        this.columnWidths = widths;

        for (Object rowObj : this.rows) {
            List rowCells = (List) rowObj;
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(0);

            int colIndex = 0;
            for (Object cellObj : rowCells) {
                int index = colIndex + 1;
                if (colIndex < 0) {
                    Collections2.throwIndexOverflow();
                    throw null;
                }
                TextView cell = (TextView) cellObj;
                // Each cell takes its column's width and wraps its height.
                LayoutParams lp = new LayoutParams(this.columnWidths[colIndex], -2);
                // Only the last cell in a row gets no end margin, so each gap sits between two
                // cells.
                if (colIndex < rowCells.size() - 1) {
                    lp.setMarginEnd(this.columnGap);
                }
                rowLayout.addView(cell, lp);
                colIndex = index;
            }
            addView(rowLayout, new LayoutParams(-2, -2));
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available width for the columns is the spec size minus left and right padding.
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int[] adjusted = Arrays.copyOf(this.columnWidths, this.columnWidths.length);

        int total = 0;
        for (int width : adjusted) {
            total += width;
        }
        // n columns have n - 1 gaps; for widths 100, 60 and 40 with gap 10 this gives 220.
        int totalWithGaps = total + (adjusted.length - 1) * this.columnGap;

        // Shrink every column but the first in proportion to its natural width
        if (View.MeasureSpec.getMode(widthMeasureSpec) != 0 && totalWithGaps > maxWidth && adjusted.length > 1) {
            // The weights are the last n - 1 widths, which are all the columns after the first.
            int keepCount = adjusted.length - 1;
            if (keepCount < 0) {
                keepCount = 0;
            }
            if (keepCount < 0) {
                Logger.fail(LogFormat.wrap(keepCount, "Requested element count ", " is less than zero."));
                return;
            }
            List weights;
            if (keepCount == 0) {
                weights = EmptyIterable.INSTANCE;
            } else {
                int len = adjusted.length;
                if (keepCount >= len) {
                    weights = Collections2.toList(adjusted);
                } else if (keepCount == 1) {
                    weights = Collections2.listOf(adjusted[len - 1]);
                } else {
                    ArrayList sizes = new ArrayList(keepCount);
                    for (int i = len - keepCount; i < len; i++) {
                        sizes.add(adjusted[i]);
                    }
                    weights = sizes;
                }
            }

            // Clamped to at least 1, so the division below never divides by zero even when every
            // shrinkable column is 0 wide.
            int weightSum = Collections2.sum(weights);
            if (weightSum < 1) {
                weightSum = 1;
            }

            // Example: with widths 100, 60, 40, gap 10 and 200 available, overflow is 20 and
            // weightSum is 100, so column 1 becomes 60 - 12 = 48 and column 2 becomes 40 - 8 = 32,
            // for a total of 200.
            int overflow = totalWithGaps - maxWidth;
            int n = adjusted.length;
            for (int i = 1; i < n; i++) {
                // The product is computed as a long so that a large overflow times a width cannot
                // overflow int; integer division truncates, so the result can still be a few
                // pixels over.
                int reduced = (int) (adjusted[i] - ((long) overflow * this.columnWidths[i]) / weightSum);
                if (reduced < 0) {
                    reduced = 0;
                }
                adjusted[i] = reduced;
            }
        }

        for (Object rowObj : this.rows) {
            int colIndex = 0;
            Iterator cellIter = ((List) rowObj).iterator();
            while (cellIter.hasNext()) {
                Object cellObj = cellIter.next();
                int index = colIndex + 1;
                if (colIndex < 0) {
                    Collections2.throwIndexOverflow();
                    throw null;
                }
                // The cast holds because the constructor added each cell with LinearLayout params.
                ViewGroup.LayoutParams lp = ((TextView) cellObj).getLayoutParams();
                ((LinearLayout.LayoutParams) lp).width = adjusted[colIndex];
                colIndex = index;
            }
        }

        // Runs only after every cell width is set, so the row layouts measure with the adjusted
        // widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
