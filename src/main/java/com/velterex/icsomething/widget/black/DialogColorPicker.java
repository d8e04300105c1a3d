/*
 * Shows a color wheel as the whole content of a dialog titled "Pick a Color", starting from the
 * color given to the constructor. Callers supply an OnColorChangedListener whose colorChanged
 * takes a single color int.
 */
package com.velterex.icsomething.widget.black;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class DialogColorPicker extends Dialog{

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	OnColorChangedListener listener;
	private int color;

	public DialogColorPicker(Context context, OnColorChangedListener listener, int color) {
		super(context);
		this.listener = listener;
		this.color = color;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PickerColorListener pickerListener = new PickerColorListener(this);
		ColorWheelView colorWheel = new ColorWheelView(this,getContext(), pickerListener, color);
		// The wheel view is set directly as content, with no layout resource.
		this.setContentView(colorWheel);
		this.setTitle("Pick a Color");
	}
}
