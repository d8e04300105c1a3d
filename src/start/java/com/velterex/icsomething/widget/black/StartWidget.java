package com.velterex.icsomething.widget.black;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.velterex.icsomething.CompanionApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Starts the widget in Robolectric (README: Start). It installs the companion stand-in seeded
 * from -Dweather, places one 2x2 widget, runs the service that it starts, turns the screen on,
 * opens the configuration screen as a launcher does, saves screenshots and prints the widget's
 * texts. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class StartWidget {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// -Dweather names the SQL that seeds the companion; without it the sample data loads.
		String weather = System.getProperty("weather", "stubs/companion/sample_weather.sql");
		CompanionApp.install(app, weather);

		int widgetId = WidgetHost.placeWidget(app);
		// Placing the widget only lists the service as running; this is what creates and starts
		// it.
		Robolectric.buildService(Widget_black_2_2$WidgetService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// Up to 100 rounds 50 ms apart (about 5 s) until the city leaves NA; the main looper must
		// run for the service's updates to reach the view.
		for (int i = 0; i < 100 && text(shadowOf(manager).getViewFor(widgetId), R.id.gridCity).equals(WidgetSystem.NA); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		View widget = shadowOf(manager).getViewFor(widgetId);
		File dir = new File("target");
		// Four cell widths for the widget's screenshot; its height comes from measuring.
		int cell = app.getResources().getDimensionPixelSize(R.dimen.dc_cellW);
		save(widget, new File(dir, "widget.png"), cell * 4, 0);
		System.out.println("Weather data: " + weather);
		System.out.println("Widget " + widgetId + " shows:");
		printTexts(widget);

		// The configuration screen then hosts its preview, which it pushes to the same widget id.
		Activity conf = WidgetHost.openConfiguration(app, widgetId).get();
		// The launcher's host passes the widget's views on to the host view that the screen made.
		AppWidgetHostView hostView = (AppWidgetHostView) ((ViewGroup) conf.findViewById(R.id.widget_container)).getChildAt(0);
		// The shadow manager keeps each id's last RemoteViews in its private widgetInfos map, read
		// by field name; a rename of that field breaks this line.
		hostView.updateAppWidget((RemoteViews) ReflectionHelpers.getField(
				((Map<?, ?>) ReflectionHelpers.getField(shadowOf(manager), "widgetInfos")).get(widgetId), "lastRemoteViews"));
		shadowOf(Looper.getMainLooper()).idle();
		// Width 0: the decor view is saved at the size the activity already laid it out.
		save(conf.getWindow().getDecorView(), new File(dir, "configuration.png"), 0, 0);
		System.out.println("Screenshots: target/configuration.png, target/widget.png");
	}

	/**
	 * The id must exist in the tree and be a TextView, or this throws.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void printTexts(View view) {
		// Hidden subtrees are skipped whole, so days set to GONE print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// A view without an id prints with an empty name.
			String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
			System.out.println("  " + name + ": " + ((TextView) view).getText());
		}
	}

	/** Lays the view out at the given width and its own height (0: as it is) and saves it as PNG. */
	private static void save(View view, File file, int width, int height) throws IOException {
		// Measuring with an unbounded height lets the view take its natural height at this width.
		if (width > 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
			view.layout(0, 0, width, height);
		}
		// With width 0 the view must already be laid out; a 0 by 0 bitmap cannot be created.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
