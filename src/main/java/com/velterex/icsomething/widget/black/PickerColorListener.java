package com.velterex.icsomething.widget.black;

/**
 * Passes a colour picked on the wheel on to the dialog's listener.
 */
class PickerColorListener implements DialogColorPicker.OnColorChangedListener
{
	final DialogColorPicker dialog;

	PickerColorListener(DialogColorPicker dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void colorChanged(int color)
	{
		// Forwards the colour unchanged. The wheel reports both ring picks and disc taps here.
		dialog.listener.colorChanged(color);
	}
}
