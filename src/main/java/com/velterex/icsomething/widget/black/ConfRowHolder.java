/*
 * Holds one configuration row's title, icon, subtitle and value views so WidgetConf_ListAdapter
 * can rebind them without repeated lookups.
 */
package com.velterex.icsomething.widget.black;

import android.widget.ImageView;
import android.widget.TextView;

class ConfRowHolder
{
	final WidgetConf_ListAdapter owner;
	TextView title;
	ImageView icon;
	TextView subtitle;
	TextView value;
	
	ConfRowHolder(WidgetConf_ListAdapter owner)
	{
		this.owner = owner;
	};
	
	
}
