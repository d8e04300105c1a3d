package com.velterex.icsomething.widget.black;

/**
 * Redraws every widget off the main thread after the companion's data changed.
 */
class DbChangeNotifyThread extends Thread
{
	final Widget_black_2_2$WidgetService$DBObserver observer;

	DbChangeNotifyThread(Widget_black_2_2$WidgetService$DBObserver observer)
	{
		this.observer = observer;
	}

	@Override
	public void run()
	{
		// Only the observer's context is used here; the redraw work runs on this thread, not in
		// the observer's callback.
		Widget_black_2_2.notifySrcDBChanged(observer.context);
	}
}
