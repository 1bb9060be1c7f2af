/*
 * Lays out legend entries as a symbols column beside a labels column inside one horizontal layout.
 * applyStyle only styles items already added, then sizes and spaces the rows and attaches the two
 * inner columns in the order the symbol alignment asks for; before that the inner columns are not
 * children of this layout. Measurement stretches every symbol to the tallest label so rows line
 * up, and leaves out the symbols column's width when symbols are turned off.
 */
package com.rentavan.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class LegendItemsColumn extends LinearLayout {

    private final LinearLayout labelsColumn;
    private final LinearLayout symbolsColumn;
    private final float density = getResources().getDisplayMetrics().density;

    public LegendItemsColumn(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);

        this.symbolsColumn = new LinearLayout(context);
        symbolsColumn.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        symbolsColumn.setOrientation(LinearLayout.VERTICAL);

        this.labelsColumn = new LinearLayout(context);
        labelsColumn.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelsColumn.setOrientation(LinearLayout.VERTICAL);
    }

    void addLegendItem(LegendItem item){
        LegendSymbol symbol = item.getSymbol();
        // Zero-sized params are placeholders: applyStyle sets the width and onMeasure sets the
        // height to the tallest label.
        LayoutParams symbolLp = new LayoutParams(0,0);
        symbol.setLayoutParams(symbolLp);
        symbolsColumn.addView(symbol);

        TextView label = item.getLabel();
        LayoutParams labelLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(labelLp);
        labelsColumn.addView(label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Labels are measured first because their heights decide the symbol heights below.
        labelsColumn.measure(widthMeasureSpec, heightMeasureSpec);

        int maxLabelHeight = 0;

        for (int i = 0; i < labelsColumn.getChildCount(); i++) {
            maxLabelHeight = Math.max(maxLabelHeight, labelsColumn.getChildAt(i).getMeasuredHeight());
        }

        int symbolsWidth = 0;

        // A GONE symbols column adds no width; only a visible one is resized, measured and
        // counted.
        if (symbolsColumn.getVisibility() == VISIBLE) {
            for (int i = 0; i < symbolsColumn.getChildCount(); i++) {
                // Every symbol gets the tallest label's height, so labels of 40 and 52 pixels give
                // both symbols 52 pixels.
                symbolsColumn.getChildAt(i).getLayoutParams().height = maxLabelHeight;
            }

            symbolsColumn.measure(widthMeasureSpec, heightMeasureSpec);
            symbolsWidth = DisplayUtils.widthOf(symbolsColumn);
        }

        // Width is the two columns side by side and height follows the labels alone, each limited
        // by the parent's spec through resolveSize.
        int width = resolveSize(DisplayUtils.widthOf(labelsColumn) + symbolsWidth, widthMeasureSpec);
        int height = resolveSize(DisplayUtils.heightOf(labelsColumn), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    void applyStyle(LegendStyle style) {
        setSymbolsShown(style.areSymbolsShown());
        // Half the row margin goes above and half below each inner row, so neighbouring rows end
        // up a full margin apart while the first row's top and the last row's bottom get none.
        int rowVerticalMargin = DisplayUtils.dpToPixels(density, style.getRowVerticalMargin()/2f);
        applySymbolAlignment(style.getSymbolAlignment(), style.getSymbolLabelGap());
        int symbolWidth = DisplayUtils.dpToPixels(density, style.getSymbolWidth());
        // symbols styling
        int symbolsCount = symbolsColumn.getChildCount();
        for (int i = 0; i < symbolsCount; i++) {
            View child = symbolsColumn.getChildAt(i);
            // Corner radius only changes symbols backed by a GradientDrawable; other symbols keep
            // their shape.
            applySymbolCornerRadius(child, style.getSymbolCornerRadius());
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = symbolWidth;
            // With three rows, row 0 gets only a bottom margin, row 1 gets both and row 2 only a
            // top margin.
            lp.topMargin = i > 0 ? rowVerticalMargin : 0;
            lp.bottomMargin = i < symbolsCount - 1 ? rowVerticalMargin : 0;
        }
        // labels styling
        int labelsCount = labelsColumn.getChildCount();
        for (int i = 0; i < labelsCount; i++) {
            View child = labelsColumn.getChildAt(i);
            applyLabelStyle(child, style.getTypeface(), style.getTextSize(), style.getTextColor());
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Text alignment is applied as each label's gravity inside the labels column.
            lp.gravity = style.getTextAlignment();
            lp.topMargin = i > 0 ? rowVerticalMargin : 0;
            lp.bottomMargin = i < labelsCount -1 ? rowVerticalMargin : 0;
        }

        // Attaching the columns comes last, after visibility and margins are set, because which
        // columns are added and in what order depends on both.
        layoutColumns(style.getSymbolAlignment());
    }

    private void setSymbolsShown(boolean showSymbols) {
        int visibility = showSymbols ? VISIBLE : GONE;
        symbolsColumn.setVisibility(visibility);
    }

    private void applySymbolAlignment(Legend.SymbolAlignment symbolAlignment, float symbolLabelGap) {
        // The symbol-label gap is split in half, one half on the inner side of each column, so the
        // two columns sit a full gap apart.
        int margin = DisplayUtils.dpToPixels(density, symbolLabelGap/2);

        if (symbolAlignment == Legend.SymbolAlignment.LEFT) {
            LayoutParams symbolsLp = ((LayoutParams) symbolsColumn.getLayoutParams());
            symbolsLp.setMargins(0,0,margin,0);

            LayoutParams labelsLp = ((LayoutParams) labelsColumn.getLayoutParams());
            labelsLp.setMargins(margin,0,0,0);
        } else {
            LayoutParams labelsLp = ((LayoutParams) labelsColumn.getLayoutParams());
            labelsLp.setMargins(0,0,margin,0);

            LayoutParams symbolsLp = ((LayoutParams) symbolsColumn.getLayoutParams());
            symbolsLp.setMargins(margin,0,0,0);
        }
    }

    private void applyLabelStyle(View child, Typeface typeface, float textSize, int textColor) {
        if (child instanceof TextView) {
            TextView label = (TextView) child;
            label.setTypeface(typeface);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            label.setTextColor(textColor);
        }
    }

    private void applySymbolCornerRadius(View child, float symbolCornerRadius) {
        if (child instanceof LegendSymbol) {
            Drawable symbolDrawable = ((LegendSymbol) child).getDrawable();
            if (symbolDrawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) symbolDrawable;
                gradientDrawable.setCornerRadius(symbolCornerRadius);
            }
        }
    }

    private void layoutColumns(Legend.SymbolAlignment symbolAlignment) {
        // Without symbols only the labels column is attached; otherwise LEFT puts symbols first
        // and every other alignment puts them after the labels.
        if (symbolsColumn.getVisibility() != VISIBLE) {
            addView(labelsColumn);
        } else if (symbolAlignment == Legend.SymbolAlignment.LEFT) {
            addView(symbolsColumn);
            addView(labelsColumn);
        } else {
            addView(labelsColumn);
            addView(symbolsColumn);
        }
    }
}
