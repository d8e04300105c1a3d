/*
 * A click handler that finishes the activity it was built with, which closes that screen.
 */
package com.velterex.icsomething.widget.black;

import android.view.View;

/**
 * Leaves the screen.
 */
class ExitClickListener implements View.OnClickListener
{
	final UninstedMainActivity activity;

	ExitClickListener(UninstedMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
