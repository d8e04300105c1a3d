/*
 * Turns a three-step seek bar into a size label and passes each chosen step, with the widget id,
 * to the configuration activity.
 */
package com.velterex.icsomething.widget.black;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Preview size bar: progress 0, 1 or 2 hosts the preview at 2X2, 4X2 or 4X4 cells.
 */
class GridSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	private static final String[] LABELS = { "2X2", "4X2", "4X4" };

	final WidgetConf_black_2_2 activity;
	private final TextView label;

	GridSizeSeekListener(WidgetConf_black_2_2 activity, SeekBar seekBar, TextView label, int settType)
	{
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{
		// Progress indexes LABELS directly, so the bar's maximum must stay at 2; a higher progress
		// throws ArrayIndexOutOfBoundsException.
		label.setText(LABELS[progress]);
		// This is called on every change, including programmatic ones, and not only when a drag
		// ends.
		activity.finishSetAppWidget(activity.appWidgetId, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar)
	{
	}
}
