/*
 * Default sizes for the widget's parts: the configuration screen's bars start at these values, and
 * a reset puts them back to them. DAYS_WEEK is the default count of days shown.
 */
package com.velterex.icsomething.widget.black;

public enum WidgetSystem$DefUI {
	ICON(5),
	CITY(18),
	TIME(18),	
	DATE(16),
	TEMP(47),
	CONTENT(16),
	WEEK_ICON(0),
	WEEK_DATE(15),
	WEEK_TEMP(12),
	DAYS_WEEK(7);
	
	private int value;
	
	private WidgetSystem$DefUI(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
