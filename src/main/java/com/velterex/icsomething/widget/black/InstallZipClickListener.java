package com.velterex.icsomething.widget.black;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the companion weather app's download page on the web, for devices without the store.
 */
class InstallZipClickListener implements View.OnClickListener
{
	final UninstedMainActivity activity;

	InstallZipClickListener(UninstedMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// An https link opens in a browser, so it works where no app handles market: links.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + WidgetSystem.ICWeatherPackage.AUTHORITY_PRO)));
	}
}
