/*
 * Pairs a legend's text label and symbol view with the series and slice index they describe; only
 * the label and symbol are exposed to other classes.
 */
package com.rentavan.charts;

import android.widget.TextView;

class LegendItem {
    private final TextView label;
    private final LegendSymbol symbol;
    private final Series<?> series;
    private final int sliceIndex;

    public LegendItem(TextView label, LegendSymbol symbol, Series<?> series, int sliceIndex) {
        this.label = label;
        this.symbol = symbol;
        this.series = series;
        this.sliceIndex = sliceIndex;
    }

    TextView getLabel() { return label; }

    LegendSymbol getSymbol() { return symbol; }
}
