/*
 * A public chart view built on ChartImpl. Its constructors chain down to the three-argument form,
 * and its overlay is a NoOpOverlay, so any message written to that overlay is discarded.
 */
package com.rentavan.charts;

import android.content.Context;
import android.util.AttributeSet;

public final class DefaultChartView extends ChartImpl {

  public DefaultChartView(Context context) {
    this(context, null);
  }

  DefaultChartView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  DefaultChartView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  MessageSink createOverlay() {
    return new NoOpOverlay();
  }

}
