/*
 * Enumerates the two configuration pages; each constant's value is the ViewPager position of its
 * page.
 */
package com.velterex.icsomething.widget.black;

/**
 * 分頁種類
 */
public enum WidgetConf_black_2_2$FragmentPageCode {
	MainFragment(0), OtherFragment(1);

	private int value;

	private WidgetConf_black_2_2$FragmentPageCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
