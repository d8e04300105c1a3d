package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velterex.icsomething.CompanionApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
	private Application app;
	private AppWidgetManager manager;
	private int widgetId;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		CompanionApp.install(app, "stubs/companion/sample_weather.sql");
		// The host's part: the service that onEnabled starts is listed as running.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, Widget_black_2_2$WidgetService.class);
		shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
		manager = AppWidgetManager.getInstance(app);
		widgetId = shadowOf(manager).createWidget(Widget_black_2_2.class, R.layout.widget_black__2_2);
	}

	private String text(int id) {
		return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(id)).getText().toString();
	}

	@Test
	public void onUpdateDrawsTheCompanionsDataAfterItChanged() throws Exception {
		Robolectric.buildService(Widget_black_2_2$WidgetService.class).create().startCommand(0, 1);
		new Widget_SQL_REC(app).update_WEA_ServerTime(app, "1");
		for (int i = 0; i < 100 && !text(R.id.gridCity).equals("Taipei"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(new ComponentName(app, Widget_black_2_2.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId }));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Taipei", text(R.id.gridCity));
	}
}
