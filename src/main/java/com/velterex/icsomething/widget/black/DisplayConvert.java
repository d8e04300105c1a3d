/*
 * Turns sp and dp values into pixels, using the display metrics of the given context.
 */
package com.velterex.icsomething.widget.black;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts sp and dp to pixels for the current display.
 */
public class DisplayConvert {

	public static float SP2PX(Context context, int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	/**
	 * The result is rounded to the nearest pixel: 3dp at density 1.5 gives 4.5, which Math.round
	 * makes 5.
	 */
	public static int DP2PX(Context context, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
}
