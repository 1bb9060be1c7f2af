package com.rentavan.charts;

/**
 * The look of stripes between gridlines. This chart draws no stripes, so it holds nothing.
 */
class GridStripeStyle {
}
