/*
 * Click handler that starts a new WidgetConf_black_2_2$MainThread on each click, built from the
 * activity, its context and its appWidgetId.
 */
package com.velterex.icsomething.widget.black;

import android.view.View;

class ConfApplyClickListener implements android.view.View.OnClickListener
{
	final WidgetConf_black_2_2 activity;

	ConfApplyClickListener(WidgetConf_black_2_2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{

		new WidgetConf_black_2_2$MainThread(activity, activity.context,
				activity.appWidgetId).start();

	}

}
