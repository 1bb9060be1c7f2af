package com.rentavan.charts;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * View class for tooltips in the crosshair.
 */
class CrosshairTooltipView extends FrameLayout {
	
	/**
	 * Written by updatePosition; this class never reads it.
	 */
	final PixelPoint tooltipPosition = new PixelPoint();

	/**
	 * Kept as a field so applyStyle restyles the same drawable rather than creating a new one on
	 * each call.
	 */
	private final GradientDrawable background = new GradientDrawable();
	/**
	 * Reused for each text update, with its length reset to 0 first.
	 */
	private final StringBuilder textBuilder = new StringBuilder();
	private final TextView label;
	
	private final float density;

	/**
	 * Constructor for CrosshairTooltipView objects.
	 */
	CrosshairTooltipView(Context context) {
		super(context);
		
		this.density = getResources().getDisplayMetrics().density;
		this.label = new TextView(context);
		this.addView(this.label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The tooltip starts hidden; this class never makes it visible.
		this.setVisibility(View.GONE);
	}

	void applyStyle(CrosshairStyle crosshairStyle) {
		// A null style leaves the current appearance unchanged.
		if (crosshairStyle != null) {
			// The tooltip padding, border width and corner radius are given in dips and are
			// converted to pixels with the screen density.
			final int padding = DisplayUtils.dipsToPixels(this.density, crosshairStyle.getTooltipPadding());
			this.setPadding(padding, padding, padding, padding);

			this.background.setColor(crosshairStyle.getTooltipBackgroundColor());

			final int borderWidth = DisplayUtils.dipsToPixels(this.density, crosshairStyle.getTooltipBorderWidth());
			this.background.setStroke(borderWidth, crosshairStyle.getTooltipBorderColor());

			final int cornerRadius = DisplayUtils.dipsToPixels(this.density, crosshairStyle.getTooltipCornerRadius());
			this.background.setCornerRadius(cornerRadius);

			BackgroundHelper.setBackground(this, this.background);

			this.label.setTextColor(crosshairStyle.getTooltipTextColor());
			this.label.setTypeface(crosshairStyle.getTooltipTypeface());
			// The text size is treated as scaled pixels, so it follows the user's font-size
			// setting.
			this.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, crosshairStyle.getTooltipTextSize());
			this.label.setBackgroundColor(crosshairStyle.getTooltipLabelBackgroundColor());
		}
	}

	/**
	 * Sets the template string message in this tooltip to the formatted string representing the given data
	 * point.
	 * 
	 * @param resolvedDataPoint The PixelPoint storing the interpolated data point values.
	 * @param series            The series that data point belongs to
	 */
	void setDataPointText(PixelPoint resolvedDataPoint, CartesianSeries<?> series, ShinobiChart chart) {
		
		Axis<?, ?> xAxis = series.getXAxis();
		Axis<?, ?> yAxis = series.getYAxis();

		this.textBuilder.setLength(0);
		this.textBuilder
			.append(xAxis.formatValue(resolvedDataPoint.x))
			.append(", ")
			.append(yAxis.formatValue(resolvedDataPoint.y));
		
		this.label.setText(this.textBuilder.toString());
	}

	/**
	 * Updates the pixel precision position of this tooltip.
	 * 
	 * @param position The new position for this tooltip
	 */
	void updatePosition(PixelPoint position) {
		this.tooltipPosition.x = position.x;
		this.tooltipPosition.y = position.y;
	}
	
	/**
	 * Sets the template string to contain the pixel position values.
	 * 
	 * @param pixelPosition The pixel position to show.
	 */
	void setPixelPositionText(PixelPoint pixelPosition) {
		this.textBuilder.setLength(0);
		this.textBuilder
			.append(pixelPosition.x)
			.append(", ")
			.append(pixelPosition.y);
		
		this.label.setText(this.textBuilder.toString());
	}
	
	@Override
	public void forceLayout() {
		super.forceLayout();
		
		// The inner label is marked too, so that a forced layout reaches the text as well as the
		// frame.
		this.label.forceLayout();
	}
}
