package com.velterex.icsomething.widget.black;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Shows the progress marks on the widget and asks the companion for new data; the redraw that
 * hides them again follows the companion's data change (notifySrcDBChanged).
 */
class WidgetRefreshThread extends Thread
{
	final Widget_black_2_2 provider;
	private final RemoteViews views;
	private final AppWidgetManager appWidgetManager;
	private final int appWidgetId;
	private final Context context;
	private final String gridIdx;

	WidgetRefreshThread(Widget_black_2_2 provider, RemoteViews views, AppWidgetManager appWidgetManager, int appWidgetId, Context context, String gridIdx)
	{
		this.provider = provider;
		this.views = views;
		this.appWidgetManager = appWidgetManager;
		this.appWidgetId = appWidgetId;
		this.context = context;
		this.gridIdx = gridIdx;
	}

	@Override
	public void run()
	{
		views.setViewVisibility(R.id.progressBar, View.VISIBLE);
		views.setViewVisibility(R.id.im2, View.VISIBLE);
		// The views are pushed with both marks visible before data is requested, so the marks show
		// while the companion works.
		appWidgetManager.updateAppWidget(appWidgetId, views);
		// Nothing here hides the marks again; the redraw after the companion's data change does.
		Widget_black_2_2.sendUpdateBroadcast(context, gridIdx);
	}
}
