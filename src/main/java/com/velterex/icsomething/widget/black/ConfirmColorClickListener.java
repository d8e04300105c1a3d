package com.velterex.icsomething.widget.black;

import android.view.View;

/**
 * Hands the chosen colour, alpha included, to the dialog's listener and closes the dialog.
 */
class ConfirmColorClickListener implements View.OnClickListener
{
	final ColorPickerDialog dialog;
	private final ColorSlidersView colorPicker;

	ConfirmColorClickListener(ColorPickerDialog dialog, ColorSlidersView colorPicker)
	{
		this.dialog = dialog;
		this.colorPicker = colorPicker;
	}

	@Override
	public void onClick(View v)
	{
		// The colour carries the alpha bar's value. Both keys come back unchanged for the listener
		// to store under.
		dialog.listener.colorConfirmed(dialog.colorKey, dialog.alphaKey, colorPicker.getColor());
		dialog.dismiss();
	}
}
