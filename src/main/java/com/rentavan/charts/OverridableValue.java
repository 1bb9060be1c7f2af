package com.rentavan.charts;

/**
 * A holder for a value that tracks whether it has been set before or not. 
 */
class OverridableValue<T> {

	T value;
	/**
	 * This flag becomes true only through setValue; the constructor leaves it false.
	 */
	boolean isSet;
	
	public OverridableValue(T initialValue) {
		this.value = initialValue;
	}
	
	public void setValue(T newValue) {
		value = newValue;
		isSet = true;
	}

	/**
	 * An explicitly set value is never replaced by a default.
	 */
	void setValueIfUnset(T defaultValue) {
		if (!isSet) {
			value = defaultValue;
		}
	}
}
