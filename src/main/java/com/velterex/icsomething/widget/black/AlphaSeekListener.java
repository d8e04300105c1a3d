/*
 * Keeps the colour sliders' alpha in step with a seek bar and shows the current value against the
 * bar's maximum.
 */
package com.velterex.icsomething.widget.black;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Alpha bar: sets the sliders' alpha and shows it as "a/max".
 */
class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final ColorPickerDialog dialog;
	private final ColorSlidersView colorPicker;
	private final TextView indicator;

	AlphaSeekListener(ColorPickerDialog dialog, ColorSlidersView colorPicker, SeekBar seekBar, TextView indicator)
	{
		this.dialog = dialog;
		this.colorPicker = colorPicker;
		this.indicator = indicator;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{
		// This runs on every progress change, including programmatic ones, so a setProgress call
		// on the bar also sets the alpha.
		colorPicker.setColorAlpha(progress);
		// For example, progress 128 on a bar with max 255 shows "128/255".
		indicator.setText(progress + "/" + bar.getMax());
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
