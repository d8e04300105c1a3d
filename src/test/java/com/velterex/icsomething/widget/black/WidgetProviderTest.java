/*
 * Drives the black weather widget through its provider the way Android would: placing instances,
 * sending update broadcasts, changing size options, sending boot and screen events, and advancing
 * the per-minute alarm. After each step it reads back the text and visibility of the drawn views.
 * Most tests first need the widget to have drawn once (drawn) or the service to be running
 * (startService) before the step under test.
 */
package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
	private final Host host = new Host();
	private final Application app = host.app;

	@Test
	public void onUpdateDrawsTheCompanionsDataAfterItChanged() throws Exception {
		// Placing a widget must start WidgetService first; the assertion reads the first service
		// that was started.
		int id = host.place();
		assertEquals(Widget_black_2_2$WidgetService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		host.startService();
		// Rewriting record 1's server time is a change in the companion data, which the running
		// service answers by drawing Taipei; the wait ends once it has.
		new Widget_SQL_REC(app).update_WEA_ServerTime(app, "1");
		host.waitFor(() -> host.text(id, R.id.gridCity).equals("Taipei"));
		// Android replaces the whole view on an update: what shows now is what onUpdate drew.
		shadowOf(host.manager).setAlwaysRecreateViewsDuringUpdate(true);
		// An explicit update broadcast for just this id, so onUpdate runs for it alone; after idle
		// the city must have been redrawn from data, not left over from before.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(new ComponentName(app, Widget_black_2_2.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		host.idle();
		assertEquals("Taipei", host.text(id, R.id.gridCity));
	}

	@Test
	public void minuteAlarmCarriesTheSchemeAndTakesTheHourlyRowOnceAnHour() throws Exception {
		// With the companion clock at 10:00 the city clock reads 18:00, eight hours on for Taipei,
		// which makes the 18:00 hourly row the one shown.
		host.companionClock("10:00:00");
		int id = host.place();
		host.drawn();
		assertEquals(1, host.alarms().getScheduledAlarms().size());
		// There is one repeating alarm per widget, firing every MyFunc.oneMins. Its intent data
		// ends in the widget id, so the intents for different widgets differ and do not replace
		// each other.
		assertEquals(MyFunc.oneMins, host.alarm(id).interval);
		assertEquals("widget_black_scheme_2_2://widget/id/" + id,
				shadowOf(host.alarm(id).operation).getSavedIntent().getDataString());
		host.tick(id);
		assertEquals("18:00", host.text(id, R.id.gridTime));
		// the 18:00 row, not the later 21:00 one; default units
		assertEquals("28\u00B0", host.text(id, R.id.gridTemp));
		assertEquals("1010 hPa", host.text(id, R.id.gridPress));
		assertEquals("6 m/s, SE", host.text(id, R.id.gridWind));
		// Changing temp in every wea_hour row (no selection) must not show on the next minute,
		// since the hourly row is only re-read once an hour.
		ContentValues cv = new ContentValues();
		cv.put("temp", "35");
		app.getContentResolver().update(Uri.parse("content://com.velterex.icsomething/rec_db/wea_hour"), cv, null, null);
		host.tick(id);
		assertEquals("28\u00B0", host.text(id, R.id.gridTemp));
		// an hour later: the widget's clock and its last hourly refresh move back an hour
		host.companionPrefs().edit().putLong("worldtime_userTimeInMillis", System.currentTimeMillis() - 61 * MyFunc.oneMins).commit();
		WidgetSystem.setDefSharedPref(app, id, "gridOnupdateTime", System.currentTimeMillis() - 61 * MyFunc.oneMins);
		host.tick(id);
		assertEquals("19:01", host.text(id, R.id.gridTime));
		assertEquals("35\u00B0", host.text(id, R.id.gridTemp));
	}

	@Test
	public void unitsFollowTheCompanionsPrefs() throws Exception {
		host.companionClock("10:00:00");
		// The units are read from the companion's prefs; they are set before placing, so the very
		// first draw already uses them.
		host.companionPrefs().edit().putString("pref_temp_unit", "\u00B0F").putString("pref_press_unit", "inHg")
				.putString("pref_wind_unit", "km/h").commit();
		int id = host.place();
		host.drawn();
		assertEquals("88\u00B0", host.text(id, R.id.gridTemp));
		assertEquals("30 inHg", host.text(id, R.id.gridPress));
		assertEquals("14 km/h, SE", host.text(id, R.id.gridWind));
		// The same 10:00 clock makes the tick show the 18:00 row. Its 28°C, 1010 hPa and 6 m/s
		// from the test above become 82.4°F, about 29.8 inHg and 21.6 km/h, shown rounded as 82,
		// 30 and 22.
		host.tick(id);
		assertEquals("82\u00B0", host.text(id, R.id.gridTemp));
		assertEquals("30 inHg", host.text(id, R.id.gridPress));
		assertEquals("22 km/h, SE", host.text(id, R.id.gridWind));
	}

	@Test
	public void onDeletedCancelsAlarmsClearsPrefsAndStopsTheServiceAfterTheLast() {
		int a = host.place();
		int b = host.place();
		host.drawn();
		// Removing a drops only a's alarm; b keeps its alarm, and the service keeps running until
		// the last widget is gone.
		host.remove(a);
		assertNull(host.alarm(a));
		assertNotNull(host.alarm(b));
		// Per-widget prefs end in an underscore and the id, so any key ending in _a would be one
		// left behind for a.
		for (String key : PreferenceManager.getDefaultSharedPreferences(app).getAll().keySet()) {
			assertFalse(key, key.endsWith("_" + a));
		}
		assertNull(shadowOf(app).getNextStoppedService());
		// Removing the last widget must leave no alarms at all and stop WidgetService.
		host.remove(b);
		assertTrue(host.alarms().getScheduledAlarms().isEmpty());
		assertEquals(Widget_black_2_2$WidgetService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void resizeToThreeToFourCellsWideHidesTheWeatherImageAndKeepsTheData() {
		int id = host.place();
		host.drawn();
		// Android replaces the whole view on a full update, so only a partial one keeps the data.
		shadowOf(host.manager).setAlwaysRecreateViewsDuringUpdate(true);
		// Widths from 222 to 296 hide the weather image, while the city still reads Taipei even
		// though views are recreated on update, so the resize must be drawn as a partial update.
		// Going back to 148 to 222 shows the image again.
		Bundle size = new Bundle();
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 3 * 74);
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 4 * 74);
		host.manager.updateAppWidgetOptions(id, size);
		assertFalse(host.shown(id, R.id.weaImgLay));
		assertEquals("Taipei", host.text(id, R.id.gridCity));
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 2 * 74);
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 3 * 74);
		host.manager.updateAppWidgetOptions(id, size);
		assertTrue(host.shown(id, R.id.weaImgLay));
	}

	@Test
	public void bootCompletedReArmsTheAlarmsOfTheSavedIds() {
		int id = host.place();
		host.startService();
		// Screen off cancels the alarm; boot completed must re-arm it from the widget ids that
		// were saved at that point.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.idle();
		assertNull(host.alarm(id));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.idle();
		assertNotNull(host.alarm(id));
	}
}
