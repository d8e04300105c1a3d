package com.velterex.icsomething.widget.black;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue ring around a disc of the current colour. A touch on the ring picks the hue under it and
 * reports it; a touch on the disc reports the current colour.
 */
class ColorWheelView extends View
{
	/**
	 * Red sits at both ends so the sweep closes without a seam. hueAt walks this same array.
	 */
	private static final int[] HUES = { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };

	final DialogColorPicker dialog;
	private final PickerColorListener listener;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;

	ColorWheelView(DialogColorPicker dialog, Context context, PickerColorListener listener, int color)
	{
		super(context);
		this.dialog = dialog;
		this.listener = listener;
		this.radius = DisplayConvert.DP2PX(context, 100);
		// The gradient is centred on the origin, and onDraw translates the canvas to the view
		// centre to match.
		ringPaint.setShader(new SweepGradient(0, 0, HUES, null));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(radius / 3f);
		centerPaint.setColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(radius * 2, radius * 2);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.translate(radius, radius);
		// The stroke is centred on the path, so pulling in half its width keeps the ring inside
		// the view.
		canvas.drawCircle(0, 0, radius - ringPaint.getStrokeWidth() / 2, ringPaint);
		canvas.drawCircle(0, 0, radius / 3f, centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the release picks a colour. Other actions are consumed so the rest of the gesture
		// still arrives here.
		if (event.getAction() != MotionEvent.ACTION_UP)
		{
			return true;
		}
		float x = event.getX() - radius;
		float y = event.getY() - radius;
		// Anything outside the disc counts as the ring, even past its outer edge. A tap on the
		// disc keeps the colour.
		if (Math.sqrt(x * x + y * y) > radius / 3f)
		{
			// atan2 runs from -pi to pi starting at +x. With y pointing down it turns clockwise,
			// as the sweep does; straight down gives 0.25.
			float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
			centerPaint.setColor(hueAt(unit < 0 ? unit + 1 : unit));
			invalidate();
		}
		listener.colorChanged(centerPaint.getColor());
		return true;
	}

	/** The ring's colour at a fraction 0..1 of the way round, as the sweep gradient draws it. */
	private static int hueAt(float unit)
	{
		// Six segments between seven stops. For example, unit 0.25 gives p 1.5, halfway from
		// magenta to blue.
		float p = unit * (HUES.length - 1);
		int i = (int) p;
		// A unit of 1 lands on the last stop, which has no stop after it.
		if (i >= HUES.length - 1)
		{
			return HUES[HUES.length - 1];
		}
		float f = p - i;
		int c0 = HUES[i];
		int c1 = HUES[i + 1];
		return Color.rgb(Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * f),
				Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * f),
				Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * f));
	}
}
