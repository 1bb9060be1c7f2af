package com.rentavan.charts;

import android.graphics.PointF;

/**
 * A displacement or a velocity of a touch pointer; length() gives its size.
 */
class VectorF extends PointF {
}
