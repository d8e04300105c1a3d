/*
 * A click handler that opens a store search through a market: URI. If no app handles that scheme,
 * startActivity throws ActivityNotFoundException.
 */
package com.velterex.icsomething.widget.black;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store's search for the maker's other apps.
 */
class FreeAppsClickListener implements View.OnClickListener
{
	final UninstedMainActivity activity;

	FreeAppsClickListener(UninstedMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=com.velterex")));
	}
}
