/*
 * Static helper that passes a drawable straight to View.setBackground; its private constructor
 * stops anyone creating an instance.
 */
package com.rentavan.charts;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets a view's background drawable.
 */
final class BackgroundHelper {

	private BackgroundHelper() {
	}

	static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
