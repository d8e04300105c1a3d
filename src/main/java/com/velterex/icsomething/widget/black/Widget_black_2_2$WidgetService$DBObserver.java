/*
 * Content observer that starts a new DbChangeNotifyThread, passing itself, on each change
 * notification, unless the owning service has set shuttingDown. The handler given to the
 * constructor also goes to ContentObserver, which posts the onChange callbacks on it.
 */
package com.velterex.icsomething.widget.black;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class Widget_black_2_2$WidgetService$DBObserver extends ContentObserver {
    final Widget_black_2_2$WidgetService service;
    Context context;
    Handler handler;

    public Widget_black_2_2$WidgetService$DBObserver(Widget_black_2_2$WidgetService service, Context context, Handler handler)
    {
      super(handler);
      this.service = service;
      this.context = context;
      this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) { 
      super.onChange(selfChange);
      if (!service.shuttingDown) { // not shutting down
        new DbChangeNotifyThread(this).start();
      }
    }
  }
