/*
 * Receives colour confirmations from a ColorPickerDialog and keeps a reference to that dialog; its
 * callback takes no action.
 */
package com.velterex.icsomething.widget.black;

class ColorPickerListener implements ColorPickerDialog.OnColorChangedListener
{

	final ColorPickerDialog dialog;

	ColorPickerListener(ColorPickerDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void colorConfirmed(int key, int alphaKey, int newColor)
	{
	}

}
