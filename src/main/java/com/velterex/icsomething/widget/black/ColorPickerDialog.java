/*
 * Shows a dialog for choosing the color and alpha of one stored setting, named by the colorKey and
 * alphaKey pair. onCreate reads the current values through WidgetSystem and places a
 * ColorSlidersView in the layout's container. It then wires four preset swatches, an alpha SeekBar
 * with its text readout, and a confirm button, each to a listener class given this dialog and the
 * slider view. colorConfirmed carries both keys and the new color to the OnColorChangedListener
 * passed in.
 */
package com.velterex.icsomething.widget.black;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerDialog extends Dialog{

	/**
	 * The key parameters mirror the pair the dialog is built with, so a receiver can tell which
	 * setting a confirmed color belongs to.
	 */
	public interface OnColorChangedListener {

		void colorConfirmed(int key, int alphaKey, int newColor);

	}

	OnColorChangedListener listener;
	int alphaKey;
	private Context context;
	int colorKey;
	public ColorPickerDialog(Context context, OnColorChangedListener listener, int colorKey, int alphaKey){
		super(context);
		this.context = context;
		this.listener = listener;
		this.colorKey = colorKey;
		this.alphaKey = alphaKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set; otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.colorpickerdialog);

		ColorPickerListener pickerListener = new ColorPickerListener(this);
		LinearLayout pickerLayout = (LinearLayout) findViewById(R.id.colorPickerDialogLinearLayout);

		// The container has not been laid out yet inside onCreate and its sizes are still zero, so
		// the picker is given the container's full width and its own height.
		LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The slider view starts from the stored color and alpha, so reopening the dialog shows
		// the last saved choice.
		int initialColor = WidgetSystem.getColor(context, colorKey, alphaKey);
		int initialAlpha = WidgetSystem.getAlpha(context, colorKey, alphaKey);
		ColorSlidersView colorPicker= new ColorSlidersView(this, getContext(), pickerListener, initialColor, initialAlpha);
		pickerLayout.addView(colorPicker, pickerParams);

		ImageView red = (ImageView) findViewById(R.id.redpresetColor);
		ImageView white = (ImageView) findViewById(R.id.whitepresetColor);
		ImageView yellow = (ImageView) findViewById(R.id.yellowpresetColor);
		ImageView pink = (ImageView) findViewById(R.id.pinkpresetColor);

		red.setOnClickListener(new RedPresetClickListener(this, colorPicker));
		white.setOnClickListener(new WhitePresetClickListener(this, colorPicker));
		yellow.setOnClickListener(new YellowPresetClickListener(this, colorPicker));
		pink.setOnClickListener(new MagentaPresetClickListener(this, colorPicker));

		SeekBar alphaSeek = (SeekBar) findViewById(R.id.seekBarColorPickerAlpha);
		TextView alphaIndicator = (TextView) findViewById(R.id.textViewColorPickerDialogAlpha);

		int alpha = WidgetSystem.getAlpha(context, colorKey, alphaKey);
		// The readout shows progress over the bar's maximum, so alpha 128 with a maximum of 255
		// reads 128/255.
		alphaIndicator.setText(Integer.toString(alpha) + "/" + alphaSeek.getMax());
		// Progress is set before the change listener is attached, so this initial value does not
		// trigger AlphaSeekListener.
		alphaSeek.setProgress(alpha);

		alphaSeek.setOnSeekBarChangeListener(new AlphaSeekListener(this, colorPicker, alphaSeek, alphaIndicator));

		Button confirm = (Button) findViewById(R.id.confirmColor);
		confirm.setOnClickListener(new ConfirmColorClickListener(this, colorPicker));
	}

}
