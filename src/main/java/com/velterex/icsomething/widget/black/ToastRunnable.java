/*
 * Runnable that, when run, shows the stored message as a short toast using the stored context;
 * Toast needs a thread with a Looper, such as the main thread.
 */
package com.velterex.icsomething.widget.black;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable
{
	final WidgetConf_black_2_2 activity;
	private final Context context;
	private final String message;

	ToastRunnable(WidgetConf_black_2_2 activity, Context context, String message)
	{
		this.activity = activity;
		this.context = context;
		this.message = message;
	}

	@Override
	public void run()
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
