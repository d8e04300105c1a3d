package com.velterex.icsomething.widget.black;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.util.TypedValue;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * The launcher's and the system's part, which Robolectric does not do by itself: it places the
 * widget with the provider info from the manifest, lists the widget's service as running before
 * anything starts it (Robolectric lists no started service, and onUpdate's restart broadcast would
 * loop), and opens the configuration screen as a launcher does.
 */
public final class WidgetHost {
	private WidgetHost() {
	}

	/**
	 * Ids start at 1 and only grow within a run, so no id is handed out twice.
	 */
	private static int nextId = 1;

	/**
	 * Places one widget as a launcher and the system do: binds a new id to the provider, then
	 * sends APPWIDGET_ENABLED for the first one and APPWIDGET_UPDATE. Returns the id.
	 */
	public static int placeWidget(Context app) {
		// Listed before the broadcasts, so onUpdate already finds the service running and sends no
		// restart.
		listServiceRunning(app);
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		ComponentName provider = new ComponentName(app, Widget_black_2_2.class);
		int id = nextId++;
		shadowOf(manager).addBoundWidget(id, providerInfo(app));
		// Counted after binding, so the count is 1 exactly when this is the provider's first
		// widget.
		if (manager.getAppWidgetIds(provider).length == 1) {
			app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
		}
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		// Runs the receivers of both broadcasts before the id is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return id;
	}

	/** The system lists a started service as running. */
	public static void listServiceRunning(Context app) {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, Widget_black_2_2$WidgetService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
	}

	/** The provider info that the system reads from the manifest's meta-data. */
	static AppWidgetProviderInfo providerInfo(Context app) {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, Widget_black_2_2.class);
		info.label = app.getString(R.string.widget_label);
		try (XmlResourceParser xml = app.getResources().getXml(R.xml.widget_black_2_2_info)) {
			// Skips to the first start tag, the provider's root element, whose attributes are read
			// next.
			while (xml.next() != XmlResourceParser.START_TAG) {
			}
			String ns = "http://schemas.android.com/apk/res/android";
			info.minWidth = px(app, xml.getAttributeValue(ns, "minWidth"));
			info.minHeight = px(app, xml.getAttributeValue(ns, "minHeight"));
			info.initialLayout = xml.getAttributeResourceValue(ns, "initialLayout", 0);
			// A configure value with a leading dot is expanded against the package by
			// unflattenFromString.
			info.configure = ComponentName.unflattenFromString(app.getPackageName() + "/" + xml.getAttributeValue(ns, "configure"));
		} catch (Exception e) {
			// Any failure, such as a missing attribute reaching px as null, ends the run.
			throw new IllegalStateException(e);
		}
		return info;
	}

	private static int px(Context app, String dp) {
		// Accepts "110dp" or "110dip"; at density 2 that is 220 px, rounded to the nearest pixel.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				Float.parseFloat(dp.replace("dip", "").replace("dp", "")), app.getResources().getDisplayMetrics()));
	}

	/**
	 * Robolectric registers a manifest receiver with its actions only, so an intent with data (the
	 * widget's taps and alarm, PACKAGE_*) never matches; this adds the manifest's filters that carry
	 * a data scheme, as Android matches them. Once a run.
	 */
	public static void registerSchemeFilters(Context app) {
		// The two receivers whose manifest filters carry data schemes.
		for (Class<?> c : new Class<?>[] { Widget_black_2_2.class, CallRestartWidget.class }) {
			for (IntentFilter f : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app, c))) {
				if (f.countDataSchemes() > 0) {
					// A new instance per filter; calling this again in a run adds second
					// receivers, which then handle each matching broadcast twice.
					app.registerReceiver((BroadcastReceiver) ReflectionHelpers.callConstructor(c), f);
				}
			}
		}
	}

	/** Opens the configuration screen with APPWIDGET_CONFIGURE and the widget id. */
	public static ActivityController<WidgetConf_black_2_2> openConfiguration(Context app, int widgetId) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setComponent(new ComponentName(app, WidgetConf_black_2_2.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// setup runs create, start and resume, so the screen is fully shown when this returns.
		return Robolectric.buildActivity(WidgetConf_black_2_2.class, intent).setup();
	}
}
