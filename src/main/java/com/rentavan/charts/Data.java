package com.rentavan.charts;

/**
 * One point a series is fed with: an x value and a y value. A series on a DateAxis and a
 * NumberAxis takes Data&lt;Date, Double&gt;.
 */
public interface Data<X, Y> {

	X getX();

	Y getY();
}
