package com.velterex.icsomething.widget.black;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Edits one colour with three sliders (red, green, blue) above a swatch of the result, as wide as
 * its parent lets it be.
 */
class ColorSlidersView extends View
{
	final ColorPickerDialog dialog;
	final ColorPickerListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Red, green and blue, each 0..255, in the order the bars are drawn from the top.
	 */
	private final int[] channels = new int[3];
	private int alpha;
	private final int barHeight;

	ColorSlidersView(ColorPickerDialog dialog, Context context, ColorPickerListener listener, int color, int alpha)
	{
		super(context);
		this.dialog = dialog;
		this.listener = listener;
		this.barHeight = DisplayConvert.DP2PX(context, 32);
		setColor(color);
		// setColor drops the given colour's own alpha, so this argument is the alpha that getColor
		// uses.
		this.alpha = alpha;
	}

	/** The colour with the alpha of the alpha bar. */
	int getColor()
	{
		return Color.argb(alpha, channels[0], channels[1], channels[2]);
	}

	/** Takes the red, green and blue of the colour; the alpha stays. */
	void setColor(int color)
	{
		channels[0] = Color.red(color);
		channels[1] = Color.green(color);
		channels[2] = Color.blue(color);
		invalidate();
	}

	void setColorAlpha(int alpha)
	{
		this.alpha = alpha;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Five bar heights: three sliders plus a swatch two bars tall. Width defaults to 260dp
		// unless the parent sets one.
		setMeasuredDimension(getDefaultSize(DisplayConvert.DP2PX(getContext(), 260), widthMeasureSpec), barHeight * 5);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int[] barColors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++)
		{
			int top = i * barHeight;
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(0, top + barHeight / 4, width, top + barHeight * 3 / 4, paint);
			paint.setColor(barColors[i]);
			// The fill width scales with the channel, so 128 on a 260px view fills about 130px.
			canvas.drawRect(0, top + barHeight / 4, width * channels[i] / 255f, top + barHeight * 3 / 4, paint);
		}
		paint.setColor(getColor());
		canvas.drawRect(0, barHeight * 3, width, barHeight * 5, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Bars 0..2 are the sliders. Touches lower down land on the swatch and fall through.
		int bar = (int) (event.getY() / barHeight);
		// A zero width before layout would make the division below meaningless.
		if (bar < 3 && getWidth() > 0)
		{
			// x maps linearly onto 0..255 and is clamped, so a drag past either edge pins the
			// channel at 0 or 255.
			channels[bar] = Math.max(0, Math.min(255, Math.round(event.getX() * 255 / getWidth())));
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
