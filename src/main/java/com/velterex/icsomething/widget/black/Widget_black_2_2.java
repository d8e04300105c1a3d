/*
 * App widget provider for the black 2x2 weather-and-clock widget, which reads weather rows from
 * the installed main program's content provider by passing raw SQL as the selection argument.
 * There are two ways to draw. buildRemoteViews draws from a live cursor row and saves every shown
 * value into per-widget preferences. onUpdate redraws from those saved values and, through
 * refreshWeatherCache, refreshes current conditions from hourly rows at most once an hour.
 * onReceive handles button actions (refresh, next and previous city, launch shortcuts) as well as
 * boot, delete and update broadcasts. isOnDeleted and registerWidgetService link the provider to
 * its companion service.
 */
package com.velterex.icsomething.widget.black;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class Widget_black_2_2 extends AppWidgetProvider {

	private static Context appContext;
	/**
	 * Set to true by onDeleted when no instance remains and reset by onEnabled. The service's
	 * onDestroy reads it to decide whether to restart itself. Being static, it lasts only as long
	 * as the process.
	 */
	public static boolean isOnDeleted = false;
	/**
	 * Scheme handed to the WidgetSystem alarm and timer helpers. onReceive compares incoming
	 * ACTION_APPWIDGET_UPDATE intents against it to decide whether to schedule alarms.
	 */
	public static final String URI_SCHEME = "widget_black_scheme_2_2";

	@Override
	public void onEnabled(Context context) {
		appContext = context;
		isOnDeleted = false;
		registerWidgetService(context);
		super.onEnabled(context);

	}

	/**
	 * Starting a service that is already running only delivers another onStartCommand, which swaps
	 * in a fresh observer and receiver.
	 */
	public static void registerWidgetService(Context context) {
		context.startService(new Intent(context, Widget_black_2_2$WidgetService.class));
	}

	private void stopWidgetService(Context context) {
		context.stopService(new Intent(context, Widget_black_2_2$WidgetService.class));
	}

	/**
	 * Fills views from the row the cursor is positioned on (wea_rec joined with wea_current),
	 * together with the per-widget colour, alpha, size and toggle preferences. It then queries the
	 * day forecast for idx and fills the forecast rows. Each shown value is also saved under keys
	 * such as gridTemp and gridDay_<row>, which onUpdate later reads to redraw without the
	 * provider. Returns the same RemoteViews object it was given.
	 */
	private static RemoteViews buildRemoteViews(Context context,
			int appWidgetId, RemoteViews views, Cursor cursor, String idx) {
		String temp_app = "", last_time = "", moon_phase = "", moon_descp = "", moonrise = "", moonset = "";
		String temp_min = "", temp_max = "", temp_dwp = "", wind_id = "", wind_descp = "", wind_deg = "";
		WidgetSystem.setLangFromOther(context, appWidgetId);
		// City and country names are stored in per-language columns, city_<lang> and
		// country_<lang>. These two preferences pick the columns, so "en" reads city_en and
		// country_en.
		String gridLang = WidgetSystem.getDefSharedPref(context, appWidgetId,
				"SYS_LANG_CITY", "en");
		String gridLang2 = WidgetSystem.getDefSharedPref(context, appWidgetId,
				"SYS_LANG_COUNTRY", "en");
		boolean isTime24 = WidgetSystem.getDefSharedPref(context, appWidgetId,
				"pref_time_mode", true);
		// When unset, both the saved server time and the saved user time default to the current
		// moment. They are passed to WorldTime together with the chosen zone.
		String gridServerTime = WidgetSystem.getDefSharedPref(context,
				appWidgetId, "gridServerTime", WorldTime.getMobiUTC());
		long gridUserTimeInMillis = WidgetSystem.getDefSharedPref(
				context, appWidgetId, "gridUserTimeInMillis",
				System.currentTimeMillis());

		int cityColor = WidgetSystem.getColor(context, appWidgetId,
				WidgetSystem$SettType.CITY.getValue()), timeColor = WidgetSystem.getColor(
				context, appWidgetId, WidgetSystem$SettType.TIME.getValue()), dateColor = WidgetSystem
				.getColor(context, appWidgetId, WidgetSystem$SettType.DATE.getValue()), tempColor = WidgetSystem
				.getColor(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue()), contColor = WidgetSystem
				.getColor(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue()), wTempColor = WidgetSystem
				.getColor(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue()), wDataColor = WidgetSystem
				.getColor(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue()), bgColor = WidgetSystem
				.getColor(context, appWidgetId, WidgetSystem$SettType.BG.getValue());
		int cityAlpha = WidgetSystem.getAlpha(context, appWidgetId,
				WidgetSystem$SettType.CITY.getValue()), timeAlpha = WidgetSystem.getAlpha(
				context, appWidgetId, WidgetSystem$SettType.TIME.getValue()), dateAlpha = WidgetSystem
				.getAlpha(context, appWidgetId, WidgetSystem$SettType.DATE.getValue()), tempAlpha = WidgetSystem
				.getAlpha(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue()), contAlpha = WidgetSystem
				.getAlpha(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue()), wDateAlpha = WidgetSystem
				.getAlpha(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue()), wTempAlpha = WidgetSystem
				.getAlpha(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue()), bgAlpha = WidgetSystem
				.getAlpha(context, appWidgetId, WidgetSystem$SettType.BG.getValue());
		int iconSize = WidgetSystem.getSize(context, appWidgetId,
				WidgetSystem$SettType.ICON.getValue()), citySize = WidgetSystem.getSize(
				context, appWidgetId, WidgetSystem$SettType.CITY.getValue()), timeSize = WidgetSystem
				.getSize(context, appWidgetId, WidgetSystem$SettType.TIME.getValue()), dateSize = WidgetSystem
				.getSize(context, appWidgetId, WidgetSystem$SettType.DATE.getValue()), tempSize = WidgetSystem
				.getSize(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue()), contSize = WidgetSystem
				.getSize(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue()), wIconSize = WidgetSystem
				.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_ICON.getValue()), wTempSize = WidgetSystem
				.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue()), wDataSize = WidgetSystem
				.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue());
		// Number of forecast rows to show: 0 hides the whole forecast layout.
		int daysWeek = (int) WidgetSystem.getDefSharedPref(context, appWidgetId,
				"days_week", WidgetSystem$DefUI.DAYS_WEEK.getValue());
		boolean isWorldTime = WidgetSystem.getDefSharedPref(context,
				appWidgetId, "enable_world_time", true);
		boolean isShortcut = WidgetSystem.getDefSharedPref(context,
				appWidgetId, "enable_shortcut", true);

		// Every read below takes the cursor's current row, so the caller must have moved it onto a
		// valid row first.
		String srcID = cursor.getString(cursor.getColumnIndex("wid"));
		String source = cursor.getString(cursor.getColumnIndex("wea_src"));

		String lat = cursor.getString(cursor.getColumnIndex("lat"));
		String lon = cursor.getString(cursor.getColumnIndex("lon"));
		String country_code = cursor.getString(cursor
				.getColumnIndex("countryCode"));
		String time_zone = cursor.getString(cursor.getColumnIndex("time_zone"));

		String custom_time_zone = cursor.getString(cursor
				.getColumnIndex("custom_time_zone"));
		String custom_cityName = cursor.getString(cursor
				.getColumnIndex("custom_cityName"));
		String custom_countryName = cursor.getString(cursor
				.getColumnIndex("custom_countryName"));
		String city = cursor.getString(cursor.getColumnIndex("city_" + gridLang));
		String country = cursor.getString(cursor.getColumnIndex("country_"
				+ gridLang2));
		last_time = cursor.getLong(cursor.getColumnIndex("lstTime")) + "";

		String sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
		String sunset = cursor.getString(cursor.getColumnIndex("sunset"));

		String recID_Day = cursor.getString(cursor.getColumnIndex("wea_id"));
		String weaDessp = cursor.getString(cursor.getColumnIndex("wea_descp"));
		String weaIcon = cursor.getString(cursor.getColumnIndex("wea_icon"));

		String temp = cursor.getString(cursor.getColumnIndex("temp"));
		temp_app = cursor.getString(cursor.getColumnIndex("temp_app"));
		temp_min = cursor.getString(cursor.getColumnIndex("temp_min"));
		temp_max = cursor.getString(cursor.getColumnIndex("temp_max"));
		temp_dwp = cursor.getString(cursor.getColumnIndex("temp_dwp"));

		String pressure = cursor.getString(cursor.getColumnIndex("pressure"));
		String humidity = cursor.getString(cursor.getColumnIndex("humidity"));

		wind_id = cursor.getString(cursor.getColumnIndex("wind_id"));
		wind_descp = cursor.getString(cursor.getColumnIndex("wind_descp"));
		String wind_speed = cursor.getString(cursor.getColumnIndex("wind_speed"));
		wind_deg = cursor.getString(cursor.getColumnIndex("wind_deg"));
		String wind_direc = cursor.getString(cursor.getColumnIndex("wind_direc"));

		String cloud = cursor.getString(cursor.getColumnIndex("cloud"));
		String prec_accu = cursor.getString(cursor.getColumnIndex("prec_accu"));
		String prec_type = cursor.getString(cursor.getColumnIndex("prec_type"));
		String prec_pop = cursor.getString(cursor.getColumnIndex("prec_pop"));
		String visibility = cursor.getString(cursor.getColumnIndex("visibility"));
		String uv = cursor.getString(cursor.getColumnIndex("uv"));

		moon_phase = cursor.getString(cursor.getColumnIndex("moon_phase"));
		moon_descp = cursor.getString(cursor.getColumnIndex("moon_descp"));
		moonrise = cursor.getString(cursor.getColumnIndex("moonrise"));
		moonset = cursor.getString(cursor.getColumnIndex("moonset"));

		// A non-empty custom name or custom zone overrides the provider's value; an empty string
		// keeps it. A null column value would make equals throw a NullPointerException.
		if (!custom_cityName.equals("")) {
			city = custom_cityName;
		}
		String defTimeZoneID = TimeZone.getDefault().getID();
		if (!custom_time_zone.equals("")) {
			time_zone = custom_time_zone;
		}

		WorldTime worldTime = null;
		// With world time off the clock uses the device's default zone; with it on, the city's
		// zone, which may be the custom one.
		if (!isWorldTime) {
			worldTime = new WorldTime(gridServerTime, defTimeZoneID,
					gridUserTimeInMillis);
		} else {
			worldTime = new WorldTime(gridServerTime, time_zone,
					gridUserTimeInMillis);
		}

		String localTime = isTime24 ? worldTime.getGridTime() : worldTime
				.getGridTimeAmPm();

		// Sunrise and sunset may arrive as "<date> <time>"; only the second space-separated token
		// is kept, so "<date> 06:45" becomes "06:45".
		if (sunrise.contains(" ")) {
			String[] tmp = sunrise.split(" ");
			sunrise = tmp[1];
		}
		if (sunset.contains(" ")) {
			String[] tmp = sunset.split(" ");
			sunset = tmp[1];
		}

		// Icon codes carry a day/night letter, and replace changes every occurrence. At night each
		// 'd' becomes 'n', so "w99d" turns into "w99n"; by day each 'n' becomes 'd'.
		if (!WidgetSystem.isDaytime(worldTime, sunrise, sunset)) {
			weaIcon = weaIcon.replace("d", "n");
		} else {
			weaIcon = weaIcon.replace("n", "d");
		}

		// ** conv unit
		String unit_temp = WidgetSystem.readOtherAppPref(context, "pref_temp_unit","\u00B0C");
		if (MyFunc.isNumeric(temp)) {
			// The temperature shows only a degree sign, not the unit letter.
			temp = WeatherCalcSystem.converTemp("\u00B0C", unit_temp, Integer.parseInt(temp))+ "\u00B0";
		}
		String unit_press = WidgetSystem.readOtherAppPref(context,"pref_press_unit", "hPa");
		if (MyFunc.isNumeric(pressure)) {
			// Each quantity has its own converter, keyed by the from and to unit strings.
			pressure = WeatherCalcSystem.converPress("hPa", unit_press,Integer.parseInt(pressure)) + " " + unit_press;
		}
		// The percent sign is appended with no numeric check.
		cloud = cloud + "%";
		humidity = humidity + "%";
		String unit_wday = WidgetSystem.readOtherAppPref(context,"pref_wind_unit", "m/s");

		if (MyFunc.isNumeric(wind_speed)) {
			// The wind text becomes "<speed> <unit>, <direction>", for example "5 m/s,
			// <direction>" when m/s is selected.
			wind_speed = WeatherCalcSystem.converWind("m/s", unit_wday,Integer.parseInt(wind_speed))+ " " + unit_wday + ", " + wind_direc;
		}	
		// ** Next Alarm
		String nextAlarmTime = MyFunc.getNextAlarm(context);

		// The small gridImg image is picked from the weather source column.
		views.setImageViewResource(R.id.gridImg,
				WidgetSystem.getWeaSrcRes(source));
		views.setTextViewText(R.id.gridCity, city);
		views.setTextViewText(R.id.gridTime, localTime);
		views.setImageViewBitmap(R.id.gridWeaImg,
				MyFunc.setWidgetWeaImgRes(context, weaIcon, iconSize));
		views.setTextViewText(R.id.gridTemp, temp);
		// Shown as "<weekday>, <short date>", both taken from the same WorldTime.
		views.setTextViewText(R.id.gridDate, worldTime
				.getGridWeek(WidgetSystem.NOW_LOCALE)
				+ ", "
				+ WorldTime.getShortDate(worldTime.getGridFullTime()));

		views.setTextViewText(R.id.gridCloud, cloud);
		views.setTextViewText(R.id.gridPress, pressure);
		views.setTextViewText(R.id.gridHumi, humidity);
		views.setTextViewText(R.id.gridWind, wind_speed);

		views.setTextViewText(R.id.gridSunrise, sunrise);
		views.setTextViewText(R.id.gridSunset, sunset);

		views.setTextViewText(R.id.gridTimeZone, time_zone);
		views.setTextViewText(R.id.gridFullTime, worldTime.getGridFullTime());

		// Each element's colour keeps its stored RGB but takes its own stored alpha; a colour of
		// 0xFF336699 with alpha 128 gives 0x80336699.
		views.setInt(R.id.llay01, "setBackgroundColor", Color.argb(bgAlpha,Color.red(bgColor), Color.green(bgColor),Color.blue(bgColor)));
		if (isShortcut) {
			views.setInt(R.id.condition_shortcut, "setVisibility", View.VISIBLE);
		} else {
			views.setInt(R.id.condition_shortcut, "setVisibility", View.GONE);
		}
		if (nextAlarmTime != null) {
			views.setTextViewText(R.id.gridAlarm, nextAlarmTime);
		}

		views.setTextColor(R.id.gridCity, Color.argb(cityAlpha,Color.red(cityColor), Color.green(cityColor),Color.blue(cityColor)));
		views.setTextColor(R.id.gridTime, Color.argb(timeAlpha,Color.red(timeColor), Color.green(timeColor),Color.blue(timeColor)));
		views.setTextColor(R.id.gridTemp, Color.argb(tempAlpha,Color.red(tempColor), Color.green(tempColor),Color.blue(tempColor)));
		views.setTextColor(R.id.gridDate, Color.argb(dateAlpha,Color.red(dateColor), Color.green(dateColor),Color.blue(dateColor)));
		views.setTextColor(R.id.gridCloud,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
		views.setTextColor(R.id.gridPress,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
		views.setTextColor(R.id.gridHumi, Color.argb(contAlpha,Color.red(contColor), Color.green(contColor),Color.blue(contColor)));
		views.setTextColor(R.id.gridWind,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
		views.setTextColor(R.id.gridSunrise,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
		views.setTextColor(R.id.gridSunset,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
		views.setTextColor(R.id.gridTimeZone,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
		views.setTextColor(R.id.gridFullTime,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));

		// setTextSize(float) reads the value as sp.
		views.setFloat(R.id.gridCity, "setTextSize", citySize);
		views.setFloat(R.id.gridTime, "setTextSize", timeSize);
		views.setFloat(R.id.gridTemp, "setTextSize", tempSize);
		views.setFloat(R.id.gridDate, "setTextSize", dateSize);
		views.setFloat(R.id.gridCloud, "setTextSize", contSize);
		views.setFloat(R.id.gridPress, "setTextSize", contSize);
		views.setFloat(R.id.gridHumi, "setTextSize", contSize);
		views.setFloat(R.id.gridWind, "setTextSize", contSize);
		views.setFloat(R.id.gridHumi, "setTextSize", contSize);
		views.setFloat(R.id.gridSunrise, "setTextSize", contSize);
		views.setFloat(R.id.gridSunset, "setTextSize", contSize);
		views.setFloat(R.id.gridTimeZone, "setTextSize", contSize);
		views.setFloat(R.id.gridFullTime, "setTextSize", contSize);

		// Saving what was shown lets onUpdate redraw without querying. gridTimeZoneId keeps the
		// zone actually used, custom zones included.
		WidgetSystem.setDefSharedPref(context, appWidgetId, "gridCity", city);
		WidgetSystem.setDefSharedPref(context, appWidgetId, "gridSrc", source);

		WidgetSystem
				.setDefSharedPref(context, appWidgetId, "gridImg", weaIcon);

		WidgetSystem
				.setDefSharedPref(context, appWidgetId, "gridTemp", temp);

		WidgetSystem
				.setDefSharedPref(context, appWidgetId, "gridCloud", cloud);
		WidgetSystem
				.setDefSharedPref(context, appWidgetId, "gridPress", pressure);
		WidgetSystem
				.setDefSharedPref(context, appWidgetId, "gridHumi", humidity);
		WidgetSystem.setDefSharedPref(context, appWidgetId, "gridWind",wind_speed);

		WidgetSystem.setDefSharedPref(context, appWidgetId, "gridSunrise",sunrise);
		WidgetSystem.setDefSharedPref(context, appWidgetId, "gridSunset",sunset);

		WidgetSystem.setDefSharedPref(context, appWidgetId, "gridTimeZoneId",time_zone);
		WidgetSystem.setDefSharedPref(context, appWidgetId, "gridFullTime",worldTime.getGridFullTime());

		// Joins this city's wea_rec row with its wea_day rows, ordered by date and limited to
		// MyFunc.forecastDay rows. The rows fill forecast rows 1, 2 and so on in that order. The
		// whole statement travels as the selection argument, with a null projection.
		String sqlstmt = "select * from wea_rec as a inner join wea_day as d on a.wid=d.rec_id and a.wid='"
				+ idx + "' order by date limit " + MyFunc.forecastDay;
		String backgroundPackageName = WidgetSystem
				.getInstdPkgName(context);
		Cursor cursorWeek = context.getContentResolver().query(
				Uri.parse("content://" + backgroundPackageName
						+ "/rec_db/wea_rec/1"), null, sqlstmt, null, null);
		// A null cursor only shows a toast; the forecast rows and the alarm are left as they were.
		if (cursorWeek != null) {
			// row counts from 1. It is used both with WidgetConf_black_2_2.getViewId and in the
			// gridDay_<row>, gridTemp_<row> and gridImg_<row> preference keys.
			int row = 1;
			while (cursorWeek.moveToNext()) {
				String date = cursorWeek.getString(cursorWeek
						.getColumnIndex("date"));
				String weaID = cursorWeek.getString(cursorWeek
						.getColumnIndex("wea_id"));
				String weaDesp = cursorWeek.getString(cursorWeek
						.getColumnIndex("wea_descp"));
				String weaIconWk = cursorWeek.getString(cursorWeek
						.getColumnIndex("wea_icon"));

				String temp_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("temp"));
				String temp_app_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("temp_app"));
				String temp_minWk = cursorWeek.getString(cursorWeek
						.getColumnIndex("temp_min"));
				String temp_maxWk = cursorWeek.getString(cursorWeek
						.getColumnIndex("temp_max"));
				String temp_dwp_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("temp_dwp"));

				String pressure_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("pressure"));
				String humidity_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("humidity"));

				String wind_id_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("wind_id"));
				String wind_descp_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("wind_descp"));
				String wind_speed_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("wind_speed"));
				String wind_deg_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("wind_deg"));
				String wind_direc_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("wind_direc"));

				String cloud_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("cloud"));
				String prec_accu_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("prec_accu"));
				String prec_type_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("prec_type"));
				String prec_pop_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("prec_pop"));

				String visibility_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("visibility"));
				String uv_wk = cursorWeek.getString(cursorWeek.getColumnIndex("uv"));
				String moon_phase_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("moon_phase"));
				String moon_descp_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("moon_descp"));
				String moonrise_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("moonrise"));
				String moonset_wk = cursorWeek.getString(cursorWeek
						.getColumnIndex("moonset"));

				// ********************************* conv date
				String date_ci_format = "yyyy-MM-dd";
				SimpleDateFormat date_ci_sdf = new SimpleDateFormat(
						date_ci_format, WorldTime.CONF_LOCALE);
				// The forecast date is rewritten as yyyy-MM-dd and then cut to month and day as
				// "MM/dd".
				String ciDate = date_ci_sdf.format(WorldTime.strToDate(date));
				String[] tmpDate = ciDate.split("-");

				String irDate = tmpDate[1] + "/" + tmpDate[2];
				// *********************************
				// ** conv unit
				String wUnit = WidgetSystem.readOtherAppPref(context,"pref_temp_unit", "\u00B0C");
				if (MyFunc.isNumeric(temp_wk)) {
					temp_wk = WeatherCalcSystem.converTemp("\u00B0C", wUnit,Integer.parseInt(temp_wk)) + "\u00B0";
				}

				// min/max range replaces the single temperature
				if (MyFunc.isNumeric(temp_minWk)) {
					temp_wk = WeatherCalcSystem.converTemp("\u00B0C", wUnit,Integer.parseInt(temp_minWk)) + "\u00B0";
					temp_wk += "/";
					temp_wk += WeatherCalcSystem.converTemp("\u00B0C", wUnit,Integer.parseInt(temp_maxWk)) + "\u00B0";
				}

				// Forecast rows use the WEEK_DATE colour and size for the day text and the
				// WEEK_TEMP ones for the temperature; the variable names swap these two.
				views.setTextViewText(WidgetConf_black_2_2.getViewId("gridDay", row), irDate);
				views.setTextViewText(WidgetConf_black_2_2.getViewId("gridTemp", row), temp_wk);				
				views.setImageViewBitmap(WidgetConf_black_2_2.getViewId("gridImg", row),
						MyFunc.setWidgetWeaImgRes(context, weaIconWk, wIconSize));

				views.setTextColor(WidgetConf_black_2_2.getViewId("gridDay", row),
						Color.argb(wDateAlpha, Color.red(wTempColor),Color.green(wTempColor), Color.blue(wTempColor)));
				views.setTextColor(WidgetConf_black_2_2.getViewId("gridTemp", row),Color.argb(wTempAlpha, Color.red(wDataColor),
										Color.green(wDataColor), Color.blue(wDataColor)));

				views.setFloat(WidgetConf_black_2_2.getViewId("gridDay", row), "setTextSize", wTempSize);
				views.setFloat(WidgetConf_black_2_2.getViewId("gridTemp", row), "setTextSize", wDataSize);

				// Saved per row so onUpdate can redraw the same forecast from preferences.
				WidgetSystem
						.setDefSharedPref(context, appWidgetId, "gridDay_" + row, irDate);
				WidgetSystem
						.setDefSharedPref(context, appWidgetId, "gridTemp_" + row, temp_wk);
				WidgetSystem
						.setDefSharedPref(context, appWidgetId, "gridImg_" + row, weaIconWk);
				// With daysWeek 0 the whole forecast layout is hidden. Otherwise rows past
				// daysWeek are hidden, so daysWeek 3 with 5 rows shows rows 1–3 and hides 4 and 5.
				// Only rows that have forecast data get their visibility set.
				if (daysWeek == 0) {
					views.setInt(R.id.weekLay, "setVisibility", View.GONE);
					views.setInt(WidgetConf_black_2_2.getViewId("day", row), "setVisibility",View.GONE);
				} else {
					if (row <= daysWeek) {
						views.setInt(R.id.weekLay, "setVisibility",	View.VISIBLE);
						views.setInt(WidgetConf_black_2_2.getViewId("day", row),	"setVisibility", View.VISIBLE);
					} else {
						views.setInt(R.id.weekLay, "setVisibility",	View.VISIBLE);
						views.setInt(WidgetConf_black_2_2.getViewId("day", row),"setVisibility", View.GONE);
					}
				}

				row++;
			}

			cursorWeek.close();
			// After each successful forecast query, the alarm for this instance is cancelled and
			// then set again.
			WidgetSystem.cancelOneAlarm(URI_SCHEME, context, appWidgetId);
			WidgetSystem.setAlarm(URI_SCHEME, context, appWidgetId);
		} else {
			Toast.makeText(context, context.getString(R.string.loading_failed),
					Toast.LENGTH_SHORT).show();
		}

		return views;
	}

	/**
	 * Redraws every instance from the provider after its data changes. It queries all saved
	 * cities, ordered by contiCode and then wid. A null cursor does nothing, and an empty result
	 * clears every instance. Each instance shows its saved gridIdx city, defaulting to the first
	 * row's wid. If that city is gone it falls back to the saved gridNextIdx and then to row 0; an
	 * instance with no saved gridNextIdx is skipped.
	 */
	public static void notifySrcDBChanged(Context ctxt) {
		// One RemoteViews serves every instance in the loop, and the actions applied to it build
		// up from one instance to the next.
		RemoteViews views = new RemoteViews(ctxt.getPackageName(),R.layout.widget_black__2_2);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctxt);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ctxt,Widget_black_2_2.class));

		String idx = "";
		String backgroundPackageName = "", sqlstmt = "";
		backgroundPackageName = WidgetSystem.getInstdPkgName(ctxt);
		Log.e("DBObserver", "Data changed_black!!!!!");
		sqlstmt = "select * from wea_rec as a inner join wea_current as b on a.wid=b.rec_id order by contiCode,a.wid ASC";

		Cursor cursor = ctxt.getContentResolver().query(Uri.parse("content://"+ backgroundPackageName+ "/rec_db/wea_rec/1"), null,sqlstmt, null, null);
		if (cursor != null) {
			// No saved city at all: every instance is reset to the no-data look and the method
			// returns early.
			if (cursor.getCount() == 0) {
				clearWidgetData(ctxt, appWidgetIds);
				cursor.close();
				return;
			}
			if (cursor.moveToFirst()) {
				idx = cursor.getString(cursor.getColumnIndex("wid"));
			}

			for (int appWidgetId : appWidgetIds) {
				String gridIdx = WidgetSystem.getDefSharedPref(ctxt, appWidgetId, "gridIdx",idx);
				// getCurrentPosition returns -1 when no row has that wid, and this loop relies on
				// that.
				int rowID = WidgetSystem.getCurrentPosition(cursor, gridIdx);
				String gridOriIdx = "";

				if (rowID == -1) {
					gridOriIdx = WidgetSystem.getDefSharedPref(ctxt, appWidgetId,	"gridNextIdx", "");
					if (gridOriIdx.equals("")) {
						continue;
					}
					rowID = WidgetSystem.getCurrentPosition(cursor, gridOriIdx);
					// The fallback city is gone as well, so the first city is shown.
					if (rowID == -1) {
						cursor.moveToFirst();
						rowID = 0;
					}
				}

				// Gets the cursor, the row count and the chosen row. The cursor is moved to rowID
				// only afterwards, because buildRemoteViews reads whichever row the cursor is on.
				WidgetSystem.setCurNextPrevIdx(ctxt, appWidgetId, cursor,cursor.getCount(), rowID);

				cursor.moveToPosition(rowID);
				views.setViewVisibility(R.id.im2, View.GONE);
				views.setViewVisibility(R.id.progressBar, View.GONE);
				views.setViewVisibility(R.id.no_data, View.VISIBLE);
				// The row's own wid becomes the idx for the forecast query.
				views = buildRemoteViews(ctxt, appWidgetId, views,cursor, cursor.getString(cursor.getColumnIndex("wid")));
				appWidgetManager.updateAppWidget(appWidgetId, views);
			}
			cursor.close();
		}
	}

	/**
	 * Refreshes the current conditions held in wi from hourly rows, at most once per
	 * MyFunc.oneHour for each instance, or at once when gridOnupdateTime is 0, which the next and
	 * previous actions set. WidgetInfo fields serve as slots here: name holds temperature, city
	 * holds cloud, country holds pressure, source holds humidity and cityCode holds wind. It reads
	 * up to MyFunc.time_section wea_hour rows for the saved gridIdx. The results are saved back
	 * with a new timestamp, and nothing is queried while the cached temperature is NA.
	 */
	private WidgetInfo refreshWeatherCache(Context context, int appWidgetId,
			WidgetInfo wi, Date current) {
		long gridOnupdateTime = WidgetSystem.getDefSharedPref(context,
				appWidgetId, "gridOnupdateTime", 0l);
		boolean checkTime = (System.currentTimeMillis() - gridOnupdateTime) > MyFunc.oneHour;
		// The non-short-circuit | evaluates both sides; with two plain booleans the result is the
		// same as with ||.
		if (gridOnupdateTime == 0l | checkTime) {
			if (!wi.name.equals(WidgetSystem.NA)) {
				String idx = WidgetSystem.getDefSharedPref(context, appWidgetId,
						"gridIdx", "");

				String unit_temp = WidgetSystem.readOtherAppPref(context,"pref_temp_unit", "\u00B0C");
				String unit_press = WidgetSystem.readOtherAppPref(context,"pref_press_unit", "hPa");
				String unit_wday = WidgetSystem.readOtherAppPref(context,"pref_wind_unit", "m/s");

				// Ordering by date lets the loop below end on the latest hour that has already
				// started.
				String sqlstmt = "select * from wea_rec as a inner join wea_hour as d on a.wid=d.rec_id and a.wid='"+ idx + "' order by date limit "+ MyFunc.time_section;
				String backgroundPackageName = WidgetSystem
						.getInstdPkgName(context);
				Cursor cursorWeek = context
						.getContentResolver()
						.query(Uri.parse("content://"+ backgroundPackageName+ "/rec_db/wea_rec/1"),null, sqlstmt, null, null);
				if (cursorWeek != null) {
					while (cursorWeek.moveToNext()) {
						String date = cursorWeek.getString(cursorWeek
								.getColumnIndex("date"));

						String temp_hr = cursorWeek.getString(cursorWeek.getColumnIndex("temp"));
						String cloud_hr = cursorWeek.getString(cursorWeek.getColumnIndex("cloud"));
						String pressure_hr = cursorWeek.getString(cursorWeek.getColumnIndex("pressure"));
						String humidity_hr = cursorWeek.getString(cursorWeek.getColumnIndex("humidity"));
						String wind_speed = cursorWeek.getString(cursorWeek.getColumnIndex("wind_speed"));
						String wind_direc = cursorWeek.getString(cursorWeek.getColumnIndex("wind_direc"));

						// Rows arrive in date order, so each row at or before current overwrites
						// the one before it, leaving the latest past hour; later rows are ignored.
						// If no row qualifies, wi keeps its cached values but the timestamp is
						// still renewed.
						if (current.getTime() >= WorldTime.strToDate(date)	.getTime()) {
							wi.name = temp_hr;

							if (MyFunc.isNumeric(temp_hr)) { // conv unit
								wi.name = WeatherCalcSystem.converTemp("\u00B0C", unit_temp,Integer.parseInt(temp_hr))+ "\u00B0";
							}
							wi.city = cloud_hr + "%";
							wi.country = pressure_hr;
							if (MyFunc.isNumeric(pressure_hr)) {
								wi.country = WeatherCalcSystem.converPress("hPa",unit_press,Integer.parseInt(pressure_hr))+ " " + unit_press;
							}
							wi.source = humidity_hr + "%";
							wi.cityCode = wind_speed;
							if (MyFunc.isNumeric(wind_speed)) {
								wi.cityCode = WeatherCalcSystem.converWind("m/s",unit_wday,Integer.parseInt(wind_speed))+ " " + unit_wday + ", "+ wind_direc;
							}
						}
					}
					cursorWeek.close();

					// Saved under the same keys that buildRemoteViews writes, so both drawing
					// paths read one shared cache.
					WidgetSystem.setDefSharedPref(context, appWidgetId,"gridTemp", wi.name);
					WidgetSystem.setDefSharedPref(context, appWidgetId,"gridCloud", wi.city);
					WidgetSystem.setDefSharedPref(context, appWidgetId,"gridPress", wi.country);
					WidgetSystem.setDefSharedPref(context, appWidgetId,"gridHumi", wi.source);
					WidgetSystem.setDefSharedPref(context, appWidgetId,"gridWind", wi.cityCode);
					WidgetSystem.setDefSharedPref(context, appWidgetId,"gridOnupdateTime", System.currentTimeMillis());
				}
			}
		}
		return wi;
	}

	/**
	 * Redraws each instance from the values cached in preferences rather than from the provider;
	 * only the current conditions are refreshed, through refreshWeatherCache. A single WidgetInfo
	 * is shared by all instances, and its five slots are reloaded from each instance's preferences
	 * before use.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		// Tagged with the first id, so an empty appWidgetIds array would throw here.
		WidgetSystem.sendBroadcastToService(context,"com.velterex.icsomething.widget.black.ACTION_FORCE_RESTART_WIDGET", "black_2_2: "+ appWidgetIds[0]);
		WidgetInfo wi = new WidgetInfo(this);
		for (int appWidgetId : appWidgetIds) {
			WidgetSystem.setLangFromOther(context, appWidgetId);
			boolean isTime24 = WidgetSystem.getDefSharedPref(context, appWidgetId, "pref_time_mode", true);

			String gridServerTime = WidgetSystem.getDefSharedPref(context, appWidgetId, "gridServerTime", WorldTime.getMobiUTC());
			long gridUserTimeInMillis = WidgetSystem.getDefSharedPref(context, appWidgetId, "gridUserTimeInMillis", System.currentTimeMillis());
			
			int cityColor = WidgetSystem.getColor(context, appWidgetId,	WidgetSystem$SettType.CITY.getValue());
			int timeColor = WidgetSystem.getColor(context, appWidgetId,	WidgetSystem$SettType.TIME.getValue());
			int dateColor = WidgetSystem.getColor(context, appWidgetId,WidgetSystem$SettType.DATE.getValue());
			int tempColor = WidgetSystem.getColor(context, appWidgetId,WidgetSystem$SettType.TEMP.getValue());
			int contColor = WidgetSystem.getColor(context, appWidgetId,	WidgetSystem$SettType.CONTENT.getValue());
			int wTempColor = WidgetSystem.getColor(context, appWidgetId,WidgetSystem$SettType.WEEK_DATE.getValue());
			int wDataColor = WidgetSystem.getColor(context, appWidgetId,WidgetSystem$SettType.WEEK_TEMP.getValue());
			int bgColor = WidgetSystem.getColor(context, appWidgetId,WidgetSystem$SettType.BG.getValue());

			int cityAlpha = WidgetSystem.getAlpha(context, appWidgetId,	WidgetSystem$SettType.CITY.getValue());
			int timeAlpha = WidgetSystem.getAlpha(context, appWidgetId,	WidgetSystem$SettType.TIME.getValue());
			int dateAlpha = WidgetSystem.getAlpha(context, appWidgetId,	WidgetSystem$SettType.DATE.getValue());
			int tempAlpha = WidgetSystem.getAlpha(context, appWidgetId,	WidgetSystem$SettType.TEMP.getValue());
			int contAlpha = WidgetSystem.getAlpha(context, appWidgetId,	WidgetSystem$SettType.CONTENT.getValue());
			int wDateAlpha = WidgetSystem.getAlpha(context, appWidgetId,WidgetSystem$SettType.WEEK_DATE.getValue());
			int wTempAlpha = WidgetSystem.getAlpha(context, appWidgetId,WidgetSystem$SettType.WEEK_TEMP.getValue());
			int bgAlpha = WidgetSystem.getAlpha(context, appWidgetId,WidgetSystem$SettType.BG.getValue());
			
			int iconSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.ICON.getValue());
			int citySize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.CITY.getValue());
			int timeSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.TIME.getValue());
			int dateSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.DATE.getValue());
			int tempSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue());
			int contSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue());
			int wIconSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_ICON.getValue());
			int wTempSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue());
			int wDataSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue());

			int daysWeek = (int) WidgetSystem.getDefSharedPref(context,	appWidgetId, "days_week", WidgetSystem$DefUI.DAYS_WEEK.getValue());
			boolean isWorldTime = WidgetSystem.getDefSharedPref(context,appWidgetId, "enable_world_time", true);
			boolean isShortcut = WidgetSystem.getDefSharedPref(context,	appWidgetId, "enable_shortcut", true);
			
			// Defaults for an instance with nothing cached: source "-1", city NA and icon "w99d".
			String gridSrc = WidgetSystem.getDefSharedPref(context, appWidgetId, "gridSrc", "-1");
			String gridCity = WidgetSystem.getDefSharedPref(context,appWidgetId, "gridCity", WidgetSystem.NA);
			String gridImg = WidgetSystem.getDefSharedPref(context,appWidgetId, "gridImg", "w99d");

			wi.name = WidgetSystem.getDefSharedPref(context, appWidgetId,"gridTemp", WidgetSystem.NA);
			wi.city = WidgetSystem.getDefSharedPref(context, appWidgetId,"gridCloud", WidgetSystem.NA);
			wi.country = WidgetSystem.getDefSharedPref(context, appWidgetId,"gridPress", WidgetSystem.NA);
			wi.source = WidgetSystem.getDefSharedPref(context, appWidgetId,"gridHumi", WidgetSystem.NA);
			wi.cityCode = WidgetSystem.getDefSharedPref(context, appWidgetId,"gridWind", WidgetSystem.NA);
			
			String gridSunrise = WidgetSystem.getDefSharedPref(context,	appWidgetId, "gridSunrise", WidgetSystem.NA);
			String gridSunset = WidgetSystem.getDefSharedPref(context,appWidgetId, "gridSunset", WidgetSystem.NA);
			// With no zone saved, the device's default zone is used.
			String gridTimeZoneId = WidgetSystem.getDefSharedPref(context,appWidgetId, "gridTimeZoneId", TimeZone.getDefault().getID());
			WorldTime worldTime = null;
			if (!isWorldTime) {
				worldTime = new WorldTime(gridServerTime,TimeZone.getDefault().getID(), gridUserTimeInMillis);
			} else {
				worldTime = new WorldTime(gridServerTime, gridTimeZoneId,	gridUserTimeInMillis);
			}

			// When getGridDateRaw returns null, the cached conditions are shown without a refresh.
			Date current = worldTime.getGridDateRaw();
			if (current != null) {
				wi = refreshWeatherCache(context, appWidgetId, wi, current);
			}

			String localTime = isTime24 ? worldTime.getGridTime() : worldTime.getGridTimeAmPm();
			// The full time is saved again, so the value kept matches the clock just computed.
			WidgetSystem.setDefSharedPref(context, appWidgetId, "gridFullTime", worldTime.getGridFullTime());

			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_black__2_2);
			String nextAlarmTime = MyFunc.getNextAlarm(context);

			views.setImageViewResource(R.id.gridImg, WidgetSystem.getWeaSrcRes(gridSrc));
			views.setTextViewText(R.id.gridCity, gridCity);
			views.setTextViewText(R.id.gridTime, localTime);
			views.setImageViewBitmap(R.id.gridWeaImg, MyFunc.setWidgetWeaImgRes(context, gridImg, iconSize));

			views.setTextViewText(R.id.gridTemp, wi.name);
			views.setTextViewText(R.id.gridDate, worldTime.getGridWeek(WidgetSystem.NOW_LOCALE) + ", "+ WorldTime.getShortDate(worldTime.getGridFullTime()));

			views.setTextViewText(R.id.gridCloud, wi.city);
			views.setTextViewText(R.id.gridPress, wi.country);
			views.setTextViewText(R.id.gridHumi, wi.source);
			views.setTextViewText(R.id.gridWind, wi.cityCode);

			views.setTextViewText(R.id.gridSunrise, gridSunrise);
			views.setTextViewText(R.id.gridSunset, gridSunset);

			views.setTextViewText(R.id.gridTimeZone, gridTimeZoneId);
			views.setTextViewText(R.id.gridFullTime, worldTime.getGridFullTime());

			views.setInt(R.id.llay01, "setBackgroundColor", Color.argb(bgAlpha,Color.red(bgColor), Color.green(bgColor),Color.blue(bgColor)));
			if (isShortcut) {
				views.setInt(R.id.condition_shortcut, "setVisibility",	View.VISIBLE);
			} else {
				views.setInt(R.id.condition_shortcut, "setVisibility",	View.GONE);
			}
			if (nextAlarmTime != null) {
				views.setTextViewText(R.id.gridAlarm, nextAlarmTime);
			}

			views.setTextColor(R.id.gridCity,Color.argb(cityAlpha, Color.red(cityColor),Color.green(cityColor), Color.blue(cityColor)));
			views.setTextColor(R.id.gridTime,Color.argb(timeAlpha, Color.red(timeColor),Color.green(timeColor), Color.blue(timeColor)));
			views.setTextColor(R.id.gridTemp,Color.argb(tempAlpha, Color.red(tempColor),Color.green(tempColor), Color.blue(tempColor)));
			views.setTextColor(R.id.gridDate,Color.argb(dateAlpha, Color.red(dateColor),Color.green(dateColor), Color.blue(dateColor)));
			views.setTextColor(R.id.gridCloud,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
			views.setTextColor(R.id.gridPress,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
			views.setTextColor(R.id.gridHumi, Color.argb(contAlpha,Color.red(contColor), Color.green(contColor),Color.blue(contColor)));
			views.setTextColor(R.id.gridWind,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
			views.setTextColor(R.id.gridSunrise,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));
			views.setTextColor(R.id.gridSunset, Color.argb(contAlpha,Color.red(contColor), Color.green(contColor),Color.blue(contColor)));
			views.setTextColor(R.id.gridTimeZone, Color.argb(contAlpha,Color.red(contColor), Color.green(contColor),Color.blue(contColor)));
			views.setTextColor(R.id.gridFullTime,Color.argb(contAlpha, Color.red(contColor),Color.green(contColor), Color.blue(contColor)));

			views.setFloat(R.id.gridCity, "setTextSize", citySize);
			views.setFloat(R.id.gridTime, "setTextSize", timeSize);
			views.setFloat(R.id.gridTemp, "setTextSize", tempSize);
			views.setFloat(R.id.gridDate, "setTextSize", dateSize);
			views.setFloat(R.id.gridCloud, "setTextSize", contSize);
			views.setFloat(R.id.gridPress, "setTextSize", contSize);
			views.setFloat(R.id.gridHumi, "setTextSize", contSize);
			views.setFloat(R.id.gridWind, "setTextSize", contSize);
			views.setFloat(R.id.gridHumi, "setTextSize", contSize);
			views.setFloat(R.id.gridSunrise, "setTextSize", contSize);
			views.setFloat(R.id.gridSunset, "setTextSize", contSize);
			views.setFloat(R.id.gridTimeZone, "setTextSize", contSize);
			views.setFloat(R.id.gridFullTime, "setTextSize", contSize);

			// All MyFunc.forecastDay rows are drawn. Rows never saved show NA and the "w99d"
			// placeholder icon.
			for (int row = 1; row <= MyFunc.forecastDay; row++) {
				String gridDay = WidgetSystem.getDefSharedPref(context,appWidgetId, "gridDay_" + row, WidgetSystem.NA);
				String gridTemp = WidgetSystem.getDefSharedPref(context,appWidgetId, "gridTemp_" + row, WidgetSystem.NA);
				String gridImgDay = WidgetSystem.getDefSharedPref(context,appWidgetId, "gridImg_" + row, "w99d");

				views.setTextViewText(WidgetConf_black_2_2.getViewId("gridDay", row), gridDay);
				views.setTextViewText(WidgetConf_black_2_2.getViewId("gridTemp", row), gridTemp);
				views.setImageViewBitmap(WidgetConf_black_2_2.getViewId("gridImg", row), MyFunc.setWidgetWeaImgRes(context, gridImgDay, wIconSize));
				views.setTextColor(WidgetConf_black_2_2.getViewId("gridDay", row),Color.argb(wDateAlpha, Color.red(wTempColor),Color.green(wTempColor), Color.blue(wTempColor)));
				views.setTextColor(WidgetConf_black_2_2.getViewId("gridTemp", row),Color.argb(wTempAlpha, Color.red(wDataColor),Color.green(wDataColor), Color.blue(wDataColor)));
				views.setFloat(WidgetConf_black_2_2.getViewId("gridDay", row), "setTextSize", wTempSize);
				views.setFloat(WidgetConf_black_2_2.getViewId("gridTemp", row), "setTextSize", wDataSize);				

				if (daysWeek == 0) {
					views.setInt(R.id.weekLay, "setVisibility", View.GONE);
					views.setInt(WidgetConf_black_2_2.getViewId("day", row), "setVisibility", View.GONE);
				} else {
					if (row <= daysWeek) {
						views.setInt(R.id.weekLay, "setVisibility", View.VISIBLE);
						views.setInt(WidgetConf_black_2_2.getViewId("day", row),"setVisibility", View.VISIBLE);
					} else {
						views.setInt(R.id.weekLay, "setVisibility", View.VISIBLE);
						views.setInt(WidgetConf_black_2_2.getViewId("day", row),"setVisibility", View.GONE);
					}
				}
			}

			// A city still at NA means nothing was ever cached, so the clock is hidden, as
			// clearWidgetData does.
			if (gridCity.equals(WidgetSystem.NA)) {
				views.setViewVisibility(R.id.gridTime, View.GONE);
			} else {
				views.setViewVisibility(R.id.gridTime, View.VISIBLE);
			}

			// The views pass through WidgetSystem.registerRemoteviewEvent with this scheme and id,
			// and its result is what gets applied.
			appWidgetManager.updateAppWidget(appWidgetId,
					WidgetSystem.registerRemoteviewEvent(URI_SCHEME,context, appWidgetId,appWidgetManager, views));
		}
	}

	/**
	 * Cancels the alarms and removes the per-widget preferences for the given ids. When no
	 * instance of this provider remains, isOnDeleted is set before the service stops, so the
	 * service's onDestroy does not start it again.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		WidgetSystem.cancelAlarm(URI_SCHEME, context, appWidgetIds);
		for (int appWidgetId : appWidgetIds) {
			WidgetSystem.remBasicDefSharedPref(context, appWidgetId, this
					.getClass().getName());
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIdsNew = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget_black_2_2.class));
		if (appWidgetIdsNew.length == 0) {
			isOnDeleted = true;
			stopWidgetService(context);
		}
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) { // for widgetSize
		// The options are read back from the manager instead of newOptions. OPTION_APPWIDGET_*
		// sizes are given in dp.
		Bundle bo = appWidgetManager.getAppWidgetOptions(appWidgetId);
		int minW = bo.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int minH = bo.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
		int maxW = bo.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
		int maxH = bo.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		RemoteViews views = buildSizedRemoteViews(context, minW, minH, maxW,maxH);
		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
		super.onAppWidgetOptionsChanged(context, appWidgetManager,appWidgetId, newOptions);
	}

	private RemoteViews buildSizedRemoteViews(Context context, int minW,int minH, int maxW, int maxH) {
		int dc_cellW = context.getResources().getDimensionPixelSize(R.dimen.dc_cellW);
		int dc_celLH = context.getResources().getDimensionPixelSize(R.dimen.dc_celLH);

		// Each bound is divided by the smaller cell dimension using integer division. With a cell
		// size of 70, minW 240 and maxW 300 become 3 and 4, which hides weaImgLay; any other width
		// pair shows it.
		int cellSize = Math.min(dc_cellW, dc_celLH);
		minW = minW / cellSize;
		minH = minH / cellSize;
		maxW = maxW / cellSize;
		maxH = maxH / cellSize;

		// A new RemoteViews holding only this visibility change, sent as a partial update so the
		// widget keeps what it shows.
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),R.layout.widget_black__2_2);
		if (minW == 3 && maxW == 4) { 
			remoteView.setInt(R.id.weaImgLay, "setVisibility", View.GONE);
		} else {
			remoteView.setInt(R.id.weaImgLay, "setVisibility", View.VISIBLE);
		}
		return remoteView;
	}	

	/**
	 * Every broadcast first runs registerRemoteviewEvent on every instance and ignores any
	 * failure. It then acts on the action. Custom actions are handled here without
	 * super.onReceive, except when refresh has no network or next/previous finds no saved
	 * neighbour. Standard widget broadcasts go to super, and any exception from it is logged.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
				
		try {
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_black__2_2);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget_black_2_2.class));
			for (int appWidgetId : appWidgetIds) {
				// views takes each call's result, so the next instance starts from the previous
				// one's views.
				views = WidgetSystem.registerRemoteviewEvent(URI_SCHEME,context, appWidgetId,appWidgetManager, views);
				appWidgetManager.updateAppWidget(appWidgetId, views);
			} 

		} catch (Exception e) {
		}
		
		// Alarms do not survive a reboot. Each id saved in the widgetId_black_2_2 string-array
		// preference gets its full time updated and its alarm cancelled and set again.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			ArrayList<String> savedIds = WidgetSystem.getStringArrayPref(context,"widgetId_black_2_2");
			if (savedIds != null) {
				int[] appWidgetIds = WidgetSystem.convStrary2Intary(savedIds.toArray(new String[0]));
				for (int appWidgetId : appWidgetIds) {

					WidgetSystem.updateFullTime(context, appWidgetId);
					WidgetSystem.cancelOneAlarm(URI_SCHEME, context,	appWidgetId);
					WidgetSystem.setAlarm(URI_SCHEME, context, appWidgetId);
				}
			}

		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_UPDATE")) {
			// A refresh needs a network connection; without one, only a toast is shown before the
			// broadcast goes to super.
			if (!MyFunc.isNetWorkConn(context)) {
				Toast.makeText(context,context.getString(R.string.failed_to_refresh), Toast.LENGTH_LONG).show();
				super.onReceive(context, intent);
			} else {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				Bundle extras = intent.getExtras();
				// A missing id extra gives INVALID_APPWIDGET_ID.
				int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
				String gridIdx = WidgetSystem.getDefSharedPref(context,appWidgetId, "gridIdx", "");
				RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_black__2_2);
				// The refresh runs on a separate thread started here, with this provider, a new
				// RemoteViews, the id and the saved city.
				new WidgetRefreshThread(this, views, appWidgetManager,appWidgetId, context, gridIdx).start();
			}
		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_NEXT")) {
			Bundle extras = intent.getExtras();
			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
			// Zeroing the timestamp makes the next onUpdate refresh current conditions from hourly
			// data for the city now shown.
			WidgetSystem.setDefSharedPref(context, appWidgetId,"gridOnupdateTime", 0);
			String backgroundPackageName = WidgetSystem.getInstdPkgName(context);

			// Same query and order as notifySrcDBChanged, so row positions match those given to
			// setCurNextPrevIdx.
			String sqlstmt = "select * from wea_rec as a inner join wea_current as b on a.wid=b.rec_id order by contiCode,a.wid ASC";
			Cursor cursor = context.getContentResolver().query(
					Uri.parse("content://" + backgroundPackageName+ "/rec_db/wea_rec/1"), null, sqlstmt, null, null);
			if (cursor == null) {
				Toast.makeText(context, context.getString(R.string.loading_failed),Toast.LENGTH_SHORT).show();
			} else {
				// With no saved next city, nothing is redrawn and the broadcast goes to super.
				String gridIdx = WidgetSystem.getDefSharedPref(context,appWidgetId, "gridNextIdx", "");
				if (gridIdx.equals("")) {
					Log.e("gridNextIdx.equals('')", "gridNextIdx.equals('')");
					cursor.close();
					super.onReceive(context, intent);
				} else {
					int rowID = WidgetSystem.getCurrentPosition(cursor, gridIdx);
					// If the saved city is no longer in the result, nothing is redrawn and the
					// stored neighbours stay as they were.
					if (rowID != -1) {
						WidgetSystem.setCurNextPrevIdx(context, appWidgetId, cursor,cursor.getCount(), rowID);

						if (cursor.moveToPosition(rowID)) {
							RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_black__2_2);
							// The target city's wid is used as idx, so the forecast loaded matches
							// the row shown.
							views = buildRemoteViews(context, appWidgetId, views,cursor, gridIdx);
							AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
						}
					}
					cursor.close();
				}
			}
		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_PREV")) {
			// Mirrors the next-city branch, but reads gridPrevIdx.
			Bundle extras = intent.getExtras();
			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
			WidgetSystem.setDefSharedPref(context, appWidgetId,"gridOnupdateTime", 0);

			String backgroundPackageName = WidgetSystem.getInstdPkgName(context);
			String sqlstmt = "select * from wea_rec as a inner join wea_current as b on a.wid=b.rec_id order by contiCode,a.wid ASC";
			Cursor cursor = context.getContentResolver().query(
					Uri.parse("content://" + backgroundPackageName+ "/rec_db/wea_rec/1"), null, sqlstmt, null, null);
			if (cursor == null) {
				Toast.makeText(context, context.getString(R.string.loading_failed),Toast.LENGTH_SHORT).show();
			} else {

				String gridIdx = WidgetSystem.getDefSharedPref(context,	appWidgetId, "gridPrevIdx", "");
				if (gridIdx.equals("")) {
					Log.e("gridPrevIdx.equals('')", "gridPrevIdx.equals('')");
					cursor.close();
					super.onReceive(context, intent);
				} else {
					int rowID = WidgetSystem.getCurrentPosition(cursor, gridIdx);
					if (rowID != -1) {
						WidgetSystem.setCurNextPrevIdx(context, appWidgetId, cursor,cursor.getCount(), rowID);

						if (cursor.moveToPosition(rowID)) {
							RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_black__2_2);
							views = buildRemoteViews(context, appWidgetId, views,cursor, gridIdx);
							AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
						}
					}
					cursor.close();
				}
			}

		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_MAIN")) {
			Bundle extras = intent.getExtras();
			// Opens the main program on the city this instance shows, through launchMainProgram.
			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
			String backgroundPackageName = WidgetSystem.getInstdPkgName(context);
			launchMainProgram(context, context.getPackageManager(),	appWidgetId, backgroundPackageName);

		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_CONTACT")) {
			MyFunc.launchContact(context);
		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_SETT")) { 
			MyFunc.launchSett(context);
		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_CALENDAR")) {
			MyFunc.launchCalendar(context);
		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_ALARM")) { 
			MyFunc.launchAlarm(context);
		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_CUS_CITY")) {
			Bundle extras = intent.getExtras();
			// Each custom shortcut (cus_city, cus_time, cus_date, cus_temp) is a per-widget
			// preference and is launched through MyFunc.launchApp only when it is not empty.
			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);

			String cusCity = WidgetSystem.getDefSharedPref(context, appWidgetId,"cus_city", "");
			if (!cusCity.equals("")) {
				MyFunc.launchApp(context, cusCity);
			}
		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_CUS_TIME")) {
			Bundle extras = intent.getExtras();
			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);

			String cusTime = WidgetSystem.getDefSharedPref(context, appWidgetId,"cus_time", "");
			if (!cusTime.equals("")) {
				MyFunc.launchApp(context, cusTime);
			}
		} else if (intent.getAction().equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_CUS_DATE")) {
			Bundle extras = intent.getExtras();
			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);

			String cusDate = WidgetSystem.getDefSharedPref(context, appWidgetId,"cus_date", "");
			if (!cusDate.equals("")) {
				MyFunc.launchApp(context, cusDate);
			}
		} else if (intent.getAction()
				.equals("com.velterex.icsomething.widget.black.ACTION_WIDGET_CUS_TEMP")) {
			Bundle extras = intent.getExtras();
			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);

			String cusTemp = WidgetSystem.getDefSharedPref(context, appWidgetId,"cus_temp", "");
			if (!cusTemp.equals("")) {
				MyFunc.launchApp(context, cusTemp);
			}
		} else if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			// Handled here rather than by super.onReceive, so onDeleted runs once, for the single
			// EXTRA_APPWIDGET_ID; a missing id does nothing.
			int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				onDeleted(context, new int[] { appWidgetId });
			}
		} else if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			// Update broadcasts whose scheme differs from this widget's first get an alarm set for
			// each listed id. Both kinds then reach super.onReceive, which calls onUpdate when ids
			// are present.
			if (!URI_SCHEME.equals(intent.getScheme())) {
				Bundle extras = intent.getExtras();
				int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				for (int appWidgetId : appWidgetIds) {
					WidgetSystem.setAlarm(URI_SCHEME, context, appWidgetId);
				}
			}
			try {
				super.onReceive(context, intent);
			} catch (Exception e) {
				Log.e("Exception", "" + e);
			}
		} else {
			try {
				super.onReceive(context, intent);
			} catch (Exception e) {
				Log.e("Exception", "" + e);
			}
		}
	}

	// ** Interface UPDATE
	public static void sendUpdateBroadcast(Context context, String idx) {
		// Asks the main program to update the city idx. Its launch intent is reused, given the idx
		// extra, a new action and an explicit CallWidgetUpdate component, and sent as a broadcast.
		// If the package has no launch intent, only a toast is shown.
		String backgroundPackageName = WidgetSystem.getInstdPkgName(context);
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(	backgroundPackageName);
		if (intent == null) {
			Toast.makeText(context.getApplicationContext(),	context.getString(R.string.installed_MainProgram_intent),Toast.LENGTH_SHORT).show();
		} else {
			intent.putExtra("idx", idx);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("com.velterex.icsomething.widget.black.ACTION_WIDGET_EXE_UPDATE");
			// Setting the component replaces the launch activity as the target, so the broadcast
			// goes only to that receiver class.
			intent.setComponent(new ComponentName(backgroundPackageName,	backgroundPackageName + ".CallWidgetUpdate"));
			context.sendBroadcast(intent);
		}
	}
	
	// ** Interface START Main
	public static void launchMainProgram(Context context,	PackageManager packageManager, int appWidgetId,	String launchPackage) {
		// Looks up the contiCode of the city this instance shows. If the query returns null or
		// finds no row, the instance is cleared and MainActivity opens. Otherwise HomeActivity
		// opens, with extras added by WidgetSystem.setIntentExtra. Failures are caught and logged,
		// including the NullPointerException raised when the package has no launch intent.
		boolean isAviableData = true;
		String contiCode = null;
		System.gc();
		String gridIdx = WidgetSystem.getDefSharedPref(context, appWidgetId,"gridIdx", "");
		String sqlstmt = "select contiCode from wea_rec where wid='"+ gridIdx + "'";
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + launchPackage + "/rec_db/wea_rec/1"), null, sqlstmt, null, null);
		if (cursor == null) {
			isAviableData = false;
			clearWidgetData(context, new int[] { appWidgetId });
		} else {
			if (cursor.moveToFirst()) {
				contiCode = cursor.getString(cursor.getColumnIndex("contiCode"));
			} else {
				isAviableData = false;
				clearWidgetData(context, new int[] { appWidgetId });
			}
			cursor.close();
		}

		try {
			Intent intent;
			if (!isAviableData) {
				intent = packageManager.getLaunchIntentForPackage(launchPackage);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity to
				// the front and removes the activities above it instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(new ComponentName(launchPackage, launchPackage + ".MainActivity"));
				context.startActivity(intent);
			} else {
				intent = packageManager.getLaunchIntentForPackage(launchPackage);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(new ComponentName(launchPackage, launchPackage + ".HomeActivity"));
				
				context.startActivity(WidgetSystem.setIntentExtra(context, intent, gridIdx, contiCode));
			}
		} catch (Exception e) {
			Log.e("Exception", "" + e);
		}
	}

	// ** Clear WeatherData
	public static void clearWidgetData(Context context, int[] appWidgetIds) {
		// Resets instances to the no-data look. It removes their per-widget preferences, sets
		// every text to NA, shows the "w99d" placeholder icons at the default ICON and WEEK_ICON
		// sizes, hides the clock and shows today's weekday and short date. Colours, text sizes and
		// forecast-row visibility are not set, so they keep the layout's defaults.
		String last_daytime = WorldTime.getCurretTime();
		String last_time = WorldTime.getCurretWeek(WidgetSystem.NOW_LOCALE);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_black__2_2);
		// Every instance gets the same content, so one RemoteViews is reused for all of them.
		for (int appWidgetId : appWidgetIds) {
			WidgetSystem.remBasicDefSharedPref(context, appWidgetId, Widget_black_2_2.class .getName());

			views.setImageViewResource(R.id.gridImg, R.drawable.no_image);
			views.setTextViewText(R.id.gridCity, WidgetSystem.NA);
			views.setViewVisibility(R.id.gridTime, View.GONE);
			views.setImageViewBitmap(R.id.gridWeaImg, MyFunc.setWidgetWeaImgRes(context, "w99d", WidgetSystem$DefUI.ICON.getValue()));
			views.setTextViewText(R.id.gridTemp, WidgetSystem.NA);
			// The date line uses the same "<weekday>, <short date>" form as the normal drawing
			// paths.
			views.setTextViewText(R.id.gridDate, last_time + ", "+ WorldTime.getShortDate(last_daytime));
			views.setTextViewText(R.id.gridCloud, WidgetSystem.NA);
			views.setTextViewText(R.id.gridPress, WidgetSystem.NA);
			views.setTextViewText(R.id.gridHumi, WidgetSystem.NA);
			views.setTextViewText(R.id.gridWind, WidgetSystem.NA);

			views.setTextViewText(R.id.gridSunrise, WidgetSystem.NA);
			views.setTextViewText(R.id.gridSunset, WidgetSystem.NA);

			views.setTextViewText(R.id.gridTimeZone, WidgetSystem.NA);
			views.setTextViewText(R.id.gridFullTime, last_daytime);

			for (int row = 1; row <= MyFunc.forecastDay; row++) {
				views.setTextViewText(WidgetConf_black_2_2.getViewId("gridDay", row), WidgetSystem.NA);				
				views.setTextViewText(WidgetConf_black_2_2.getViewId("gridTemp", row), WidgetSystem.NA);
				views.setImageViewBitmap(WidgetConf_black_2_2.getViewId("gridImg", row),	MyFunc.setWidgetWeaImgRes(context, "w99d", WidgetSystem$DefUI.WEEK_ICON.getValue()));
			}
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	// ** Refresh Func
	static void refreshIfDbExists(Context context) {
		// Redraws all instances through notifySrcDBChanged only when isDBExist reports
		// DB_EXIST_REC_EXIST; any other status does nothing. The screen-on receiver calls it.
		WidgetSystem$DBSTATUS dbStatus = WidgetSystem.isDBExist(context);
		switch (dbStatus) {
		default:
			break;
		case DB_EXIST_REC_EXIST:
			Widget_black_2_2.notifySrcDBChanged(context);
			break;
		}
	}
}
