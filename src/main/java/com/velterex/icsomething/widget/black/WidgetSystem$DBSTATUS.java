/*
 * Four status codes, numbered 0 to 3, each of which getVal returns.
 */
package com.velterex.icsomething.widget.black;

public enum WidgetSystem$DBSTATUS {
	APP_NOT_EXIST(0),
	DB_NOT_EXIST(1),
	DB_EXIST_REC_NOT_EXIST(2),
	DB_EXIST_REC_EXIST(3);

	private int value;

	private WidgetSystem$DBSTATUS(int value) {
		this.value = value;
	}

	public int getVal() {
		return value;
	}
}
