/*
 * Restarts the Widget_black_2_2 widget service when it has stopped. onReceive handles three
 * actions: a custom force-restart action, package replaced and package restarted. For each one it
 * gets the AppWidgetManager and calls restartWidgetIfNeeded. That method acts only when at least
 * one instance of the provider is placed and its WidgetService is not among the running services.
 * It then re-registers the service and runs onUpdate over every placed id.
 */
package com.velterex.icsomething.widget.black;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CallRestartWidget extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.gc();

		if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_FORCE_RESTART_WIDGET")) {
			String appWidgetId = null;
			if (intent.getExtras().containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
				appWidgetId = intent.getExtras().getString(AppWidgetManager.EXTRA_APPWIDGET_ID);
			}
			// Any exception from the restart is printed and swallowed, so onReceive still returns
			// normally.
			try {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				restartWidgetIfNeeded(context, appWidgetManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			Log.e("ACTION_PACKAGE_REPLACED", "OnReceive:" + "Action: " + intent.getAction());
			try {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				restartWidgetIfNeeded(context, appWidgetManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_RESTARTED")) {
			Log.e("ACTION_PACKAGE_RESTARTED", "OnReceive:" + "Action: " + intent.getAction());
			try {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				restartWidgetIfNeeded(context, appWidgetManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.gc();
	}

	private void restartWidgetIfNeeded(Context context, AppWidgetManager appWidgetManager) {
		ComponentName provider = new ComponentName(context, Widget_black_2_2.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
		
		// With no placed instances, the service check is skipped and nothing is started.
		if (appWidgetIds.length != 0) {
			if (!isServiceRunning(context, Widget_black_2_2$WidgetService.class)) {
				Log.e("isServiceRunning", "Widget_black_2_2 is Service not Running");
				Widget_black_2_2.registerWidgetService(context);
				// onUpdate runs on a freshly built provider because this code is outside the
				// provider's own broadcast. It receives every id found above.
				new Widget_black_2_2().onUpdate(context, appWidgetManager, appWidgetIds);
			}
		}
	}

	/* Check if Service is running or not */
	@SuppressWarnings("deprecation")
	private boolean isServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches fully qualified class names against each running service entry.
		// Integer.MAX_VALUE asks for the whole list rather than a capped number.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
