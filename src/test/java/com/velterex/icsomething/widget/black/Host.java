package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velterex.icsomething.CompanionApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part in the widget tests: the companion, the launcher's widgets, the service list. */
final class Host {
	/**
	 * The current-weather table that companionChange updates.
	 */
	private static final Uri WEA_CURRENT = Uri.parse("content://com.velterex.icsomething/rec_db/wea_current?notify=true");
	final Application app = RuntimeEnvironment.getApplication();
	final AppWidgetManager manager = AppWidgetManager.getInstance(app);

	/**
	 * Each test's host starts with the sample data, the service listed as running and the scheme
	 * filters registered, once per host.
	 */
	Host() {
		CompanionApp.install(app, "stubs/companion/sample_weather.sql");
		listService(true);
		WidgetHost.registerSchemeFilters(app);
	}

	void listService(boolean running) {
		if (running) {
			WidgetHost.listServiceRunning(app);
		} else {
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
					.setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
		}
	}

	int place() {
		// Uses Robolectric's own placement rather than WidgetHost.placeWidget and its broadcasts.
		return shadowOf(manager).createWidget(Widget_black_2_2.class, R.layout.widget_black__2_2);
	}

	/** The launcher removes the widget and tells the provider, as Android does. */
	void remove(int id) {
		((Map<?, ?>) ReflectionHelpers.getField(shadowOf(manager), "widgetInfos")).remove(id);
		// Checked after the removal, so the count no longer includes this id.
		if (manager.getAppWidgetIds(new ComponentName(app, Widget_black_2_2.class)).length == 0) {
			// the next widget placed enables the provider again
			ReflectionHelpers.setStaticField(ShadowAppWidgetManager.class, "isWidgetsEnabled", false);
		}
		// Sent after the id has left the map, so the provider sees it already gone.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setComponent(new ComponentName(app, Widget_black_2_2.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		idle();
	}

	ServiceController<Widget_black_2_2$WidgetService> startService() {
		return Robolectric.buildService(Widget_black_2_2$WidgetService.class).create().startCommand(0, 1);
	}

	/** The companion changes a record's data through its provider. */
	void companionChange(String recId) {
		ContentValues cv = new ContentValues();
		// Only lstTime changes; the update on the matching row is what observers see.
		cv.put("lstTime", System.currentTimeMillis());
		app.getContentResolver().update(WEA_CURRENT, cv, "rec_id=?", new String[] { recId });
	}

	/** Draws the companion's data on every placed widget through a service's observer, then ends that service. */
	void drawn() {
		// Started before the change, so its observer is in place when the update lands.
		ServiceController<Widget_black_2_2$WidgetService> service = startService();
		companionChange("1");
		for (int id : manager.getAppWidgetIds(new ComponentName(app, Widget_black_2_2.class))) {
			// Waits per widget until its city is no longer NA.
			waitFor(() -> !text(id, R.id.gridCity).equals(WidgetSystem.NA));
		}
		service.destroy();
	}

	/** Sets the companion's world clock to that UTC time of 2025-06-01 ("10:00:00" is 18:00 in Taipei). */
	void companionClock(String utc) throws Exception {
		// The server time is paired with the local time it was read at, so the clock can advance
		// from it.
		companionPrefs().edit().putString("worldtime_serverTime", "2025-06-01 " + utc)
				.putLong("worldtime_userTimeInMillis", System.currentTimeMillis()).commit();
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The minute alarm of the widget, or null. */
	ShadowAlarmManager.ScheduledAlarm alarm(int id) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			// Every scheduled alarm must carry data here, or getDataString is null.
			if (shadowOf(a.operation).getSavedIntent().getDataString().endsWith("/id/" + id)) {
				return a;
			}
		}
		return null;
	}

	void tick(int id) {
		// The widget must have a scheduled alarm; alarm(id) gives null otherwise.
		alarms().fireAlarm(alarm(id));
		idle();
	}

	SharedPreferences companionPrefs() throws Exception {
		// Reads the companion's preferences through its package context, as another app's would be
		// read.
		return app.createPackageContext(CompanionApp.PACKAGE, 0).getSharedPreferences(CompanionApp.PREFS, 0);
	}

	View view(int id, int viewId) {
		return shadowOf(manager).getViewFor(id).findViewById(viewId);
	}

	String text(int id, int viewId) {
		return ((TextView) view(id, viewId)).getText().toString();
	}

	boolean shown(int id, int viewId) {
		return view(id, viewId).getVisibility() == View.VISIBLE;
	}

	/** Taps a view of the widget, which fires the PendingIntent that the provider set on it. */
	void tap(int id, int viewId) {
		// performClick is false when no listener is set, so a view without a PendingIntent fails
		// here.
		assertTrue(view(id, viewId).performClick());
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, without running the main looper, for a background thread's work. */
	void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms, 10 s; the looper is not run, so only another thread can make
		// the condition true.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Runs the main looper until the condition holds, for up to ten seconds of background work. */
	void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			// The looper runs before each sleep so posted results land before the next check.
			idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
