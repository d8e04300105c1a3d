/*
 * Background thread that binds one configured widget to real weather data. It reads the widget's
 * stored city choice and style settings, then queries the installed main app's content provider
 * twice: once for the current-conditions row of the chosen record and once for its daily forecast
 * rows. It converts units, fills a RemoteViews for the widget layout, saves the formatted values
 * under per-widget keys and pushes the update. It then schedules a refresh at the next minute and
 * finishes the activity with RESULT_OK. Missing settings or a failed query stop it early with a
 * toast, which is posted through the activity's UI thread.
 */
package com.velterex.icsomething.widget.black;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 綁定時所用的thread
 */
public class WidgetConf_black_2_2$MainThread extends java.lang.Thread {
	/**
	 * Both are public and set only by the constructor; run() passes them to every WidgetSystem
	 * call, so each preference read and write applies to this one widget.
	 */
	public Context context;
	public int appWidgetId;

	/**
	 * The configuration activity; run() uses it for strings, the content resolver and off-thread
	 * toasts, and on success to set the result and finish.
	 */
	final WidgetConf_black_2_2 activity;

	public WidgetConf_black_2_2$MainThread(WidgetConf_black_2_2 activity, Context _context, int _appWidgetId) {
		super();
		this.activity = activity;
		context = _context;
		appWidgetId = _appWidgetId;
	}

	@Override
	public void run() {
		super.run();
		String pkgName = WidgetSystem.getInstdPkgName(context);

		// 初始變數
		String cur_city_lang = WidgetSystem.getDefSharedPref(context, appWidgetId, "SYS_LANG_CITY", "en");
		// These language codes, default "en", choose the localized name columns read below; with
		// the defaults those columns are "city_en" and "country_en".
		String cur_country_lang = WidgetSystem.getDefSharedPref(context, appWidgetId, "SYS_LANG_COUNTRY", "en");
		// True selects getGridTime for the clock text; false selects getGridTimeAmPm.
		boolean isTimeModeOpen = WidgetSystem.getDefSharedPref(context, appWidgetId, "pref_time_mode", true);
		
		String sqlstmt, gridIdx, gridCity;
		// 取得設定值
		gridIdx = WidgetSystem.getDefSharedPref(context, appWidgetId, "gridIdx", "");
		gridCity = WidgetSystem.getDefSharedPref(context, appWidgetId, "gridCity", "");
		// Both the record index and its city name must be stored before binding. If either is
		// empty, the thread posts a toast and stops, and the activity stays open with the result
		// it already set.
		if (gridIdx.equals("") | gridCity.equals("")) {
			activity.showToastOnUiThread(context, activity.getString(R.string.widget_setting_not_finish));
			return;
		}

		// Takes a snapshot of the server time and the user clock from the main app's preferences,
		// falling back to WorldTime.getMobiUTC() and the current clock. It saves both per widget,
		// and the same pair seeds the WorldTime built below.
		String cutServerTime = WidgetSystem.readOtherAppPref(context, "worldtime_serverTime", WorldTime.getMobiUTC());
		long cutUserTimeInMillis = WidgetSystem.readOtherAppPref(context, "worldtime_userTimeInMillis", System.currentTimeMillis());
		WidgetSystem.setDefSharedPref(context, appWidgetId, "gridServerTime", cutServerTime);
		WidgetSystem.setDefSharedPref(context, appWidgetId, "gridUserTimeInMillis", cutUserTimeInMillis);

		// 取得設定值
		int cityColor, timeColor, dateColor, tempColor, contentColor, weekDateColor, weekTempColor, bgColor;
		int cityAlpha, timeAlpha, dateAlpha, tempAlpha, contentAlpha, weekDateAlpha, weekTempAlpha, bgAlpha;
		int iconSize, citySize, timeSize, dateSize, tempSize, contentSize, weekIconSize, weekDateSize, weekTempSize;
		int daysWeek;
		boolean enableWorldTime, enableShortcut;
		
		// Each colour, alpha and size is looked up per widget by a WidgetSystem$SettType value;
		// colours and alphas are kept apart here and merged only when a text colour is applied.
		cityColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.CITY.getValue());
		timeColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.TIME.getValue());
		dateColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.DATE.getValue());
		tempColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue());
		contentColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue());
		weekDateColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue());
		weekTempColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue());
		bgColor = WidgetSystem.getColor(context, appWidgetId, WidgetSystem$SettType.BG.getValue());
		cityAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.CITY.getValue());
		timeAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.TIME.getValue());
		dateAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.DATE.getValue());
		tempAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue());
		contentAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue());
		weekDateAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue());
		weekTempAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue());
		bgAlpha = WidgetSystem.getAlpha(context, appWidgetId, WidgetSystem$SettType.BG.getValue());
		iconSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.ICON.getValue());
		citySize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.CITY.getValue());
		timeSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.TIME.getValue());
		dateSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.DATE.getValue());
		tempSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.TEMP.getValue());
		contentSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.CONTENT.getValue());
		weekIconSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_ICON.getValue());
		weekDateSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_DATE.getValue());
		weekTempSize = WidgetSystem.getSize(context, appWidgetId, WidgetSystem$SettType.WEEK_TEMP.getValue());
		// Number of forecast slots to show; 0 hides the whole forecast strip in the loop below.
		daysWeek = (int) WidgetSystem.getDefSharedPref(context, appWidgetId, "days_week", WidgetSystem$DefUI.DAYS_WEEK.getValue());
		enableWorldTime = WidgetSystem.getDefSharedPref(context, appWidgetId, "enable_world_time", true);
		enableShortcut = WidgetSystem.getDefSharedPref(context, appWidgetId, "enable_shortcut", true);

		// 取得資料
		sqlstmt = "select * from wea_rec as a inner join wea_current as b on a.wid=b.rec_id and a.wid="
						+ DatabaseUtils.sqlEscapeString(gridIdx) + " ";
		// The whole SELECT is passed to the provider as the selection string. gridIdx is quoted by
		// DatabaseUtils.sqlEscapeString before it is appended, and the join keeps the wea_rec row
		// whose wid equals gridIdx together with its wea_current row.
		ContentResolver resolver = activity.getContentResolver();
		// The provider belongs to the installed main app, so its package name forms the URI
		// authority.
		Uri dbUri = Uri.parse("content://" + pkgName + "/rec_db/wea_rec/1");
		Cursor rec = resolver.query(dbUri, null, sqlstmt, null, null);

		// 如果查詢失敗時
		if (rec == null) {
			// A null cursor means the query failed; the thread reports it and returns before any
			// views are built.
			activity.showToastOnUiThread(context, activity.getString(R.string.widget_setting_db_error));
			return;
		} 
		else {
			int layoutId = R.layout.widget_black_2_2;
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Views are inflated from this app's own layout, while the data comes from the main
			// app's provider.
			RemoteViews remoteViews = new RemoteViews(activity.getPackageName(), layoutId);
			// 控制顯示
			String wid, wea_src, lat, lon, countryCode, timeZone, customTimeZone, custom_cityName, custom_countyName, city_name, country_name, wea_id, wea_descp, wea_icon, temp, temp_app, temp_min, temp_max, temp_dwp, pressure, humi, wind_id, wind_descp, wind_speed, wind_deg, windDirec, cloud, prec_accu, prec_type, prec_pop, visibility, uv, moon_phase, moon_descp, moonRise, moonSet, sunrise, sunset, gridTimeZone = "";
			Long lstTime;
			// Built only inside the row branch, so it stays null when the record has no current
			// row.
			WorldTime worldTime = null;
			// Only the first joined row is read. With no row, the current-weather views stay unset
			// and no grid* keys are written, but the forecast part still runs.
			if (rec.moveToFirst()) {
				wid = rec.getString(rec.getColumnIndex("wid"));
				wea_src = rec.getString(rec.getColumnIndex("wea_src"));
				lat = rec.getString(rec.getColumnIndex("lat"));
				lon = rec.getString(rec.getColumnIndex("lon"));
				countryCode = rec.getString(rec.getColumnIndex("countryCode"));
				timeZone = rec.getString(rec.getColumnIndex("time_zone"));
				customTimeZone = rec.getString(rec.getColumnIndex("custom_time_zone"));
				custom_cityName = rec.getString(rec.getColumnIndex("custom_cityName"));
				custom_countyName = rec.getString(rec.getColumnIndex("custom_countryName"));
				city_name = rec.getString(rec.getColumnIndex("city_" + cur_city_lang));
				country_name = rec.getString(rec.getColumnIndex("country_" + cur_country_lang));
				lstTime = Long.valueOf(rec.getLong(rec.getColumnIndex("lstTime")));
				sunrise = rec.getString(rec.getColumnIndex("sunrise"));
				sunset = rec.getString(rec.getColumnIndex("sunset"));

				wea_id = rec.getString(rec.getColumnIndex("wea_id"));
				wea_descp = rec.getString(rec.getColumnIndex("wea_descp"));
				wea_icon = rec.getString(rec.getColumnIndex("wea_icon"));
				temp = rec.getString(rec.getColumnIndex("temp"));
				temp_app = rec.getString(rec.getColumnIndex("temp_app"));
				temp_min = rec.getString(rec.getColumnIndex("temp_min"));
				temp_max = rec.getString(rec.getColumnIndex("temp_max"));
				temp_dwp = rec.getString(rec.getColumnIndex("temp_dwp"));
				pressure = rec.getString(rec.getColumnIndex("pressure"));
				humi = rec.getString(rec.getColumnIndex("humidity"));
				wind_id = rec.getString(rec.getColumnIndex("wind_id"));
				wind_descp = rec.getString(rec.getColumnIndex("wind_descp"));
				wind_speed = rec.getString(rec.getColumnIndex("wind_speed"));
				wind_deg = rec.getString(rec.getColumnIndex("wind_deg"));
				windDirec = rec.getString(rec.getColumnIndex("wind_direc"));
				cloud = rec.getString(rec.getColumnIndex("cloud"));
				prec_accu = rec.getString(rec.getColumnIndex("prec_accu"));
				prec_type = rec.getString(rec.getColumnIndex("prec_type"));
				prec_pop = rec.getString(rec.getColumnIndex("prec_pop"));
				visibility = rec.getString(rec.getColumnIndex("visibility"));
				uv = rec.getString(rec.getColumnIndex("uv"));
				moon_phase = rec.getString(rec.getColumnIndex("moon_phase"));
				moon_descp = rec.getString(rec.getColumnIndex("moon_descp"));
				moonRise = rec.getString(rec.getColumnIndex("moonrise"));
				moonSet = rec.getString(rec.getColumnIndex("moonset"));

				// 判斷日夜
				String cur_tz = TimeZone.getDefault().getID();
				// A non-empty custom zone overrides the record's time_zone. This zone is shown and
				// stored even when world time is disabled.
				gridTimeZone = (customTimeZone.equals("") ? timeZone : customTimeZone);
				// With world time disabled, the clock follows the device's default zone instead of
				// the city's zone.
				if(!enableWorldTime) // 不啟用世界時鐘,預設為系統時區
					worldTime = new WorldTime(cutServerTime, TimeZone.getDefault().getID(), cutUserTimeInMillis);
				else
					worldTime = new WorldTime(cutServerTime, gridTimeZone, cutUserTimeInMillis);
				
				String gridTime = isTimeModeOpen?worldTime.getGridTime():worldTime.getGridTimeAmPm();
				
				// The icon variant follows day or night: replace swaps every "d" for "n" or back,
				// so "w02d" becomes "w02n" at night and "w02n" becomes "w02d" by day. Every
				// occurrence in the code is swapped, not only the last letter.
				String gridImg = "";
				// Only the second space-separated token is kept when a space is present, so a
				// value such as "X 06:12" becomes "06:12" before it is used for the day/night test
				// and for display.
				if (sunrise.contains(" "))
					sunrise = sunrise.split(" ")[1];
				if (sunset.contains(" "))
					sunset = sunset.split(" ")[1];

				// 如果非在日出日落的範圍內 表示是晚上或黑夜
				if (!WidgetSystem.isDaytime(worldTime, sunrise, sunset))
					gridImg = wea_icon.replace("d", "n");
				else
					gridImg = wea_icon.replace("n", "d");

				// Stored temperatures are Celsius. A numeric value is converted to the main app's
				// chosen unit and gets a "°" suffix; anything else is shown as stored.
				String unit = WidgetSystem.readOtherAppPref(context, "pref_temp_unit", "°C");
				if (MyFunc.isNumeric(temp))
					temp = WeatherCalcSystem.converTemp("°C", unit, Integer.parseInt(temp))
							+ "°";
				// Pressure is converted from hPa only when it is numeric, and is then followed by
				// a space and the target unit's label.
				String press_unit = WidgetSystem.readOtherAppPref(context, "pref_press_unit", "hPa");
				if (MyFunc.isNumeric(pressure))
					pressure = WeatherCalcSystem
							.converPress("hPa", press_unit,
									Integer.parseInt(pressure)) + " " + press_unit;
				// Cloud and humidity get "%" appended whether or not they are numeric.
				cloud = cloud + "%";
				humi = humi + "%";
				String wind_unit = WidgetSystem.readOtherAppPref(context, "pref_wind_unit", "m/s");
				// A numeric wind speed is converted from m/s and joined with its unit and
				// direction, in the form "<speed> m/s, E". A non-numeric speed is shown without
				// unit or direction.
				if (MyFunc.isNumeric(wind_speed))
					wind_speed = WeatherCalcSystem.converWind("m/s", wind_unit,
							Integer.parseInt(wind_speed))
							+ " "
							+ wind_unit
							+ ", "
							+ windDirec;

				// Applied further down only when it is non-null; a null leaves the alarm text
				// unset in this update.
				String nextAlarm = MyFunc.getNextAlarm(context);

				// / 畫面設定
				remoteViews.setImageViewResource(R.id.widget_black2_2_weather_icon, WidgetSystem.getWeaSrcRes(wea_src));
				// The city label uses the stored gridCity preference, not the localized city_name
				// read from the record.
				remoteViews.setTextViewText(R.id.widget_black2_2_city_text, gridCity);
				remoteViews.setTextViewText(R.id.widget_black2_2_time_text, gridTime);
				
				Bitmap myBitmap = MyFunc.setWidgetWeaImgRes(context, gridImg, iconSize);
				remoteViews.setImageViewBitmap(R.id.widget_black2_2_main_weather_icon, myBitmap);
				
				remoteViews.setTextViewText(R.id.widget_black2_2_main_weather_temp, temp);
				// The week line is the grid weekday in NOW_LOCALE, a comma, and the short form of
				// the grid full time.
				remoteViews.setTextViewText(R.id.widget_black2_2_week_text, worldTime.getGridWeek(WidgetSystem.NOW_LOCALE)
						+ ", " + WorldTime.getShortDate(worldTime.getGridFullTime()));

				remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_cloud, cloud);
				remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_pressure, pressure);
				remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_humi, humi);
				remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_wind, wind_speed);

				remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_sunrise, sunrise);
				remoteViews.setTextViewText(R.id.widget_black2_2_wea_info_descp_sunset, sunset);

				remoteViews.setTextViewText(R.id.widget_black2_2_top_timezone_text, gridTimeZone);
				remoteViews.setTextViewText(R.id.widget_black2_2_top_time_text,
						worldTime.getGridFullTime());
								
				// The background keeps only the red, green and blue of the stored colour, and
				// bgAlpha supplies its alpha; every text colour below is rebuilt the same way.
				remoteViews.setInt(R.id.widget_black2_2_main_layout, "setBackgroundColor",
						Color.argb(bgAlpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));

				if(enableShortcut)
					remoteViews.setInt(R.id.widget_shortcut_layout, "setVisibility", View.VISIBLE);
				else
					remoteViews.setInt(R.id.widget_shortcut_layout, "setVisibility", View.GONE);
				
				if(nextAlarm != null)
					remoteViews.setTextViewText(R.id.widget_alarm_text, nextAlarm);
				
				// 顏色透明度設定
				remoteViews.setTextColor(R.id.widget_black2_2_city_text, Color.argb(cityAlpha, Color.red(cityColor),Color.green(cityColor), Color.blue(cityColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_time_text, Color.argb(timeAlpha, Color.red(timeColor),Color.green(timeColor), Color.blue(timeColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_main_weather_temp, Color.argb(tempAlpha, Color.red(tempColor),Color.green(tempColor), Color.blue(tempColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_week_text, Color.argb(dateAlpha, Color.red(dateColor),Color.green(dateColor), Color.blue(dateColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_cloud, Color.argb(contentAlpha, Color.red(contentColor),Color.green(contentColor), Color.blue(contentColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_pressure, Color.argb(contentAlpha, Color.red(contentColor),Color.green(contentColor), Color.blue(contentColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_humi, Color.argb(contentAlpha, Color.red(contentColor),Color.green(contentColor), Color.blue(contentColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_wind, Color.argb(contentAlpha, Color.red(contentColor),Color.green(contentColor), Color.blue(contentColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_sunrise, Color.argb(contentAlpha, Color.red(contentColor),Color.green(contentColor), Color.blue(contentColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_wea_info_descp_sunset, Color.argb(contentAlpha, Color.red(contentColor),Color.green(contentColor), Color.blue(contentColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_top_timezone_text, Color.argb(contentAlpha, Color.red(contentColor),Color.green(contentColor), Color.blue(contentColor)));
				remoteViews.setTextColor(R.id.widget_black2_2_top_time_text, Color.argb(contentAlpha, Color.red(contentColor),Color.green(contentColor), Color.blue(contentColor)));
				// 尺寸大小設定
				remoteViews.setFloat(R.id.widget_black2_2_city_text, "setTextSize", citySize);
				// Stored sizes are ints; they are passed as floats to TextView.setTextSize through
				// RemoteViews reflection.
				remoteViews.setFloat(R.id.widget_black2_2_time_text, "setTextSize", timeSize);
				remoteViews.setFloat(R.id.widget_black2_2_main_weather_temp, "setTextSize", tempSize);
				remoteViews.setFloat(R.id.widget_black2_2_week_text, "setTextSize", dateSize);
				remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_cloud, "setTextSize", contentSize);
				remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_pressure, "setTextSize", contentSize);
				remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_humi, "setTextSize", contentSize);
				remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_wind, "setTextSize", contentSize);
				remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_humi, "setTextSize", contentSize);
				remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_sunrise, "setTextSize", contentSize);
				remoteViews.setFloat(R.id.widget_black2_2_wea_info_descp_sunset, "setTextSize", contentSize);
				remoteViews.setFloat(R.id.widget_black2_2_top_timezone_text, "setTextSize", contentSize);
				remoteViews.setFloat(R.id.widget_black2_2_top_time_text, "setTextSize", contentSize);

				// 記下至設定檔
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridSrc", wea_src);
				// The formatted values, not the raw record, are saved per widget under grid* keys,
				// together with the resolved zone id and the full time.
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridImg", gridImg);
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridTemp", temp);
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridCloud", cloud);
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridPress", pressure);
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridHumi", humi);
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridWind", wind_speed);
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridSunrise", sunrise);
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridSunset", sunset);
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridTimeZoneId", gridTimeZone);
				WidgetSystem.setDefSharedPref(context, appWidgetId,"gridFullTime", worldTime.getGridFullTime()); 

			}
			// Closed whether or not a row was found, before the second query opens its own cursor.
			rec.close();
			
			// The second query joins the same record with its wea_day rows, ordered by date and
			// capped at MyFunc.forecastDay rows.
			sqlstmt = "select * from wea_rec as a inner join wea_day as d on a.wid=d.rec_id and a.wid="
							+ DatabaseUtils.sqlEscapeString(gridIdx) + " order by date limit " + MyFunc.forecastDay;
			Cursor recDay = resolver.query(dbUri, null, sqlstmt, null, null);

			// 如果查詢失敗時
			if (recDay == null) {
				// A failure here also returns early, so the current-weather views built above are
				// never pushed.
				activity.showToastOnUiThread(context, activity.getString(R.string.widget_setting_db_error));
				return;
			} 
			else {
				String gridDay, date;
				// Slots are numbered from 1 to match the per-slot ids that getViewId resolves.
				int gridDayNum = 1;
				while (recDay.moveToNext()) {
					date = recDay.getString(recDay.getColumnIndex("date"));
					wea_id = recDay.getString(recDay.getColumnIndex("wea_id"));
					wea_descp = recDay.getString(recDay.getColumnIndex("wea_descp"));
					wea_icon = recDay.getString(recDay.getColumnIndex("wea_icon"));
					temp = recDay.getString(recDay.getColumnIndex("temp"));
					temp_app = recDay.getString(recDay.getColumnIndex("temp_app"));
					temp_min = recDay.getString(recDay.getColumnIndex("temp_min"));
					temp_max = recDay.getString(recDay.getColumnIndex("temp_max"));
					temp_dwp = recDay.getString(recDay.getColumnIndex("temp_dwp"));
					pressure = recDay.getString(recDay.getColumnIndex("pressure"));
					humi = recDay.getString(recDay.getColumnIndex("humidity"));
					wind_id = recDay.getString(recDay.getColumnIndex("wind_id"));
					wind_descp = recDay.getString(recDay.getColumnIndex("wind_descp"));
					wind_speed = recDay.getString(recDay.getColumnIndex("wind_speed"));
					wind_deg = recDay.getString(recDay.getColumnIndex("wind_deg"));
					windDirec = recDay.getString(recDay.getColumnIndex("wind_direc"));
					cloud = recDay.getString(recDay.getColumnIndex("cloud"));
					prec_accu = recDay.getString(recDay.getColumnIndex("prec_accu"));
					prec_type = recDay.getString(recDay.getColumnIndex("prec_type"));
					prec_pop = recDay.getString(recDay.getColumnIndex("prec_pop"));
					visibility = recDay.getString(recDay.getColumnIndex("visibility"));
					uv = recDay.getString(recDay.getColumnIndex("uv"));
					moon_phase = recDay.getString(recDay.getColumnIndex("moon_phase"));
					moon_descp = recDay.getString(recDay.getColumnIndex("moon_descp"));
					moonRise = recDay.getString(recDay.getColumnIndex("moonrise"));
					moonSet = recDay.getString(recDay.getColumnIndex("moonset"));

					// The date goes through WorldTime.strToDate and is formatted as yyyy-MM-dd in
					// CONF_LOCALE. It is then split on "-" so the slot shows month and day as
					// "MM/dd".
					gridDay = new SimpleDateFormat("yyyy-MM-dd",
							WorldTime.CONF_LOCALE).format(WorldTime
							.strToDate(date));
					String[] day = gridDay.split("-");
					gridDay = day[1] + "/" + day[2];

					// Same Celsius-to-unit conversion as for the current reading, with the unit
					// read again for each row.
					String unit = WidgetSystem.readOtherAppPref(context, "pref_temp_unit", "°C");
					if (MyFunc.isNumeric(temp))
						temp = WeatherCalcSystem.converTemp("°C", unit,
								Integer.parseInt(temp))
								+ "°";
					// When temp_min is numeric, the slot shows "min°/max°" instead, replacing the
					// single temperature just built.
					if (MyFunc.isNumeric(temp_min))
						temp = WeatherCalcSystem.converTemp("°C", unit,
								Integer.parseInt(temp_min))
								+ "°" + "/"
								+ WeatherCalcSystem.converTemp("°C", unit, Integer.parseInt(temp_max))
								+ "°";

					// getViewId maps slot numbers 1 to 7 to view ids; any other number yields 0.
					remoteViews.setTextViewText(WidgetConf_black_2_2.getViewId("gridDay", gridDayNum), gridDay); //日期
					remoteViews.setTextViewText(WidgetConf_black_2_2.getViewId("gridTemp", gridDayNum), temp);   //溫度
					
					// Forecast icons use the stored wea_icon as is, without the day/night swap.
					Bitmap weekIcon = MyFunc.setWidgetWeaImgRes(context, wea_icon, weekIconSize);
					remoteViews.setImageViewBitmap(WidgetConf_black_2_2.getViewId("gridImg", gridDayNum), weekIcon);
					
					remoteViews.setTextColor(WidgetConf_black_2_2.getViewId("gridDay", gridDayNum), Color.argb(weekDateAlpha, Color.red(weekDateColor),Color.green(weekDateColor), Color.blue(weekDateColor)));
					remoteViews.setTextColor(WidgetConf_black_2_2.getViewId("gridTemp", gridDayNum), Color.argb(weekTempAlpha, Color.red(weekTempColor),Color.green(weekTempColor), Color.blue(weekTempColor)));

					remoteViews.setFloat(WidgetConf_black_2_2.getViewId("gridDay", gridDayNum), "setTextSize", weekDateSize);
					remoteViews.setFloat(WidgetConf_black_2_2.getViewId("gridTemp", gridDayNum), "setTextSize", weekTempSize);

					// 記下至設定檔
					WidgetSystem.setDefSharedPref(context, appWidgetId,"gridDay_" + gridDayNum, gridDay);
					// Saved per slot, e.g. gridDay_1, gridTemp_1 and gridImg_1 for the first row.
					WidgetSystem.setDefSharedPref(context, appWidgetId,"gridTemp_" + gridDayNum, temp);
					WidgetSystem.setDefSharedPref(context, appWidgetId,"gridImg_" + gridDayNum, wea_icon);

					// With daysWeek 0 the whole date strip is hidden. Otherwise slots up to
					// daysWeek show and later ones are hidden: with daysWeek 3, slots 1 to 3 are
					// visible and slot 4 onward is gone. The strip's visibility is set again on
					// every row, so the last row decides it.
					if (daysWeek==0) {
						remoteViews.setInt(R.id.widget_weather_date_layout, "setVisibility", View.GONE);
						remoteViews.setInt(WidgetConf_black_2_2.getViewId("day", gridDayNum), "setVisibility", View.GONE);
					} else if (gridDayNum <= daysWeek) {
						remoteViews.setInt(R.id.widget_weather_date_layout, "setVisibility", View.VISIBLE);
						remoteViews.setInt(WidgetConf_black_2_2.getViewId("day", gridDayNum), "setVisibility", View.VISIBLE);
					} else {
						remoteViews.setInt(R.id.widget_weather_date_layout, "setVisibility", View.VISIBLE);
						remoteViews.setInt(WidgetConf_black_2_2.getViewId("day", gridDayNum), "setVisibility", View.GONE);
					}

					gridDayNum++;
				}
				recDay.close();

				// The views returned by registerRemoteviewEvent, not the local instance built
				// above, are what updateAppWidget pushes.
				remoteViews = WidgetSystem.registerRemoteviewEvent("widget_black_scheme_2_2", context, appWidgetId, appWidgetManager, remoteViews);
				appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

				// / 綁鬧鐘 於下一分鐘整自動更新
				if (worldTime != null) {
					// Schedules the next refresh on the minute boundary, measured on the
					// elapsed-realtime clock. With grid second "45" the trigger is 15000 ms from
					// now, and at "00" it is a full 60000 ms; nothing is scheduled when no current
					// row existed.
					long triggerAtTime = SystemClock.elapsedRealtime()+ (60 - Integer.parseInt(worldTime.getGridSecond())) * 1000;
					WidgetSystem.setAlarm("widget_black_scheme_2_2", context, triggerAtTime, appWidgetId);
				}

				// 成功
				Intent resultValue = new Intent();
				// RESULT_OK with the widget id replaces the RESULT_CANCELED set in onCreate and
				// marks the configuration done; finish() then closes the activity.
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				activity.setResult(Activity.RESULT_OK, resultValue);
				activity.finish();
			}
		}
	}
}
