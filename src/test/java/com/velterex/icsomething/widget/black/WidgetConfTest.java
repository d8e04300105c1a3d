/*
 * Robolectric tests of the widget's configuration screen. Each test places a widget through
 * WidgetHost, opens the screen for that widget id, works the controls on its two pages, and checks
 * three things: the per-widget preferences written through WidgetSystem, the preview pushed to the
 * same widget id (read back from the widget manager), and the screen's toasts, results and started
 * activities. The companion is installed with the sample weather data, with no data, or not at
 * all, to reach the screen's different start paths.
 */
package com.velterex.icsomething.widget.black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velterex.icsomething.CompanionApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfTest {
	/**
	 * Shared by all tests: the application and its widget manager, which also holds the preview
	 * views the screen sends.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
	/**
	 * Both are set by open and read by the helpers, so open must run before preview, pref or
	 * apply.
	 */
	private int widgetId;
	private WidgetConf_black_2_2 conf;

	/** Installs the companion (null: none), places a widget and opens its configuration screen. */
	private void open(String weather, boolean companion) {
		// When this is false, nothing is installed and the screen finds no companion at all. When
		// it is true with a null weather path, the companion exists without its data.
		if (companion) {
			CompanionApp.install(app, weather);
		}
		// The widget is placed first because the configuration intent carries its id.
		widgetId = WidgetHost.placeWidget(app);
		conf = WidgetHost.openConfiguration(app, widgetId).get();
		// Runs the work that the screen posted while starting, such as its first preview push and
		// any toast.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the views the manager last received for this widget id, which is the screen's latest
	 * preview.
	 */
	private View preview(int id) {
		return shadowOf(manager).getViewFor(widgetId).findViewById(id);
	}

	private String previewText(int id) {
		return ((TextView) preview(id)).getText().toString();
	}

	private long pref(String key) {
		// -1 is the default, so a result of -1 means the key is absent. The reset test relies on
		// this.
		return WidgetSystem.getDefSharedPref(app, widgetId, key, -1L);
	}

	/** Drags a bar to the value, as a person's drag ends. */
	private static void drag(View root, int id, int value) {
		SeekBar bar = (SeekBar) root.findViewById(id);
		bar.setProgress(value);
		// setProgress alone reports a change that did not come from the user. Calling
		// onStopTrackingTouch adds the end of the drag that a real touch would deliver.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/**
	 * Apply's result arrives after background work. The loop sleeps and idles up to 100 times,
	 * about 3 seconds, and stops as soon as the screen is finishing or a toast appears.
	 */
	private void apply() throws InterruptedException {
		conf.findViewById(R.id.btn_apply).performClick();
		for (int i = 0; i < 100 && !conf.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(30);
			idle();
		}
	}

	/**
	 * Depth-first search that returns the first ListView under the view, or null if there is none.
	 */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void withoutTheCompanionItOpensTheMissingScreenAndFinishes() {
		// No companion package at all.
		open(null, false);
		// The screen sends the user to the missing-companion screen and closes itself.
		assertEquals(UninstedMainActivity.class.getName(), shadowOf(conf).getNextStartedActivity().getComponent().getClassName());
		assertTrue(conf.isFinishing());
	}

	@Test
	public void withoutTheCompanionsDatabaseItSaysSoAndOpensTheCompanion() {
		// The companion is installed without weather data, so its database is missing.
		open(null, true);
		assertEquals(app.getString(R.string.db_not_exist), ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(conf).getNextStartedActivity();
		// The companion's main screen is opened and asked to rebuild its database through the
		// isDeleteDB extra.
		assertEquals(new ComponentName(CompanionApp.PACKAGE, CompanionApp.PACKAGE + ".MainActivity"), started.getComponent());
		assertTrue(started.getBooleanExtra("isDeleteDB", false));
	}

	@Test
	public void opensWithPagerPreviewWallpaperSizeBarAndLeavesOnSecondBack() {
		open("stubs/companion/sample_weather.sql", true);
		// The pager holds the main page and the other page. Both fragment roots must be attached,
		// because the tests below reach their controls through the static rootView fields.
		assertEquals(2, conf.viewPager.getAdapter().getCount());
		assertTrue(MainFragment.rootView.isAttachedToWindow());
		assertTrue(OtherFragment.rootView.isAttachedToWindow());
		// The preview starts with placeholder texts and the sample temperature before any city is
		// chosen.
		assertEquals("City name", previewText(R.id.widget_black2_2_city_text));
		assertEquals("25°", previewText(R.id.widget_black2_2_main_weather_temp));
		// The screen's background is a bitmap taken from the wallpaper.
		assertTrue(conf.findViewById(R.id.conf_main_layout).getBackground() instanceof BitmapDrawable);

		ViewGroup container = (ViewGroup) conf.findViewById(R.id.widget_container);
		// The hosted preview's width before the size bar is moved.
		int wide = ((AppWidgetHostView) container.getChildAt(0)).getLayoutParams().width;
		((SeekBar) conf.findViewById(R.id.widget_grid_size)).setProgress(0);
		// Progress 0 selects the smallest size, 2X2.
		assertEquals("2X2", ((TextView) conf.findViewById(R.id.widget_grid_size_show)).getText().toString());
		// The host view is fetched again because the size change may replace it. It must still
		// carry the same widget id, at half the earlier width, for example 800 to 400.
		AppWidgetHostView hosted = (AppWidgetHostView) container.getChildAt(0);
		assertEquals(widgetId, hosted.getAppWidgetId());
		assertEquals(wide / 2, hosted.getLayoutParams().width);

		conf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only warns with a toast and keeps the screen open.
		assertEquals(app.getString(R.string.back_btn_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(conf.isFinishing());
		conf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second back press closes the screen.
		assertTrue(conf.isFinishing());
	}

	@Test
	public void cityListShowsTheRecordsAndATapChoosesOne() {
		// The companion is installed first so that record wid 3 can be renamed through its
		// provider before the screen reads the list.
		CompanionApp.install(app, "stubs/companion/sample_weather.sql");
		ContentValues custom = new ContentValues();
		custom.put("custom_cityName", "Home");
		app.getContentResolver().update(Uri.parse("content://com.velterex.icsomething/rec_db/wea_rec"), custom, "wid='3'", null);
		// Passing false here keeps the install above, with its renamed record, as it is.
		open("stubs/companion/sample_weather.sql", false);

		ListView cities = (ListView) MainFragment.rootView.findViewById(R.id.main_city_list);
		// One row per record in the sample data.
		assertEquals(3, cities.getAdapter().getCount());
		View row = cities.getAdapter().getView(0, null, cities);
		assertEquals("Taipei", ((TextView) row.findViewById(R.id.uisetting_item_title)).getText().toString());
		assertEquals("Taiwan", ((TextView) row.findViewById(R.id.uisetting_item_subtitle)).getText().toString());
		// A row shows the city, the country, the current temperature and the source's label icon.
		assertEquals("31°", ((TextView) row.findViewById(R.id.uisetting_item_value)).getText().toString());
		assertEquals(R.drawable.label_owm, shadowOf(row.findViewById(R.id.uisetting_item_icon).getBackground()).getCreatedFromResId());
		View custom3 = cities.getAdapter().getView(2, null, cities);
		// The third row shows the custom name, not the city's own name.
		assertEquals("Home", ((TextView) custom3.findViewById(R.id.uisetting_item_title)).getText().toString());

		// List position 1 stores record "2" and its city, as the two checks below show.
		shadowOf(cities).performItemClick(1);
		assertEquals("2", WidgetSystem.getDefSharedPref(app, widgetId, "gridIdx", ""));
		assertEquals("London", WidgetSystem.getDefSharedPref(app, widgetId, "gridCity", ""));
	}

	@Test
	public void sizeBarsStartAtTheStoredSizeAndSaveTheirOwnType() {
		open("stubs/companion/sample_weather.sql", true);
		// With nothing stored, the temperature bar starts at the default size, 47.
		assertEquals(WidgetSystem$DefUI.TEMP.getValue(), ((SeekBar) MainFragment.rootView.findViewById(R.id.main_text_bar_temp)).getProgress());
		drag(MainFragment.rootView, R.id.main_text_bar_city, 30);
		drag(MainFragment.rootView, R.id.main_text_bar_week_date, 9);
		// Each bar writes only under its own type key. TIME was not dragged and still reads its
		// default, 18.
		assertEquals(30, WidgetSystem.getSize(app, widgetId, WidgetSystem$SettType.CITY.getValue()));
		assertEquals(9, WidgetSystem.getSize(app, widgetId, WidgetSystem$SettType.WEEK_DATE.getValue()));
		assertEquals(WidgetSystem$DefUI.TIME.getValue(), WidgetSystem.getSize(app, widgetId, WidgetSystem$SettType.TIME.getValue()));
		// The preview shows the new sizes: 30 for the city and 9 for the week's day labels.
		assertEquals(30f, ((TextView) preview(R.id.widget_black2_2_city_text)).getTextSize(), 0.5f);
		assertEquals(9f, ((TextView) preview(R.id.gridDay_1)).getTextSize(), 0.5f);
	}

	@Test
	public void colourDialogPresetAlphaAndConfirmStoreTheElementsColour() {
		open("stubs/companion/sample_weather.sql", true);
		// Opens the colour dialog for the background element.
		MainFragment.rootView.findViewById(R.id.main_color_bg).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		idle();
		// After the idle, the sliders view at the top of the dialog has been laid out with a
		// width.
		assertTrue(((ViewGroup) dialog.findViewById(R.id.colorPickerDialogLinearLayout)).getChildAt(0).getWidth() > 0);
		// Alpha starts fully opaque, 255/255.
		assertEquals("255/255", ((TextView) dialog.findViewById(R.id.textViewColorPickerDialogAlpha)).getText().toString());
		dialog.findViewById(R.id.yellowpresetColor).performClick();
		((SeekBar) dialog.findViewById(R.id.seekBarColorPickerAlpha)).setProgress(128);
		assertEquals("128/255", ((TextView) dialog.findViewById(R.id.textViewColorPickerDialogAlpha)).getText().toString());
		dialog.findViewById(R.id.confirmColor).performClick();

		// Confirm closes the dialog and writes the colour and the alpha.
		assertFalse(dialog.isShowing());
		int bg = WidgetSystem$SettType.BG.getValue();
		// Alpha is stored separately, so the 0xFF000000 bits are set on the stored colour to
		// compare only its RGB part with the opaque Color.YELLOW.
		assertEquals(Color.YELLOW, WidgetSystem.getColor(app, widgetId, bg) | 0xFF000000);
		assertEquals(128, WidgetSystem.getAlpha(app, widgetId, bg));
		// The other elements keep their default, white.
		assertEquals(Color.WHITE, WidgetSystem.getColor(app, widgetId, WidgetSystem$SettType.CITY.getValue()));
		// The preview joins the two stored values: alpha 128 over yellow, 255,255,0.
		assertEquals(Color.argb(128, 255, 255, 0), ((android.graphics.drawable.ColorDrawable) preview(R.id.widget_black2_2_main_layout).getBackground()).getColor());

		// Colours are stored per element: the temperature gets red, and the preview's temperature
		// text shows it.
		MainFragment.rootView.findViewById(R.id.main_color_temp).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.redpresetColor).performClick();
		dialog.findViewById(R.id.confirmColor).performClick();
		assertEquals(Color.RED, ((TextView) preview(R.id.widget_black2_2_main_weather_temp)).getCurrentTextColor());
	}

	@Test
	public void otherPageStoresDaysWorldTimeShortcutAndTheAppsThatTapsOpen() {
		open("stubs/companion/sample_weather.sql", true);
		View other = OtherFragment.rootView;
		// By default all seven days are shown.
		assertEquals("7/7", ((TextView) other.findViewById(R.id.etn_days_week_show)).getText().toString());
		drag(other, R.id.etn_days_week, 3);
		assertEquals(3, pref("days_week"));
		assertEquals("3/7", ((TextView) other.findViewById(R.id.etn_days_week_show)).getText().toString());
		// Three days: days 1 to 3 stay visible and day 4 onwards is gone.
		assertEquals(View.VISIBLE, preview(R.id.widget_black2_2_day3).getVisibility());
		assertEquals(View.GONE, preview(R.id.widget_black2_2_day4).getVisibility());

		other.findViewById(R.id.enable_shortcut).performClick();
		// Clearing the checkbox stores false and hides the shortcut row in the preview.
		assertFalse(WidgetSystem.getDefSharedPref(app, widgetId, "enable_shortcut", true));
		assertEquals(View.GONE, preview(R.id.widget_shortcut_layout).getVisibility());
		// Each option's default button sets it back to true and rechecks the control.
		other.findViewById(R.id.default_set_shortcut).performClick();
		assertTrue(((CheckBox) other.findViewById(R.id.enable_shortcut)).isChecked());
		assertEquals(View.VISIBLE, preview(R.id.widget_shortcut_layout).getVisibility());
		other.findViewById(R.id.enable_world_time).performClick();
		assertFalse(WidgetSystem.getDefSharedPref(app, widgetId, "enable_world_time", true));
		other.findViewById(R.id.default_set_enable_world_time).performClick();
		assertTrue(WidgetSystem.getDefSharedPref(app, widgetId, "enable_world_time", false));

		ListView targets = (ListView) other.findViewById(R.id.cus_app_list);
		// Row 1 of the tap targets opens a dialog listing installed apps.
		shadowOf(targets).performItemClick(1);
		ListView apps = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The companion's row is found by the package name shown in its subtitle, not by its
		// position.
		int companion = -1;
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			View row = apps.getAdapter().getView(i, null, apps);
			if (CompanionApp.PACKAGE.equals(((TextView) row.findViewById(R.id.cusx_app_subtitle)).getText().toString())) {
				companion = i;
			}
		}
		shadowOf(apps).performItemClick(companion);
		// The chosen package is stored under "cus_time", the key for row 1, and that row then
		// shows the package.
		assertEquals(CompanionApp.PACKAGE, WidgetSystem.getDefSharedPref(app, widgetId, "cus_time", ""));
		View row = targets.getAdapter().getView(1, null, targets);
		assertEquals(CompanionApp.PACKAGE, ((TextView) row.findViewById(R.id.cusx_app_subtitle)).getText().toString());

		// The tap broadcast carries a data URI, which matches only once the manifest's scheme
		// filters are registered.
		WidgetHost.registerSchemeFilters(app);
		// The same broadcast a tap on the widget's time sends, addressed to this widget id.
		app.sendBroadcast(new Intent(WidgetSystem.Action.WIDGET_CUS_TIME)
				.setData(Uri.parse(Widget_black_2_2.URI_SCHEME + "://widget/id/" + widgetId))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		idle();
		// The tap opens an activity of the chosen package.
		assertEquals(CompanionApp.PACKAGE, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void resetRemovesTheCustomValuesAndPutsTheControlsBack() {
		open("stubs/companion/sample_weather.sql", true);
		// Three custom values are made first, one of each kind, so the reset can be seen to undo
		// each of them.
		drag(MainFragment.rootView, R.id.main_text_bar_city, 30);
		drag(OtherFragment.rootView, R.id.etn_days_week, 2);
		OtherFragment.rootView.findViewById(R.id.enable_shortcut).performClick();

		conf.findViewById(R.id.btn_reset).performClick();
		idle();
		// -1 means the key has been removed, not set to a default value.
		assertEquals(-1, pref("size_city"));
		assertEquals(-1, pref("days_week"));
		assertTrue(WidgetSystem.getDefSharedPref(app, widgetId, "enable_shortcut", true));
		// The controls move back to the defaults as well: 18 for the city size and 7 days.
		assertEquals(WidgetSystem$DefUI.CITY.getValue(), ((SeekBar) MainFragment.rootView.findViewById(R.id.main_text_bar_city)).getProgress());
		assertEquals(WidgetSystem$DefUI.DAYS_WEEK.getValue(), ((SeekBar) OtherFragment.rootView.findViewById(R.id.etn_days_week)).getProgress());
		assertTrue(((CheckBox) OtherFragment.rootView.findViewById(R.id.enable_shortcut)).isChecked());
		// The shortcut row shows again in the preview.
		assertEquals(View.VISIBLE, preview(R.id.widget_shortcut_layout).getVisibility());
	}

	@Test
	public void applyWithoutACityOrWithAFailedQueryKeepsTheScreen() throws Exception {
		open("stubs/companion/sample_weather.sql", true);
		// No city has been chosen yet, so apply only warns.
		apply();
		assertEquals(app.getString(R.string.widget_setting_not_finish), ShadowToast.getTextOfLatestToast());
		assertFalse(conf.isFinishing());

		// A city is chosen so that apply goes on to query the companion.
		shadowOf((ListView) MainFragment.rootView.findViewById(R.id.main_city_list)).performItemClick(0);
		// Clears the first toast, so that apply's wait stops on the new one and not on the old
		// one.
		ShadowToast.reset();
		// Reinstalling the companion without data makes apply's query fail.
		CompanionApp.install(app, null);
		apply();
		assertEquals(app.getString(R.string.widget_setting_db_error), ShadowToast.getTextOfLatestToast());
		assertFalse(conf.isFinishing());
	}

	@Test
	public void applyDrawsTheChosenRecordWithTheSettingsAndSetsTheMinuteAlarm() throws Exception {
		open("stubs/companion/sample_weather.sql", true);
		// List position 1 is London.
		shadowOf((ListView) MainFragment.rootView.findViewById(R.id.main_city_list)).performItemClick(1);
		drag(MainFragment.rootView, R.id.main_text_bar_temp, 40);
		drag(OtherFragment.rootView, R.id.etn_days_week, 5);
		apply();

		assertTrue(conf.isFinishing());
		// RESULT_OK with the widget id tells the launcher to keep the widget.
		assertEquals(Activity.RESULT_OK, shadowOf(conf).getResultCode());
		assertEquals(widgetId, shadowOf(conf).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertEquals("London", previewText(R.id.widget_black2_2_city_text));
		// The preview now shows the chosen record's values with the dragged size, 40, and 5 of the
		// 7 days.
		assertEquals("18°", previewText(R.id.widget_black2_2_main_weather_temp));
		assertEquals(40f, ((TextView) preview(R.id.widget_black2_2_main_weather_temp)).getTextSize(), 0.5f);
		assertEquals(View.VISIBLE, preview(R.id.widget_black2_2_day5).getVisibility());
		assertEquals(View.GONE, preview(R.id.widget_black2_2_day6).getVisibility());
		boolean minuteAlarm = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms()) {
			Intent fired = shadowOf(alarm.operation).getSavedIntent();
			// The alarm counts only if it repeats every MyFunc.oneMins and its data has the
			// widget's scheme and ends in this widget id.
			minuteAlarm |= alarm.interval == MyFunc.oneMins && Widget_black_2_2.URI_SCHEME.equals(fired.getScheme())
					&& fired.getData().getLastPathSegment().equals(String.valueOf(widgetId));
		}
		assertTrue(minuteAlarm);
	}
}
