/*
 * Robolectric test of the screen shown when the companion is not installed. Each of three buttons
 * starts exactly one VIEW intent to its own store or web page, the ad banner is the main layout's
 * last child, and the exit button finishes the activity without starting anything.
 */
package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UninstedMainActivityTest {
	@Test
	public void buttonsOpenStoreOrWebOnceEachOrLeaveAndTheBannerSitsInMainLayout() {
		UninstedMainActivity activity = Robolectric.buildActivity(UninstedMainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		int[] buttons = { R.id.btnPaid, R.id.btnFreeApps, R.id.btnInstallZip };
		String[] pages = { "market://details?id=com.velterex.icsomething", "market://search?q=com.velterex",
				"https://play.google.com/store/apps/details?id=com.velterex.icsomething" };
		// The buttons and pages arrays are paired by index: the button at index i must open the
		// page at index i.
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so the next call sees only
			// what this click started.
			Intent started = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(pages[i], started.getDataString());
			// A null here proves the click started exactly one activity.
			assertNull(shadow.getNextStartedActivity());
		}
		ViewGroup main = (ViewGroup) activity.findViewById(R.id.mainLayout);
		// Checks the banner's position, the last child, and not just that it exists.
		assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof AdView);

		// Checked first, so that the true value after the click is known to come from the exit
		// button.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btnExit).performClick();
		assertTrue(activity.isFinishing());
		// Leaving must not open a store page as well.
		assertNull(shadow.getNextStartedActivity());
	}
}
