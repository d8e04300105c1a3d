package com.velterex.icsomething.widget.black;

/**
 * Plain slots for the values that onUpdate draws from its cache.
 */
class WidgetInfo
{
	/**
	 * The provider that owns these values. Every slot starts as null.
	 */
	final Widget_black_2_2 provider;
	String name;
	String city;
	String country;
	String source;
	String cityCode;

	WidgetInfo(Widget_black_2_2 provider)
	{
		this.provider = provider;
	}
}
