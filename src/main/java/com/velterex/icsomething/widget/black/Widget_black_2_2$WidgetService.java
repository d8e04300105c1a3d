/*
 * Service that keeps the black 2x2 widget reacting to data and screen changes. Each start command
 * replaces its content observer, which watches the installed main program's provider, and its
 * screen/shutdown receiver. The shuttingDown flag is shared with both of them: the receiver sets
 * it on shutdown, the observer reads it, and a new start command or onDestroy clears it. onDestroy
 * releases both registrations and, unless the provider's isOnDeleted flag says no instance is
 * left, starts the service again and restarts the widget timer.
 */
package com.velterex.icsomething.widget.black;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class Widget_black_2_2$WidgetService extends Service {
		private Widget_black_2_2$WidgetService$DBObserver dbObserver = null;
		private BroadcastReceiver screenReceiver = null;
		
		boolean shuttingDown = false;

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onStart(Intent intent, int startId) {		
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// Cleared on every start, so a service started again after a shutdown broadcast reacts
			// to data changes once more.
			shuttingDown = false;
			// A repeated start command releases the previous observer and receiver before it
			// registers new ones, so they never stack up.
			unregisterDBObserver();
			unregisterScrrenOnOffReceiver();
			registerDbObserver();
			registerScreenOnOff();			
			return super.onStartCommand(intent, Service.START_STICKY, startId);
		}

		/** register DBObserver */
		private void registerDbObserver() {
			// The Handler is created on the thread that runs onStartCommand, which for a service
			// is the main thread, so observer callbacks arrive there.
			dbObserver = new Widget_black_2_2$WidgetService$DBObserver(this, this, new Handler());
			Uri woUri = Uri.parse("content://"
					+ WidgetSystem.getInstdPkgName(this));
			// notifyForDescendants is true, so a change to any path under this authority, such as
			// its rec_db/wea_rec/1 path, triggers the observer.
			getContentResolver().registerContentObserver(woUri, true, dbObserver);
		}

		public void registerScreenOnOff() { // register ACTION_SCREEN_ON / OFF
			try {
				// ACTION_SCREEN_ON / OFF Register
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_SHUTDOWN);
				filter.addAction(Intent.ACTION_DELETE);

				filter.setPriority(999);

				screenReceiver = new Widget_black_2_2$WidgetService$receiverScreen(this);
				registerReceiver(screenReceiver, filter);
			} catch (Exception e) {
				Log.d("main", e.toString());
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

			shuttingDown = false;

			unregisterDBObserver();
			unregisterScrrenOnOffReceiver();

			// The provider sets isOnDeleted before stopping the service once its last instance is
			// removed; in every other case the service restarts itself so updates keep coming.
			if (!Widget_black_2_2.isOnDeleted) {
				Widget_black_2_2.registerWidgetService(this);
				WidgetSystem.startTimer(Widget_black_2_2.URI_SCHEME, this, "widgetId_black_2_2",R.layout.widget_black__2_2);
			}
		}

		/** unregister DBObserver */
		public void unregisterDBObserver() {
			if (dbObserver != null) {
				getContentResolver().unregisterContentObserver(dbObserver);
				dbObserver = null;
			}
		}
		
		public void unregisterScrrenOnOffReceiver() { 
			// On ECLAIR_MR1 and later, an IllegalArgumentException from unregistering a receiver
			// that isn't registered is caught and the field is set to null; the field is cleared
			// only in that catch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				try {
					unregisterReceiver(screenReceiver);
				} catch (IllegalArgumentException e) {
					screenReceiver = null;
				}
			} else {
				unregisterReceiver(screenReceiver);
				screenReceiver = null;
			}
		}	
	}
