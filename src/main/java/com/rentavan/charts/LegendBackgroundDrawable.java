/*
 * A GradientDrawable subclass that declares no members of its own.
 */
package com.rentavan.charts;

import android.graphics.drawable.GradientDrawable;

class LegendBackgroundDrawable extends GradientDrawable{
}
