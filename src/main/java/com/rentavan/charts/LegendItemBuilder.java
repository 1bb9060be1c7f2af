/*
 * Turns a chart's series into legend entries, each a padded text label plus a symbol view wrapping
 * a drawable the series supplies. Radial charts get one entry per slice of their first series, and
 * other charts get one entry per series shown in the legend. Blank titles fall back to numbered
 * defaults, and the returned lists cannot be modified.
 */
package com.rentavan.charts;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LegendItemBuilder {

    private final float density;
    private final ChartImpl chart;


    LegendItemBuilder(ShinobiChart chart) {
        // The builder relies on ChartImpl for its series, context and resources, so any other
        // ShinobiChart is rejected here rather than when items are built.
        if (!(chart instanceof ChartImpl)) {
            throw new IllegalStateException("Unable to retrieve LegendItems from Chart");
        }

        this.chart = (ChartImpl) chart;
        // Density is read once and reused to convert dp sizes for every label and symbol.
        this.density = this.chart.getResources().getDisplayMetrics().density;
    }

    List<LegendItem> buildLegendItems(LegendStyle legendStyle) {
        return chart.isRadial() ?
                buildRadialLegendItems(legendStyle) :
                buildCartesianLegendItems(legendStyle);
    }

    private List<LegendItem> buildRadialLegendItems(LegendStyle legendStyle) {
        List<LegendItem> legendItems = new ArrayList<LegendItem>();

        if (chart.getSeries().size() > 0) {
            // Only the first series is considered for a radial chart; any further series add no
            // entries.
            Series<?> series = chart.getSeries().get(0);

            if (series.isShownInLegend() && series instanceof PieDonutSeries<?>) {
                PieDonutSeries<?> pieDonutSeries = (PieDonutSeries<?>) series;
                // There is one entry per value in the slice data, so an empty value array yields
                // an empty list.
                int size = pieDonutSeries.sliceData.values.length;

                for (int sliceIndex = 0; sliceIndex < size; sliceIndex++) {
                    TextView label = createLabel(pieDonutSeries.getSliceTitle(sliceIndex), sliceDefaultTitle(sliceIndex));
                    Drawable symbolDrawable = pieDonutSeries.getSliceDrawable(sliceIndex, density);
                    LegendSymbol symbol = new LegendSymbol(chart.getContext(), symbolDrawable);

                    legendItems.add(new LegendItem(label, symbol, pieDonutSeries, sliceIndex));
                }
            }
        }

        return Collections.unmodifiableList(legendItems);
    }

    private List<LegendItem> buildCartesianLegendItems(LegendStyle legendStyle) {
        List<LegendItem> legendItems = new ArrayList<LegendItem>();
        List<Series<?>> seriesList = chart.getSeries();

        for (int seriesIndex = 0; seriesIndex < seriesList.size(); seriesIndex++) {
            Series<?> series = seriesList.get(seriesIndex);

            if (series.isShownInLegend()) {
                // The default title counts every series, shown or not: if series 0 is hidden and
                // series 1 is untitled, its label reads Series 2.
                TextView label = createLabel(series.getTitle(), seriesDefaultTitle(seriesIndex));
                Drawable symbolDrawable = series.createSymbolDrawable(density);
                LegendSymbol symbol = new LegendSymbol(chart.getContext(), symbolDrawable);

                // Cartesian entries describe a whole series, so the slice index is -1.
                legendItems.add(new LegendItem(label, symbol, series, -1));
            }
        }
        return Collections.unmodifiableList(legendItems);
    }

    /**
     * Numbers are one-based, so index 0 becomes Series 1; the lint suppression covers formatting
     * without an explicit locale.
     */
    @SuppressLint("DefaultLocale")
    private String seriesDefaultTitle(int seriesIndex) { return String.format("%s %d", "Series", seriesIndex + 1); }

    @SuppressLint("DefaultLocale")
    private String sliceDefaultTitle(int sliceIndex) { return String.format("%s %d", "Slice", sliceIndex + 1); }

    private TextView createLabel(String title, String defaultTitle) {
        TextView label = new TextView(chart.getContext());
        label.setText(chooseTitle(title, defaultTitle));
        // Five dp of padding on every side, converted with the chart's density.
        int labelPadding = DisplayUtils.dpToPixels(density, 5.0F);
        label.setPadding(labelPadding, labelPadding, labelPadding, labelPadding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        label.setLayoutParams(lp);
        return label;
    }

    private String chooseTitle(String title, String defaultTitle) {
        return Axis.isBlank(title) ? defaultTitle : title;
    }

}
