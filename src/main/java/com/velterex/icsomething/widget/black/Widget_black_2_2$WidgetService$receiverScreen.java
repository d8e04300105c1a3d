/*
 * Broadcast receiver, built by the widget service, that ties the widget timer to screen and power
 * state. Screen off and shutdown stop the timer for the ids saved under widgetId_black_2_2. Screen
 * on first redraws every instance through refreshIfDbExists, which acts only when the database
 * holds records, and then starts the timer again. Shutdown also sets the service's shuttingDown
 * flag, so its content observer stops starting update threads.
 */
package com.velterex.icsomething.widget.black;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Widget_black_2_2$WidgetService$receiverScreen extends BroadcastReceiver {		
		final Widget_black_2_2$WidgetService service;

		  public Widget_black_2_2$WidgetService$receiverScreen(Widget_black_2_2$WidgetService service)
		  {
			    this.service = service;
		  }
		  
		@Override
		public void onReceive(Context context, Intent intent) {		
			if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
				service.shuttingDown = true;
				WidgetSystem.stopTimer(Widget_black_2_2.URI_SCHEME, context,	Widget_black_2_2.class,	"widgetId_black_2_2");
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Widget_black_2_2.refreshIfDbExists(context);
				WidgetSystem.startTimer(Widget_black_2_2.URI_SCHEME, context,	"widgetId_black_2_2", R.layout.widget_black__2_2);

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				WidgetSystem.stopTimer(Widget_black_2_2.URI_SCHEME, context,	Widget_black_2_2.class,	"widgetId_black_2_2");
			}
		}
	}
