package com.rentavan.charts;

/**
 * The look of an axis title and where it stands along the axis.
 */
class AxisTitleStyle extends TitleStyle {

	private Title.Orientation orientation = Title.Orientation.HORIZONTAL;
	private Title.Position position = Title.Position.CENTER;

	void setOrientation(Title.Orientation orientation) {
		this.orientation = orientation;
	}

	void setPosition(Title.Position position) {
		this.position = position;
	}
}
