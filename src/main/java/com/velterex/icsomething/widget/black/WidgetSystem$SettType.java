/*
 * Numeric type keys, 3000 to 3009, which are passed to WidgetSystem.getSize, getColor and getAlpha
 * to read one element's stored setting.
 */
package com.velterex.icsomething.widget.black;

public enum WidgetSystem$SettType {
	ICON(3000),
	CITY(3001),
	TIME(3002),
	DATE(3003),
	TEMP(3004),
	CONTENT(3005),		
	WEEK_ICON(3006),
	WEEK_DATE(3007),
	WEEK_TEMP(3008),
	BG(3009);
	
	private int value;
	
	private WidgetSystem$SettType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
