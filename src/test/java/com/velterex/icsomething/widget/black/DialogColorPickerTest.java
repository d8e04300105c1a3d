/*
 * Robolectric test of DialogColorPicker. It shows the dialog over a bare activity, taps its wheel
 * at the centre and on the ring, and checks in order each colour that the listener reports.
 */
package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogColorPickerTest {
	/**
	 * Sends a down and then an up at the same point and time, so the view sees one complete tap.
	 * The coordinates are relative to the view.
	 */
	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void wheelStartsAtTheColourAndATouchReportsTheColourUnderIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> reported = new ArrayList<>();
		DialogColorPicker dialog = new DialogColorPicker(activity, reported::add, Color.GREEN);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		// The wheel is the first child of the dialog's content. Its width is read after the idle
		// above has let layout run.
		View wheel = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Half the width gives the centre. It is also used as the radius, on the assumption that
		// the wheel is square.
		float r = wheel.getWidth() / 2f;

		tap(wheel, r, r); // the disc: the colour it started at
		// The ring runs clockwise from 3 o'clock red, magenta, blue, cyan, green, yellow:
		// 120 degrees clockwise (down and left) is blue.
		double a = Math.toRadians(120);
		// The point lies 0.8 of the radius out at 120 degrees. Because y grows downward, cos gives
		// 0.8 × -0.5 = -0.4r to the left and sin gives 0.8 × 0.866 ≈ +0.69r downward, which lands
		// on the ring and not on the disc.
		tap(wheel, r + (float) (0.8 * r * Math.cos(a)), r + (float) (0.8 * r * Math.sin(a)));
		tap(wheel, r, r); // the disc now shows the picked colour
		// One report per tap: green from the first centre tap, blue from the ring, then blue again
		// from the centre once the pick has changed it.
		assertEquals(Arrays.asList(Color.GREEN, Color.BLUE, Color.BLUE), reported);
	}
}
