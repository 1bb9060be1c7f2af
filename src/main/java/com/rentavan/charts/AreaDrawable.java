/*
 * Builds a rectangular drawable filled with one colour and outlined by a one-dp stroke in a second
 * colour.
 */
package com.rentavan.charts;

import android.graphics.drawable.GradientDrawable;

class AreaDrawable extends GradientDrawable {

    AreaDrawable(int areaColor, int outlineColor, float density) {
        super();
        setShape(RECTANGLE);
        setColor(areaColor);
        int outlineWidth = DisplayUtils.dpToPixels(density, 1);
        setStroke(outlineWidth, outlineColor);
    }
}
