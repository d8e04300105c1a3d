/*
 * A click handler that opens the store page of the package named by AUTHORITY_PRO through a
 * market: URI. If no app handles that scheme, startActivity throws ActivityNotFoundException.
 */
package com.velterex.icsomething.widget.black;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the companion weather app's store page.
 */
class PaidAppClickListener implements View.OnClickListener
{
	final UninstedMainActivity activity;

	PaidAppClickListener(UninstedMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + WidgetSystem.ICWeatherPackage.AUTHORITY_PRO)));
	}
}
