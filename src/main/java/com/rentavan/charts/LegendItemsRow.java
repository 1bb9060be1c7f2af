/*
 * Spreads legend items across a horizontal row of LegendItemsColumn children, dealing them out in
 * turn so each column holds every n-th item. Styling is passed down to each column, and the gap
 * between columns is set here.
 */
package com.rentavan.charts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

class LegendItemsRow extends LinearLayout {

    private final float density = getResources().getDisplayMetrics().density;

    public LegendItemsRow (Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    void setLegendItems(List<LegendItem> legendItems, int maxSeriesPerRow) {
        // Rebuilding starts from an empty row so repeated calls don't stack extra columns.
        removeAllViews();

        if(maxSeriesPerRow != 0) { //if zero, add nothing
            // There are never more columns than items; with 5 items and a limit of 2, items 0, 2
            // and 4 land in column 0 and items 1 and 3 in column 1.
            int numberOfItemsColumns =  Math.min(legendItems.size(), maxSeriesPerRow);

            addColumns(numberOfItemsColumns);

            // An empty list gives zero columns and this loop never runs, so the modulo below never
            // divides by zero.
            for (int i = 0; i < legendItems.size(); i++) {
                LegendItem legendItem = legendItems.get(i);

                View child = getChildAt(i % numberOfItemsColumns);

                if (child instanceof LegendItemsColumn) {
                    ((LegendItemsColumn)child).addLegendItem(legendItem);
                }
            }
        }
    }

    private void addColumns(int numberOfItemsColumns) {
        for (int i = 0; i < numberOfItemsColumns; i++) {
            LegendItemsColumn itemsColumn = new LegendItemsColumn(getContext());
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemsColumn.setLayoutParams(lp);
            addView(itemsColumn);
        }
    }

    void applyStyle(LegendStyle style) {
        // Each column gets half the symbol-label gap on its inner sides only, so adjacent columns
        // are a full gap apart and the outer edges get none.
        int margin = DisplayUtils.dpToPixels(density, style.getSymbolLabelGap() / 2f);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child instanceof LegendItemsColumn) {
                LegendItemsColumn itemsColumn = (LegendItemsColumn) child;
                itemsColumn.applyStyle(style);
                int leftMargin = i > 0 ? margin : 0;
                int rightMargin = i < (getChildCount() - 1) ? margin : 0;
                setColumnMargins(itemsColumn, leftMargin, rightMargin);
            }
        }
    }

    private void setColumnMargins(LegendItemsColumn itemsColumn,int leftMargin, int rightMargin) {
        LayoutParams lp = (LayoutParams) itemsColumn.getLayoutParams();
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
    }
}
