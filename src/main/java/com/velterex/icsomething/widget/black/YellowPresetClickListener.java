/*
 * Click handler for the colour dialog's yellow preset: each click moves the sliders to yellow, and
 * the dialog's confirm button then stores that colour.
 */
package com.velterex.icsomething.widget.black;

import android.graphics.Color;
import android.view.View;

/**
 * Preset: sets the sliders to yellow.
 */
class YellowPresetClickListener implements View.OnClickListener
{
	final ColorPickerDialog dialog;
	private final ColorSlidersView colorPicker;

	YellowPresetClickListener(ColorPickerDialog dialog, ColorSlidersView colorPicker)
	{
		this.dialog = dialog;
		this.colorPicker = colorPicker;
	}

	@Override
	public void onClick(View v)
	{
		// Color.YELLOW is fully opaque, so any alpha the user wants has to be set on the separate
		// alpha bar afterwards.
		colorPicker.setColor(Color.YELLOW);
	}
}
