/*
 * Exercises the widget's background service in several ways. It checks how placed widgets are
 * redrawn when companion data changes or disappears, and how screen-off, screen-on and shutdown
 * stop and restart the minute clock. It also checks when the service restarts after destroy, and
 * when force-restart, package-replaced and package-restarted broadcasts start it. startService
 * returns an object used for further start commands and for destroy.
 */
package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {
	private final Host host = new Host();
	private final Application app = host.app;

	/**
	 * A force-restart intent whose widget id extra is a String, not an int.
	 */
	private Intent forceRestart() {
		return new Intent(WidgetSystem.Action.WIDGET_FORCE_RESTART).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, "black_2_2: 1");
	}

	@Test
	public void aCompanionDataChangeRedrawsEveryPlacedWidget() {
		int a = host.place();
		int b = host.place();
		host.startService();
		// A change on record 2 must still redraw every placed widget, here both a and b.
		host.companionChange("2");
		host.waitFor(() -> host.text(a, R.id.gridCity).equals("Taipei") && host.text(b, R.id.gridCity).equals("Taipei"));
	}

	@Test
	public void aDeletedRecordFallsBackToTheNextWithItsOwnForecast() {
		int id = host.place();
		host.drawn();
		host.startService();
		// Deleting record 1 while it is shown moves the widget to the next record, London, and the
		// forecast row 13°/21° must be London's own.
		app.getContentResolver().delete(Uri.parse("content://com.velterex.icsomething/rec_db/wea_rec"), "wid='1'", null);
		host.waitFor(() -> host.text(id, R.id.gridCity).equals("London"));
		assertEquals("13\u00B0/21\u00B0", host.text(id, R.id.gridTemp_1));
	}

	@Test
	public void aRepeatedStartKeepsOneObserverAndOneScreenReceiver() {
		// A second start command must not add a second content observer on the companion authority
		// or a second screen receiver.
		host.startService().startCommand(0, 2);
		assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://com.velterex.icsomething")).size());
		assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.getBroadcastReceiver() instanceof Widget_black_2_2$WidgetService$receiverScreen).count());
	}

	@Test
	public void noRecordsLeftClearsEveryWidgetToNAAndTheNextMinuteKeepsIt() {
		int a = host.place();
		int b = host.place();
		host.drawn();
		host.startService();
		// Deleting every wea_current row leaves no record to show, so every widget falls back to
		// WidgetSystem.NA.
		app.getContentResolver().delete(Uri.parse("content://com.velterex.icsomething/rec_db/wea_current"), null, null);
		host.waitFor(() -> host.text(a, R.id.gridCity).equals(WidgetSystem.NA) && host.text(b, R.id.gridCity).equals(WidgetSystem.NA));
		// the next minute draws the cleared cache
		host.tick(a);
		for (int view : new int[] { R.id.gridCity, R.id.gridTemp, R.id.gridCloud, R.id.gridPress, R.id.gridHumi, R.id.gridWind, R.id.gridTemp_1 }) {
			assertEquals(WidgetSystem.NA, host.text(a, view));
		}
	}

	@Test
	public void screenOffStopsTheClockAndSavesTheIdsScreenOnRedrawsAndStartsIt() throws Exception {
		// 10:00 on the companion clock is 18:00 in Taipei, which is checked after screen on.
		host.companionClock("10:00:00");
		int id = host.place();
		host.startService();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.idle();
		// Screen off cancels every alarm and saves the placed ids as a list of strings under
		// widgetId_black_2_2.
		assertTrue(host.alarms().getScheduledAlarms().isEmpty());
		assertEquals(Collections.singletonList(String.valueOf(id)), WidgetSystem.getStringArrayPref(app, "widgetId_black_2_2"));
		// Screen on redraws from data and re-arms the alarm; shutdown then cancels it again.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		host.idle();
		assertEquals("Taipei", host.text(id, R.id.gridCity));
		assertEquals("18:00", host.text(id, R.id.gridTime));
		assertNotNull(host.alarm(id));
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		host.idle();
		assertTrue(host.alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void destroyRestartsTheServiceUnlessTheLastWidgetWasDeleted() {
		int id = host.place();
		// Placing has already started the service, so that start is cleared to see only what
		// destroy starts.
		shadowOf(app).clearStartedServices();
		// With a widget still placed, destroy starts the service again. Once the last widget is
		// removed it does not, and placing one again brings the restart back.
		host.startService().destroy();
		assertEquals(Widget_black_2_2$WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		host.remove(id);
		host.startService().destroy();
		assertNull(shadowOf(app).getNextStartedService());
		host.place();
		shadowOf(app).clearStartedServices();
		host.startService().destroy();
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void restartActionsStartTheServiceAndRedrawWhenItIsNotRunning() throws Exception {
		int id = host.place();
		host.drawn();
		Uri pkg = Uri.parse("package:" + app.getPackageName());
		Intent[] actions = { forceRestart(), new Intent(Intent.ACTION_PACKAGE_REPLACED, pkg), new Intent(Intent.ACTION_PACKAGE_RESTARTED, pkg) };
		for (int i = 0; i < actions.length; i++) {
			// Each pass moves the companion clock an hour on (10:00, 11:00, 12:00), so the redraw
			// for action i reads 18+i:00 and shows that this action caused it.
			host.companionClock("1" + i + ":00:00");
			// The service is listed as not running, the only case in which a restart action acts.
			host.listService(false);
			shadowOf(app).clearStartedServices();
			app.sendBroadcast(actions[i]);
			// Runs only the broadcast's own task, so the started service is read before the host
			// lists it as running.
			shadowOf(Looper.getMainLooper()).runOneTask();
			Intent started = shadowOf(app).getNextStartedService();
			// the host lists the service once it has started, which ends onUpdate's restart requests
			host.listService(true);
			host.idle();
			assertEquals(actions[i].getAction(), Widget_black_2_2$WidgetService.class.getName(), started.getComponent().getClassName());
			assertEquals(actions[i].getAction(), (18 + i) + ":00", host.text(id, R.id.gridTime));
		}
	}

	@Test
	public void restartDoesNothingWithoutWidgetsOrWhileTheServiceRuns() {
		// With no widget placed, a force restart starts nothing. With a widget placed but the
		// service listed as running, it starts nothing either; the clear after place drops the
		// start that placing caused.
		host.listService(false);
		app.sendBroadcast(forceRestart());
		host.idle();
		assertNull(shadowOf(app).getNextStartedService());
		host.listService(true);
		host.place();
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(forceRestart());
		host.idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
