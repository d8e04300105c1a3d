package com.velterex.icsomething.widget.black;

import android.widget.TextView;

/**
 * Row view cache stored in a view's tag by WidgetCus_ListAdapter.
 */
class AppListViewHolder
{
	/**
	 * The adapter whose rows this holder caches.
	 */
	final WidgetCus_ListAdapter owner;
	TextView titleView;
	TextView subtitleView;

	AppListViewHolder(WidgetCus_ListAdapter owner)
	{
		this.owner = owner;
	}
}
