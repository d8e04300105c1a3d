/*
 * Simulates taps on the widget's clickable views and checks what follows. The cases are moving
 * between records, asking the companion to refresh one record, opening the companion's home
 * screen, and launching system apps or apps the user chose. Each tap names a widget id and a view
 * id, and started() reads the next activity the tap launched.
 */
package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.velterex.icsomething.CompanionApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTapsTest {
	private final Host host = new Host();
	private final Application app = host.app;

	/**
	 * Returns null when no activity has been started since the last read.
	 */
	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void nextAndPrevWalkTheRecordsAndWrap() {
		// The three records come in the order Taipei, London, New York. Next past the last wraps
		// to the first, and prev before the first wraps to the last.
		int id = host.place();
		host.drawn();
		assertEquals("Taipei", host.text(id, R.id.gridCity));
		host.tap(id, R.id.next);
		assertEquals("London", host.text(id, R.id.gridCity));
		host.tap(id, R.id.next);
		assertEquals("New York", host.text(id, R.id.gridCity));
		host.tap(id, R.id.next);
		assertEquals("Taipei", host.text(id, R.id.gridCity));
		host.tap(id, R.id.prev);
		assertEquals("New York", host.text(id, R.id.gridCity));
	}

	@Test
	public void refreshFailsWithoutNetworkElseAsksTheCompanionAndRedrawsOnItsChange() throws Exception {
		int id = host.place();
		host.drawn();
		// Moves to London, the second record, whose idx the refresh must send.
		host.tap(id, R.id.next);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the refresh tap only shows the failed_to_refresh toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		host.tap(id, R.id.leftImg);
		assertEquals(app.getString(R.string.failed_to_refresh), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		host.startService();
		host.tap(id, R.id.leftImg);
		// While a refresh runs, the progress bar and im2 are shown; both go once the companion's
		// data change comes back.
		host.await(() -> host.shown(id, R.id.progressBar));
		assertTrue(host.shown(id, R.id.im2));
		host.waitFor(() -> !host.shown(id, R.id.progressBar));
		// The request is an explicit WIDGET_EXE_UPDATE broadcast to CallWidgetUpdate carrying idx
		// 2. That receiver sets wea_current.lstTime for the record, and the resulting change ends
		// the refresh.
		Intent ask = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> WidgetSystem.Action.WIDGET_EXE_UPDATE.equals(i.getAction())).findFirst().get();
		assertEquals("com.velterex.icsomething.CallWidgetUpdate", ask.getComponent().getClassName());
		assertEquals("2", ask.getStringExtra("idx"));
		assertFalse(host.shown(id, R.id.im2));
	}

	@Test
	public void mainOpensTheCompanionsHomeWithWhatItsFavoritePageAsks() throws Exception {
		int id = host.place();
		host.drawn();
		// Each row holds the favorite_page value, then the idx and contiCode extras HomeActivity
		// must receive. For example, "[\"1\"]" gives idx 1 and no contiCode.
		String[][] cases = { { null, "1", "AS" }, { "[\"0\"]", null, "AS" }, { "[\"1\"]", "1", null } };
		for (String[] c : cases) {
			host.companionPrefs().edit().putString("favorite_page", c[0]).commit();
			host.tap(id, R.id.main);
			Intent home = started();
			assertEquals("com.velterex.icsomething.HomeActivity", home.getComponent().getClassName());
			assertEquals(c[0], c[1], home.getStringExtra("idx"));
			assertEquals(c[0], c[2], home.getStringExtra("contiCode"));
		}
	}

	@Test
	public void mainClearsAGoneRecordAndOpensMainActivityWhenTheQueryFails() {
		int id = host.place();
		host.drawn();
		// With record 1 gone, a main tap clears the widget to WidgetSystem.NA.
		app.getContentResolver().delete(Uri.parse("content://com.velterex.icsomething/rec_db/wea_rec"), "wid='1'", null);
		host.tap(id, R.id.main);
		assertEquals(WidgetSystem.NA, host.text(id, R.id.gridCity));
		// After CompanionApp.install(app, null) the tap must fall back to MainActivity. Earlier
		// started activities are cleared so that started() sees only this one.
		CompanionApp.install(app, null);
		shadowOf(app).clearNextStartedActivities();
		host.tap(id, R.id.main);
		assertEquals("com.velterex.icsomething.MainActivity", started().getComponent().getClassName());
	}

	@Test
	public void systemTapsOpenContactsSettingsCalendarAndAlarms() {
		int id = host.place();
		host.tap(id, R.id.contact);
		Intent contacts = started();
		assertEquals(Intent.ACTION_VIEW, contacts.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, contacts.getData());
		host.tap(id, R.id.sett);
		assertEquals(Settings.ACTION_SETTINGS, started().getAction());
		host.tap(id, R.id.world_time_calendar);
		// The calendar is opened through a selector intent carrying CATEGORY_APP_CALENDAR.
		assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
		host.tap(id, R.id.world_time_alarm);
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, started().getAction());
	}

	@Test
	public void customTapsStartTheStoredAppOnlyWhenOneIsSet() {
		int id = host.place();
		// Views and pref keys pair up by index. A tap starts nothing until a package is stored
		// under the widget's key, and then starts an activity of that package.
		int[] views = { R.id.cityname, R.id.world_time_time, R.id.world_time_date, R.id.wtemp };
		String[] keys = { "cus_city", "cus_time", "cus_date", "cus_temp" };
		for (int i = 0; i < views.length; i++) {
			host.tap(id, views[i]);
			assertNull(keys[i], started());
			WidgetSystem.setDefSharedPref(app, id, keys[i], CompanionApp.PACKAGE);
			host.tap(id, views[i]);
			assertEquals(keys[i], CompanionApp.PACKAGE, started().getComponent().getPackageName());
		}
	}
}
