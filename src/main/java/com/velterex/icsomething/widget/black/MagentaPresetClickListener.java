/*
 * A preset button that sets the sliders' red, green and blue to magenta. The alpha already chosen
 * stays, because setColor does not touch it.
 */
package com.velterex.icsomething.widget.black;

import android.graphics.Color;
import android.view.View;

/**
 * Preset: sets the sliders to magenta.
 */
class MagentaPresetClickListener implements View.OnClickListener
{
	final ColorPickerDialog dialog;
	private final ColorSlidersView colorPicker;

	MagentaPresetClickListener(ColorPickerDialog dialog, ColorSlidersView colorPicker)
	{
		this.dialog = dialog;
		this.colorPicker = colorPicker;
	}

	@Override
	public void onClick(View v)
	{
		colorPicker.setColor(Color.MAGENTA);
	}
}
